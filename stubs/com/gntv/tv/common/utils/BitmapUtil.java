package com.gntv.tv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for the vendor's bitmap helper: decodes drawable resources and frees bitmaps.
 */
public class BitmapUtil {

	/** Decodes a resource in RGB_565, half the memory of the original, as low-memory boxes need. */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public static Bitmap readBitmapOriginal(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static boolean isReleased(Bitmap bitmap) {
		return bitmap == null || bitmap.isRecycled();
	}

	public static void releaseBitmap(Bitmap bitmap) {
		if (!isReleased(bitmap)) {
			bitmap.recycle();
		}
	}
}
