/*
 * The setters are package-private, so only the cibn package fills it; elsewhere it is read-only.
 */
package com.mirono.epg.cooperation.cibn;

/**
 * The OTT platform's answer on this box's licence: a result code and the box's serial.
 */
public class CIBNResult {
	private String resultCode;
	private String deviceId;

	public String getResultCode() {
		return resultCode;
	}

	void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
