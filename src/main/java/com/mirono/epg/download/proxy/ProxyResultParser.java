/*
 * Parses a proxy answer into a ProxyResult by handing each tag and its text to ProxyResult.set.
 */
package com.mirono.epg.download.proxy;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;result&gt;&lt;status/&gt;&lt;fid/&gt;&lt;filestatus/&gt;&lt;currentsize/&gt;&lt;totalsize/&gt;&lt;speed/&gt;&lt;/result&gt;
 */
public class ProxyResultParser extends ResponseParser {
	private ProxyResult result;

	public ProxyResult getProxyResult() {
		return result;
	}

	@Override
	protected void begin() {
		// A new result for each parse, so no value from an earlier answer remains.
		result = new ProxyResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
		// Every field goes to the one result, whatever record it is in. This needs begin to have
		// run first, otherwise result is null.
		result.set(tag, text);
	}
}
