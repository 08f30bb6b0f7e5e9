// Stand-in for the platform's HiContext: the server's context, whose property SVR.log is the server's logger.
package com.brinofen.message;

import com.brinofen.hilog4j.Logger;
import java.util.HashMap;
import java.util.Map;

public class HiContext {

	private static final HiContext CURRENT = new HiContext();
	private final Map<String, Object> properties = new HashMap<>();

	private HiContext() {
		properties.put("SVR.log", new Logger("SVR"));
	}

	public static HiContext getCurrentContext() {
		return CURRENT;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
