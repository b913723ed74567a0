/*
 * Serializable result listing the feedback type choices, each an Option with a code and display
 * text, alongside the DataResult outcome.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.Option;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取问题反馈类型数据类
 * 
 * 
 */
public class FeedBackType implements Serializable {

	/**
	 * 反馈类型数据类
	 */
	private static final long serialVersionUID = 404196357056509621L;
	public DataResult dataResult;
	public ArrayList<Option> optionArray;
}
