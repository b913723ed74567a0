/*
 * Serializable detail record for one video. It holds a primary VideoAbstract, a
 * SecondaryVideoAbstract with company, English name, release date and numeric id, a list of
 * ContentGroup entries that each hold Content items, and the DataResult outcome.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.ContentGroup;
import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.SecondaryVideoAbstract;
import com.mirono.android.client.data.model.common.VideoAbstract;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 乐飞详情数据类
 * 
 * 
 */
public class LefeiDetail implements Serializable {

	/**
	 * 乐飞详情数据类
	 */
	private static final long serialVersionUID = 390568917669407905L;
	public DataResult dataResult;
	public VideoAbstract videoAbstract;
	public SecondaryVideoAbstract secondaryVideoAbstract;
	public ArrayList<ContentGroup> contentGroupArray;

	public String version;
}
