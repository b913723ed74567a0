/*
 * Maps error codes to fixed display texts and wraps them in ErrorInfo. The texts are filled once
 * in the private constructor, and the map is only read afterwards. The three-argument form adds
 * server details to the text.
 */
package com.mirono.epg.corelib.model.error;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of the app's error codes. Never answers null: an unknown code gets a general text.
 */
public class ErrorManager {

	private static ErrorManager instance = new ErrorManager();

	private final Map<String, String> messages = new HashMap<String, String>();

	/**
	 * Keys are the exact code strings that callers pass. A code that differs in padding or spacing
	 * misses and falls back to the general text.
	 */
	private ErrorManager() {
		messages.put("0191100001", "认证失败，无法连接认证服务");
		messages.put("0191100002", "认证失败，未获取到用户信息");
		messages.put("0191100003", "用户状态异常，暂时无法使用");
		messages.put("0191100004", "未获取到服务地址");
		messages.put("0191100005", "服务地址状态异常");
		messages.put("0101200036", "获取账户信息失败");
		messages.put("0101200044", "订购失败，请检查网络");
		messages.put("0101200045", "订购失败");
		messages.put("0101200050", "平台认证失败，无法连接认证服务");
		messages.put("0101200051", "平台认证未通过");
	}

	public static ErrorManager GetInstance() {
		return instance;
	}

	/**
	 * The support contacts reach the error dialog through ErrorHintDialog; the texts here are the
	 * app's own, whatever the OEM.
	 */
	public void init(String oemid, String errorQq, String errorWeixin) {
	}

	public ErrorInfo getErrorMsg(String code) {
		String message = messages.get(code);
		return new ErrorInfo(code, message != null ? message : "未知错误");
	}

	/** The code's text followed by the server's description and status. */
	public ErrorInfo getErrorMsg(String code, String status, String resultDesc) {
		String message = messages.get(code);
		// For example, an unknown code with resultDesc "timeout" and status "500" gives
		// "未知错误：timeout(状态码:500)". A null or empty resultDesc or status leaves its part out.
		StringBuilder sb = new StringBuilder(message != null ? message : "未知错误");
		if (!TextUtils.isEmpty(resultDesc)) {
			sb.append("：").append(resultDesc);
		}
		if (!TextUtils.isEmpty(status)) {
			sb.append("(状态码:").append(status).append(")");
		}
		return new ErrorInfo(code, sb.toString());
	}
}
