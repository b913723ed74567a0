/*
 * Holds the resume points of a film; the list is null until set, and ResumePlayParser sets an
 * empty one before adding entries.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

/**
 * The resume points of a film.
 */
public class ResumePlay {

	/** One resume point: episode (contentIndex), second (playProgress) and title. */
	public static class ResumeInfo extends com.mirono.android.client.data.model.common.ResumeInfo {
		private static final long serialVersionUID = 1L;
	}

	private List<ResumeInfo> resumeInfoList;

	public List<ResumeInfo> getResumeInfoList() {
		return resumeInfoList;
	}

	public void setResumeInfoList(List<ResumeInfo> resumeInfoList) {
		this.resumeInfoList = resumeInfoList;
	}
}
