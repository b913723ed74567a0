/*
 * Page of videos related to videoId, with string paging values, a pageUrl and the DataResult
 * outcome.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.VideoAbstract;

import java.util.ArrayList;

/**
 * Unlike the other models here, it does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class RelatedVideos {

	/**
	 * 获取相关视频数据类
	 */
	public String version;
	public String videoId;
	public DataResult dataResult;
	public String pageIndex;
	public String pageSize;
	public String count;
	public String pageUrl;

	/** 相关视频数组 */
	public ArrayList<VideoAbstract> relatedVideoArray;

}
