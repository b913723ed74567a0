/*
 * Reads one ContentMsg from a UTF-8 XML stream by pulling events and taking the attributes of a
 * Content tag through parseAttrsByPull. It keeps no state between calls.
 */
package com.mirono.android.client.data.parser.transscreen;

import android.util.Xml;

import com.mirono.android.client.data.model.transscreen.ContentMsg;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentMsgParser {
	
	public ContentMsg parseByStream(InputStream is){
		ContentMsg contentMsg = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(is, "utf-8");
			contentMsg = parseByPull(xmlPullParser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return contentMsg;
	}

	public ContentMsg parseByPull(XmlPullParser xpp) {
		// Starts with an empty message, so a document with no Content tag still returns a non-null
		// ContentMsg with unset fields.
		ContentMsg nodeInfo = new ContentMsg();
		try {
			int eventType;
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if ("Content".equals(name)) {
						// Each Content tag replaces the previous result, so the last one wins; for
						// example, tags with sid "1" and then "2" give sid "2".
						nodeInfo = parseAttrsByPull(xpp);
					}
					break;
				}
				eventType = xpp.next();
			}
			return nodeInfo;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a parse or read error.
		return null;
	}

	private ContentMsg parseAttrsByPull(XmlPullParser xpp) {
		// Attributes are matched by exact name, and anything other than sid, filmmid, playTime or
		// videoType is ignored.
		ContentMsg nodeInfo = new ContentMsg();
		int count = xpp.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attrName = xpp.getAttributeName(i);
			if (attrName.equals("sid")) {
				nodeInfo.sid = xpp.getAttributeValue(i);
			} else if (attrName.equals("filmmid")) {
				nodeInfo.filmmid = xpp.getAttributeValue(i);
			}else if (attrName.equals("playTime")) {
				nodeInfo.playTime = xpp.getAttributeValue(i);
			}else if (attrName.equals("videoType")) {
				nodeInfo.videoType = xpp.getAttributeValue(i);
			}
		}
		return nodeInfo;
	}

}
