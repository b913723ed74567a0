package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * 获取视频片源断点信息
 * 
 * 
 */
public class ResumeInfo implements Serializable {

	/**
	 * 播放断点数据类
	 */
	private static final long serialVersionUID = 8658926517566087242L;

	/** 片名 */
	public String filmName;
	/** 播放进度 */
	public String playProgress;
	/** 片源ID */
	public String contentFileId;
	/** 片源编号 */
	public String contentIndex;
	/** 设备类型 */
	public String deviceType;
}
