package com.mirono.epg.vurcserver;

import android.content.Context;

import com.gntv.tv.common.utils.LogUtil;

/**
 * Plain stand-in for the vendor's remote-control service client (a server that lets phones
 * command the box): the service is not part of this build, so starting it only records the box.
 */
public class VurcHelper {

	private static VurcHelper instance = new VurcHelper();

	public static VurcHelper getInsnt() {
		return instance;
	}

	public void startControllerService(Context context, String appType, String oemid, String hid,
			String uid, String packageName) {
		LogUtil.d("VurcHelper-->no remote-control service here-->" + appType + "/" + oemid + "/"
				+ hid + "/" + uid + "/" + packageName);
	}
}
