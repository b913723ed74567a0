/*
 * Serializable detail record for one video. It combines the video's abstract, a secondary
 * abstract, a flat Content list, grouped ContentGroup lists and the DataResult outcome, and
 * toString gives a one-line summary.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.Content;
import com.mirono.android.client.data.model.common.ContentGroup;
import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.SecondaryVideoAbstract;
import com.mirono.android.client.data.model.common.VideoAbstract;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取某个信息的详细信息
 * 
 * 
 */
public class VideoDetail implements Serializable {

	private static final long serialVersionUID = 4041963570576509621L;

	public String version;
	public DataResult dataResult;
	public VideoAbstract videoAbstract;
	public SecondaryVideoAbstract secondaryVideoAbstract;
	public ArrayList<Content> contentArray;
	public ArrayList<ContentGroup> contentGroupArray;
	
	@Override
	public String toString() {
		// Each field is concatenated through its own toString, so a null field prints as null and
		// a list prints its elements in brackets. DataResult has no toString of its own, so it
		// prints as class name and hash code.
		return "VideoDetail [version=" + version + ", dataResult="
				+ dataResult + ", videoAbstract=" + videoAbstract
				+ ", secondaryVideoAbstract=" + secondaryVideoAbstract
				+ ", contentArray=" + contentArray + ", contentGroupArray="
				+ contentGroupArray + "]";
	}
}
