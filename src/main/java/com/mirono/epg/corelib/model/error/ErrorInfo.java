/*
 * Pairs an error text with its code and renders both together for display.
 */
package com.mirono.epg.corelib.model.error;

/**
 * A user-facing error: its text and its code.
 */
public class ErrorInfo {
	private final String code;
	private final String message;

	public ErrorInfo(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getErroeMessageAndCode() {
		// For example, message "订购失败" with code "0101200045" gives "订购失败(错误码:0101200045)".
		return message + "(错误码:" + code + ")";
	}
}
