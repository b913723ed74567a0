package com.mirono.android.client.data.model.common;

/**
 * Mirono API实体类
 * 
 * 
 */
public class Option {

	/** 问题分类选项编码 */
	public String code;

	/** 选项显示文本 */
	public String text;
}
