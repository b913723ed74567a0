/*
 * Parses resume records into a ResumePlay: begin() creates it with an empty list, startRecord()
 * appends a new ResumeInfo per resume element, and field() fills the current one's filmName,
 * contentIndex and playProgress.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.base.ResponseParser;

import java.util.ArrayList;

/**
 * &lt;response&gt;&lt;resume&gt;&lt;filmname/&gt;&lt;contentindex/&gt;&lt;playprogress/&gt;&lt;/resume&gt;...
 */
public class ResumePlayParser extends ResponseParser {
	private ResumePlay resumePlay;
	private ResumePlay.ResumeInfo info;

	public ResumePlayParser() {
		super("resume");
	}

	public ResumePlay getResumePlay() {
		return resumePlay;
	}

	@Override
	protected void begin() {
		resumePlay = new ResumePlay();
		resumePlay.setResumeInfoList(new ArrayList<ResumePlay.ResumeInfo>());
	}

	@Override
	protected void startRecord(String tag) {
		info = new ResumePlay.ResumeInfo();
		resumePlay.getResumeInfoList().add(info);
	}

	@Override
	protected void field(String record, String tag, String text) {
		if (record == null) {
			// Fields outside a resume record are ignored, since there is no current info to fill.
			return;
		}
		if ("filmname".equals(tag)) {
			// Values stay as raw text; nothing is converted to a number.
			info.filmName = text;
		} else if ("contentindex".equals(tag)) {
			info.contentIndex = text;
		} else if ("playprogress".equals(tag)) {
			info.playProgress = text;
		}
	}
}
