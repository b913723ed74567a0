/*
 * Serializable device description message with type, ip, id, name and uid strings; toString prints
 * all five under the label DeviceInfo.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

public class DeviceInfoMsg implements Serializable {

	/**
	 * 请求设备信息消息体数据类，包含消息类型、设备唯一ID、名称、ip、uid
	 */
	private static final long serialVersionUID = 3146631818633956987L;
	public String type;
	public String ip;
	public String id;
	public String name;
	public String uid;

	@Override
	public String toString() {
		return "DeviceInfo [type=" + type + ", ip=" + ip + ", id=" + id
				+ ", name=" + name + ", uid=" + uid + "]";
	}
}
