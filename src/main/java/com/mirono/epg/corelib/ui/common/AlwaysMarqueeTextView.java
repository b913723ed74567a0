/*
 * Makes a TextView scroll without real focus by reporting itself focused while marquee is true;
 * setMarquee() switches between endless scrolling and an end ellipsis.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that scrolls its text (marquee) without holding focus, as long as marquee is on.
 */
public class AlwaysMarqueeTextView extends TextView {

	private boolean marquee = true;

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** On: one line that keeps scrolling; off: one line cut with an ellipsis. */
	public void setMarquee(boolean marquee) {
		this.marquee = marquee;
		setSingleLine(true);
		setEllipsize(marquee ? TruncateAt.MARQUEE : TruncateAt.END);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
		setSelected(marquee);
	}

	@Override
	public boolean isFocused() {
		// Reporting focus lets the marquee run even while another view holds the real focus; with
		// marquee off the view reports unfocused.
		return marquee;
	}
}
