/*
 * Draws a vertical layout with a time button above a ProgressView. setProgress moves the button's
 * left margin in proportion to progress and writes the time on it. onMeasure insets the bar by
 * half the button width on each side, so the button's center sits over the progress point. Key
 * events on the button go to the listener set by setSeekOnkeyListener.
 */
package com.mirono.epg.player.standard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirono.epg.player.R;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.epg.player.utils.MironoPlayerUtil;

public class PlayProgressbar extends LinearLayout {
	private static final int FAST_TO_TIME = 30 * 1000;
	private static final String TAG = "PlayProgressbar";

	private ProgressView progressBar;
	private Button button;

	private LinearLayout.LayoutParams buttonParms;

	private int measuredWidthText;

	private OnKeyListener listener;

	public PlayProgressbar(Context context) {
		super(context);
		init(context);
	}

	public PlayProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public void setSeekOnkeyListener(OnKeyListener listener) {
		this.listener = listener;
	}

	private void init(final Context context) {
		setOrientation(LinearLayout.VERTICAL);

		button = new Button(context);
		setClickable(true);
		button.setBackgroundResource(R.drawable.bg_play_progress_text);
		button.requestFocus();
		// 20 sp is converted to pixels, and the size is set in pixel units.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(20, context));
		button.setTextColor(Color.parseColor("#222222"));
		button.setGravity(Gravity.CENTER_VERTICAL);
		buttonParms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setText("00:00:00");
		addView(button, buttonParms);
		button.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// With no listener, every key on the button is consumed, so D-pad keys cannot move
				// focus away.
				return listener != null ? listener.onKey(v, keyCode, event)
						: true;
			}
		});

		progressBar = new ProgressView(context);

		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		addView(progressBar, parmas);

		button.setLayoutParams(buttonParms);
		button.setPadding((int) DisplayUtil.px2dip(18, context), button.getPaddingTop(),
				(int) DisplayUtil.px2dip(18, context), button.getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The inset is applied only while leftMargin is still 0. The button's width comes from the
		// previous measure pass. If that width is 0 on the first pass, the margins stay 0 and are
		// retried on a later pass. For example, a 120 px button gives 60 px on each side.
		if (getChildCount() == 2) {
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			measuredWidthText = child0.getMeasuredWidth();

			LinearLayout.LayoutParams child1Params = (LinearLayout.LayoutParams) child1
					.getLayoutParams();
			if (child1Params.leftMargin == 0) {

				System.out.println("leftMargin" + child1Params.leftMargin);
				child1Params.leftMargin += measuredWidthText / 2;
				child1Params.rightMargin += measuredWidthText / 2;

				System.out.println("leftMargin" + child1Params.leftMargin);

				child1.setLayoutParams(child1Params);
			}

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMax(long max) {
		progressBar.setMax(max);
	}

	public double getMax() {
		return progressBar.getMax();
	}

	/**
	 * 当前已播放的进度
	 * 
	 * @param progress
	 */
	public void setProgress(long progress) {
		int measuredWidth = progressBar.getProgressWidth();

		// Gives pixels per unit of progress, as a double from getMax. For example, width 600 and
		// max 3600000 ms put progress 1800000 at leftMargin 300.
		double speed = measuredWidth / progressBar.getMax();
		int leftMargin = (int) (progress * speed);

		progressBar.setProgress(progress);

		// The button moves only while the position lies inside the bar. Progress past max still
		// updates the bar but leaves the label where it was.
		if (leftMargin >= 0 && leftMargin < measuredWidth) {
			// Progress is in milliseconds, and secondToString takes seconds.
			String currentTime = MironoPlayerUtil.secondToString((int) progress / 1000);
			button.setText(currentTime);
			buttonParms.leftMargin = leftMargin;
			button.setLayoutParams(buttonParms);
		}

	}

	public double getProgress() {
		return progressBar.getProgress();
	}

	public void setProgress(long progress, boolean direction) {
		// Unlike the single-argument form, this always shows the button and rewrites its text,
		// even when the position falls outside the bar.
		setProgress(progress);

		button.setVisibility(View.VISIBLE);
		String currentTime = MironoPlayerUtil.secondToString((int) progress / 1000);
		button.setText(currentTime);
	}

	@Override
	public void setVisibility(int visibility) {

		super.setVisibility(visibility);
	}

	/**
	 * 显示时整个进度条和时间按钮都显示，否则只隐藏时间按钮
	 * 
	 * @param visible
	 *            View 的可见性
	 */
	public void showSeekInfo(int visible) {
		// Hiding affects only the time button; the bar itself stays visible.
		if (visible == View.VISIBLE) {
			setVisibility(visible);
			button.setVisibility(visible);
		} else {
			button.setVisibility(visible);
		}

	}
}
