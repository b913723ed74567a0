/*
 * Builds an error dialog whose inflated layout shows a title, a status-code line, a hotline line,
 * a QQ group line and a QR image made from a WeChat link, plus one optional positive button.
 * Callers chain Builder setters, then create() inflates the layout and setDialog() fills its
 * views, resolves fallbacks and returns the dialog. The size percentages are static and shared by
 * every instance: the Builder constructor resets them and onCreate reads them, so a percentage
 * applies to whichever dialog reaches onCreate next.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gntv.tv.common.utils.QRCodeUtil;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseDialog;

/**
 * 基础错误弹出框
 */
public class ErrorHintDialog extends BaseDialog {

	/**
	 * Percent of screen width applied in onCreate; 0 selects the default fraction. Being static,
	 * it is shared by all ErrorHintDialog instances rather than held per builder.
	 */
	private static int width_percent = 0;
	private static int height_percent = 0;
	/**
	 * Inside Builder these names refer to the builder's own fields, which hide these statics.
	 * setDialog falls back to these values (set by InitUtil from the server) when the builder has
	 * none, and to the fixed ones when the server gave none either.
	 */
	public static String qqNumber = "10000000";
	public static String weixinNumber = "http://weixin.qq.com/r/EXAMPLE";

	public ErrorHintDialog(Context context) {
		super(context);

	}

	public ErrorHintDialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// With width_percent 80 on a 1920 px display the width is (int)(1920 * 80 / 100.0) = 1536.
		// With 0 it is 1920 * 1700 / 1920 = 1700, and on 1280 px integer division gives 2176000 /
		// 1920 = 1133.
		if (width_percent != 0) {
			layoutParams.width = (int) (dm.widthPixels * width_percent / 100.0);
		} else {
			//设置弹出框默认宽度占全屏幕宽度的（1700/1920）
			layoutParams.width = dm.widthPixels * 1700 / 1920;
		}
		// Height follows the same rule: with 0 a 1080 px display gives 850, and 720 px gives
		// 612000 / 1080 = 566.
		if (height_percent != 0) {
			layoutParams.height = (int) (dm.heightPixels * height_percent
					/ 100.0);
		} else {
			//设置弹出框默认高度占全屏幕高度的（850/1080）
			layoutParams.height = dm.heightPixels * 850 / 1080;
		}
		// The layout params must be written back for the new size to reach the window.
		window.setAttributes(layoutParams);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String errorCode;
		private String phoneMessage;
		private String qqNumber;
		private String weixinNumber;
		DialogInterface.OnClickListener positiveButtonClickListener;
		private String positiveButtonText;
		private boolean flag = true;
		private View layout = null;
		

		/**
		 * Resetting both shared percentages here keeps sizes from an earlier builder from carrying
		 * over, so setWidthPercent and setHeightPercent must be called after this constructor.
		 */
		public Builder(Context context) {
			this.context = context;
			width_percent = 0;
			height_percent = 0;
		}

		public Builder setRightFocus() {
			return this;
		}

		public Builder setDialogTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The cast needs a plain string resource: Context.getText returns a styled CharSequence,
		 * not a String, for text with markup, and the cast would then throw.
		 */
		public Builder setDialogTitle(int resource) {
			this.title = (String) context.getText(resource);
			return this;
		}

		/**
		 * Stores the code already wrapped in its display text, e.g. "404" becomes "。 (状态码：404)",
		 * which setDialog shows unchanged. A null argument is concatenated as the word null.
		 */
		public Builder setErrorCode(String errorCode) {
			this.errorCode = "。 (状态码：" + errorCode + ")";
			return this;
		}

		public Builder setErrorCode(int resource) {
			this.errorCode = "。 (状态码：" + context.getText(resource) + ")";
			return this;
		}

		// 只保存群号，完整提示语在 setDialog 中拼接
		public Builder setQqNumber(String qqNumber) {
			this.qqNumber = qqNumber;
			return this;
		}

		public Builder setWeixinNumber(int resource) {
			this.weixinNumber = (String) context.getText(resource);
			return this;
		}

		public Builder setWeixinNumber(String weixinNumber) {
			this.weixinNumber = weixinNumber;
			return this;
		}

		public Builder setQqNumber(int resource) {
			this.qqNumber = String.valueOf(context.getText(resource));
			return this;
		}

		/**
		 * Wraps the hotline as the first numbered suggestion; the prefix makes the stored text
		 * non-empty, so setDialog shows it once either overload has run.
		 */
		public Builder setPhoneMessage(String phoneMessage) {
			this.phoneMessage = "1.您可以拨打7*24小时服务热线：" + phoneMessage + "。";
			return this;
		}

