/*
 * Gives every screen one main-thread Handler: worker threads post through the sendMessage
 * overloads, failure texts travel under a private code to an alert, and every other code goes to
 * doHandleMessage(). The init receiver lives from onCreate to onDestroy and calls getServiceData()
 * on success or a blocking error dialog on failure.
 */
package com.mirono.epg.corelib.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.ErrorHintDialog;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;

/**
 * Base of the app's screens. It loads the screen's data once start-up has finished (the
 * "com.mirono.epg.initCompleted" broadcast with code "0"), shows the start-up error otherwise,
 * runs messages from worker threads on the UI thread and shows the loading and failure dialogs.
 */
public abstract class BaseActivity extends Activity {

	/** Set by InitUtil once start-up has succeeded. */
	public static boolean isInit = false;

	/**
	 * Broadcasts with this action carry a code extra and, on failure, a msg extra.
	 */
	public static final String ACTION_INIT_COMPLETED = "com.mirono.epg.initCompleted";

	/** Internal message: show the failure text in msg.obj. Kept apart from the screens' codes. */
	private static final int MSG_SHOW_ERROR = 0x7f000001;

	/**
	 * Runs on the UI thread: closes the loading dialog, then shows a failure or hands the message
	 * to the screen.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			if (msg.what == MSG_SHOW_ERROR) {
				showError((String) msg.obj);
			} else {
				doHandleMessage(msg);
			}
		}
	};

	/**
	 * Created by the first showDialog() and reused; cancelDialog() only hides it.
	 */
	private BaseDialog progressDialog = null;

	private final BroadcastReceiver initReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any code other than "0", a missing one included, counts as failure.
			String code = intent.getStringExtra("code");
			LogUtil.d("BaseActivity-->initCompleted-->" + code);
			if ("0".equals(code)) {
				getServiceData();
			} else {
				showInitError(intent.getStringExtra("msg"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(initReceiver, new IntentFilter(ACTION_INIT_COMPLETED));
	}

	@Override
	protected void onDestroy() {
		// After this no init broadcast reaches the screen, and the loading dialog does not stay
		// attached to a destroyed screen.
		unregisterReceiver(initReceiver);
		cancelDialog();
		super.onDestroy();
	}

	/**
	 * Subclass codes must differ from MSG_SHOW_ERROR, or their message is shown as an error text
	 * instead.
	 */
	protected abstract void doHandleMessage(Message msg);

	/**
	 * Subclasses free what they hold here; the base class does not call it itself.
	 */
	protected abstract void execGC();

	/**
	 * Loads the screen's data; called when start-up completes. Screens call it themselves when
	 * start-up has already finished.
	 */
	protected void getServiceData() {
	}

	/** Shows the loading dialog until the next message is handled. */
	public void showDialog() {
		if (progressDialog == null) {
			// Built cancelable with the progressDialog style, so Back can close it before any
			// reply.
			progressDialog = new BaseDialog(this, R.style.progressDialog);
			progressDialog.setContentView(R.layout.cs_uicore_progress_dialog);
			progressDialog.setCancelable(true);
		}
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void cancelDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void sendMessage(int what) {
		// Callable from any thread: the handler is bound to the main looper, so handling happens
		// on the UI thread.
		handler.sendEmptyMessage(what);
	}

	public void sendMessage(int what, int arg1) {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	public void sendMessage(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public void sendNetFailMessage() {
		sendNetFailMessage(getString(R.string.cs_uicore_common_net_error));
	}

	public void sendNetFailMessage(String msg) {
		// The internal code sends the text to showError() rather than doHandleMessage().
		sendMessage(MSG_SHOW_ERROR, msg);
	}

	public void sendGetDataFailMessage(String msg) {
		// Null or empty text falls back to the generic access-failure string.
		if (TextUtils.isEmpty(msg)) {
			msg = getString(R.string.cs_uicore_common_access_net_fail);
		}
		sendMessage(MSG_SHOW_ERROR, msg);
	}

	private void showError(String text) {
		// A finishing screen gets no dialog; the message is dropped.
		if (isFinishing()) {
			return;
		}
		// The OK listener is empty, so the button only closes the alert.
		new TVAlertDialog.Builder(this).setDialogContent(text)
				.setPositiveButton(R.string.cs_uicore_common_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
	}

	/** Start-up failed: the error, with its code, and OK closes the screen. */
	private void showInitError(String msg) {
		if (isFinishing()) {
			return;
		}
		// Not cancelable, so Back cannot dismiss it and leave the screen open after a failed
		// start-up.
		new ErrorHintDialog.Builder(this).setDialogTitle(msg).setCancelable(false)
				.setPositiveButton(R.string.cs_uicore_common_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create().show();
	}
}
