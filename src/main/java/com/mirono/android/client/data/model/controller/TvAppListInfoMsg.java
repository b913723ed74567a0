/*
 * Serializable configuration message with type, desktop, db, live, info and clientType strings.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

public class TvAppListInfoMsg implements Serializable {

	/**
	 * 配置信息消息体数据类，包含消息类型、配置信息
	 */
	private static final long serialVersionUID = 3146631818633956987L;
	public String type;
	public String desktop;// 桌面版
	public String db;//电视版
	public String live;
	public String info;
	public String clientType;

	@Override
	public String toString() {
		// Prints db under the label zb and desktop after live, rather than in declaration order.
		return "TvAppListInfoMsg [type=" + type + ", zb=" + db
				+ ", live=" + live  + ", desktop=" + desktop + ", info=" + info
				+ ", clientType=" + clientType + "]";
	}
}
