/*
 * Implements both ICooperation history hooks as no-ops, so deleting history here changes nothing
 * outside the app; the TCL and BenQ desktop classes inherit this.
 */
package com.mirono.epg.cooperation;

import android.content.Context;

import com.mirono.epg.corelib.model.cooperation.ICooperation;

import java.util.List;

/**
 * The cooperation of OEMs whose desktop keeps no copy of the play history: nothing to mirror.
 */
public class StandardCooperation implements ICooperation {

	@Override
	public void deletePlayHistory(Context context, List<String> mids) {
	}

	@Override
	public void deleteAllPlayHistory(Context context) {
	}
}
