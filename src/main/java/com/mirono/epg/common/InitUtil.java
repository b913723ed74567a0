/*
 * Runs the app's start-up sequence on background threads and reports its outcome as a
 * "com.mirono.epg.initCompleted" broadcast, with code "0" for success or "-1" plus an error text.
 * init must supply a Context before startInit, because nearly every step dereferences mContext.
 * startInit clears stale auth and proxy files, authenticates, sets up error hints, ads and
 * reporting, then hands over to getOTTPolicy, which picks the follow-up services. Worker threads
 * never broadcast themselves: they send what codes 0, 1 or 2 to mHandler, which starts the upgrade
 * check or broadcasts on its own thread. ottResult and isauth are written by the policy threads
 * and read later by the report threads.
 */
package com.mirono.epg.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.ProxyInfo;
import com.gntv.tv.common.ap.ProxyManager;
import com.gntv.tv.common.ap.UrlList;
import com.gntv.tv.common.ap.User;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogUtil;
import com.vad.sdk.core.VAdSDK;
import com.mirono.android.client.UpAndAu.constants.VersionConstants;
import com.mirono.epg.Config;
import com.mirono.epg.InitManager;
import com.mirono.epg.R;
import com.mirono.epg.cooperation.cibn.CIBNManager;
import com.mirono.epg.cooperation.cibn.CIBNResult;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.CheckGiftCardInfo;
import com.mirono.epg.corelib.model.account.GiftCardInfo;
import com.mirono.epg.corelib.model.cache.LocalCacheService;
import com.mirono.epg.corelib.model.error.ErrorInfo;
import com.mirono.epg.corelib.model.error.ErrorManager;
import com.mirono.epg.corelib.model.xmpp.XmppService;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.ErrorHintDialog;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.upgrade.VUpgrade;
import com.mirono.epg.vurcserver.VurcHelper;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.service.StatisticsTerminalInfoService;
import com.mirono.statistics.terminalinfo.AppReportInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InitUtil {

	/**
	 * Created eagerly during class loading, which also builds mHandler; the no-argument Handler
	 * binds to the Looper of whichever thread first loads this class, so that thread must have
	 * one, normally the main thread.
	 */
	private static InitUtil InitServiceUtil = new InitUtil();

	/**
	 * Set to true by checkAppFirstStart when the stored version code differs from the configured
	 * one.
	 */
	private boolean isFirst = false;
	/**
	 * Filled by startOTT or getOTT; startReport and sendAppInfo use its device id as the serial
	 * number and leave the serial unset while this is null.
	 */
	private CIBNResult ottResult = null;
	/**
	 * Policy text from the URL list with any query part removed; the values "1", "2" and "3"
	 * select the branches in getOTTPolicy.
	 */
	private String policy = "";
	/**
	 * Auth flag sent with reports: stays "-1" unless startOTT sets "1" for a normal result code or
	 * "0" for any other code.
	 */
	private String isauth = "-1";
	private Context mContext = null;

	private InitUtil() {
	}

	/**
	 * Must be called before startInit; the stored Context is used for services, dialogs, assets
	 * and broadcasts.
	 */
	public void init(Context mContext) {
		this.mContext = mContext;
	}

	public static InitUtil getInstance() {
		return InitServiceUtil;
	}

	/**
	 * Each nested check runs only if the previous one passed: startAuth returns true, a user
	 * exists with status "0", and a URL list exists with an accepted status; every failure posts
	 * message 1 instead.
	 */
	public void startInit() {
		new Thread() {
			public void run() {
				// Runs first so that, after a version change, the old auth and proxy files are
				// deleted before startAuth runs.
				checkAppFirstStart();
				if (AuthManager.GetInstance().startAuth()) {
					User user = AuthManager.GetInstance().getUser();
					if (user != null) {
						if ("0".equals(user.getStatus())) {
							UrlList urlList = AuthManager.GetInstance()
									.getUrlList();
							if (urlList != null) {
								// A null status is accepted just like "0" and "1"; any other
								// status goes to the error branch.
								if ("0".equals(urlList.getStatus())
										|| urlList.getStatus() == null
										|| "1".equals(urlList.getStatus())) {
									// Message 0 makes the handler start the upgrade check, while
									// the remaining steps continue on this thread.
									mHandler.sendEmptyMessage(0);
									initError();
									registerAdSDK();
									initReport();
									// getOTTPolicy sends the final success or failure message, so
									// the broadcast on this success path depends on it.
									getOTTPolicy();
									// The remote-control service starts only when the configured
									// show-interact value is "1".
									if("1".equals(Config.GetInstance().getShowInteract())){
										//初始化视云控制服务
										VurcHelper.getInsnt().startControllerService(mContext.getApplicationContext(), "db", user.getOemid(), user.getHid(), user.getUid(), "com.mirono.epg");
									}
								} else {
									// Each failed check looks up its own error code; message 1
									// carries the error text in obj, which the handler passes on
									// as the broadcast message.
									ErrorInfo info = ErrorManager.GetInstance()
											.getErrorMsg("0191100005");
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									msg.obj = info.getErroeMessageAndCode();
									mHandler.sendMessage(msg);
								}
							} else {
								ErrorInfo info = ErrorManager.GetInstance()
										.getErrorMsg("0191100004");
								Message msg = mHandler.obtainMessage();
								msg.what = 1;
								msg.obj = info.getErroeMessageAndCode();
								mHandler.sendMessage(msg);
							}
						} else {
							ErrorInfo info = ErrorManager.GetInstance()
									.getErrorMsg("0191100003");
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							msg.obj = info.getErroeMessageAndCode();
							mHandler.sendMessage(msg);
						}
					} else {
						ErrorInfo info = ErrorManager.GetInstance().getErrorMsg(
								"0191100002");
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = info.getErroeMessageAndCode();
						mHandler.sendMessage(msg);
					}
				} else {
					ErrorInfo info = ErrorManager.GetInstance().getErrorMsg(
							"0191100001");
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = info.getErroeMessageAndCode();
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void startProxy() {
		new Thread() {
			@Override
			public void run() {
				// Checking first keeps a second proxy from being started when one is already
				// running.
				if (!ProxyManager.GetInstance().isProxyRunning()) {
					ProxyManager.GetInstance().startProxy();
				}
			}
		}.start();
	}

	private void registerAdSDK() {
		LogUtil.d("InitService -- -- -- >  registerAdSDK");
		// The auth port is handed to the SDK before register is called; the start-up ad is updated
		// only when registration returns true.
		VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
		boolean isRegister = VAdSDK.getInstance().register("10");
		if (isRegister) {// 如果sdk注册成功
			// 更新apk启动广告
			VAdSDK.getInstance().updateApkStartAd(mContext);
		}
	}

	private void initError() {
		LogUtil.d("InitService -- -- -- >  initError");
		new Thread() {
			public void run() {
				// Calls getUser() and getUrlList() without null checks, relying on startInit
				// having confirmed both before calling this method.
				ErrorManager.GetInstance().init(
						AuthManager.GetInstance().getUser().getOemid(),
						AuthManager.GetInstance().getUrlList().getError_qq(),
						AuthManager.GetInstance().getUrlList().getError_weixin());

				String qqNumber = AuthManager.GetInstance().getUrlList().getError_qq();
				if (!TextUtils.isEmpty(qqNumber)) {
					// Keeps only the text before the first "?", so "12345?k=v" becomes "12345";
					// the WeChat value is stored unchanged.
					if (qqNumber.contains("?")) {
						qqNumber = qqNumber.substring(0, qqNumber.indexOf("?"));
					}
				}
				ErrorHintDialog.qqNumber = qqNumber;
				ErrorHintDialog.weixinNumber = AuthManager.GetInstance().getUrlList().getError_weixin();
			}
		}.start();
	}

	/**
	 * Called by the handler for message 0, so the upgrade check is created on the handler's
	 * thread.
	 */
	private void startUpgrade() {
		LogUtil.d("InitService -- -- -- >  startUpgrade");
		VUpgrade v = new VUpgrade(mContext.getApplicationContext());
		v.startCheckUpgrade();
	}

	private void initReport() {
		LogUtil.d("InitService -- -- -- >  initReport");
		// The manager is initialised before the base info and URL are set on it.
		ReportManager.getInstance().init(mContext.getApplicationContext());
		User user = AuthManager.GetInstance().getUser();
		if (user != null) {
			ReportBaseInfo info = new ReportBaseInfo(user.getOemid(),
					Config.GetInstance().getAppId(), Config.GetInstance()
							.getVersionCode(), user.getHid(), user.getUid());
			ReportManager.getInstance().setReportBaseInfo(info);
			// The configured report URL is the default; it is replaced only when terminalInfoStat
			// contains "?", e.g. "a/b?c" becomes "a/b", and a value without "?" leaves the default
			// in place.
			String appReportUrl = Config.GetInstance().getReportUrl();
			if (AuthManager.GetInstance().getUrlList() != null
					&& !TextUtils.isEmpty(AuthManager.GetInstance()
							.getUrlList().getTerminalInfoStat())) {
				String url = AuthManager.GetInstance().getUrlList()
						.getTerminalInfoStat();
				if (!TextUtils.isEmpty(url)) {
					if (url.contains("?")) {
						appReportUrl = url.substring(0, url.indexOf("?"));
					}
				}
			}
			ReportManager.getInstance().setAppReportBaseUrl(appReportUrl);
		}
	}

	private void startReport() {
		LogUtil.d("InitService -- -- -- >  startReport");
		new Thread() {
			@Override
			public void run() {
				// Collects auth and proxy version details, fixed values and the current isauth and
				// ottResult, then sends one app report; missing user or proxy info just leaves
				// those fields unset.
				AppReportInfo reportInfo = new AppReportInfo();
				User user = AuthManager.GetInstance().getUser();
				if (user != null) {
					reportInfo.setMironoAuth(user.getVersion());
					reportInfo.setAuthCompile(user.getBuildtime());
				}
				ProxyInfo proxyInfo = ProxyManager.GetInstance()
						.getProxyInfo();
				if (proxyInfo != null) {
					LogUtil.e("proxyInfo---->NOT NULL");
					reportInfo.setMironoAgent(proxyInfo.getVersion());
					reportInfo.setAgentCompile(proxyInfo.getBuildTime());
					reportInfo.setAgentLibs(proxyInfo.getM3u8Version());
				} else {
					LogUtil.e("proxyInfo----> NULL");
				}
				reportInfo
						.setUpgradeVersion(VersionConstants.currentVersion);
				reportInfo.setTerminaLogVersion("1.2");
				reportInfo.setApkStartType("");
				reportInfo.setIsAuth(isauth);
				// The serial is set only if an OTT result was already fetched; policy "3" never
				// fetches one in this class, so its report has no serial unless an earlier run
				// stored one.
				if (ottResult != null) {
					reportInfo.setSn(ottResult.getDeviceId());
				}
				reportInfo.setSdkModuleVersion("");
				reportInfo.setSdkModuleType("");
				ReportManager.getInstance()
						.appReport(reportInfo, true);
			}
		}.start();
	}

	/**
	 * Sends the upgrade version, log version "1.2", isauth and the OTT device id to the statistics
	 * service; the callback only logs the reply.
	 */
	private void sendAppInfo() {
		LogUtil.d("InitService -- -- -- >  sendAppInfo");
		new Thread() {
			public void run() {
				String sn = null;
				if (ottResult != null) {
					sn = ottResult.getDeviceId();
				}
				StatisticsTerminalInfoService
						.getInstance()
						.transferAppinfoReportMessage(
								"",
								VersionConstants.currentVersion,
								"1.2",
								null,
								null,
								isauth,
								sn,
								null,
								new StatisticsTerminalInfoBack() {

									@Override
									public void reBack(String result) {
										LogUtil.d("InitService StatisticsTerminalInfoBack-- >"
												+ result);
									}
								});
			}
		}.start();
	}

	/**
	 * Reads the two asset files and sends their text to the statistics service; if either open
	 * fails, the strings read so far are sent, empty otherwise.
	 */
	private void sendConfig() {
		LogUtil.d("InitService -- -- -- >  sendConfig");
		new Thread() {
			public void run() {
				String properties = "";
				String voolert = "";
				try {
					properties = streamToString(mContext.getAssets().open(
							"mirono.properties"));
					voolert = streamToString(mContext.getAssets().open(
							"voolert.conf"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				LogUtil.d("InitService -- >  call init transferAppconfigReportMessage");
				StatisticsTerminalInfoService.getInstance()
						.transferAppconfigReportMessage(properties, voolert,
								new StatisticsTerminalInfoBack() {

									@Override
									public void reBack(String result) {
										LogUtil.d("InitService -- >  reBack result:"
												+ result);
										if (!TextUtils.isEmpty(result)) {
											// Any reply containing the character "0", such as "0"
											// or "10", records configReport as "0" in local
											// storage.
											if (result.contains("0")) {
												LocalManager
														.GetInstance()
														.saveLocal(
																"configReport",
																"0");
											}
										}
									}
								});
			}
		}.start();
	}

	/**
	 * Compares the version code saved by the last run with the configured one and, on any
	 * difference, stops and deletes auth and proxy state before saving the new code.
	 */
	private void checkAppFirstStart() {
		LogUtil.d("InitService -- -- -- >  checkAppFirstStart");
		String versionCodeInShare = LocalManager.GetInstance().getLocal(
				"versionCode", "");
		String versionCodeInProp = Config.GetInstance().getVersionCode();
		LogUtil.d("versionCodeInShare--->" + versionCodeInShare
				+ "----versionCodeInProp--->" + versionCodeInProp);
		// With nothing saved yet the lookup returns the default "", so the first run differs from
		// any non-empty configured code and takes the reset path.
		if (!versionCodeInShare.equalsIgnoreCase(versionCodeInProp)) {
			isFirst = true;
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			ProxyManager.GetInstance().exitProxy();
			ProxyManager.GetInstance().deleteProxyFiles();
			LocalManager.GetInstance().saveLocal("versionCode",
					versionCodeInProp);
		}
	}

	private void initActionReport() {
		LogUtil.d("InitService -- -- -- >  initActionReport");
		new Thread() {
			@Override
			public void run() {
				// Sets the play-report base URL with any query part removed; a URL without "?" is
				// used whole, and an empty one sets nothing.
				if (AuthManager.GetInstance().getUrlList() != null) {
					String url = AuthManager.GetInstance().getUrlList()
							.getPlayReport();
					if (!TextUtils.isEmpty(url)) {
						if (url.contains("?")) {
							url = url.substring(0, url.indexOf("?"));
						}
						LogUtil
								.d("RecommendActivity -- -- -- > initActionReport  url "
										+ url);
						ReportManager.getInstance().setActionReportBaseUrl(url);
					}
				}
			}
		}.start();
	}

	private void getOTTPolicy() {
		LogUtil.d("InitService -- -- -- >  getOTTPolicy");
		new Thread() {
			@Override
			public void run() {
				// An empty policy sends message 1 without obj, so the handler broadcasts "-1" with
				// an empty message.
				if (TextUtils.isEmpty(AuthManager.GetInstance().getUrlList()
						.getOttPlateAuthPolicy())) {
					mHandler.sendEmptyMessage(1);
				} else {
					policy = AuthManager.GetInstance().getUrlList()
							.getOttPlateAuthPolicy();
					if (TextUtils.isEmpty(policy)) {
						policy = "3";
					}
					if (policy.contains("?")) {
						policy = policy
								.substring(0, policy.indexOf("?"));
					}
					LogUtil.d("InitService -- -- -- >policy-->" + policy);
					// "1" hands everything to startOTT, which broadcasts its own result; "2" and
					// "3" start their services and send success at once without waiting for those
					// threads; any other value sends no message.
					if ("1".equals(policy)) {
						startOTT();
					} else if ("2".equals(policy)) {
						startProxy();
						// getOTT fetches the OTT result and then starts the report, so in this
						// branch the report can include the device id.
						getOTT();
						initActionReport();
						checkGift();
						startCheckService();
						mHandler.sendEmptyMessage(2);
					} else if ("3".equals(policy)) {
						initActionReport();
						startProxy();
						checkGift();
						startCheckService();
						startReport();
						mHandler.sendEmptyMessage(2);
					}
				}
			}
		}.start();
	}

	/**
	 * When the gift check returns status "0" with resultstatus "1", a dialog is posted whose OK
	 * button claims the gift through getGift; in every other case XMPP starts immediately.
	 */
	private void checkGift() {
		new Thread() {
			@Override
			public void run() {
				final CheckGiftCardInfo info = AccountManager.GetInstance()
						.checkGiftCard();
				if (info != null && "0".equals(info.status)
						&& "1".equals(info.resultstatus)) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							TVAlertDialog dialog = new TVAlertDialog.Builder(
									mContext.getApplicationContext())
									.setCancelable(false)
									.setDialogContent(info.hint)
									.setPositiveButton(
											R.string.cs_uicore_common_ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													getGift();
												}
											}).create();
							// A system-alert window type lets the dialog, built on the application
							// context, appear without an Activity window.
							dialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.show();
						}
					});
				} else {
					startXmpp(AuthManager.GetInstance().getUser().getUid());
				}
			}
		}.start();
	}

	/**
	 * Claims the gift card and shows either a failure text (null result) or the returned
	 * description; in both dialogs OK starts XMPP, so XMPP starts only after the user confirms.
	 */
	private void getGift() {
		new Thread() {
			@Override
			public void run() {
				final GiftCardInfo giftCardInfo = AccountManager.GetInstance()
						.giftCard();
				if (giftCardInfo == null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							TVAlertDialog dialog = new TVAlertDialog.Builder(
									mContext.getApplicationContext())
									.setCancelable(false)
									.setDialogContent("失败")
									.setPositiveButton(
											R.string.cs_uicore_common_ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													startXmpp(AuthManager
															.GetInstance()
															.getUser().getUid());
													dialog.dismiss();
												}
											}).create();
							dialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.show();
						}
					});
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							TVAlertDialog dialog = new TVAlertDialog.Builder(
									mContext.getApplicationContext())
									.setCancelable(false)
									.setDialogContent(giftCardInfo.resultdesc)
									.setPositiveButton(
											R.string.cs_uicore_common_ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													startXmpp(AuthManager
															.GetInstance()
															.getUser()
															.getUid());
													dialog.dismiss();
												}
											}).create();
							dialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Runs on the thread that created it; 0 starts the upgrade check, 1 broadcasts failure with
	 * obj as the message, 2 broadcasts success, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startUpgrade();
				break;

			case 1:
				// A null obj becomes an empty message so the broadcast extra is never null.
				if (msg.obj != null) {
					sendBroadcast("-1", (String) msg.obj);
				} else {
					sendBroadcast("-1", "");
				}
				break;
			case 2:
				sendBroadcast("0", "");
				break;
			}
		}
	};

	/**
	 * Fetches the OTT result; null and non-normal result codes broadcast different error codes,
	 * while a normal code starts all follow-up services and broadcasts success.
	 */
	private void startOTT() {
		LogUtil.d("InitService -- -- -- >  startOTT");
		new Thread() {
			public void run() {
				ottResult = CIBNManager.GetInstance().getOTTResult();

				if (ottResult == null) {
					ErrorInfo info = ErrorManager.GetInstance().getErrorMsg(
							"0101200050");
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = info.getErroeMessageAndCode();
					mHandler.sendMessage(msg);
				} else {
					if (CIBNManager.status_normal.equals(ottResult
							.getResultCode())) {
						// isauth is set before startReport is called so the report sends "1".
						isauth = "1";
						initActionReport();
						startProxy();
						startXmpp(AuthManager.GetInstance().getUser().getUid());
						startCheckService();
						startReport();
						checkGift();
						mHandler.sendEmptyMessage(2);
					} else {
						isauth = "0";
						ErrorInfo info = ErrorManager.GetInstance().getErrorMsg(
								"0101200051");
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						// The returned result code is appended to the error text so it appears in
						// the broadcast message.
						msg.obj = info.getErroeMessageAndCode() + "(状态码:"
								+ ottResult.getResultCode() + ")";
						mHandler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * The report starts only after the OTT result is stored, so its serial can be filled in.
	 */
	private void getOTT() {
		LogUtil.d("InitService -- -- -- >  getOTT");
		new Thread() {
			public void run() {
				ottResult = CIBNManager.GetInstance().getOTTResult();
				startReport();
			}
		}.start();
	}

	/**
	 * Passes the user id to the XMPP service as the "uid" extra.
	 */
	private void startXmpp(String uid) {
		Intent i = new Intent();
		i.putExtra("uid", uid);
		i.setClass(mContext.getApplicationContext(), XmppService.class);
		mContext.startService(i);
	}

	private void startCheckService() {
		Intent i = new Intent();
		i.setClass(mContext.getApplicationContext(), LocalCacheService.class);
		mContext.startService(i);
	}

	/**
	 * 初始化结果
	 * 
	 * @param code
	 *            结果
	 */
	private void sendBroadcast(String code, String msg) {
		LogUtil.d("InitService   ------> sendBroadcast  --------->called  ");
		// Only the first success flips the global init flags; later successes and every failure
		// still send the broadcast.
		if (!InitManager.GetInstance().isInit() && "0".equals(code)) {
			InitManager.GetInstance().setInit(true);
			BaseActivity.isInit = true;
		}
		Intent intent = new Intent("com.mirono.epg.initCompleted");
		intent.putExtra("code", code);
		intent.putExtra("msg", msg);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Reads the whole stream as text and closes the stream, returning whatever was read before an
	 * I/O error.
	 */
	public String streamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// A newline follows every line, so "a\nb" becomes "a\nb\n" and an empty stream
				// gives "".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The underlying stream is closed in finally on both the success and error paths;
				// the reader wrapping it is not closed separately.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
