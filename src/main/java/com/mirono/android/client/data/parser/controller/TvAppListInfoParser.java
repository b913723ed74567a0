/*
 * Reads a UTF-8 XML reply into a TvAppListInfoMsg, using the same event walk as the other
 * controller parsers. The attributes of a Device tag become the type, db, live, desktop and
 * clientType fields, and the text of an info tag becomes info. Errors during parsing are printed
 * and turn the result into null.
 */
package com.mirono.android.client.data.parser.controller;

import android.util.Xml;

import com.mirono.android.client.data.model.controller.TvAppListInfoMsg;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TvAppListInfoParser {

    /**
     * 根据输入流 获取信息对象
     * 
     * @param is
     * @return
     */
    public TvAppListInfoMsg parseByStream(InputStream is) {
        TvAppListInfoMsg msg = null;
        XmlPullParser pullParser;
        try {
            pullParser = Xml.newPullParser();
            pullParser.setInput(is, "utf-8");
            msg = parseByPull(pullParser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 解析pull 信息
     * 
     * @param pullParser
     * @return
     */
    public TvAppListInfoMsg parseByPull(XmlPullParser pullParser) {
        TvAppListInfoMsg msg = null;
        // Non-null from the start, so info is kept even with no Device tag, and a document with no
        // matching tags returns an empty object.
        TvAppListInfoMsg iMsg = new TvAppListInfoMsg();
        try {
            int event = pullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                case XmlPullParser.START_TAG:
                    String nam = pullParser.getName();
                    if ("Device".equals(nam)) {
                        // The Device tag swaps in a new object, discarding any info read earlier;
                        // with several Device tags the last one's attributes win.
                        iMsg = parseAttrsByPull(pullParser);
                    } else if ("info".equals(nam)) {
                        iMsg.info = pullParser.nextText();
                    }
                    break;
                default:
                    break;

                }
                event = pullParser.next();
            }
            // Reached only when the walk hits END_DOCUMENT without an error; otherwise null is
            // returned.
            msg = iMsg;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 解析属性
     * 
     * @param pullParser
     * @return
     */
    private TvAppListInfoMsg parseAttrsByPull(XmlPullParser pullParser) {
        TvAppListInfoMsg iMsg = new TvAppListInfoMsg();
        int count = pullParser.getAttributeCount();
        // Exact, case-sensitive name matching; other attributes are ignored and a repeated name
        // overwrites the earlier value.
        for (int i = 0; i < count; i++) {
            String name = pullParser.getAttributeName(i);
            if (name.equals("type")) {
                iMsg.type = pullParser.getAttributeValue(i);
            } else if (name.equals("db")) {
                iMsg.db = pullParser.getAttributeValue(i);
            } else if (name.equals("live")) {
                iMsg.live = pullParser.getAttributeValue(i);
            } else if (name.equals("desktop")) {
                iMsg.desktop = pullParser.getAttributeValue(i);
            } else if (name.equals("clientType")) {
                iMsg.clientType = pullParser.getAttributeValue(i);
            }

        }
        return iMsg;
    }
}
