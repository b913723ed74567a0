/*
 * Serializable login request message of a type, user name and password; toString prints all three.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

public class LoginMsg implements Serializable {

	/**
	 * 请求登录信息消息体数据类，包含消息类型、用户名、密码
	 */
	private static final long serialVersionUID = 1L;
	
	public String type;
	public String UserName;
	public String Password;
	
	@Override
	public String toString() {
		return "LoginMsg [type=" + type + ", UserName=" + UserName
				+ ", Password=" + Password + "]";
	}
}
