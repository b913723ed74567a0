/*
 * Serializable code and value pair, used as the map value in LoginResultMsg.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

/**
 * 服务器账号返回信息
 * 
 * 
 */
public class Info implements Serializable {

	/**
	 * 服务器返回账号信息
	 */
	private static final long serialVersionUID = 1L;

	public String code;
	public String Value;
}
