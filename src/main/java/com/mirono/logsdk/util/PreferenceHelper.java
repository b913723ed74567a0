/*
 * Keeps a set of pid strings in the private "logsdk" preferences: writeSet adds one, readSet
 * returns a copy, and writeSetNull clears them all.
 */
package com.mirono.logsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The pids of started logcat processes, kept across app starts.
 */
public class PreferenceHelper {

	private static final String KEY = "pids";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("logsdk", Context.MODE_PRIVATE);
	}

	public static Set<String> readSet(Context context) {
		// The copy lets callers change the set without touching the one the preferences hold.
		return new HashSet<String>(prefs(context).getStringSet(KEY, new HashSet<String>()));
	}

	public static void writeSet(Context context, String pid) {
		Set<String> set = readSet(context);
		set.add(pid);
		// A pid already present adds nothing; commit writes before it returns.
		prefs(context).edit().putStringSet(KEY, set).commit();
	}

	public static void writeSetNull(Context context) {
		prefs(context).edit().remove(KEY).commit();
	}
}
