/*
 * Lays out a focusable tile split into two equal halves, with the icon at the bottom of the upper
 * half and the title at the top of the lower half, so they meet in the middle. It reuses
 * EntryView's styleable attributes and reads them before init builds the children. Focus only
 * swaps the background between the default and the nav-focused drawable. A bitmap of the default
 * background is loaded in init when BitmapUtil reports it released, and execGc releases it again.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gntv.tv.common.utils.BitmapUtil;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class EntryView1 extends BaseLinearLayout {

	private ImageView iconIV = null;
	private TextView descTV = null;
	private TextView statusTV = null;
	private Bitmap bmp_default = null;
	private BitmapDrawable bd_default = null;
	private Drawable icon_drawable = null;
	private boolean isClose = false;
	private int textResId = 0;// 需要显示的文字

	public EntryView1(Context context) {
		super(context);
		init();
	}

	public EntryView1(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reuses EntryView's attribute set but reads only the icon, the text and the closed flag.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.EntryView);
		icon_drawable = tArray.getDrawable(R.styleable.EntryView_icon);
		isClose = tArray.getBoolean(R.styleable.EntryView_close, false);
		textResId = tArray.getResourceId(R.styleable.EntryView_title, 0);
		tArray.recycle();
		init();
	}

	public EntryView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void execGc() {
		// Only bmp_default is released here; bd_default still wraps it, and init, the one place
		// that reloads it, runs only from the constructors.
		BitmapUtil.releaseBitmap(bmp_default);
	}

	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		// The tile can take focus both from keys and in touch mode, and it receives click events.
		this.setFocusable(true);
		this.setClickable(true);
		this.setFocusableInTouchMode(true);
		initUp();
		initDown();
		// The bitmap and its BitmapDrawable are made only when BitmapUtil reports bmp_default
		// released; the visible background is then set from the resource id, not from bd_default.
		if (BitmapUtil.isReleased(bmp_default)) {
			bmp_default = BitmapUtil.readBitmapOriginal(mContext,
					R.drawable.cs_uicore_entryview_default);
			bd_default = new BitmapDrawable(getResources(), bmp_default);
		}
		this.setBackgroundResource(R.drawable.cs_uicore_entryview_default);
	}

	private void initUp() {

		RelativeLayout up_layout = new RelativeLayout(mContext);
		// Both halves use MATCH_PARENT height with weight 1; in a vertical LinearLayout this
		// splits the height equally, e.g. a 200 px tile gives two 100 px halves.
		LinearLayout.LayoutParams up_layout_params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		up_layout.setLayoutParams(up_layout_params);
		this.addView(up_layout);

		RelativeLayout.LayoutParams iconiv_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom-aligned and centred, so the icon rests on the line between the halves.
		iconiv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconiv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconIV = new ImageView(mContext);
		iconIV.setImageDrawable(icon_drawable);
		iconIV.setLayoutParams(iconiv_params);
		up_layout.addView(iconIV);

	}

	private void initDown() {
		RelativeLayout down_layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams down_layout_params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		down_layout.setLayoutParams(down_layout_params);
		this.addView(down_layout);

		RelativeLayout.LayoutParams desctv_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Top-aligned, so the title starts right under the line between the halves and mirrors the
		// icon above.
		desctv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		desctv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		descTV = new TextView(mContext);
		descTV.setTextColor(EpgColor.buttonTextColorFocused);
		descTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		descTV.setLayoutParams(desctv_params);
		if (textResId != 0) {
			descTV.setText(textResId);
		}
		down_layout.addView(descTV);

		RelativeLayout.LayoutParams statustv_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		statustv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		statusTV = new TextView(mContext);
		statusTV.setTextColor(EpgColor.buttonTextColorDefault);
		statusTV.setTextSize(EpgFontManager.GetInstance().getContentSize());
		statusTV.setLayoutParams(statustv_params);
		// The status line starts hidden, and nothing in this class makes it visible.
		statusTV.setVisibility(View.GONE);
		down_layout.addView(statusTV);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) { // 获得焦点
			this.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
		} else {
			this.setBackgroundResource(R.drawable.cs_uicore_entryview_default);
		}

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
