/*
 * Holds the values of one user action as query pairs for ReportManager's action report.
 */
package com.mirono.statistics.useraction;

/**
 * A user action to report: where it happened and what was chosen.
 */
public class ActionInfo {

	/** An action on an EPG page, such as "index" (the home screen). */
	public static class Epg {
		/**
		 * page is fixed at construction; the other three are optional and go out as empty values
		 * when unset.
		 */
		private final String page;
		private String focusid;
		private String position;
		private String moduletype;

		public Epg(String page) {
			this.page = page;
		}

		public void setFocusid(String focusid) {
			this.focusid = focusid;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public void setModuletype(String moduletype) {
			this.moduletype = moduletype;
		}

		/** The report parameters, in request order. */
		public String[][] toParams() {
			return new String[][] { { "page", page }, { "focusid", focusid },
					{ "position", position }, { "moduletype", moduletype } };
		}
	}
}
