package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API 视屏摘要信息实体类
 * 
 * 
 */
public class SecondaryVideoAbstract implements Serializable {

	/**
	 * 视屏摘要信息实体类
	 */
	private static final long serialVersionUID = 8564731166078348434L;

	/** 所属机构 */
	public String company;

	/** 英文名称 */
	public String englishName;

	/** 上映时间 */
	public String releasedDate;

	/** 视频ID */
	public int videoId;
}
