/*
 * Fragment that shows a QR code image. It uses the URL cached through LocalManager while that URL
 * is under three days old, and otherwise fetches a new one from AccountManager and caches it with
 * the current time. The work starts in onResume, so it runs again each time the fragment returns
 * to the foreground. The lookup and fetch run on a background thread, and image updates are posted
 * to the host activity's UI thread.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.QRCodeUtil;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.WeiXinQRItem;

public class WeiXinFragment extends Fragment {

	/**
	 * Set in onCreateView; qrIV must exist before the posted updates run.
	 */
	private View view = null;
	private ImageView qrIV = null;
	private WeiXinQRItem weiXinQRItem = null;
	private String qrUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cs_movies_fragment_weixin, container,
				false);
		qrIV = (ImageView) view.findViewById(R.id.qrIV);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getWeiXin();
	}

	private void getWeiXin() {
		// taken on the UI thread: getActivity() is null once the fragment is detached
		final Activity activity = getActivity();
		new Thread() {
			@Override
			public void run() {
				qrUrl = LocalManager.GetInstance().getLocal("qrUrl", "");
				if (!TextUtils.isEmpty(qrUrl)) {
					String qrTime = LocalManager.GetInstance().getLocal(
							"qrTime", "");
					// The IP is sent whenever a cached URL exists, before its age is checked.
					AccountManager.GetInstance().sendIpToWeiXin();
					// reuse the cached QR code while it is less than 3 days old
					if ((System.currentTimeMillis() - Long.parseLong(qrTime))
							/ (1000 * 60 * 60 * 24) < 3) {
						// Integer division gives the age in whole days, so 2.9 days reuses the
						// cache and 3.0 days leads to a new fetch.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								qrIV.setImageBitmap(QRCodeUtil.createImage(
										qrUrl, 190, 190));
							}
						});
						return;
					}
				}
				// Reached when there is no cached URL or the cached one is too old. The result is
				// kept in a field that the posted Runnable reads on the UI thread.
				weiXinQRItem = AccountManager.GetInstance().getWerXinQR();
				// If the fetch returns nothing usable, nothing more happens and the image keeps
				// whatever it showed before.
				if (weiXinQRItem != null && !TextUtils.isEmpty(weiXinQRItem.getUrl())) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							qrUrl = weiXinQRItem.getUrl();
							qrIV.setImageBitmap(QRCodeUtil.createImage(qrUrl,
									190, 190));
							LocalManager.GetInstance().saveLocal("qrUrl",
									qrUrl);
							LocalManager
									.GetInstance()
									.saveLocal(
											"qrTime",
											System.currentTimeMillis() + "");
						}
					});
					AccountManager.GetInstance().sendIpToWeiXin();
				}
			}
		}.start();
	}
}
