/*
 * Builds a general alert dialog with an optional title, a text body that can scroll, and either
 * two buttons or one, from one of three inflated layouts. The chained Builder collects text,
 * listeners and flags; create, create1 or create2 inflate their layout and the shared setDialog
 * fills it and returns the dialog. Size percentages are static and shared by all instances: the
 * Builder constructor resets them and onCreate reads them. While started, each dialog listens for
 * a close broadcast and dismisses itself when one arrives.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseDialog;

/**
 * 基础弹出框
 */
public class TVAlertDialog extends BaseDialog {

	/**
	 * Percent of screen size read in onCreate; 0 selects the default divisor. Being static, it is
	 * shared by every TVAlertDialog.
	 */
	private static int width_percent = 0;
	private static int height_percent = 0;
	
	/**
	 * A broadcast with this action reaches every TVAlertDialog between its onStart and onStop,
	 * since each registers its own receiver, so all of them close.
	 */
	public static final String RECEIVER_ACTION_CLOSE_DIALOG = "receiver_action_close_dialog";
	/**
	 * One receiver per dialog, made once in init so onStart and onStop register and unregister the
	 * same object.
	 */
	private CloseBroadCastReceiver closeBroadCastReceiver;

	public TVAlertDialog(Context context) {
		super(context);
		init(context);
	}

	public TVAlertDialog(Context context, int theme) {
		super(context, theme);
		init(context);
		LogUtil.d("TVAlertDialog-->TVAlertDialog");
	}

	/**
	 * The receiver is registered each time the dialog starts and unregistered in onStop, so it
	 * lasts while the dialog is shown.
	 */
	private void init(Context context) {
		closeBroadCastReceiver = new CloseBroadCastReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered on the dialog's context on every start; onStop removes it, so starts and
		// stops must stay paired.
		IntentFilter filter = new IntentFilter(RECEIVER_ACTION_CLOSE_DIALOG);
		getContext().registerReceiver(closeBroadCastReceiver, filter);
	}

	@Override
	protected void onStop() {
		LogUtil.d("TVAlertDialog-->onStop");
		super.onStop();
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this relies on onStart having run first.
		getContext().unregisterReceiver(closeBroadCastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("TVAlertDialog-->onCreate");
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The default size divides the screen: on 1920 x 1080 the width is (int)(1920 / 2.1) = 914
		// and the height (int)(1080 / 2.4) = 450, while a width_percent of 50 gives 960.
		if (width_percent != 0) {
			layoutParams.width = (int) (dm.widthPixels * width_percent / 100.0);
		} else {
			layoutParams.width = (int) (dm.widthPixels / 2.1);
		}
		if (height_percent != 0) {
			layoutParams.height = (int) (dm.heightPixels * height_percent
					/ 100.0);
		} else {
			layoutParams.height = (int) (dm.heightPixels / 2.4);
		}
		window.setAttributes(layoutParams);
	}

	private class DialogView extends LinearLayout {
		private TextView titleTV = null;
		private TextView content = null;
		private EpgButton okBtn = null;
		private EpgButton cancelBtn = null;

		public DialogView(Context context) {
			super(context);
			init();
		}

		public DialogView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public DialogView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			setOrientation(LinearLayout.VERTICAL);
			content = new TextView(getContext());
			addView(content);
		}
	}

	public static class Builder {
		private Context context;
		private String title ;
		private String content ;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		private String positiveButtonText;
		private String negativeButtonText;
		private boolean flag = true;
		private boolean showScroller = false;
		private boolean isRightFocus = false;
		private View layout = null;
		

		/**
		 * Resets the shared percentages, so set them after constructing the builder.
		 */
		public Builder(Context context) {
			this.context = context;
			width_percent = 0;
			height_percent = 0;
		}
		
		/**
		 * Moves initial focus to the negative button; setDialog reads it only when both buttons
		 * are shown.
		 */
		public Builder setRightFocus() {
			isRightFocus = true;
			return this;
		}

		public Builder setDialogTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setDialogTitle(int resource) {
			this.title = (String) context.getText(resource);
			return this;
		}

		public Builder setDialogContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setDialogContent(int resource) {
			this.content = (String) context.getText(resource);
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.flag = flag;
			return this;
		}

		/**
		 * When true the body scrolls with a non-fading scrollbar and becomes focusable; when false
		 * it cannot take focus.
		 */
		public Builder setShowScroller(boolean flag) {
			this.showScroller = flag;
			return this;
		}

