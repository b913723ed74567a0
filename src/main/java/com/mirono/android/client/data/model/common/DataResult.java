package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API实体类 公去部分数据类
 * 
 * 
 */
public class DataResult implements Serializable {

	/**
	 * 数据操作结果实体类
	 */
	private static final long serialVersionUID = -5826040782038128834L;
	/** 结果代码 */
	public String resultCode;

	/** 结果文本描述 */
	public String resultText;
}
