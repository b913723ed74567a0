/*
 * Serializable reply message of a type, body and value plus a target client IP; toString prints
 * only the first three.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

public class ResponseMsg implements Serializable {

	/**
	 * 服务器返回消息体类，包含消息类型、消息体、返回值
	 */
	private static final long serialVersionUID = 1L;
	public String type;
	public String body;
	public String value;

	// 手机ip
	public String targetClietIP;

	@Override
	public String toString() {
		return "ResponseMsg [type=" + type + ", body=" + body + ", value="
				+ value + "]";
	}
}
