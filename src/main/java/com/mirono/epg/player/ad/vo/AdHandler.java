/*
 * Parses the ad XML into an ADResponse and drives the countdown of the pre-film ads. setAdxml has
 * to run first, because the start offset, the countdown and the seek checks all come from the
 * parsed 701 clips. The player calls dealAdTimeTick repeatedly. It shows the seconds left in
 * adTime and, on the first tick past the ads, hides adTime and fires the duration listener once.
 * The dialog and interaction hooks do nothing and answer false.
 */
package com.mirono.epg.player.ad.vo;

import android.content.DialogInterface;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * The ads of a film, from the ad XML the player is handed:
 *
 * <pre>
 * &lt;ad status="0" play_url="..." cdntype="3" etime="0"&gt;
 *   &lt;adpos pos="701"&gt;&lt;media source="..." length="15"/&gt;...&lt;/adpos&gt;
 * &lt;/ad&gt;
 * </pre>
 *
 * The pre-film ads (position 701) play in the film's stream; while they run, adTime counts down.
 * No pause, buffer or finish ad dialog is offered: those need the ad service, which this build
 * does not reach.
 */
public class AdHandler {

	public interface ADDialogDismissListener {
		void onDismiss(DialogInterface dialog);
	}

	public interface OnDurationListener {
		void getDuration();
	}

	private final TextView adText;
	private final TextView adTime;
	private final ImageView adImg;
	private ADResponse adResponse = null;
	private OnDurationListener onDurationListener = null;

	public AdHandler(TextView adText, TextView adTime, ImageView adImg, IPlayerFace face) {
		this.adText = adText;
		this.adTime = adTime;
		this.adImg = adImg;
	}

	/** Parses the ad XML; a text that is not one leaves no ad answer. */
	public void setAdxml(String adxml) {
		// Cleared first, so a failed parse never leaves the previous film's ads in place.
		adResponse = null;
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(adxml));
			ADResponse response = null;
			ADPos pos = null;
			// Only start tags matter. Attributes are read as text, and a missing one stays null.
			for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				if ("ad".equals(xpp.getName())) {
					// Each ad tag starts a new answer, so when there are several, only the last
					// one is kept.
					response = new ADResponse();
					response.status = xpp.getAttributeValue(null, "status");
					response.play_url = xpp.getAttributeValue(null, "play_url");
					response.cdntype = xpp.getAttributeValue(null, "cdntype");
					response.etime = xpp.getAttributeValue(null, "etime");
				} else if ("adpos".equals(xpp.getName()) && response != null) {
					pos = new ADPos();
					pos.pos = xpp.getAttributeValue(null, "pos");
					response.adPoses.add(pos);
				} else if ("media".equals(xpp.getName()) && pos != null) {
					ADMediaInfo media = new ADMediaInfo();
					media.source = xpp.getAttributeValue(null, "source");
					media.length = xpp.getAttributeValue(null, "length");
					pos.adMediaInfos.add(media);
				}
			}
			adResponse = response;
		} catch (Exception e) {
			LogUtil.d("AdHandler-->setAdxml-->" + e);
		}
	}

	/** The ads arrive with the XML, so the film's ids select nothing more here. */
	public void setMidAndFid(String mid, String fid) {
	}

	public ADResponse getAdResponse() {
		return adResponse;
	}

	/** Where the film starts in the stream, in ms: after the pre-film ads. */
	public int getAdMovieStartLong() {
		// Clips of 15 and 30 seconds at position 701 add up to 45 s, returned as 45000 ms. No
		// answer, or no 701 position, gives 0.
		int seconds = 0;
		if (adResponse != null) {
			for (ADPos pos : adResponse.adPoses) {
				if ("701".equals(pos.pos)) {
					for (ADMediaInfo media : pos.adMediaInfos) {
						seconds += Integer.parseInt(media.length);
					}
				}
			}
		}
		return seconds * 1000;
	}

	public void setOnDurationListener(OnDurationListener listener) {
		this.onDurationListener = listener;
	}

	/** Counts the pre-film ads down in adTime; once the film starts, the duration is known. */
	public void dealAdTimeTick(IMediaPlayer player) {
		// With the film starting at 45000 ms and the player at 12300 ms, left is 32700 / 1000 =
		// 32. At 44500 ms it is 0, and the countdown ends.
		int left = (getAdMovieStartLong() - player.getCurrentPosition()) / 1000;
		if (left > 0) {
			adTime.setText(String.valueOf(left));
			adTime.setVisibility(View.VISIBLE);
		} else if (adTime.getVisibility() == View.VISIBLE) {
			adTime.setVisibility(View.GONE);
			if (onDurationListener != null) {
				onDurationListener.getDuration();
			}
		}
	}

	/** True while the stream is still in the pre-film ads, which cannot be skipped. */
	public boolean checkVideoAd() {
		// Follows the view, so it turns true only after dealAdTimeTick has shown the countdown.
		return adTime.getVisibility() == View.VISIBLE;
	}

	public boolean checkVideoAd(int position) {
		// Compares the position directly with the offset in milliseconds. With no 701 ads the
		// offset is 0, so no position of zero or more counts as inside them.
		return position < getAdMovieStartLong();
	}

	/** No seeking inside the ads. */
	public boolean dealSeekBarOnKey(int currentPos) {
		return checkVideoAd(currentPos);
	}

	public boolean isADDialogShow() {
		return false;
	}

	public boolean showFinishAd(ADDialogDismissListener listener) {
		return false;
	}

	public void showBufferAdDialog(ADDialogDismissListener listener) {
	}

	public void cancelADDialog() {
	}

	public boolean dealbufferAd() {
		return false;
	}

	public boolean isShowInteract() {
		return false;
	}

	public void dealOnKeyDown(int keyCode, KeyEvent event) {
	}

	public void resetShowHistory() {
	}

	public void gcImgCache() {
		adImg.setImageBitmap(null);
		adText.setVisibility(View.GONE);
	}
}
