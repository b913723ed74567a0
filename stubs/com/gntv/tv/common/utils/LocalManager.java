package com.gntv.tv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the vendor's local key/value store, on SharedPreferences.
 */
public class LocalManager {

	private static LocalManager instance = new LocalManager();

	private SharedPreferences prefs = null;

	public static LocalManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("local",
				Context.MODE_PRIVATE);
	}

	public String getLocal(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void saveLocal(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
