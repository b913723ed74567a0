/*
 * Serializable page of play history. It holds string paging values, a pageUrl, the DataResult
 * outcome and a list of Record entries, each joining a video, the content played and its PlayInfo
 * progress.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.Record;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayRecords implements Serializable {

	/**
	 * 播放记录数据类
	 */
	private static final long serialVersionUID = 4781451553909935386L;

	public String version;
	public DataResult dataResult;
	public String pageIndex;
	public String pageSize;
	public String count;
	public String pageUrl;
	public ArrayList<Record> recordsArray;
}
