/*
 * Public fields filled directly by CheckGiftCardInfoParser; null when a tag is absent.
 */
package com.mirono.epg.corelib.model.account;

public class CheckGiftCardInfo {
	public String status;
	public String resultstatus;
	public String hint;
}
