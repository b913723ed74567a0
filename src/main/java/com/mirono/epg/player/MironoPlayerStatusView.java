/*
 * Centres a spinner in this frame. It starts visible, and once hide removes it nothing here shows
 * it again.
 */
package com.mirono.epg.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The buffering indicator of the player without a control bar: shown while the film loads.
 */
public class MironoPlayerStatusView extends FrameLayout {

	private final ProgressBar bufferView;

	public MironoPlayerStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bufferView = new ProgressBar(context);
		addView(bufferView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hide() {
		bufferView.setVisibility(View.GONE);
	}

	public boolean isBufferViewHasGone() {
		// True once hide has run.
		return bufferView.getVisibility() == View.GONE;
	}
}
