/*
 * Reads a pushed notification XML document, from a file or a URL fetched through HttpUtil, into
 * one PushedMessage. Both entry points run the shared loop in ParseByPull. That loop builds the
 * message from the attributes of the root PushedMessage tag and then fills its title and text from
 * Title and Text elements. Failures are printed and give null.
 */
package com.mirono.android.client.data.parser.push;

import android.content.Context;
import android.util.Xml;

import com.mirono.android.client.data.model.push.PushedMessage;
import com.mirono.android.client.data.parser.CommonParser;
import com.mirono.android.client.util.net.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <PushedMessage></PushedMessage>
 */
public class PushedMessageParser extends CommonParser {

	public PushedMessage ParseFile(File file) {
		return ParseFileByPull(file);
	}

	public PushedMessage ParseUrl(String url, Context context) {
		return ParseUrlByPull(url, context);
	}

	/**
	 * 从<PushedMessage>标签解析所有属性
	 */
	private PushedMessage parsePushedMessageAttributes(XmlPullParser xpp) {
		PushedMessage pushedMessage = new PushedMessage();
		// Attributes are looked up by name with no namespace, and a missing attribute makes
		// getAttributeValue return null, which is stored as is.
		pushedMessage.setPortalId(xpp.getAttributeValue(null, "portalId"));
		pushedMessage.setNotifyciationType(xpp.getAttributeValue(null,"notifyciationType"));
		pushedMessage.setImageUrl(xpp.getAttributeValue(null, "imageUrl"));
		pushedMessage.setDetailUrl(xpp.getAttributeValue(null, "detailUrl"));
		return pushedMessage;
	}

	public PushedMessage ParseFileByPull(File file) {
		PushedMessage pushedMessage = null;
		try {

			InputStream inputStream = new FileInputStream(file);
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(inputStream, "utf-8");
			PushedMessage message = ParseByPull(xpp);
			// The stream is closed only after ParseByPull has consumed it, because the parser
			// reads from it lazily.
			inputStream.close();
			pushedMessage = message;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return pushedMessage;
	}

	public PushedMessage ParseUrlByPull(String url, Context context) {
		PushedMessage pushedMessage = null;
		InputStream inputStream = null;
		HttpUtil httpUtil = new HttpUtil(context);

		try {
			inputStream = httpUtil.doGet(url, null, -1, -1, null);
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(inputStream, "utf-8");
			pushedMessage = ParseByPull(xpp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// Releases the stream through HttpUtil both after a successful parse and after a parse
			// error.
			httpUtil.closeInputStream(inputStream);
		}
		return pushedMessage;
	}

	private PushedMessage ParseByPull(XmlPullParser xpp) {
		PushedMessage pushedMessage = null;// 根节点
		try {
			int eventType;
			eventType = xpp.getEventType();
			// xml文档结束后，返回END_DOCUMENT，因此，只要xml文档不结束，就一直循环
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					// Only a PushedMessage tag at the root creates the message, and the same tag
					// nested deeper is ignored.
					if ("PushedMessage".equals(name) && xpp.getDepth() == 1) {
						pushedMessage = parsePushedMessageAttributes(xpp);
					}
					// If the root is not PushedMessage, pushedMessage is still null here, so a
					// Title or Text tag throws and the generic catch below returns null.
					if ("Title".equals(name)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the next() call moves past it. A repeated Title overwrites the
						// earlier one.
						pushedMessage.setTitle(xpp.nextText());
					}
					if ("Text".equals(name)) {
						pushedMessage.setText(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
		            xpp.getName();
		            break;
				}
				eventType = xpp.next();
			}
			// A document whose root is not PushedMessage and that has no Title or Text reaches
			// here with null.
			return pushedMessage;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
