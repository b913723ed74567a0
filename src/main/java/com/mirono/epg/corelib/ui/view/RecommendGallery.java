/*
 * Extends the platform Gallery so that each item click sends a report and then notifies a
 * listener.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.statistics.useraction.ActionInfo;

import java.util.List;

/**
 * The looping poster gallery of the home screen. A click is reported as "enter" with the report
 * info of the film it shows, and the listener gets the raw gallery position (the adapter loops, so
 * the caller maps it back with a modulo).
 */
@SuppressWarnings("deprecation")
public class RecommendGallery extends Gallery {

	public interface RecommendGalleryListener {
		void onClick(int position);
	}

	private List<ActionInfo.Epg> userActionReportInfos = null;

	public RecommendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Leaves 20 pixels between the posters.
		setSpacing(20);
	}

	public void setRecommendGalleryListener(final RecommendGalleryListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The report infos are read at click time, so they may be set before or after the
				// listener; a null or empty list skips only the report. The modulo maps a looped
				// position onto the infos, e.g. with 5 infos, position 12 reports info 2.
				if (userActionReportInfos != null && !userActionReportInfos.isEmpty()) {
					UserActionReportManager.GetInstance().report(
							userActionReportInfos.get(position % userActionReportInfos.size()),
							"enter");
				}
				// listener is captured when it is set and called on every click, so it must not be
				// null.
				listener.onClick(position);
			}
		});
	}

	public void setUserActionReportInfos(List<ActionInfo.Epg> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}
}
