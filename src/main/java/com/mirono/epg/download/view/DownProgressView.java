/*
 * Draws a bar 8 px high, centred vertically: the track across the full width, then the done part
 * from the left in proportion to progress over max. Each setter redraws at once, and the percent
 * and finished checks read the same values.
 */
package com.mirono.epg.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The progress bar of a download row.
 */
public class DownProgressView extends View {

	private final Paint track = new Paint();
	private final Paint done = new Paint();
	private double max = 0;
	private double progress = 0;

	public DownProgressView(Context context) {
		super(context);
		track.setColor(0xFF33415C);
		done.setColor(0xFFFFB300);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// top sits 4 px above the centre, so the 8 px bar straddles the middle of the view.
		float top = getHeight() / 2f - 4;
		canvas.drawRect(0, top, getWidth(), top + 8, track);
		canvas.drawRect(0, top, (float) (getWidth() * fraction()), top + 8, done);
	}

	private double fraction() {
		// A max of 0 or less gives 0, so nothing divides by zero; 150 of 100 is capped at 1.
		return max <= 0 ? 0 : Math.min(1, progress / max);
	}

	public void setMax(double max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(double progress) {
		this.progress = progress;
		invalidate();
	}

	/** Such as "45%". */
	public String getCurrentPercent() {
		// The int cast truncates, so a fraction of 0.999 shows 99%, not 100%.
		return (int) (fraction() * 100) + "%";
	}

	/** The whole size is in. */
	public boolean isFinisth() {
		// Needs a positive max, so a bar whose size was never set is never finished.
		return max > 0 && progress >= max;
	}
}
