/*
 * Serializable online state reply holding a DataResult and a list of VideoState entries behind
 * plain getters and setters.
 */
package com.mirono.android.client.data.model.controller;

import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.VideoState;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineStateInfo implements Serializable {

	/**
	 * 请求在线状态返回信息
	 */
	private static final long serialVersionUID = 1L;
	
	private DataResult dataResult;
	private ArrayList<VideoState> VideoStateArray ;
	public DataResult getDataResult() {
		return dataResult;
	}
	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}
	public ArrayList<VideoState> getVideoStateArray() {
		return VideoStateArray;
	}
	public void setVideoStateArray(ArrayList<VideoState> videoStateArray) {
		// The field is capitalized and the parameter is not, so this assignment reaches the field
		// without this. The list reference is stored as passed, not copied.
		VideoStateArray = videoStateArray;
	}

	
}
