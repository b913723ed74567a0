/*
 * Serializable pair of a feedback category code and its display text, listed by FeedBackType.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API实体类
 * 
 * 
 */
public class Option implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 问题分类选项编码 */
	public String code;

	/** 选项显示文本 */
	public String text;
}
