/*
 * Serializable pair of a filter value code and its display text.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API实体类
 * 
 * 
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 单个筛选分类内容编码 */
	public String code;

	/** 分类内容显示文本 */
	public String text;
}
