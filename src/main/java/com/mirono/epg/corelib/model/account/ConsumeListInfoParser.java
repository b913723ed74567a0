/*
 * Parses an XML consumption-record response with a pull parser into a ConsumeListInfo. Each
 * orderlist or singlelist element starts a new ConsumeInfo, the child tags inside it fill that
 * record, and its end tag appends the record to the running list. Tags outside either block fill
 * the response-level status fields instead. The list is attached to the result only when the
 * response end tag is reached, so getConsumeListInfo holds the records only after parse has run
 * over a document that includes that tag.
 */
package com.mirono.epg.corelib.model.account;

import com.gntv.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConsumeListInfoParser extends BaseParser {
	private ConsumeListInfo consumeListInfo;
	private List<ConsumeInfo> consumeList;
	private ConsumeInfo consume;

	public ConsumeListInfo getConsumeListInfo() {
		return consumeListInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		// These flags track which kind of block the cursor is inside. They choose the tag-name
		// mapping below and are cleared by the matching end tag.
		boolean isorder = false;
		boolean issingle = false;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				consumeListInfo = new ConsumeListInfo();
				consumeList = new ArrayList<ConsumeInfo>();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();

				// The block's own start tag also falls into the branch below, where no child name
				// matches it, so it only opens a fresh record.
				if ("orderlist".equals(xpp.getName())) {
					isorder = true;
					consume = new ConsumeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							// Both list kinds write the same count field, so the last block seen
							// sets its value.
							consumeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				if ("singlelist".equals(xpp.getName())) {
					issingle = true;
					consume = new ConsumeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							consumeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}

				if (isorder || issingle) {
					if (issingle) {
						if ("pname".equals(tag)) {
							consume.setType(xpp.nextText());
						}
						// A single purchase has one timestamp, which is used as both the order
						// time and the service start time.
						if ("stamp".equals(tag)) {
							String time = xpp.nextText();
							consume.setServiceStartTime(time);
							consume.setOrderTime(time);
						}
						if ("freeplayendtime".equals(tag)) {
							consume.setServiceEndTime(xpp.nextText());
						}
						if ("fee".equals(tag)) {
							consume.setPrice(xpp.nextText());
						}
						if ("seqno".equals(tag)) {
							consume.setSeqno(xpp.nextText());
						}
						// This break leaves the switch, so the order mapping is skipped whenever
						// the single flag is set, even if both flags are set.
						break;
					}

					if (isorder) {
						if ("pname".equals(tag)) {
							consume.setType(xpp.nextText());
						}
						if ("paytime".equals(tag)) {
							consume.setOrderTime(xpp.nextText());
						}
						if ("starttime".equals(tag)) {
							consume.setServiceStartTime(xpp.nextText());
						}
						if ("stoptime".equals(tag)) {
							consume.setServiceEndTime(xpp.nextText());
						}
						if ("fee".equals(tag)) {
							consume.setPrice(xpp.nextText());
						}
						if ("pid".equals(tag)) {
							consume.setSeqno(xpp.nextText());
						}
						break;
					}

				} else {
					if ("respsequenceno".equals(tag)) {
						consumeListInfo.setRespsequenceno(xpp.nextText());
					}
					if ("status".equals(tag)) {
						consumeListInfo.setStatus(xpp.nextText());
					}
					if ("resultdesc".equals(tag)) {
						consumeListInfo.setResultdesc(xpp.nextText());
					}
					break;
				}
				break;
			case XmlPullParser.END_TAG:
				if ("orderlist".equals(xpp.getName())) {
					isorder = false;
					consumeList.add(consume);
				}
				if ("singlelist".equals(xpp.getName())) {
					issingle = false;
					consumeList.add(consume);
				}
				// Until this end tag arrives, the collected records are not reachable through the
				// result object.
				if ("response".equals(xpp.getName())) {
					consumeListInfo.setConsumeList(consumeList);
				}
				break;
			}
			eventType = xpp.next();

		}

	}

}
