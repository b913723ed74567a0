/*
 * Turns the text of a play message into a list of content messages by feeding its UTF-8 bytes to
 * ContentListParser; one shared instance serves all callers.
 */
package com.mirono.android.client.data.parser;

import com.mirono.android.client.data.model.transscreen.ContentMsg;
import com.mirono.android.client.data.parser.transscreen.ContentListParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class MironoData {

	/**
	 * Created eagerly when the class loads, so GetInstance never returns null.
	 */
	private static MironoData instance = new MironoData();

	public static MironoData GetInstance() {
		return instance;
	}

	/**
	 * Parses a &lt;ContentList&gt; document given as text (the info of a play message); null text
	 * gives null. The flag is accepted as the callers pass it; the text is always read as UTF-8.
	 */
	public List<ContentMsg> ParserContentList(String info, boolean flag) {
		if (info == null) {
			return null;
		}
		try {
			// A fresh parser is made on every call, so separate calls share no parse state.
			return new ContentListParser().parseByStream(new ByteArrayInputStream(
					info.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
