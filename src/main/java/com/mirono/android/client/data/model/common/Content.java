package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API 内容实体类
 * 
 * 
 */
public class Content implements Serializable {

	/**
	 * 内容实体类
	 */
	private static final long serialVersionUID = -7475949029137735713L;

	/** 内容名称 */
	public String name;

	/** 内容码率 */
	public String bitRate;

	/** 时长(秒) */
	public String duration;

	/** 大小(字节) */
	public String contentSize;

	/** 播放文件ID */
	public String contentFileId;

	/** 索引 */
	public String contentIndex;

	/** 图片地址 */
	public String imageUrl;

	/** 播放地址 */
	public String playUrl;
	
	/** 格式 */
	public String format;
}
