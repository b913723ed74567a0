/*
 * Shows a recharge page with the user's uid, package type, price and a QR code to scan, and closes
 * the host activity with RESULT_OK once payment is confirmed. onActivityCreated looks the views up
 * in the host activity and registers the fragment with XmppManager, after which the host fills
 * them through setPackageType, setPrice and setImageQR. setImageQR builds the QR image on a
 * background thread, preferring a short link from AccountManager over the full url. A
 * "PaymentNotification" message, confirmed in a dialog, or the OK button finishes the activity,
 * and onDetach removes the XMPP listener.
 */
package com.mirono.epg.accountlib.myaccount;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.DisplayManager;
import com.gntv.tv.common.utils.LogUtil;
import com.gntv.tv.common.utils.QRCodeUtil;
import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.xmpp.XmppManager;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;

import org.jivesoftware.smack.packet.Message;

public class RechargeQRRFragment extends Fragment implements XmppManager.XmppListener {

	/**
	 * These view references stay null until onActivityCreated assigns them, which is why setPrice
	 * and the QR runnables test for null before using them.
	 */
	private ImageView qr_iv = null;
	private TextView price_desc = null;
	private TextView user_id = null;
	private TextView qrr_type = null;
	private EpgButton okBtn = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("RechargeQRRFragment ---> onCreateView");
		View view = inflater.inflate(
				R.layout.cs_account_recharge_qrr_fragment2, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.d("RechargeQRRFragment ---> onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Registered here and removed in onDetach, so payment messages reach this fragment only
		// between these two callbacks.
		XmppManager.getInstance().addListenr(this);

		// Views are found through the activity rather than the inflated view, so this depends on
		// the fragment's layout already being in the activity's hierarchy, which holds once
		// onActivityCreated runs.
		TextView user = (TextView) getActivity().findViewById(R.id.user);
		user.setTextSize(EpgFontManager.GetInstance().getContentSize());

		user_id = (TextView) getActivity().findViewById(R.id.user_id);
		user_id.setTextSize(EpgFontManager.GetInstance().getContentSize());
		// The uid is shown only when a user exists and has a non-empty uid; otherwise the layout's
		// own text stays.
		if (AuthManager.GetInstance().getUser() != null) {
			if (!TextUtils.isEmpty(AuthManager.GetInstance().getUser().getUid())) {
				user_id.setText(AuthManager.GetInstance().getUser().getUid() + "");
			}
		}

		TextView qrr_name = (TextView) getActivity().findViewById(R.id.qrr_name);
		qrr_name.setTextSize(EpgFontManager.GetInstance().getContentSize());

		qrr_type = (TextView) getActivity().findViewById(R.id.qrr_type);
		qrr_type.setTextSize(EpgFontManager.GetInstance().getContentSize());

		TextView qrr_desc = (TextView) getActivity().findViewById(R.id.qrr_desc);
		qrr_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		price_desc = (TextView) getActivity().findViewById(R.id.qrr_price_desc);
		price_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		TextView qr_desc = (TextView) getActivity().findViewById(
				R.id.qr_desc);
		qr_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		qr_iv = (ImageView) getActivity().findViewById(R.id.qr_iv);

		final TextView balance_desc = (TextView) getActivity().findViewById(
				R.id.balance_desc);
		balance_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		okBtn = (EpgButton) getActivity().findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();

			}
		});
	}

	/**
	 * Unlike setPrice this has no null test on qrr_type, so a non-empty value must only be passed
	 * after onActivityCreated; empty or null input leaves the current text unchanged.
	 */
	public void setPackageType(String packagetype) {
		if (!TextUtils.isEmpty(packagetype)) {
			qrr_type.setText(packagetype);
		}
	}

	public void setPrice(String str) {
		if (price_desc != null) {
			// Appending "" turns a null price into the text "null" instead of passing null to
			// setText.
			price_desc.setText(str + "");
		}
	}

	public void setImageQR(String url) {
		LogUtil.d("RechargeQRRFragment ---> setImageQR" + url);
		getLinkShort(url);
	}
	
	// Fetches a short link off the UI thread; falls back to the full url if none is returned
	private void getLinkShort(final String url){
		new Thread(){
			public void run() {
				final String shortlink=AccountManager.GetInstance().getShortLink(url);
				// The activity is read only after the network call returns; if the fragment was
				// detached meanwhile it is null and the image is dropped.
				final Activity activity = getActivity();
				if(TextUtils.isEmpty(shortlink)){
					if(activity!=null){						
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (qr_iv != null) {
									// The full url is encoded here; the code is 290 units square,
									// scaled to the screen width by DisplayManager, the same size
									// as the short-link branch.
									qr_iv.setImageBitmap(QRCodeUtil.createImage(url,DisplayManager.GetInstance().changeWidthSize(290),DisplayManager.GetInstance().changeWidthSize(290)));
						        }
							}
						});
					}
				}else{
					if(activity!=null){						
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (qr_iv != null) {
									qr_iv.setImageBitmap(QRCodeUtil.createImage(shortlink,DisplayManager.GetInstance().changeWidthSize(290),DisplayManager.GetInstance().changeWidthSize(290)));
						        }
							}
						});
					}
				}
			};
		}.start();
	}

	// PaymentNotification
	@Override
	public void recevie(final Message msg) {
		LogUtil.d("XmppManager-->recevie-->getFunction--->"
				+ msg.getFunction());
		// Messages with any other function are only logged.
		if ("PaymentNotification".equals(msg.getFunction())) {
			final Activity activity = getActivity();
			// Nothing is shown once the activity is gone or finishing, so a late notification
			// cannot open a dialog on a closing screen.
			if (activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Default text, replaced by the message's "Message" parameter when the
						// parameters exist and that entry is non-empty.
						String gotoStr = "您已购买成功";
						if (msg.getParams() != null
								&& !TextUtils.isEmpty((CharSequence) msg.getParams().get(
										"Message"))) {
							gotoStr = (String) msg.getParams().get("Message");
						}
						new TVAlertDialog.Builder(activity)
								.setDialogContent(gotoStr)
								.setPositiveButton(
										R.string.cs_uicore_common_ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Confirming the dialog ends the page with
												// RESULT_OK, the same result the OK button gives.
												activity
														.setResult(
																Activity.RESULT_OK);
												activity.finish();

											}
										}).create().show();
					}
				});
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the addListenr call in onActivityCreated so the manager no longer holds this
		// fragment.
		XmppManager.getInstance().removeListener(this);
	}

	public interface RechargeQRRFragmentListener {

		public void onClick();
	}
}
