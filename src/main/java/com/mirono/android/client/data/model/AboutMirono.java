/*
 * Serializable holder for a single introduction text string, with no behavior of its own.
 */
package com.mirono.android.client.data.model;

import java.io.Serializable;

public class AboutMirono implements Serializable{

	/**
	 * 关于Voole数据类
	 */
	private static final long serialVersionUID = 6232100776612563309L;
	
	public String Introduction;
}
