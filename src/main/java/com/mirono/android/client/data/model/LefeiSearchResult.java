/*
 * Serializable page of search results for searchWord. It holds string paging values, a pageUrl,
 * matching subcategories, matching videos and the DataResult outcome.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.CategoryAbstract;
import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.VideoAbstract;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 乐飞搜索结果数据类
 * 
 * 
 */
public class LefeiSearchResult implements Serializable {

	/**
	 * 乐飞搜索结果数据类
	 */
	private static final long serialVersionUID = 1062743486387259464L;
	
	public String version;
	public DataResult dataResult;
	public String pageIndex;
	public String pageSize;
	public String count;
	public String pageUrl;
	public String searchWord;
	public ArrayList<CategoryAbstract> subCategoryAbstractArray;
	/**
	 * Named videoArray here, while Category names its list of the same element type
	 * videoAbstractArray.
	 */
	public ArrayList<VideoAbstract> videoArray;
}
