/*
 * Converts dp and sp to pixels, and pixels to dp, with a given density or the one in a context's
 * display metrics; the Context overloads only look the factor up.
 */
package com.mirono.epg.player.utils;

import android.content.Context;

/**
 * Unit conversions for the player views, from a density or from a context's display.
 */
public class DisplayUtil {

	public static float dip2px(float dp, float density) {
		// Adding 0.5 lets a later int cast round: 3 dp at density 1.5 gives 5.0, so 5.
		return dp * density + 0.5f;
	}

	public static float dip2px(float dp, Context context) {
		return dip2px(dp, context.getResources().getDisplayMetrics().density);
	}

	public static float sp2px(float sp, float scaledDensity) {
		return sp * scaledDensity + 0.5f;
	}

	public static float sp2px(float sp, Context context) {
		return sp2px(sp, context.getResources().getDisplayMetrics().scaledDensity);
	}

	public static float px2dip(float px, Context context) {
		return px / context.getResources().getDisplayMetrics().density + 0.5f;
	}
}
