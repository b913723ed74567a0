/*
 * Hooks through which an OEM's desktop is told to drop play history, either the listed mids or all
 * of it.
 */
package com.mirono.epg.corelib.model.cooperation;

import android.content.Context;

import java.util.List;

/**
 * Per-OEM hooks: the OEM's desktop mirrors the app's play history.
 */
public interface ICooperation {

	void deletePlayHistory(Context context, List<String> mids);

	void deleteAllPlayHistory(Context context);
}
