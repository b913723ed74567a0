/*
 * The list is final and never null; callers add to the list it returns.
 */
package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

public class RechargeListInfo {
	private final List<RechargeInfo> rechargeList = new ArrayList<RechargeInfo>();

	public List<RechargeInfo> getRechargeList() {
		return rechargeList;
	}
}
