/*
 * Serializable playback position record, all strings: seconds played, device type and the last
 * seconds value reached.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;

public class PlayInfo implements Serializable {

	/**
	 * 播放信息实体类
	 */
	private static final long serialVersionUID = 3485201642629360725L;
	/** 视频播放时长（秒） */
	public String playProgress;

	/** 设备类型 */
	public String deviceType;

	/** 看到的秒值 */
	public String lastTime;
}
