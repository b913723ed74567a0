/*
 * Serializable holder for one help introduction string; it has no behavior.
 */
package com.mirono.android.client.data.model;

import java.io.Serializable;

public class HelpMirono implements Serializable{

	/**
	 * 帮助Voole数据类
	 */
	private static final long serialVersionUID = 6232100776612563309L;
	
	public String Introduction;
}
