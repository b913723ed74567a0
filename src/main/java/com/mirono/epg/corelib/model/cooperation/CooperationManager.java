/*
 * Keeps one process-wide ICooperation that some code sets and other code reads. It is null until
 * setCooperation runs, so readers must handle null.
 */
package com.mirono.epg.corelib.model.cooperation;

/**
 * Holds the cooperation of the OEM the app runs for.
 */
public class CooperationManager {

	private static CooperationManager instance = new CooperationManager();

	private ICooperation cooperation = null;

	public static CooperationManager GetInstance() {
		return instance;
	}

	public void setCooperation(ICooperation cooperation) {
		this.cooperation = cooperation;
	}

	public ICooperation getCooperation() {
		return cooperation;
	}
}
