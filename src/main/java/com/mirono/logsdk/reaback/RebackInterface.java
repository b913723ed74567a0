/*
 * Callback through which the log capture reports its result code and message.
 */
package com.mirono.logsdk.reaback;

/**
 * Callback of the log capture: 101 no space, 104 capture failed, 105 upload failed, 107 uploaded.
 */
public interface RebackInterface {
	void reaback(int code, String msg);
}
