/*
 * Carries one playable entry into the player screen: MironoPlayer puts the whole list of these
 * into the launch Intent's Bundle as a Serializable, so every field, including the nested ad
 * entries, must stay serializable. Fields are plain get/set pairs with no validation. Times are
 * ints, and several flags such as is3d, preview and isCollect are kept as strings.
 */
package com.mirono.epg.player;

import java.io.Serializable;
import java.util.List;

public class PlayItem implements Serializable{
	
	/**
	 * A serialized copy is read back only if this value matches the class that reads it; a
	 * mismatch makes deserialization fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 影片编码
	 */
	private String mid;
	/**
	 * 片源编码
	 */
	private String fid;
	/**
	 * 码率编码
	 */
	private String sid;
	/**
	 * 继续播放时间
	 */
	private int continuePlayTime;
	/**
	 * 试看时间
	 */
	private int painTouTime;
	/**
	 * 断点续播时间
	 */
	private int endTime;
	/**
	 * 媒资地址
	 */
	private String playUrl;
	/**
	 * 片源名称
	 */
	private String filmName;
	/**
	 * 影片名称
	 */
	private String contentName;
	/**
	 * 是否3D
	 */
	private String is3d;
	/**
	 * 小图
	 */
	private String poster_small;
	/**
	 * 大图
	 */
	private String poster_big;
	/**
	 * 广告地址
	 */
	private String adXml;
	/**
	 * 试看标志
	 */
	private String preview;
	/**
	 * 码率
	 */
	private String rate;
	private String downUrl;//下载地址
	private String isCollect;
	
	/**
	 * Starts true; only setHasSource changes it.
	 */
	private boolean hasSource = true;
	
	private String cpid;
	private String epgid;
	
	
	
	
	public  String getEpgid() {
		return epgid;
	}
	public  void setEpgid(String epgid) {
		this.epgid = epgid;
	}
	public  String getCpid() {
		return cpid;
	}
	public  void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public  List<AdPlayUrlItem> getAdPlayUrlList() {
		return adPlayUrlList;
	}
	public void setAdPlayUrlList(List<AdPlayUrlItem> adPlayUrlList) {
		this.adPlayUrlList = adPlayUrlList;
	}
	/**
	 * Declared after its accessors; getAdPlayUrlList returns null until setAdPlayUrlList is
	 * called, so callers must check before iterating.
	 */
	private List<AdPlayUrlItem> adPlayUrlList;
	
	public boolean isHasSource() {
		return hasSource;
	}
	public void setHasSource(boolean hasSource) {
		this.hasSource = hasSource;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Static, so it serializes without any reference to an enclosing PlayItem; its fields are
	 * public and set directly, and duration is kept as a string.
	 */
	public static class  AdPlayUrlItem implements Serializable{
		private static final long serialVersionUID = 1L;
		public String type;   //前置广告type为1，暂停广告type为2
		public String adUrl;
		public String duration;
		public String adName;

	}
	
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public String getPreview() {
		return preview;
	}



	public int getContinuePlayTime() {
		return continuePlayTime;
	}
	public void setContinuePlayTime(int continuePlayTime) {
		this.continuePlayTime = continuePlayTime;
	}
	
	public int getPainTouTime() {
		return painTouTime;
	}


	public void setPreview(String preview) {
		this.preview = preview;
	}
	public void setPainTouTime(int painTouTime) {
		this.painTouTime = painTouTime;
	}
	public String getIs3d() {
		return is3d;
	}
	public void setIs3d(String is3d) {
		this.is3d = is3d;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getFilmName() {
		return filmName;
	}
	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public String getAdXml() {
		return adXml;
	}
	public void setAdXml(String adXml) {
		this.adXml = adXml;
	}
	public String getPoster_small() {
		return poster_small;
	}
	public void setPoster_small(String poster_small) {
		this.poster_small = poster_small;
	}
	public String getPoster_big() {
		return poster_big;
	}
	public void setPoster_big(String poster_big) {
		this.poster_big = poster_big;
	}
	/**
	 * Omits cpid, epgid, hasSource and adPlayUrlList; null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "PlayItem [mid=" + mid + ", fid=" + fid + ", sid=" + sid
				+ ", continuePlayTime=" + continuePlayTime + ", painTouTime="
				+ painTouTime + ", endTime=" + endTime + ", playUrl=" + playUrl
				+ ", filmName=" + filmName + ", contentName=" + contentName
				+ ", is3d=" + is3d + ", poster_small=" + poster_small
				+ ", poster_big=" + poster_big + ", adXml=" + adXml
				+ ", preview=" + preview + ", rate=" + rate + ", isCollect="
				+ isCollect + ", downUrl=" + downUrl + "]";
	}


}
