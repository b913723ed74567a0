/*
 * Checks that the XML parsers turn small in-memory documents into their message objects, field by
 * field, and that model classes holding lists survive Java serialization. Each test builds its
 * input with xml(), hands the stream to a new parser, and reads the public fields of the result.
 * The @Before hook waits for Portal start-up, so the Robolectric application is ready before any
 * parser runs. The copy helper sends an object through ObjectOutputStream and back through
 * ObjectInputStream, so the nested lists are checked on the deserialized graph rather than on the
 * original.
 */
package com.mirono.android.client.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirono.android.client.data.model.FeedBackType;
import com.mirono.android.client.data.model.Retrieve;
import com.mirono.android.client.data.model.common.Filter;
import com.mirono.android.client.data.model.common.Item;
import com.mirono.android.client.data.model.common.Option;
import com.mirono.android.client.data.model.controller.ControllerMsg;
import com.mirono.android.client.data.model.controller.DeviceUserInfoMsg;
import com.mirono.android.client.data.model.controller.PlayVideoInfoMsg;
import com.mirono.android.client.data.model.controller.TvAppListInfoMsg;
import com.mirono.android.client.data.model.transscreen.ContentMsg;
import com.mirono.android.client.data.parser.controller.ControllerMsgParser;
import com.mirono.android.client.data.parser.controller.DeviceUserInfoParser;
import com.mirono.android.client.data.parser.controller.TvAppListInfoParser;
import com.mirono.android.client.data.parser.controller.TvPlayingVideoInfoParser;
import com.mirono.android.client.data.parser.transscreen.ContentListParser;
import com.mirono.android.client.data.parser.transscreen.ContentMsgParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Portal;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Before
    public void awaitStartup() throws InterruptedException {
        Portal.awaitStartup();
    }

    /**
     * Encodes as UTF-8 so the Chinese text in bodies and film names reaches the parser as the same
     * characters the assertions compare against; the parsers read bytes, so a different charset
     * would garble those strings.
     */
    private static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void controllerMessageTakesAttributesAndBody() {
        // The attribute names differ from the field names: targetName lands in targerName, ip in
        // controllerIp and screentype in screenShotsType, and the assertions below pin each of
        // these mappings.
        ControllerMsg msg = new ControllerMsgParser().parserMsgByStream(xml(
                "<Message targetName=\"tv\" type=\"key\" value=\"22\" ip=\"10.0.0.2\""
                + " requestSubCategory=\"TRUE\" screentype=\"2\"><Body>音量</Body></Message>"));
        assertEquals("tv", msg.targerName);
        assertEquals("key", msg.type);
        assertEquals("22", msg.value);
        assertEquals("10.0.0.2", msg.controllerIp);
        assertEquals("2", msg.screenShotsType);
        // requestSubCategory is a boolean. "TRUE" gives true here, while the second parse below
        // shows that "1" gives false, so the attribute is not read as a number.
        assertTrue(msg.requestSubCategory);
        assertEquals("音量", msg.body);
        // A bare, self-closing Message that has only this attribute still parses to an object
        // rather than failing, even with no body or other attributes.
        assertFalse(new ControllerMsgParser().parserMsgByStream(
                xml("<Message requestSubCategory=\"1\"/>")).requestSubCategory);
    }

    @Test
    public void deviceUserInfoTakesDeviceAttributesAndInfo() {
        DeviceUserInfoMsg msg = new DeviceUserInfoParser().parseByStream(xml(
                "<Device type=\"user\" uid=\"u1\" oemid=\"100\" spid=\"s\" epgid=\"e\" hid=\"h1\""
                + " clientType=\"tv\"><info>hello</info></Device>"));
        assertEquals("u1", msg.uid);
        assertEquals("100", msg.oemid);
        assertEquals("h1", msg.hid);
        assertEquals("tv", msg.clientType);
        assertEquals("hello", msg.info);
        // a broken document gives null, not a half-filled object
        assertNull(new DeviceUserInfoParser().parseByStream(xml("<Device uid=\"u1\"><info>x</Device>")));
    }

    @Test
    public void tvAppListInfoTakesVersionsAndInfo() {
        TvAppListInfoMsg msg = new TvAppListInfoParser().parseByStream(xml(
                "<Device type=\"app\" desktop=\"1.2\" db=\"3.4\" live=\"5\" clientType=\"tv\">"
                + "<info>list</info></Device>"));
        // The version attributes stay strings exactly as written, so "1.2" is not turned into a
        // number.
        assertEquals("1.2", msg.desktop);
        assertEquals("3.4", msg.db);
        assertEquals("5", msg.live);
        assertEquals("list", msg.info);
    }

    @Test
    public void playingVideoInfoParsesItsContentList() {
        // The info element carries a whole ContentList document inside CDATA. The play parser
        // parses that inner text as a second document to fill contentList, so the inner Content
        // tags are not children of Device in the outer document.
        PlayVideoInfoMsg msg = new TvPlayingVideoInfoParser().parseByStream(xml(
                "<Device type=\"play\" mid=\"m1\" sid=\"2\" cyclePlay=\"1\">"
                + "<filmName>电影</filmName><info><![CDATA[<ContentList>"
                + "<Content sid=\"1\" filmmid=\"m1\" playTime=\"30\"><filmName>第一集</filmName></Content>"
                + "<Content sid=\"2\" filmmid=\"m1\" playTime=\"0\"/></ContentList>]]></info></Device>"));
        assertEquals("m1", msg.mid);
        // cyclePlay="1" reads as true here, unlike requestSubCategory="1" above.
        assertTrue(msg.isCyclePlayVideo);
        assertEquals("电影", msg.filmName);
        assertEquals(2, msg.contentList.size());
        assertEquals("第一集", msg.contentList.get(0).filmName);
        assertEquals("30", msg.contentList.get(0).playTime);
        // The second Content is self-closing and still counts as an entry, with sid "2"; its
        // missing filmName is not asserted.
        assertEquals("2", msg.contentList.get(1).sid);
    }

    @Test
    public void contentListKeepsEveryContentInOrder() {
        // Content elements keep document order, so index 0 is the first Content in the text.
        List<ContentMsg> list = new ContentListParser().parseByStream(xml(
                "<ContentList><Content sid=\"3\" filmmid=\"a\" videoType=\"1\"><filmName>A</filmName></Content>"
                + "<Content sid=\"4\" filmmid=\"b\"/></ContentList>"));
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).filmmid);
        assertEquals("1", list.get(0).videoType);
        assertEquals("A", list.get(0).filmName);
        assertEquals("4", list.get(1).sid);
    }

    @Test
    public void contentMessageKeepsTheLastContent() {
        // Data holds two Content elements, but the parser returns one ContentMsg. The assertions
        // give sid "9", not "1", so each Content overwrites the values of the one before it and
        // the last one wins.
        ContentMsg msg = new ContentMsgParser().parseByStream(xml(
                "<Data><Content sid=\"1\" filmmid=\"a\"/><Content sid=\"9\" filmmid=\"z\" playTime=\"12\"/></Data>"));
        assertEquals("9", msg.sid);
        assertEquals("z", msg.filmmid);
        assertEquals("12", msg.playTime);
    }

    /**
     * Serializes o into a byte buffer and reads it back as a new object graph. Closing the
     * ObjectOutputStream through try-with-resources flushes it before toByteArray is called;
     * without that, buffered bytes would be missing.
     */
    private static Object copy(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void filtersAndFeedbackTypesSerializeWithTheirLists() throws Exception {
        // Builds Retrieve, then Filter, then Item, so the copy must carry two levels of lists; a
        // class in the chain that is not Serializable makes copy throw NotSerializableException.
        Retrieve retrieve = new Retrieve();
        Filter filter = new Filter();
        Item item = new Item();
        item.text = "喜剧";
        filter.itemArray = new ArrayList<Item>(List.of(item));
        retrieve.filterArray = new ArrayList<Filter>(List.of(filter));
        assertEquals("喜剧", ((Retrieve) copy(retrieve)).filterArray.get(0).itemArray.get(0).text);
        // The same check for FeedBackType and one Option inside its optionArray.
        FeedBackType type = new FeedBackType();
        Option option = new Option();
        option.code = "2";
        type.optionArray = new ArrayList<Option>(List.of(option));
        assertEquals("2", ((FeedBackType) copy(type)).optionArray.get(0).code);
    }
}