		public Builder setPhoneMessage(int resource) {
			this.phoneMessage = "1.您可以拨打7*24小时服务热线：" + (String) context.getText(resource)
					+ "。";
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.flag = flag;
			return this;
		}

		public Builder setShowScroller(boolean flag) {
			return this;
		}

		/**
		 * Writes the static field, not a builder field, so it sizes the next ErrorHintDialog to
		 * run onCreate; 0 keeps the default size.
		 */
		public Builder setWidthPercent(int width_percent) {
			ErrorHintDialog.width_percent = width_percent;
			return this;
		}

		public Builder setHeightPercent(int height_percent) {
			ErrorHintDialog.height_percent = height_percent;
			return this;
		}

		/**
		 * Without text the button keeps its layout text and gets no listener. With both, a click
		 * dismisses the dialog first and then calls the listener with it and BUTTON_POSITIVE.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and builds a new dialog; fallback link and group
		 * values that setDialog writes into the builder stay for later calls.
		 */
		public ErrorHintDialog create() {
			findLayout();
			return setDialog();
		}

		private void findLayout() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			layout = inflater.inflate(R.layout.cs_uicore_error_hint_dialog,
					null);
		}

		/**
		 * 添加弹出框内容
		 */
		@SuppressWarnings("deprecation")
		private ErrorHintDialog setDialog() {
			final ErrorHintDialog epgDialog = new ErrorHintDialog(context,
					R.style.alertDialog);
			ImageView iv_Qr_Code = (ImageView) layout
					.findViewById(R.id.iv_Qr_Code);
			// A null or empty link falls back to the shared one, else a fixed one, so a QR image is
			// always drawn. The fallback is written back into the builder field.
			if (TextUtils.isEmpty(weixinNumber)) {
				weixinNumber = TextUtils.isEmpty(ErrorHintDialog.weixinNumber)
						? "http://weixin.qq.com/r/EXAMPLE" : ErrorHintDialog.weixinNumber;
			}
			// The QR bitmap is generated at 200 by 200 from the resolved link on every create.
			iv_Qr_Code
					.setImageBitmap(QRCodeUtil.createImage(weixinNumber, 200, 200));

			TextView title = (TextView) layout.findViewById(R.id.title);
			// A null or empty title sets the view to GONE, so it takes no space.
			if (!TextUtils.isEmpty(this.title)) {
				title.setTextSize(EpgFontManager.GetInstance().getContentSize());
				title.setText(this.title);
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}

			TextView errorCode = (TextView) layout.findViewById(R.id.error_code);
			// Without a code the view only gets its size; its text and visibility remain as the
			// layout defines them.
			if (!TextUtils.isEmpty(this.errorCode)) {
				errorCode.setTextSize(EpgFontManager.GetInstance()
						.getContentSize());
				errorCode.setText(this.errorCode);
				errorCode.setVisibility(View.VISIBLE);
			} else {
				errorCode.setTextSize(EpgFontManager.GetInstance()
						.getContentSize());
			}

			TextView suggest = (TextView) layout.findViewById(R.id.suggest);
			suggest.setTextSize(EpgFontManager.GetInstance().getContentSize());

			TextView phoneMsg1 = (TextView) layout.findViewById(R.id.message1);

			if (!TextUtils.isEmpty(this.phoneMessage)) {
				phoneMsg1.setTextSize(EpgFontManager.GetInstance()
						.getContentSize());
				phoneMsg1.setText(this.phoneMessage);
			} else {
				phoneMsg1.setTextSize(EpgFontManager.GetInstance()
						.getContentSize());
			}
			TextView phoneMsg2 = (TextView) layout.findViewById(R.id.message2);
			phoneMsg2.setTextSize(EpgFontManager.GetInstance().getContentSize());

			TextView qqMsg = (TextView) layout.findViewById(R.id.message3);
			// Same rule as the QR link: null or empty uses the shared group number, else a fixed
			// one, kept in the builder field.
			if (TextUtils.isEmpty(qqNumber)) {
				qqNumber = TextUtils.isEmpty(ErrorHintDialog.qqNumber) ? "10000000"
						: ErrorHintDialog.qqNumber;
			}

			qqMsg.setTextSize(EpgFontManager.GetInstance().getContentSize());
			qqMsg.setText("3.加入我们的官方QQ群 ( 群号：" + qqNumber + " ) 进行了解。");
			if (!TextUtils.isEmpty(positiveButtonText)) {
				((EpgButton) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									positiveButtonClickListener.onClick(
											epgDialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			}
			epgDialog.setContentView(layout);
			epgDialog.setCancelable(flag);
			return epgDialog;
		}

	}
}
