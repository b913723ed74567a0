/*
 * Builds a payment dialog from an inflated layout. It shows the user ID, balance and fee, then
 * either a balance-pay button row or a QR code image, depending on whether the balance covers the
 * fee. Builder gathers the content, button labels and listeners through chained setters, and
 * create wires them into the views. The dialog's static screen size, refreshed whenever a
 * PayDialog is constructed, sets the content size.
 */
package com.mirono.epg.accountlib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class PayDialog extends BaseDialog {

	/**
	 * Static, so every PayDialog shares these. They are overwritten from DisplayManager each time
	 * an instance is constructed or created.
	 */
	private static int screenHeight = 0;
	private static int screenWidth = 0;
	
	/**
	 * Builder.create reads these fields for the content size. They are filled here, in the
	 * constructor, before create reaches setContentView.
	 */
	private void init() {
		screenHeight = DisplayManager.GetInstance().getScreenHeight();
		screenWidth = DisplayManager.GetInstance().getScreenWidth();
	}

	public PayDialog(Context context) {
		super(context);
		init();
	}

	public PayDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * Refreshes the shared screen size again when the window is created, in case the display
	 * metrics changed since construction.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Setters only store values. Nothing touches a view until create, so setters must be called
	 * before create to have any effect.
	 */
	public static class Builder {
		/**
		 * Passed to setCancelable on the built dialog. When true, back-key dismissal is allowed.
		 */
		private boolean flag=true;
		private Context context;
		private String positiveButtonText;
		private OnClickListener positiveButtonClickListener;
		private String negativeButtonText;
		private OnClickListener negativeButtonClickListener;
		private String cancelButtonText;
		private OnClickListener cancelButtonTextClickListener;
		private LinearLayout show_layout=null;
		private LinearLayout qr_layout=null;
		private LinearLayout button_layout=null;
		private String userId=null;
		private String userAccount=null;
		private String imgUrl=null;
		private Product product=null;
		private View layout_2 = null;
		private TextView userid_tv=null;
		private TextView userMoney_tv=null;
		private TextView payMoney=null;
		private TextView payHint=null;
		private TextView hint_tv=null;
		private ImageView img=null;
		private Bitmap bit=null;

		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * userAccount and the product fee are parsed as integers in create, so both must be
		 * numeric strings. product must be non-null. Url is the text encoded into the QR code when
		 * the balance is short.
		 */
		public Builder setContent(String userId,String userAccount,Product product,String Url) {
			this.userId = userId;
			this.userAccount=userAccount;
			this.product=product;
			this.imgUrl=Url;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.flag = flag;
			return this;
		}

		public Builder setCancelButton(String cancelButtonText,
				OnClickListener listener) {
			this.cancelButtonText = cancelButtonText;
			this.cancelButtonTextClickListener = listener;
			return this;
		}

		/**
		 * Resolves a string resource. The cast to String assumes the resource carries no styling
		 * spans.
		 */
		public Builder setCancelButton(int cancelButtonText, OnClickListener listener) {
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

		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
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
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * Inflates the layout, fills the user fields and chooses between balance-pay and QR mode.
		 * It then configures up to three buttons, sets focus and content size, and applies
		 * cancelability. A non-numeric userAccount or fee throws NumberFormatException here.
		 */
		@SuppressWarnings("deprecation")
		public PayDialog create(double width_percent, double height_percent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
			// Constructing the dialog first also runs init, so screenWidth and screenHeight hold
			// the current display size before the layout params below use them.
			final PayDialog epgDialog = new PayDialog(context,	R.style.alertDialog);
			layout_2= inflater.inflate(R.layout.cs_pay_dialog2, null);
			layout_2.findViewById(R.id.mainLayout).setBackgroundResource(
					R.drawable.cs_uicore_tv_alert_dialog);
			hint_tv=(TextView) layout_2.findViewById(R.id.hint_text);
			show_layout=(LinearLayout) layout_2.findViewById(R.id.show_layout);
			img=(ImageView) layout_2.findViewById(R.id.qr_iv);
			qr_layout=(LinearLayout) layout_2.findViewById(R.id.qr_layout);
			button_layout=(LinearLayout) layout_2.findViewById(R.id.button_layout);
			userid_tv=(TextView) layout_2.findViewById(R.id.userId);
			userMoney_tv=(TextView)layout_2.findViewById(R.id.moneyUser);
			payMoney=(TextView) layout_2.findViewById(R.id.payMoney);
			payHint=(TextView)layout_2.findViewById(R.id.pay_hint);			
			hint_tv.setVisibility(View.GONE);
			show_layout.setVisibility(View.VISIBLE);
			userid_tv.setText("用户 ID："+userId);
			// Amounts are divided by 100 with integer division before display, so hundredths are
			// truncated. For example, 1999 shows as 19.
			userMoney_tv.setText("用户余额："+Integer.parseInt(userAccount)/100+"元");
			payMoney.setText("应付金额："+Integer.parseInt(product.getFee())/100+"元");
			// The comparison uses the truncated whole units, not the raw values. With balance 2050
			// and fee 2099, both become 20, so balance pay is chosen. With 1999 and 2000, 19 < 20
			// selects the QR code.
			if(Integer.parseInt(userAccount)/100>=Integer.parseInt(product.getFee())/100){
				payHint.setText("使用账户余额支付");
				qr_layout.setVisibility(View.GONE);
				button_layout.setVisibility(View.VISIBLE);
			}else{
				// The QR bitmap is only generated in the insufficient-balance branch. Its square
				// side is 230 units, scaled by DisplayManager to the screen width.
				bit=QRCodeUtil.createImage(imgUrl,DisplayManager.GetInstance().changeWidthSize(230),DisplayManager.GetInstance().changeWidthSize(230));
				img.setImageBitmap(bit);
				payHint.setText("余额不足，请扫描下方二维码购买");
				qr_layout.setVisibility(View.VISIBLE);
				button_layout.setVisibility(View.GONE);
			}
			
			// Each button is hidden when its text was never set. A button with text but no
			// listener is shown, but clicking it does nothing.
			if (positiveButtonText != null) {
				((EpgButton) layout_2.findViewById(R.id.payButton))
						.setTextSize(EpgFontManager.GetInstance().getButtonSize());
				((EpgButton) layout_2.findViewById(R.id.payButton)).setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((EpgButton) layout_2.findViewById(R.id.payButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The dialog is dismissed before the listener runs, so the
									// callback receives an already-dismissed dialog.
									epgDialog.dismiss();
									positiveButtonClickListener.onClick(epgDialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout_2.findViewById(R.id.payButton)
						.setVisibility(View.GONE);
			}
			
			// The cancel button reports BUTTON_NEGATIVE to its listener, the same code the finish
			// button uses. Listeners cannot tell the two apart by that argument.
			if (cancelButtonText != null) {
				((EpgButton) layout_2.findViewById(R.id.cancelButton))
						.setTextSize(EpgFontManager.GetInstance().getButtonSize());
				((EpgButton) layout_2.findViewById(R.id.cancelButton)).setText(cancelButtonText);
				if (cancelButtonTextClickListener != null) {
					((EpgButton) layout_2.findViewById(R.id.cancelButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									cancelButtonTextClickListener.onClick(epgDialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout_2.findViewById(R.id.cancelButton)
						.setVisibility(View.GONE);
			}
			
			// The negative text drives the finish button in the layout.
			if (negativeButtonText != null) {
				
				((EpgButton) layout_2.findViewById(R.id.finishButton))
							.setTextSize(EpgFontManager.GetInstance().getButtonSize());

				((EpgButton) layout_2.findViewById(R.id.finishButton))
							.setText(negativeButtonText);
					if (negativeButtonClickListener != null) {
						((EpgButton) layout_2.findViewById(R.id.finishButton))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										epgDialog.dismiss();
										negativeButtonClickListener
												.onClick(epgDialog,
														DialogInterface.BUTTON_NEGATIVE);
									}
								});
					}
				} else {
					layout_2.findViewById(R.id.finishButton)
							.setVisibility(View.GONE);
				}
			// Repeats the balance decision to pick focus and size. In balance mode, focus goes to
			// the cancel button and the content is 60% wide by 40% high. In QR mode, focus goes to
			// the finish button and the height grows to 60% to fit the code.
			if(Integer.parseInt(userAccount)/100>=Integer.parseInt(product.getFee())/100){
				payHint.setText("使用账户余额支付");
				((EpgButton) layout_2.findViewById(R.id.cancelButton))
							.requestFocus();
				epgDialog.setContentView(layout_2, new LinearLayout.LayoutParams(
						(int) (screenWidth * 0.6), (int) (screenHeight * 0.4)));
			}else{
				payHint.setText("余额不足，请扫描下方二维码购买");
				((EpgButton) layout_2.findViewById(R.id.finishButton))
				.requestFocus();
				epgDialog.setContentView(layout_2, new LinearLayout.LayoutParams(
						(int) (screenWidth * 0.6), (int) (screenHeight * 0.6)));
			}
			
			
			// Applied last, after the content view is set. The caller still has to show the
			// returned dialog.
			epgDialog.setCancelable(flag);
			return epgDialog;
		}

	}
	
}
