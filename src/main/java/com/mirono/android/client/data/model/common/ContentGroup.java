/*
 * Serializable named group of Content items with a group code; VideoDetail and LefeiDetail hold
 * lists of these.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentGroup implements Serializable {

	/**
	 * 内容分组实体类
	 */
	private static final long serialVersionUID = 1884663639699783L;
	
	/**分组编码*/
	public String groupCode;
	
	/**分组名称*/
	public String groupName;
	
	/**内容数组*/
	public ArrayList<Content> contentArray;
}
