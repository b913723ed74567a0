/*
 * Serializable filter dimension with a name and type; itemArray lists its selectable Item values
 * as code and text pairs.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mirono API实体类
 * 
 * 
 */
public class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**筛选分类*/
	public String name;
	
	/**分类类型*/
	public String type;
	
	public ArrayList<Item> itemArray;
}
