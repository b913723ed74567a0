/*
 * Draws a track 6 px high across the full width and, when max is positive, the played part from
 * the left in proportion to progress over max. Each setter redraws at once.
 */
package com.mirono.epg.player.standard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A flat progress bar: the played part over the track.
 */
public class ProgressView extends View {

	private static final int HEIGHT = 6;

	private final Paint track = new Paint();
	private final Paint played = new Paint();
	private long max = 0;
	private long progress = 0;

	public ProgressView(Context context) {
		super(context);
		track.setColor(0x80FFFFFF);
		played.setColor(0xFFFFB300);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always HEIGHT px, whatever the parent allows; the width takes the spec's
		// size.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), HEIGHT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), track);
		// With max 0 or less only the track is drawn, so nothing divides by zero.
		if (max > 0) {
			// getProgress and getMax return doubles, so the product is computed in floating point:
			// 400 px at 30000 of 120000 draws 100 px.
			canvas.drawRect(0, 0, (float) (getWidth() * getProgress() / getMax()), getHeight(),
					played);
		}
	}

	public void setMax(long max) {
		this.max = max;
		invalidate();
	}

	public double getMax() {
		return max;
	}

	public void setProgress(long progress) {
		this.progress = progress;
		invalidate();
	}

	public double getProgress() {
		return progress;
	}

	/** The bar's width in pixels. */
	public int getProgressWidth() {
		return getWidth();
	}
}
