// Stand-in for the platform's HiMessage: a body and named head items.
package com.brinofen.message;

import java.util.HashMap;
import java.util.Map;

public class HiMessage {

	private Object body;
	private final Map<String, Object> head = new HashMap<>();

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public Object getHeadItem(String name) {
		return head.get(name);
	}

	public void setHeadItem(String name, Object value) {
		head.put(name, value);
	}
}
