/*
 * Serializable login reply holding the DataResult outcome and a map from string keys to Info
 * entries.
 */
package com.mirono.android.client.data.model.controller;

import com.mirono.android.client.data.model.common.DataResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * vip登录后关联账号信息
 * 
 * 
 */
public class LoginResultMsg implements Serializable {

	/**
	 * 登录返回vip关联账号信息
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The field shares its type's name, so inside this class a bare DataResult in an expression
	 * means the field, not the type.
	 */
	public DataResult DataResult;
	public HashMap<String, Info> UserInfoArray;
	
}
