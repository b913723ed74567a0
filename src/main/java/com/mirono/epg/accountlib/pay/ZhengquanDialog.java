/*
 * Builds a dialog that lists the user's subscribed products whose names contain a given keyword,
 * followed by a matching contact line. Builder.create inflates the layout and returns the dialog
 * at once. A background thread fetches the product list from AccountManager, filters it, and posts
 * message 0 to the Builder's Handler, which appends the rows on the Handler's thread. The window
 * size comes from static percentage fields that create sets and onCreate reads.
 */
package com.mirono.epg.accountlib.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

import java.util.ArrayList;
import java.util.List;

public class ZhengquanDialog extends BaseDialog {

	/**
	 * Static, set by each Builder's create; 0 selects the default fractions in onCreate.
	 */
	private static int width_percent = 0;
	private static int height_percent = 0;

	public ZhengquanDialog(Context context) {
		super(context);
	}

	public ZhengquanDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Sizes the window after super.onCreate so the attributes apply to the created window. The
	 * values come from the static percents of the most recent create call, not of this particular
	 * Builder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("TVAlertDialog-->onCreate");
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Example: width_percent 50 on a 1920-pixel-wide display gives 960 pixels.
		if (width_percent != 0) {
			layoutParams.width = (int) (dm.widthPixels * width_percent / 100.0);
		} else {
			// Default when the percent is 0: 1920 / 2.1 truncates to 914. For height, 1080 / 2.4
			// gives 450.
			layoutParams.width = (int) (dm.widthPixels / 2.1);
		}

		if (height_percent != 0) {
			layoutParams.height = (int) (dm.heightPixels * height_percent / 100.0);
		} else {
			layoutParams.height = (int) (dm.heightPixels / 2.4);

		}
		window.setAttributes(layoutParams);
	}

	public static class Builder {
		private Context context;
		private boolean flag = true;
		String text;
		private String positiveButtonText;
		private OnClickListener positiveButtonClickListener;
		private String negativeButtonText;
		private OnClickListener negativeButtonClickListener;
		private String cancelButtonText;
		private OnClickListener cancelButtonTextClickListener;
		LinearLayout show_layout = null;
		private LinearLayout qr_layout = null;
		private LinearLayout button_layout = null;
		private String userId = null;
		private String userAccount = null;
		private String imgUrl = null;
		private Product product = null;
		private View layout_2 = null;
		private TextView userid_tv = null;
		private TextView userMoney_tv = null;
		private TextView payMoney = null;
		TextView hint_tv = null;
		List<Product> products = null;
		List<Product> currentProducts = null;
		ProductListInfo productListInfo;
		/**
		 * A Handler built with no Looper argument binds to the looper of the thread that
		 * constructs the Builder. Rows are therefore added on that thread, not the worker thread.
		 * Only message 0 draws anything. Messages 1 and 2 fall to default, leaving hint_tv visible
		 * and show_layout unchanged.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// currentProducts is assigned by the worker thread before it sends message 0,
					// so it is non-null here.
					int len = currentProducts.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = 10;
					for (int i = 0; i < len; i++) {
						TextView textView = new TextView(context);
						textView.setLayoutParams(params);
						textView.append("        ");
						textView.append(currentProducts.get(i).getName());
						textView.append("                                ");
						// Each row pads the name and cost with spaces and shows the cost divided
						// by 100 with integer truncation. A non-numeric cost throws
						// NumberFormatException on the Handler's thread.
						textView.append(String.valueOf(Integer
								.parseInt(currentProducts.get(i).getCostFee()) / 100));
						textView.setTextSize(EpgFontManager.GetInstance()
								.getContentSize());
						show_layout.addView(textView);
					}
					TextView textView = new TextView(context);
					// The contact line is chosen by the first keyword found in text. If none
					// matches, an empty TextView is still added.
					if (text.contains("多空")) {
						textView.setText("多空策略订购电话：400-000-0001");
					} else if (text.contains("赢家")) {
						textView.setText("赢家方略订购电话：400-000-0002");
					} else if (text.contains("胜券")) {
						textView.setText("胜券在握订购电话：400-000-0003");
					}
					textView.setLayoutParams(params);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(EpgFontManager.GetInstance()
							.getContentSize());
					show_layout.addView(textView);

					// Swaps the hint for the filled list only after all rows are appended.
					hint_tv.setVisibility(View.GONE);
					show_layout.setVisibility(View.VISIBLE);

					break;
				default:
					break;
				}
			};
		};

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContent(String text) {
			this.text = text;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.flag = flag;
			return this;
		}

		/**
		 * Writes a static field, so it affects every ZhengquanDialog created afterward. Calling
		 * create also overwrites it with create's own arguments.
		 */
		public Builder setWidthPercent(int v) {
			width_percent = v;
			return this;
		}

		public Builder setHeightPercent(int v) {
			height_percent = v;
			return this;
		}

		public Builder setCancelButton(String cancelButtonText,
				OnClickListener listener) {
			this.cancelButtonText = cancelButtonText;
			this.cancelButtonTextClickListener = listener;
			return this;
		}

		public Builder setCancelButton(int cancelButtonText,
				OnClickListener listener) {
			this.cancelButtonText = (String) context.getText(cancelButtonText);
			this.cancelButtonTextClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Returns before the product list is fetched, so the rows appear later, once message 0 is
		 * handled. The doubles are truncated to int percents: 55.9 becomes 55, and 0 selects the
		 * defaults in onCreate.
		 */
		@SuppressWarnings("deprecation")
		public ZhengquanDialog create(double width_percent, double height_percent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ZhengquanDialog epgDialog = new ZhengquanDialog(context,
					R.style.alertDialog);
			ZhengquanDialog.width_percent = (int) width_percent;
			ZhengquanDialog.height_percent = (int) height_percent;
			layout_2 = inflater.inflate(R.layout.cs_zhengquan_dialog, null);
			layout_2.findViewById(R.id.mainLayout).setBackgroundResource(
					R.drawable.cs_uicore_tv_alert_dialog);
			hint_tv = (TextView) layout_2.findViewById(R.id.hint_text);
			show_layout = (LinearLayout) layout_2.findViewById(R.id.show_layout);

			// Starts the fetch after show_layout and hint_tv are looked up, because the Handler
			// writes into them.
			getUserProductList();

			epgDialog.setContentView(layout_2);
			epgDialog.setCancelable(flag);
			return epgDialog;
		}

		private void getUserProductList() {

			// Runs getUserProduct off the calling thread and passes results back only through the
			// Handler.
			new Thread(new Runnable() {
				public void run() {
					productListInfo = AccountManager.GetInstance()
							.getUserProduct();
					// A null result or an empty list both send message 2. A non-empty list with a
					// status other than "0" sends message 1.
					if (productListInfo == null) {
						handler.sendEmptyMessage(2);
					} else if (productListInfo.getProductList().size() > 0) {
						if (productListInfo.getStatus().equals("0")) {
							products = productListInfo.getProductList();
							int len = products.size();
							currentProducts = new ArrayList<Product>();
							for (int i = 0; i < len; i++) {
								// Keeps products whose name contains text. setContent must have
								// been called beforehand, since contains(null) throws
								// NullPointerException on this worker thread.
								if (products.get(i).getName().contains(text))
									currentProducts.add(products.get(i));
							}
							handler.sendEmptyMessage(0);// 当前有订购产品
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();

		}

	}

}
