// Stand-in for the platform's HiMessageContext: holds the message being processed.
package com.brinofen.message;

public class HiMessageContext {

	private final HiMessage msg;

	public HiMessageContext(HiMessage msg) {
		this.msg = msg;
	}

	public HiMessage getCurrentMsg() {
		return msg;
	}
}
