/*
 * Serializable search page for searchWord, shaped like LefeiSearchResult: string paging values, a
 * pageUrl, matching subcategories, videos and the DataResult outcome.
 */
package com.mirono.android.client.data.model;

import com.mirono.android.client.data.model.common.CategoryAbstract;
import com.mirono.android.client.data.model.common.DataResult;
import com.mirono.android.client.data.model.common.VideoAbstract;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {

	/**
	 * MironoAPI 获取搜索结果
	 */
	private static final long serialVersionUID = -7333427101826273916L;
	
	public String version;
	public DataResult dataResult;
	public String pageIndex;
	public String pageSize;
	/**
	 * count, pageIndex and pageSize arrive as text; Integer.parseInt on them throws for null or
	 * non-numeric values.
	 */
	public String count;
	public String pageUrl;
	public String searchWord;

	public ArrayList<CategoryAbstract> subCategoryAbstractArray;
	public ArrayList<VideoAbstract> videoArray;
}
