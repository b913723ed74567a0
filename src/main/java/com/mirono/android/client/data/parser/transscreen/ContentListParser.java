/*
 * Turns a UTF-8 XML stream of Content elements under a ContentList tag into a list of ContentMsg
 * objects. parseByStream sets up an Android pull parser and passes it to parseByPull, which walks
 * the events. That loop creates the list at ContentList, builds each ContentMsg from its
 * attributes through parseAttrsByPull, fills filmName from a child element, and appends the
 * message at its end tag. The list lives in an instance field, so calls on one instance share it.
 */
package com.mirono.android.client.data.parser.transscreen;

import android.util.Xml;

import com.mirono.android.client.data.model.transscreen.ContentMsg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentListParser {

    /**
     * Holds the result of the latest parseByPull and is set to null when a parse fails. A document
     * without a ContentList tag returns whatever this field already held.
     */
    List<ContentMsg> contentList;

    /**
     * Returns null when the input cannot be set on the parser or read to its end.
     */
    public List<ContentMsg> parseByStream(InputStream is) {
        List<ContentMsg> InfoList = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "utf-8");
            InfoList = parseByPull(xmlPullParser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return InfoList;
    }

    public List<ContentMsg> parseByPull(XmlPullParser xpp) {
        ContentMsg contentMsg = null;
        try {
            int eventType;
            eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        String name = xpp.getName();
                        // Each ContentList start tag replaces the list, so with two such tags only
                        // Content elements after the last one are kept.
                        if ("ContentList".equals(name)) {
                            contentList = new ArrayList<ContentMsg>();
                        } else if ("Content".equals(name)) {
                            contentMsg = new ContentMsg();
                            contentMsg = parseAttrsByPull(xpp);
                        } else if ("filmName".equals(name)) {
                            // filmName comes from the text of a child element rather than an
                            // attribute, and nextText leaves the parser on its end tag.
                            contentMsg.filmName = xpp.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String childName = xpp.getName();
                        if ("Content".equals(childName)) {
                            // A self-closing <Content .../> also produces an END_TAG, so it is
                            // appended as well.
                            contentList.add(contentMsg);
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // Any exception, such as filmName or Content arriving with no current message or list,
            // discards the partial list so that the method returns null.
            contentList = null;
            e.printStackTrace();
        }
        return contentList;
    }

    private ContentMsg parseAttrsByPull(XmlPullParser xpp) {
        // Only sid, filmmid, playTime and videoType are copied, by exact name, and other
        // attributes are ignored.
        ContentMsg contentMsg = new ContentMsg();
        int count = xpp.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String attrName = xpp.getAttributeName(i);
            if (attrName.equals("sid")) {
                contentMsg.sid = xpp.getAttributeValue(i);
            } else if (attrName.equals("filmmid")) {
                contentMsg.filmmid = xpp.getAttributeValue(i);
            } else if (attrName.equals("playTime")) {
                contentMsg.playTime = xpp.getAttributeValue(i);
            } else if (attrName.equals("videoType")) {
                contentMsg.videoType = xpp.getAttributeValue(i);
            }
        }
        return contentMsg;
    }

}
