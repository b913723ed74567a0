/*
 * Screen that shows a QR code image built from a URL. It reuses a URL cached through LocalManager
 * while it is fresh and otherwise fetches a new one from AccountManager. onCreate binds the views
 * before calling getWeiXin, because its UI callbacks draw into qrIV. The lookup and fetch run on a
 * background thread, while drawing, caching and closing the dialog are posted to the UI thread.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.QRCodeUtil;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.WeiXinQRItem;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class InteracttionActivity extends BaseActivity {
	private TextView title_tv = null;
	private TextView center_title_tv = null;
	private ImageView qrIV = null;
	private String qrUrl = null;

	@Override
	protected void execGC() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_interaction2);
		init();
		getWeiXin();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		center_title_tv = (TextView) findViewById(R.id.center_title_tv);
		center_title_tv.setTextSize(EpgFontManager.GetInstance()
				.getUpdateSize());
		qrIV = (ImageView) findViewById(R.id.qr);
	}

	@Override
	protected void doHandleMessage(Message msg) {
	}

	/**
	 * The progress dialog shown here is cancelled by either success path; if the fetch fails,
	 * sendNetFailMessage is called instead.
	 */
	private void getWeiXin() {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				qrUrl = LocalManager.GetInstance().getLocal("qrUrl", "");
				if (!TextUtils.isEmpty(qrUrl)) {
					String qrTime = LocalManager.GetInstance().getLocal(
							"qrTime", "");
					// When a cached URL exists, the IP is sent before the age check, whether or
					// not the cache is then reused.
					AccountManager.GetInstance().sendIpToWeiXin();
					// reuse the cached QR code while it is less than 3 days old
					if ((System.currentTimeMillis() - Long.parseLong(qrTime))
							/ (1000 * 60 * 60 * 24) < 3) {
						// Reached when the age in whole days, found by integer division, is 0 to
						// 2. For example, 2.9 days counts as 2 and reuses the cache, while
						// 259,200,000 ms, exactly 3 days, counts as 3 and leads to a new fetch.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								qrIV.setImageBitmap(QRCodeUtil.createImage(
										qrUrl, 190, 190));
								cancelDialog();
							}
						});
						return;
					}
				}
				// Reached when there is no cached URL or the cached one is 3 or more days old.
				final WeiXinQRItem weiXinQRItem = AccountManager.GetInstance()
						.getWerXinQR();
				if (weiXinQRItem != null && !TextUtils.isEmpty(weiXinQRItem.getUrl())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The new URL and its save time are stored so that the next visit
							// within 3 days can reuse them.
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
							cancelDialog();
						}
					});
					// Runs on the background thread, so this IP send can happen before the posted
					// UI update does.
					AccountManager.GetInstance().sendIpToWeiXin();
				} else {
					sendNetFailMessage();
				}
			}
		}.start();
	}
}
