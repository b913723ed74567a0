/*
 * Walks a pull-parser event stream once and turns it into calls on the subclass: begin at document
 * start, startRecord when a configured record tag opens, and field for each text element below the
 * root. The name of the open record is the only state carried between events, which lets field
 * tell record fields from header fields.
 */
package com.mirono.epg.corelib.model.base;

import android.util.Xml;

import com.gntv.tv.common.base.BaseParser;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parser of the servers' &lt;response&gt; documents: header fields are lower-case elements holding
 * text, and each record element (such as &lt;product&gt; or &lt;film&gt;) holds the text fields of
 * one record. Subclasses build their result from the callbacks.
 */
public abstract class ResponseParser extends BaseParser {

	/**
	 * Lower-case names of the elements that start a record. Tag names are lower-cased before the
	 * lookup, so entries here must be lower case.
	 */
	private final Set<String> recordTags;

	/**
	 * Called with no tags, every element below the root is a header field.
	 */
	protected ResponseParser(String... recordTags) {
		this.recordTags = new HashSet<String>(Arrays.asList(recordTags));
	}

	/** Called on START_DOCUMENT: a fresh result. */
	protected abstract void begin();

	/** A record element opens. */
	protected void startRecord(String tag) {
	}

	/**
	 * A text field: record is the open record element, or null for a header field.
	 */
	protected abstract void field(String record, String tag, String text);

	/** Parses a document read from a local copy, such as XMLHelper's cache; closes the stream. */
	public void setInputStream(InputStream is) throws Exception {
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(is, "utf-8");
			parse(xpp);
		} finally {
			// Runs on success and on failure, so callers never close the stream themselves.
			is.close();
		}
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String record = null;
		// begin runs only when the parser is still at START_DOCUMENT here, as it is straight after
		// setInput; otherwise subclasses' results stay null.
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_DOCUMENT) {
				begin();
			} else if (eventType == XmlPullParser.START_TAG) {
				// Locale.US keeps the lower-casing independent of the device locale.
				String tag = xpp.getName().toLowerCase(Locale.US);
				if (recordTags.contains(tag)) {
					record = tag;
					startRecord(tag);
				} else if (xpp.getDepth() > 1) {
					// Depth 1 is the root, which is never a field. nextText leaves the parser on
					// this element's END_TAG and throws on an element that holds child elements,
					// so every non-record element below the root must hold text only. Trace:
					// <response><status>1</status><film><mid>7</mid></film></response> gives
					// field(null,"status","1"), startRecord("film"), field("film","mid","7").
					field(record, tag, xpp.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().toLowerCase(Locale.US).equals(record)) {
				// Fields after the record closes count as header fields again.
				record = null;
			}
			eventType = xpp.next();
		}
	}
}
