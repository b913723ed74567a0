/*
 * Finishes the activity it was registered on when its broadcast arrives.
 */
package com.mirono.epg.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ChangHong boxes announce that their launcher is coming up (the home key): the player screen
 * that registered this receiver closes.
 */
public class Receriver4ChangHong extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Registered with an application or other non-activity context, the broadcast is ignored.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
