package org.jivesoftware.smack.packet;

import java.util.Map;

/**
 * Stand-in for the operator's patched Smack message: a pushed notification with a function name
 * and its parameters.
 */
public class Message {

	private final String function;
	private final Map<String, Object> params;

	public Message(String function, Map<String, Object> params) {
		this.function = function;
		this.params = params;
	}

	public String getFunction() {
		return function;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
