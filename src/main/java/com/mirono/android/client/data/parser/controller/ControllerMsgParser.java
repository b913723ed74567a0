/*
 * Turns a UTF-8 XML controller message into a ControllerMsg by walking pull-parser events.
 * parserMsgByStream builds the parser and hands it to parseMsgByPull, which takes the attributes
 * of the Message tag through parserAttrs and the text of the Body tag. Tags other than Message and
 * Body, and attributes that parserAttrs does not list, are skipped. Both public methods report
 * failure by printing the stack trace and returning null.
 */
package com.mirono.android.client.data.parser.controller;

import android.util.Xml;

import com.mirono.android.client.data.model.controller.ControllerMsg;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ControllerMsgParser {

    /**
     * 根据输入流 获取信息对象
     * 
     * @param is
     * @return
     */
    public ControllerMsg parserMsgByStream(InputStream is) {
        ControllerMsg msg = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            // Any exception from setting the input or from parsing ends here and leaves msg null,
            // including runtime ones that parseMsgByPull does not catch.
            pullParser.setInput(is, "utf-8");
            msg = parseMsgByPull(pullParser);
        } catch (Exception e) {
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
    public ControllerMsg parseMsgByPull(XmlPullParser pullParser) {
        ControllerMsg msg = null;
        try {
            int event = pullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                // An empty message is made at document start, so a document with no Message tag
                // still yields a non-null object, and a Body before Message has something to write
                // into. If the parser arrives already past START_DOCUMENT, msg stays null until
                // Message, and an early Body throws a NullPointerException that this method does
                // not catch.
                case XmlPullParser.START_DOCUMENT:
                    msg = new ControllerMsg();
                    break;
                case XmlPullParser.START_TAG:
                    String nam = pullParser.getName();
                    if ("Message".equals(nam)) {
                        // A fresh object replaces msg, so a Body read before Message is lost; with
                        // several Message tags the last one wins.
                        msg = parserAttrs(pullParser);
                    } else if ("Body".equals(nam)) {
                        // nextText leaves the parser on the Body end tag, and the next() call
                        // below moves past it.
                        msg.body = pullParser.nextText();
                    }
                    break;
                default:
                    break;

                }
                event = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error null is returned, not the object built so far.
            msg = null;
            e.printStackTrace();
        } catch (IOException e) {
            msg = null;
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
    private ControllerMsg parserAttrs(XmlPullParser pullParser) {
        ControllerMsg msg = new ControllerMsg();
        // Attributes are matched by exact, case-sensitive name; unknown names are ignored, and a
        // repeated name keeps its last value.
        int count = pullParser.getAttributeCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String name = pullParser.getAttributeName(i);

                if ("targetName".equals(name)) {
                    msg.targerName = pullParser.getAttributeValue(i);
                } else if ("type".equals(name)) {
                    msg.type = pullParser.getAttributeValue(i);
                } else if ("value".equals(name)) {
                    msg.value = pullParser.getAttributeValue(i);
                } else if ("pageIndex".equals(name)) {
                    msg.pageIndex = pullParser.getAttributeValue(i);
                } else if ("pageSize".equals(name)) {
                    msg.pageSize = pullParser.getAttributeValue(i);
                } else if ("categoryId".equals(name)) {
                    msg.categoryId = pullParser.getAttributeValue(i);
                } else if ("ip".equals(name)) {
                    // The ip attribute is stored as controllerIp; a few other attributes, such as
                    // screentype, also land in fields whose names differ from the attribute.
                    msg.controllerIp = pullParser.getAttributeValue(i);
                } else if ("currentPostion".equals(name)) {
                    msg.currentPostion = pullParser.getAttributeValue(i);
                } else if ("totalProgress".equals(name)) {
                    msg.totalProgress = pullParser.getAttributeValue(i);
                } else if ("requestSubCategory".equals(name)) {
                    // new Boolean(String) gives true only for "true" in any letter case; any other
                    // text, such as "1" or "yes", gives false.
                    msg.requestSubCategory = new Boolean(pullParser.getAttributeValue(i));
                } else if ("parentCategoryId".equals(name)) {
                    msg.parentCategoryId = pullParser.getAttributeValue(i);
                } else if ("categoryUrl".equals(name)) {
                    msg.categoryUrl = pullParser.getAttributeValue(i);
                } else if ("coordX".equals(name)) {
                    msg.coordX = pullParser.getAttributeValue(i);
                } else if ("coordY".equals(name)) {
                    msg.coordY = pullParser.getAttributeValue(i);
                } else if ("screenX".equals(name)) {
                    msg.screenX = pullParser.getAttributeValue(i);
                } else if ("screenY".equals(name)) {
                    msg.screenY = pullParser.getAttributeValue(i);
                } else if ("offsetX".equals(name)) {
                    msg.offsetX = pullParser.getAttributeValue(i);
                } else if ("offsetY".equals(name)) {
                    msg.offsetY = pullParser.getAttributeValue(i);
                } else if ("offsetX0".equals(name)) {
                    msg.offsetX0 = pullParser.getAttributeValue(i);
                } else if ("offsetY0".equals(name)) {
                    msg.offsetY0 = pullParser.getAttributeValue(i);
                } else if ("offsetX1".equals(name)) {
                    msg.offsetX1 = pullParser.getAttributeValue(i);
                } else if ("offsetY1".equals(name)) {
                    msg.offsetY1 = pullParser.getAttributeValue(i);
                } else if ("coordX0".equals(name)) {
                    msg.coordX0 = pullParser.getAttributeValue(i);
                } else if ("coordY0".equals(name)) {
                    msg.coordY0 = pullParser.getAttributeValue(i);
                } else if ("coordX1".equals(name)) {
                    msg.coordX1 = pullParser.getAttributeValue(i);
                } else if ("coordY1".equals(name)) {
                    msg.coordY1 = pullParser.getAttributeValue(i);
                } else if ("screentype".equals(name)) {
                    msg.screenShotsType = pullParser.getAttributeValue(i);
                }
            }
        }
        return msg;
    }
}
