/*
 * A Serializable product filled tag by tag through set, where each lowercase response tag picks
 * one field; getters read the fields back, and only name and fee also have their own setters.
 */
package com.mirono.epg.corelib.model.account;

import java.io.Serializable;

/**
 * A product that can be ordered: a title or a package, its price in fen and its term.
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pid;
	private String ptype;
	private String name;
	private String fee;
	private String costFee;
	private String usefulLife;
	private String startTime;

	public String getPid() {
		return pid;
	}

	public String getPtype() {
		return ptype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCostFee() {
		return costFee;
	}

	public String getUsefulLife() {
		return usefulLife;
	}

	public String getStartTime() {
		return startTime;
	}

	/** Sets the field a response tag names. */
	public void set(String tag, String value) {
		// Unknown tags are ignored and names must be lowercase: "costfee" sets costFee while
		// "costFee" sets nothing. A repeated tag overwrites the earlier value.
		if ("pid".equals(tag)) {
			pid = value;
		} else if ("ptype".equals(tag)) {
			ptype = value;
		} else if ("name".equals(tag)) {
			name = value;
		} else if ("fee".equals(tag)) {
			fee = value;
		} else if ("costfee".equals(tag)) {
			costFee = value;
		} else if ("usefullife".equals(tag)) {
			usefulLife = value;
		} else if ("starttime".equals(tag)) {
			startTime = value;
		}
	}
}
