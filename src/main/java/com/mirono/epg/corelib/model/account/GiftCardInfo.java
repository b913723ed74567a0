/*
 * One public field, filled by GiftCardInfoParser from resultdesc.
 */
package com.mirono.epg.corelib.model.account;

public class GiftCardInfo {
	public String resultdesc;
}
