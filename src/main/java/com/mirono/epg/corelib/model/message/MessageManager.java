/*
 * Serves fixed notice texts from the app's string resources through one shared instance.
 */
package com.mirono.epg.corelib.model.message;

import android.content.Context;

import com.mirono.epg.corelib.model.R;

/**
 * The app's fixed notices.
 */
public class MessageManager {

	private static MessageManager instance = new MessageManager();

	public static MessageManager GetInstance() {
		return instance;
	}

	/** Where recharge cards can be bought. */
	public String getCardPurchaseInfo(Context context) {
		// Reads from the resources of the given context, so the text follows the device language
		// where translations exist.
		return context.getString(R.string.mymagic_cc_recharge_card_purchase_info);
	}
}
