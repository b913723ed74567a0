package com.vad.sdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the ad SDK: no ad service is reached, registration never succeeds and no ad
 * is shown.
 */
public class VAdSDK {

	/** The home screen's ad hooks; the stand-in shows nothing. */
	public static class HomeEpgOperationHandler {
		public void onActivityCreate(Activity activity) {
		}

		public void onShowHomeEpgAd(Object a, Object b, Object c, Object d) {
		}

		public void onActivityPause() {
		}

		public void onActivityStop() {
		}

		public void onActivityStart() {
		}

		public void onActivityDestroy() {
		}
	}

	private static VAdSDK instance = new VAdSDK();

	private final HomeEpgOperationHandler homeEpgOperationHandler = new HomeEpgOperationHandler();

	public static VAdSDK getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void setAuthPort(int port) {
	}

	public boolean register(String appType) {
		return false;
	}

	public void updateApkStartAd(Context context) {
	}

	public HomeEpgOperationHandler getHomeEpgOperationHandler() {
		return homeEpgOperationHandler;
	}
}
