/*
 * Builds a purchase dialog that lists products and, for the selected one, shows the amount due and
 * either payment buttons or a QR code. The amount and the balance are both divided by 100 and
 * compared as whole numbers. If the account balance covers the cost, the button row is shown;
 * otherwise a QR image is generated from the URL at the same index. Builder stores the content,
 * button labels and listeners; create inflates the layout, shows product 0, wires the navigation
 * clicks and buttons, then chooses focus and size. The static screen dimensions that size the
 * dialog are filled in by init.
 */
package com.mirono.epg.accountlib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gntv.tv.common.utils.DisplayManager;
import com.gntv.tv.common.utils.QRCodeUtil;
import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class OrderDialog extends BaseDialog {

	/**
	 * Caches the screen size in static fields; the constructors call it, so the values are set
	 * before create computes the content size.
	 */
	private void init() {
		OrderDialog.screenHeight = DisplayManager.GetInstance()
				.getScreenHeight();
		OrderDialog.screenWidth = DisplayManager.GetInstance().getScreenWidth();
	}

	public OrderDialog(Context context) {
		super(context);
		init();
	}

	public OrderDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Both sides are scaled from 230 with the width conversion, so the QR bitmap is square; this
	 * is evaluated once, when the class loads.
	 */
	static final int imgWidth = DisplayManager.GetInstance().changeWidthSize(
			230);
	static final int imgHeight = DisplayManager.GetInstance().changeWidthSize(
			230);
	/**
	 * Shared by every instance and zero until the first init call.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	public static class Builder {
		private Context context;
		private NavigationView nvOrderView;

		/** 是否可点击空白处取消 **/
		private boolean flag = true;

		/** 充值信息 **/
		private TextView userid_tv = null;
		private TextView userMoney_tv = null;

		TextView blance_tv = null;
		TextView productCat = null;

		private EpgButton monthButton = null;
		private EpgButton yearButton = null;

		private String userId = null;

		Bitmap bit = null;

		ImageView img = null;

		String userAccount = null;

		private LinearLayout show_layout = null;

		LinearLayout qr_layout = null;
		LinearLayout botton_layout = null;

		/**
		 * Parallel to urls: urls.get(i) is the QR content for products.get(i), so urls must be at
		 * least as long as products.
		 */
		List<Product> products = null;

		String imgUrl = null;
		List<String> urls = null;

		Product currentProduct = null;

		private TextView hint_text = null;
		private String positiveButtonText;
		private String cancelButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener cancelButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * Index of the selected product; it starts at 0 to match the initial display and is passed
		 * as "which" to the positive and negative listeners.
		 */
		int currentIndex = 0;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Must be called before create, which reads products, urls and userAccount without
		 * checking them for null.
		 */
		public Builder setContent(String userId, String userAccount,
				List<Product> products, List<String> urls) {
			this.userId = userId;
			this.userAccount = userAccount;
			this.products = products;
			this.urls = urls;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.flag = flag;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Resolves the label through context at call time, not in create.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setCancelButton(String cancelButtonText,
				DialogInterface.OnClickListener listener) {
			this.cancelButtonText = cancelButtonText;
			this.cancelButtonClickListener = listener;
			return this;
		}

		public Builder setCancelButton(int cancelButtonText,
				DialogInterface.OnClickListener listener) {
			this.cancelButtonText = (String) context.getText(cancelButtonText);
			this.cancelButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and reassigns the builder's view fields, so a later call
		 * replaces the views the earlier dialog's handlers update.
		 */
		public OrderDialog create(double width, double height) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final OrderDialog epgDialog = new OrderDialog(context,
					R.style.alertDialog);
			View layout = inflater.inflate(R.layout.cs_order_dialog2, null);

			layout.findViewById(R.id.mainLayout).setBackgroundResource(
					R.drawable.cs_uicore_tv_alert_dialog);
			hint_text = (TextView) layout.findViewById(R.id.hint_text);
			show_layout = (LinearLayout) layout.findViewById(R.id.show_layout);

			img = (ImageView) layout.findViewById(R.id.qr_iv);

			userid_tv = (TextView) layout.findViewById(R.id.userId);
			userMoney_tv = (TextView) layout.findViewById(R.id.moneyUser);
			blance_tv = (TextView) layout.findViewById(R.id.blance);
			productCat = (TextView) layout.findViewById(R.id.balanceHint);

			qr_layout = (LinearLayout) layout.findViewById(R.id.qr_layout);
			botton_layout = (LinearLayout) layout
					.findViewById(R.id.button_layout);

			nvOrderView = (NavigationView) layout
					.findViewById(R.id.nv_orderview);
			// Names are added in product order, so the navigation index i maps straight back to
			// products.get(i).
			List<String> names = new ArrayList<String>();
			for (Product product : products) {
				names.add(product.getName());
			}
			nvOrderView.setData(names);
			nvOrderView
					.setNavigationViewListener(new NavigationView.NavigationViewListener() {

						@Override
						public void onNavigationItemViewClicked(int i) {
							currentIndex = i;
							currentProduct = products.get(currentIndex);
							imgUrl = urls.get(i);
							// The fee is divided by 100 with integer division, so "1999" gives 19;
							// a non-numeric fee throws NumberFormatException.
							int costFree = Integer.parseInt(currentProduct
									.getFee()) / 100;
							blance_tv.setText("应付金额：" + costFree + "元");
							// For example, account "2500" gives 25, which is at least 19, so the
							// buttons show and the QR row hides; otherwise the QR bitmap is
							// regenerated from this product's URL on every click.
							if (!TextUtils.isEmpty(userAccount)
									&& Integer.parseInt(userAccount) / 100 >= costFree) {
								productCat.setText("使用余额支付，购买套餐："
										+ currentProduct.getName());
								botton_layout.setVisibility(View.VISIBLE);
								qr_layout.setVisibility(View.GONE);
							} else {
								bit = QRCodeUtil.createImage(imgUrl,
										OrderDialog.imgWidth,
										OrderDialog.imgHeight);
								img.setImageBitmap(bit);
								productCat.setText("请扫描二维码，购买套餐："
										+ currentProduct.getName());
								botton_layout.setVisibility(View.GONE);
								qr_layout.setVisibility(View.VISIBLE);
							}
						}
					});
			hint_text.setVisibility(View.GONE);
			show_layout.setVisibility(View.VISIBLE);
			userid_tv.setText("用户  ID：" + userId);

			// An empty or null balance hides this line and also forces the QR branch below.
			if (!TextUtils.isEmpty(userAccount)) {
				userMoney_tv.setVisibility(View.VISIBLE);
				userMoney_tv.setText("用户余额：" + Integer.parseInt(userAccount)
						/ 100 + "元");
			} else {
				userMoney_tv.setVisibility(View.GONE);
			}

			// Sets up the same state the click handler produces, for index 0; an empty products
			// list throws IndexOutOfBoundsException here.
			currentProduct = products.get(0);
			imgUrl = urls.get(0);
			// Computed once for the first product; the focus and height choice at the end uses
			// this value, and later navigation clicks do not change it.
			final int costFree = Integer.parseInt(currentProduct.getFee()) / 100;
			blance_tv.setText("应付金额：" + costFree + "元");
			if (!TextUtils.isEmpty(userAccount)
					&& Integer.parseInt(userAccount) / 100 >= costFree) {
				productCat.setText("使用余额支付，购买套餐：" + currentProduct.getName());
				botton_layout.setVisibility(View.VISIBLE);
				qr_layout.setVisibility(View.GONE);
			} else {
				bit = QRCodeUtil.createImage(imgUrl,
						OrderDialog.imgWidth, OrderDialog.imgHeight);
				img.setImageBitmap(bit);
				productCat.setText("请扫描二维码，购买套餐：" + currentProduct.getName());
				botton_layout.setVisibility(View.GONE);
				qr_layout.setVisibility(View.VISIBLE);
			}

			// Each of the three buttons follows the same rule: null text hides it, and text with
			// no listener shows a button that has no click handler attached here.
			if (positiveButtonText != null) {
				((EpgButton) layout.findViewById(R.id.payButton))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.payButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The dialog is dismissed before the callback, and the
									// callback's "which" argument is the product index, not a
									// DialogInterface button constant.
									epgDialog.dismiss();
									positiveButtonClickListener.onClick(
											epgDialog, currentIndex);
								}
							});
				}
			} else {
				layout.findViewById(R.id.payButton)
						.setVisibility(View.GONE);
			}
			if (cancelButtonText != null) {
				((EpgButton) layout.findViewById(R.id.cancelButton))
						.setText(cancelButtonText);
				if (cancelButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.cancelButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									// unlike the other buttons, which report the product index
									cancelButtonClickListener.onClick(epgDialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.cancelButton).setVisibility(
						View.GONE);
			}
			// Only this button also takes its text size from EpgFontManager.
			if (negativeButtonText != null) {
				((EpgButton) layout.findViewById(R.id.finishButton))
						.setTextSize(EpgFontManager.GetInstance()
								.getButtonSize());
				((EpgButton) layout.findViewById(R.id.finishButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((EpgButton) layout.findViewById(R.id.finishButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									negativeButtonClickListener.onClick(
											epgDialog, currentIndex);
								}
							});
				}
			} else {
				layout.findViewById(R.id.finishButton).setVisibility(
						View.GONE);
			}
			// Repeats the balance test for the first product only; it decides which button gets
			// focus and the dialog height.
			if (!TextUtils.isEmpty(userAccount)
					&& Integer.parseInt(userAccount) / 100 >= costFree) {
				if (cancelButtonText != null) {
					((EpgButton) layout.findViewById(R.id.cancelButton))
							.requestFocus();
				}
				// The content is 60% of the screen on both sides, for example 1152x648 on a
				// 1920x1080 screen.
				epgDialog
						.setContentView(
								layout,
								new LinearLayout.LayoutParams(
										(int) (OrderDialog.screenWidth * 0.6),
										(int) (OrderDialog.screenHeight * 0.6)));
			} else {
				if (negativeButtonText != null) {
					((EpgButton) layout.findViewById(R.id.finishButton))
							.requestFocus();
				}
				// The height rises to 70% in the QR case, for example 756 on a 1080-pixel-high
				// screen.
				epgDialog
						.setContentView(
								layout,
								new LinearLayout.LayoutParams(
										(int) (OrderDialog.screenWidth * 0.6),
										(int) (OrderDialog.screenHeight * 0.7)));
			}
			// Applies the setCancelable choice, which defaults to true.
			epgDialog.setCancelable(this.flag);
			return epgDialog;
		}

	}
}
