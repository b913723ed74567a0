/*
 * Serializable play history entry tying a video abstract to the Content played and its PlayInfo;
 * all three start null.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;

public class Record implements Serializable {

	/**
	 * 用户记录实体类
	 */
	private static final long serialVersionUID = -3418066585367664688L;

	public VideoAbstract videoAbstract = null;
	public Content content = null;
	public PlayInfo playInfo = null;
}
