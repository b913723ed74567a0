/*
 * Serializable message describing a video to play. It carries identifiers, the current index,
 * source and client type, and a film name. It also carries resume playback fields such as a
 * cycle-play flag and a list of ContentMsg items.
 */
package com.mirono.android.client.data.model.controller;

import com.mirono.android.client.data.model.transscreen.ContentMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayVideoInfoMsg implements Serializable {

	/**
	 *  播放视频消息类
	 */
	private static final long serialVersionUID = -1344191628073265283L;
	public String type;
	public String mid;
	public String sid;
	public String playingType;
	public String currentIndex;
	public String fromWhere;
	public String clientType;
	public String info;
	public String columnCode;
	public String commandType;
	/**
	 * 影片名字
	 */
	public String filmName;

	
	//以下为断点播放使用
	public String mType;
	public boolean isCyclePlayVideo;
	public String AssortName;
	public String tvId;
	public String tvTitle;
	public String dataUrl;
	/**
	 * Starts as an empty list on construction, so a new object can have items added without a null
	 * check.
	 */
	public List<ContentMsg> contentList=new ArrayList<ContentMsg>();
	
	@Override
	public String toString() {
		// Covers only the fields from type through filmName, skipping columnCode, commandType and
		// the resume fields. The output is labelled TvPlayingVideoInfoMsg.
		return "TvPlayingVideoInfoMsg [type=" + type + ", mid=" + mid
				+ ", sid=" + sid + ", playingType=" + playingType
				+ ", currentIndex=" + currentIndex + ", fromWhere=" + fromWhere
				+ ", clientType=" + clientType  + ", info=" + info
				+ ", filmName=" + filmName + "]";
	}

}
