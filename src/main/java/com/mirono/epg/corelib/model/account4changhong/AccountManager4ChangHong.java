/*
 * An eager singleton storing the current account type string, which starts null and is only
 * changed through its setter.
 */
package com.mirono.epg.corelib.model.account4changhong;

/**
 * Account side of the ChangHong cooperation: which OEM account type is in use.
 */
public class AccountManager4ChangHong {

	private static AccountManager4ChangHong instance = new AccountManager4ChangHong();

	private String currentType = null;

	public static AccountManager4ChangHong getIntance() {
		return instance;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

}