		public Builder setWidthPercent(int width_percent) {
			TVAlertDialog.width_percent = width_percent;
			return this;
		}

		public Builder setHeightPercent(int height_percent) {
			TVAlertDialog.height_percent = height_percent;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				final DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				final DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The three create methods differ only in the layout resource; each layout must contain
		 * the title, content and button views that setDialog looks up.
		 */
		public TVAlertDialog create() {
			LogUtil.d("TVAlertDialog-->create");
			findLayout();
			return setDialog();
		}
		public TVAlertDialog create1() {
			LogUtil.d("TVAlertDialog-->create");
			findLayout1();
			return setDialog();
		}
		public TVAlertDialog create2() {
			LogUtil.d("TVAlertDialog-->create");
			findLayout2();
			return setDialog();
		}

		private void findLayout() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			layout = inflater.inflate(R.layout.cs_uicore_tv_alert_dialog, null);
		}
		
		private void findLayout1() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			layout = inflater.inflate(R.layout.cs_uicore_tv_alert_dialog1, null);
		}
		
		private void findLayout2() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			layout = inflater.inflate(R.layout.cs_uicore_tv_alert_dialog2, null);
		}

		/**
		 * 添加弹出框内容
		 */
		@SuppressWarnings("deprecation")
		private TVAlertDialog setDialog() {
			final TVAlertDialog epgDialog = new TVAlertDialog(context,
					R.style.alertDialog);

			TextView title = ((TextView) layout.findViewById(R.id.title));
			// Only null hides the title; an empty string leaves a visible, empty title view.
			if (null != this.title) {
				title.setTextSize(EpgFontManager.GetInstance()
						.getContentSize());
				title.setText(this.title);
				title.setVisibility(View.VISIBLE);
				
			} else {
				title.setVisibility(View.GONE);
			}

			TextView content = ((TextView) layout.findViewById(R.id.content));
			content.setTextSize(EpgFontManager.GetInstance().getContentSize());
			content.setText(this.content);
			if (showScroller) {
				content.setMovementMethod(ScrollingMovementMethod.getInstance());
				content.setScrollbarFadingEnabled(false);
				content.setFocusable(true);
			} else {
				content.setFocusable(false);				
			}

			// Two-button case: both texts must be non-null and non-empty. The two-button views are
			// used as the layout defines them, and focus goes to the negative button only after
			// setRightFocus.
			if (null != this.positiveButtonText
					&& null != this.negativeButtonText
					&& !TextUtils.isEmpty(positiveButtonText)
					&& !TextUtils.isEmpty(negativeButtonText)) {
				((EpgButton) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Dismissing first means the listener runs after the dialog
									// has closed and receives it with the button code; the other
									// button handlers keep the same order.
									epgDialog.dismiss();
									positiveButtonClickListener.onClick(
											epgDialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
				((EpgButton) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									negativeButtonClickListener.onClick(
											epgDialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
				if (isRightFocus) {
					((EpgButton) layout.findViewById(R.id.negativeButton))
							.requestFocus();
				}else{
					((EpgButton) layout.findViewById(R.id.positiveButton))
							.requestFocus();
				}
			} else if(null != this.positiveButtonText
					&& !TextUtils.isEmpty(positiveButtonText)&&TextUtils.isEmpty(negativeButtonText)) {
				// Single-button case: positive text present and negative text null or empty.
				// Groups bt1 and bt2 are hidden and bt3 shown, and its positiveButton1 takes the
				// text, listener and focus. With no positive text neither branch runs and the
				// layout keeps its inflated buttons.
				layout.findViewById(R.id.bt1).setVisibility(View.GONE);
				layout.findViewById(R.id.bt2).setVisibility(View.GONE);
				layout.findViewById(R.id.bt3).setVisibility(View.VISIBLE);
				((EpgButton) layout.findViewById(R.id.positiveButton1))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.positiveButton1))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									positiveButtonClickListener.onClick(
											epgDialog, DialogInterface.BUTTON_POSITIVE);
								}
							});	
				}
				((EpgButton) layout.findViewById(R.id.positiveButton1)).requestFocus();
			}

			epgDialog.setContentView(layout);
			epgDialog.setCancelable(flag);
			return epgDialog;
		}

	}

	private class CloseBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Dismiss runs only when the action matches and the dialog is showing, so a broadcast
			// arriving while it is hidden has no effect.
			if (RECEIVER_ACTION_CLOSE_DIALOG.equals(action)) {
				if (TVAlertDialog.this.isShowing()) {
					TVAlertDialog.this.dismiss();
				}
			}
		}

	}

}
