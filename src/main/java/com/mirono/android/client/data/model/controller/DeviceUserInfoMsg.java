/*
 * Serializable message of device user identifiers, a client type and an info string, all plain
 * strings with no checks.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

/**
 * 请求设备用户信息消息体数据类，包含消息类型、oemid、spid、epgid、uid、hid、clientType、info
 * 
 *
 */
public class DeviceUserInfoMsg implements Serializable {

	private static final long serialVersionUID = -1344191628073265283L;
	public String type;
	public String oemid;
	public String spid;
	public String epgid;
	public String uid;
	public String hid;
	public String clientType;
	public String info;

	@Override
	public String toString() {
		// Prints every field in declaration order under the class name; unset fields appear as
		// null.
		return "DeviceUserInfoMsg [type=" + type + ", oemid=" + oemid
				+ ", spid=" + spid + ", epgid=" + epgid + ", uid=" + uid
				+ ", hid=" + hid + ", clientType=" + clientType + ", info="
				+ info + "]";
	}
}
