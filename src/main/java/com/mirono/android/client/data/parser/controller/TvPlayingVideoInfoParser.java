/*
 * Reads a UTF-8 XML description of the video playing on the TV into a PlayVideoInfoMsg.
 * parseByPull walks the pull events, taking the Device tag's attributes through parseAttrsByPull
 * and the text of the filmName, columnCode, dataUrl and info tags. The info text is also handed to
 * MironoData's ParserContentList, and the returned list is stored as contentList. A parse or read
 * error is printed and gives null.
 */
package com.mirono.android.client.data.parser.controller;

import android.util.Xml;

import com.mirono.android.client.data.model.controller.PlayVideoInfoMsg;
import com.mirono.android.client.data.parser.MironoData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TvPlayingVideoInfoParser {

    /**
     * 根据输入流 获取信息对象
     * 
     * @param is
     * @return
     */
    public PlayVideoInfoMsg parseByStream(InputStream is) {
        PlayVideoInfoMsg msg = null;
        XmlPullParser pullParser;
        try {
            pullParser = Xml.newPullParser();
            // Only XmlPullParserException is caught; any other exception from parsing reaches the
            // caller.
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
    public PlayVideoInfoMsg parseByPull(XmlPullParser pullParser) {
        PlayVideoInfoMsg msg = null;
        PlayVideoInfoMsg iMsg = new PlayVideoInfoMsg();
        try {
            int event = pullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                case XmlPullParser.START_TAG:
                    String nam = pullParser.getName();
                    if ("Device".equals(nam)) {
                        // Device builds a new object, so filmName, columnCode, dataUrl, info and
                        // contentList read before it are lost; Device must precede those child
                        // tags.
                        iMsg = parseAttrsByPull(pullParser);
                    } else if ("filmName".equals(nam)) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the following next() steps past it.
                        iMsg.filmName = pullParser.nextText();
                    } else if ("columnCode".equals(nam)) {
                        iMsg.columnCode = pullParser.nextText();
                    } else if ("dataUrl".equals(nam)) {
                        iMsg.dataUrl = pullParser.nextText();
                    } else if ("info".equals(nam)) {
                        iMsg.info = pullParser.nextText();
                        // The raw info text is kept and also converted into contentList by the
                        // shared MironoData instance.
                        iMsg.contentList = MironoData.GetInstance()
                                .ParserContentList(iMsg.info, true);
                    }
                    break;
                default:
                    break;

                }
                event = pullParser.next();
            }
            // Set only after END_DOCUMENT is reached cleanly, so an error midway returns null.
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
    private PlayVideoInfoMsg parseAttrsByPull(XmlPullParser pullParser) {
        PlayVideoInfoMsg iMsg = new PlayVideoInfoMsg();
        int count = pullParser.getAttributeCount();
        // Attributes are matched by exact name; unknown ones are skipped and repeats overwrite
        // earlier values.
        for (int i = 0; i < count; i++) {
            String name = pullParser.getAttributeName(i);
            if (name.equals("type")) {
                iMsg.type = pullParser.getAttributeValue(i);
            } else if (name.equals("mid")) {
                iMsg.mid = pullParser.getAttributeValue(i);
            } else if (name.equals("sid")) {
                iMsg.sid = pullParser.getAttributeValue(i);
            } else if (name.equals("tvId")) {
                iMsg.tvId = pullParser.getAttributeValue(i);
            } else if (name.equals("playingType")) {
                iMsg.playingType = pullParser.getAttributeValue(i);
            } else if (name.equals("currentIndex")) {
                iMsg.currentIndex = pullParser.getAttributeValue(i);
            } else if (name.equals("fromWhere")) {
                iMsg.fromWhere = pullParser.getAttributeValue(i);
            } else if (name.equals("clientType")) {
                iMsg.clientType = pullParser.getAttributeValue(i);
            } else if (name.equals("cyclePlay")) {
                String mAttrValue = pullParser.getAttributeValue(i);
                // Only the exact text "1" turns cyclic play on; "0", "true", an empty value or
                // anything else leaves it false.
                if("1".equals(mAttrValue)){
                    iMsg.isCyclePlayVideo = true;
                }else{
                    iMsg.isCyclePlayVideo = false;
                }
            } else if (name.equals("commandType")) {
                iMsg.commandType = pullParser.getAttributeValue(i);
            }
        }
        return iMsg;
    }
}
