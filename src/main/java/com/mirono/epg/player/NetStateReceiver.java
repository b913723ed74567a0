/*
 * On each broadcast it receives, checks the active network and shows a long toast when there is
 * none or it is not connected. A working network shows nothing.
 */
package com.mirono.epg.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells the viewer when the network drops while a film plays.
 */
public class NetStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Toast.makeText(context, R.string.net_disconnected, Toast.LENGTH_LONG).show();
		}
	}
}
