/*
 * Serializable login outcome made entirely of strings: a result and an error value plus the
 * account's identifiers and contact fields.
 */
package com.mirono.android.client.data.model;

import java.io.Serializable;

public class LoginResult implements Serializable {

	/**
	 * 登陆操作数据类
	 */
	private static final long serialVersionUID = -7220072320357342566L;
	public String result;
	public String uid;
	public String gid;
	public String email;
	public String username;
	public String ispid;
	public String error;
	public String account;
	public String TransparentString;
}
