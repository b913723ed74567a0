/*
 * Uses "recharge" as the record tag: each record start appends a fresh RechargeInfo, and fields
 * inside a record are set on that latest one. Top-level fields are ignored.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;recharge&gt;&lt;cardno/&gt;&lt;createtime/&gt;&lt;money/&gt;&lt;status/&gt;&lt;/recharge&gt;...
 */
public class RechargeListInfoParser extends ResponseParser {
	private RechargeListInfo info;
	private RechargeInfo recharge;

	public RechargeListInfoParser() {
		super("recharge");
	}

	public RechargeListInfo getRechargeListInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new RechargeListInfo();
	}

	@Override
	protected void startRecord(String tag) {
		recharge = new RechargeInfo();
		info.getRechargeList().add(recharge);
	}

	@Override
	protected void field(String record, String tag, String text) {
		if (record != null) {
			recharge.set(tag, text);
		}
	}
}
