/*
 * Serializable set of resume points for one videoId, with one ResumeInfo per content file
 * recording progress and device type.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.ResumeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取视频片源断点信息
 * 
 * 
 */
public class PlayResume implements Serializable  {

	/**
	 * 播放片源断点信息数据类
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The explicit null initializers match the Java default, so dataResult, which has none, also
	 * starts null.
	 */
	public String version = null;
	public DataResult dataResult;
	public String videoId = null;
	public ArrayList<ResumeInfo> resumeInfoArray = null;
}
