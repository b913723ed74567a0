/*
 * Carries the code and text of an operation result, reading and writing the resultCode and
 * resultText fields it inherits from the common DataResult.
 */
package com.mirono.epg.corelib.model.transscreen;

/**
 * Result of a favorites, history or program operation: code "0" OK, "1" failed (for a favourite
 * check, code and text "1" mean "is a favourite").
 */
public class DataResult extends com.mirono.android.client.data.model.common.DataResult {

	private static final long serialVersionUID = 1L;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultText() {
		return resultText;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
}
