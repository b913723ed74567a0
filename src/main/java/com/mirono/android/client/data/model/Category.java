/*
 * Serializable page of category data. It keeps paging values as strings, the category's own
 * abstract, its subcategories and its videos, and a DataResult with the outcome.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.CategoryAbstract;
import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.VideoAbstract;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

	/**
	 * MironoAPI 获取分类信息
	 */
	private static final long serialVersionUID = 2692524505767729711L;
	public String version;
	public String pageIndex;
	public String pageSize;
	/**
	 * count and the paging fields are strings, so arithmetic needs parsing; Integer.parseInt
	 * throws for null or non-numeric text.
	 */
	public String count;
	public String subPageSize;
	public DataResult dataResult;
	public CategoryAbstract categoryAbstract;
	public ArrayList<CategoryAbstract> subCategoryAbstractArray;
	public ArrayList<VideoAbstract> videoAbstractArray;
}
