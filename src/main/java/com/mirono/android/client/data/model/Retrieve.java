/*
 * Serializable filter set for one category, identified by id and code. Each Filter names a filter
 * dimension and lists its selectable Item code and text pairs.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.Filter;

import java.io.Serializable;
import java.util.ArrayList;

public class Retrieve implements Serializable {

	/**
	 * MironoAPI 获取分类过滤信息
	 */
	private static final long serialVersionUID = 3448849365285297877L;
	
	public String categoryId;
	public String categoryCode;
	public ArrayList<Filter> filterArray;
}
