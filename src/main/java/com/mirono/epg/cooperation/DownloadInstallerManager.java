/*
 * Offers a download-and-install flow for an APK, plus helpers that launch other apps.
 * downloadMagicTV asks the user through a TVAlertDialog. On confirmation, a worker thread
 * downloads the file into the application's file path, shows toasts and passes the file to
 * DeviceUtil.installApk. The static isDownLoading flag is shared across calls so only one
 * confirmed download runs at a time. apkName records the file that the static downloadHandler
 * installs when it receives DOWNLOAD_END.
 */
package com.mirono.epg.cooperation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.gntv.tv.common.ap.ProxyManager;
import com.gntv.tv.common.utils.DeviceUtil;
import com.gntv.tv.common.utils.FileUtil;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.LauncherApplication;
import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;

import java.io.File;

public class DownloadInstallerManager {

	public final static String SING_APK_NAME = "Sing.apk";
	public final static String SING_PACKAGE_NAME = "com.mirono.mironoKaraoke";

	/**
	 * 打开应用
	 * 
	 * @param context
	 */
	public static void startApp(Context context) {
		// The proxy exit runs on its own thread so the caller is not held up by ProxyManager.
		new Thread() {
			public void run() {
				ProxyManager.GetInstance().exitProxy();
			}
		}.start();

		String action = null;
		if (TextUtils.isEmpty(action)) {
			// an intent without action or component starts nothing and throws
			return;
		}
		Intent i = new Intent();
		i.setAction(action);
		context.startActivity(i);
	}

	/**
	 * pakeage must be an installed package with a launch activity, because
	 * getLaunchIntentForPackage returns null otherwise.
	 */
	public static void startApp(Context context, String pakeage) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				pakeage);
		context.startActivity(intent);
	}

	public static void downloadMagicTV(Context context,
			final String downloadUrl, final String name) {
		// The check happens before the dialog is shown, so a dialog the user cancels never sets
		// the flag.
		if (isDownLoading) {
			Toast.makeText(
					LauncherApplication.GetInstance().getApplicationContext(),
					"\u5e94\u7528\u6b63\u5728\u4e0b\u8f7d\u4e2d", Toast.LENGTH_LONG).show();
			return;
		}
		// only switch the target file while no download is using it
		apkName = name;
		new TVAlertDialog.Builder(context)
				.setCancelable(false)
				.setDialogContent(
						"\u60a8\u672a\u5b89\u88c5\u6b64\u5e94\u7528\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f")
				.setPositiveButton(R.string.common_ok_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The flag is set only after the user confirms and is cleared once
								// the download ends with either outcome, so the guard above covers
								// the worker thread's download.
								isDownLoading = true;
								Toast.makeText(
										LauncherApplication.GetInstance()
												.getApplicationContext(),
										"\u5e94\u7528\u5df2\u5f00\u59cb\u4e0b\u8f7d,\u4e0b\u8f7d\u5b8c\u6bd5\u4f1a\u63d0\u793a\u5b89\u88c5.",
										Toast.LENGTH_LONG).show();
								new Thread(new Runnable() {

									@Override
									public void run() {
										// Toast.makeText needs a Looper on the calling thread, so
										// the worker prepares one before any toast below.
										Looper.prepare();
										// this dialog's own name: a later dialog may change apkName
										File temp = new File(LauncherApplication
												.GetInstance().getFilePath(),
												name);
										temp.setExecutable(true, false);
										temp.setReadable(true, false);
										temp.setWritable(true, false);
										if (temp.exists()) {
											temp.delete();
										}
										LogUtil.d("downloadUrl-->"
												+ downloadUrl);
										// Results 0 and 1 count as success and lead to
										// installation; any other value only shows the failure
										// toast.
										int result = FileUtil.downLoadFile(
												downloadUrl, LauncherApplication
														.GetInstance()
														.getFilePath(), name);
										if (result == 1 || result == 0) {
											Toast.makeText(
													LauncherApplication
															.GetInstance()
															.getApplicationContext(),
													"\u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_SHORT)
													.show();

											String apkPath = LauncherApplication
													.GetInstance().getFilePath()
													+ File.separator
													+ name;
											File apkFile = new File(apkPath);
											// Passing false as ownerOnly makes the file readable
											// by every user, so a process other than this app,
											// such as the package installer, can open it.
											apkFile.setReadable(true, false);
											DeviceUtil
													.installApk(
															LauncherApplication
																	.GetInstance()
																	.getApplicationContext(),
															apkFile);
										} else {
											Toast.makeText(
													LauncherApplication
															.GetInstance()
															.getApplicationContext(),
													"\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT)
													.show();
										}
										isDownLoading = false;
										// This runs the thread's message queue so the toasts
										// posted above are shown; it comes last because it does
										// not return while the looper is running.
										Looper.loop();
									}
								}).start();

							}
						})
				.setNegativeButton(R.string.common_cancel_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();

	}

	static boolean isDownLoading = false;
	public static final int DOWNLOAD_END = 1;
	/**
	 * Holds the file name, under the application's file path, that DOWNLOAD_END installs;
	 * downloadMagicTV replaces it only when no download is running.
	 */
	static String apkName = "";
	public static final int DOWNLOAD_ERROR = 2;
	/**
	 * Handles DOWNLOAD_ERROR by appending the String in msg.obj to the failure toast. Handles
	 * DOWNLOAD_END by showing the success toast and installing apkName, the same steps the worker
	 * thread performs inline.
	 */
	private static Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ERROR:
				String error = (String) msg.obj;
				Toast.makeText(
						LauncherApplication.GetInstance()
								.getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25" + error,
						Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_END:
				Toast.makeText(
						LauncherApplication.GetInstance()
								.getApplicationContext(), "\u4e0b\u8f7d\u5b8c\u6210",
						Toast.LENGTH_SHORT).show();

				String apkPath = LauncherApplication.GetInstance()
						.getFilePath()
						+ File.separator + apkName;
				File apkFile = new File(apkPath);
				apkFile.setReadable(true, false);
				DeviceUtil.installApk(LauncherApplication.GetInstance()
						.getApplicationContext(), apkFile);
				break;

			default:
				break;
			}
		}
	};

}
