/*
 * Reads a UTF-8 XML device description into a DeviceUserInfoMsg. parseByStream creates the pull
 * parser and passes it to parseByPull, which copies the attributes of a Device tag through
 * parseAttrsByPull and the text of an info tag. The object is returned only once END_DOCUMENT is
 * reached; a parse or read error gives null.
 */
package com.mirono.android.client.data.parser.controller;

import android.util.Xml;

import com.mirono.android.client.data.model.controller.DeviceUserInfoMsg;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceUserInfoParser {

    /**
     * 根据输入流 获取信息对象
     * 
     * @param is
     * @return
     */
    public DeviceUserInfoMsg parseByStream(InputStream is) {
        DeviceUserInfoMsg msg = null;
        XmlPullParser pullParser;
        try {
            pullParser = Xml.newPullParser();
            // Only XmlPullParserException is caught here; a runtime exception from the parser
            // passes on to the caller.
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
    public DeviceUserInfoMsg parseByPull(XmlPullParser pullParser) {
        DeviceUserInfoMsg msg = null;
        // Starting from a non-null object means an info tag is stored even without a Device tag,
        // and a document with neither yields an empty object rather than null.
        DeviceUserInfoMsg deviceUserInfoMsg = new DeviceUserInfoMsg();
        try {
            int event = pullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                case XmlPullParser.START_TAG:
                    String nam = pullParser.getName();
                    if ("Device".equals(nam)) {
                        // Device replaces the whole object, so an info read before it is dropped;
                        // Device must come first in the document for info to survive.
                        deviceUserInfoMsg = parseAttrsByPull(pullParser);
                    } else if ("info".equals(nam)) {
                        deviceUserInfoMsg.info = pullParser.nextText();
                    }
                    break;
                default:
                    break;

                }
                event = pullParser.next();
            }
            // Assigned only after the loop ends normally, so an exception partway through leaves
            // msg null instead of a half-filled object.
            msg = deviceUserInfoMsg;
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
    private DeviceUserInfoMsg parseAttrsByPull(XmlPullParser pullParser) {
        DeviceUserInfoMsg deviceUserInfoMsg = new DeviceUserInfoMsg();
        int count = pullParser.getAttributeCount();
        // Attribute names are compared exactly; unknown ones are skipped and a repeated one keeps
        // its last value.
        for (int i = 0; i < count; i++) {
            String name = pullParser.getAttributeName(i);
            if (name.equals("type")) {
                deviceUserInfoMsg.type = pullParser.getAttributeValue(i);
            } else if (name.equals("uid")) {
                deviceUserInfoMsg.uid = pullParser.getAttributeValue(i);
            } else if (name.equals("oemid")) {
                deviceUserInfoMsg.oemid = pullParser.getAttributeValue(i);
            } else if (name.equals("spid")) {
                deviceUserInfoMsg.spid = pullParser.getAttributeValue(i);
            } else if (name.equals("epgid")) {
                deviceUserInfoMsg.epgid = pullParser.getAttributeValue(i);
            } else if (name.equals("hid")) {
                deviceUserInfoMsg.hid = pullParser.getAttributeValue(i);
            } else if (name.equals("clientType")) {
                deviceUserInfoMsg.clientType = pullParser.getAttributeValue(i);
            }
        }
        return deviceUserInfoMsg;
    }
}
