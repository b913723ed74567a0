/*
 * Adapts a list of MovieItem entries to an endlessly looping gallery, where positions wrap onto
 * the list and each GalleryItemView loads its entry's imgUrl. New views are sized from a 650 x 329
 * base, which is scaled down on smaller screens.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gntv.tv.common.utils.DisplayManager;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private int len = 0;
	private List<MovieItem> items = null;
	private Context mContext;

	public ImageAdapter(Context mContext, List<MovieItem> items) {
		this.mContext = mContext;
		this.items = items;
		// The length is taken once here. An empty list gives no positions at all, so getView's
		// modulo never divides by zero.
		len = this.items.size();
	}

	@Override
	public int getCount() {
		// effectively endless so the gallery can loop
		return len == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Wraps the position into range, e.g. with 3 items position 7 becomes 1 and -1 becomes 2.
		position = position < 0 ? (position + len) % len : position % len;
		GalleryItemView itemView = null;

		if (convertView != null) {
			itemView = (GalleryItemView) convertView;
		} else {
			itemView = new GalleryItemView(mContext);
			itemView.setLayoutParams(new RecommendGallery.LayoutParams(
					getW(650), getH(329)));
		}

		itemView.setData(items.get(position).imgUrl);

		return itemView;
	}

	public float getScale(boolean focused, int offset) {
		// Halves with each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2 gives
		// 0.25.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

	private int getW(int w) {
		// Screens 1280 px wide or less scale by 1280/1920, e.g. 650 becomes 433 with integer
		// division.
		int screenW = (DisplayManager.GetInstance().getScreenWidth() > 1280 ? w
				: w * 1280 / 1920);
		return screenW;
	}

	private int getH(int h) {
		// Screens 1000 px high or less scale by 720/1080, e.g. 329 becomes 219.
		int screenH = (DisplayManager.GetInstance().getScreenHeight() > 1000 ? h
				: h * 720 / 1080);
		return screenH;
	}

}
