// Stand-in for the platform's Logger: hands on to java.util.logging.
package com.brinofen.hilog4j;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger log;

	public Logger(String name) {
		log = java.util.logging.Logger.getLogger(name);
	}

	public boolean isDebugEnabled() {
		return log.isLoggable(Level.FINE);
	}

	public void debug(String text) {
		log.fine(text);
	}
}
