/*
 * Serializable record of client release details, made of descriptive strings plus a DataResult
 * carrying an outcome code and text.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.DataResult;

import java.io.Serializable;

public class AppInfo implements Serializable {

	/**
	 * 客户端版本信息
	 */
	private static final long serialVersionUID = -5287397732375040289L;

	public String version;// 渠道版本
	public String appName;// App应用显示名称
	public String appVersion;// App版本号
	public String appSize;// App应用执行包大小
	public String appFeature;// App应用特性
	public String appPath;// 下载地址
	public String updateHistory;// 版本升级历史
	public String updateDate;
	/**
	 * Outcome of the request that produced these values; it holds only a result code and a result
	 * text.
	 */
	public DataResult dataResult;
}
