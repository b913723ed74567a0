/*
 * Runs an in-app update in steps. checkVersion asks UpgradeTask on a background thread whether a
 * newer build exists, and the task's callbacks reach MironoUpgradeHandler, which passes results as
 * messages to a Handler. That Handler shows a confirm dialog; on acceptance startToUpdate
 * downloads on another thread with the same UpgradeTask, and on success a second dialog offers
 * installation through UpgradeManager. Errors from either thread arrive as ERROR_UPGRADE and end
 * in a toast. checkVersion must run first, since it fills saveFilePath, apkName and upgradeTask,
 * which the later steps read.
 */
package com.mirono.android.client.util.upgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirono.android.client.util.log.Logger;
import com.mirono.android.client.util.phone.DeviceUtil;
import com.mirono.voolever.data.FileInfo;
import com.mirono.voolever.data.UpgradeParams;
import com.mirono.voolever.service.UpgradeHandler;
import com.mirono.voolever.service.response.VersionCheckResponse;
import com.mirono.voolever.task.UpgradeTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VersionUpgradeService {
    /**
     * Created only in startToUpdate and null until the user accepts an update, which is why the
     * handler checks it before dismissing.
     */
    private ProgressDialog downloadProgressDialog = null;
    private UpgradeTask upgradeTask = null;
    private Context context = null;
    private String saveFilePath;
    private String apkName;
    /**
     * Set by onUpgradeError and cleared at the start of each download; onUpgradeEnd reads it to
     * skip the success path after a reported error.
     */
    private boolean isError = false;

    private String TAG = VersionUpgradeService.class.getSimpleName();

    /**
     * AlertDialog and ProgressDialog are built from this Context, which needs a Context able to
     * host windows, such as an Activity.
     */
    public VersionUpgradeService(Context context) {
        this.context = context;
    }

    public void checkVersion(int oemid, String savePath, String packageName,
            String apkName) {
        this.saveFilePath = savePath;
        // The directory is created before the check starts, since the chmod, the download name and
        // installApp all resolve paths under it.
        checkFilePath();
        this.apkName = apkName;
        showDialog();

        int versionCode = DeviceUtil.getAppVersionCode(context);

        final UpgradeParams params = new UpgradeParams(versionCode, oemid, 0,
                savePath, packageName, versionCheckHandler);

        new Thread(new Runnable() {
            public void run() {
                // upgradeTask is assigned here on the worker thread and reused by startToUpdate
                // for the download, so a download is only possible after this check has run.
                upgradeTask = new UpgradeTask(params);
                try {
                    upgradeTask.versionCheck();
                } catch (Exception e1) {
                    // A thrown exception becomes the same ERROR_UPGRADE message that
                    // onUpgradeError sends, so the handler shows one toast either way.
                    Message msg = Message.obtain();
                    msg.what = ERROR_UPGRADE;
                    msg.obj = "\u670d\u52a1\u5668\u8fde\u63a5\u5f02\u5e38";
                    handler.sendMessage(msg);
                    e1.printStackTrace();
                }

            }
        }).start();

        // This chmod runs on its own thread and is not ordered against the version check.
        setFileToPermission(savePath);

    }

    private void checkFilePath() {
        File file = new File(saveFilePath);
        // mkdir creates only the last path element, so the parent must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void setFileToPermission(final String fileName) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Process process = null;
                try {
                    // The argument array runs chmod directly without a shell, so a path with
                    // spaces stays one argument; 755 gives the owner write access and everyone
                    // read and execute.
                    process = Runtime.getRuntime().exec(
                            new String[] { "chmod", "755", fileName });
                    // Waiting lets the finally block close the process streams only after chmod
                    // exits; its output is never read.
                    process.waitFor();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (process != null) {
                        try {
                            process.getInputStream().close();
                            process.getOutputStream().close();
                            process.getErrorStream().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    private void showDialog() {
    }

    private void installApp() {
        // The file is expected at saveFilePath/apkName, the name startToUpdate gave the first
        // download entry.
        File file = new File(saveFilePath, apkName);
        if (!file.exists()) {
            showToast("\u627e\u4e0d\u5230\u5b89\u88c5\u6587\u4ef6");
            return;
        }
        UpgradeManager.GetInstance().install(context, file);
    }

    public void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handed to UpgradeParams so UpgradeTask reports each stage of the check and download here.
     */
    private MironoUpgradeHandler versionCheckHandler = new MironoUpgradeHandler();

    /**
     * Check, end and error results are not acted on here but sent as messages to handler, so
     * dialogs and toasts run on the handler's thread.
     */
    private class MironoUpgradeHandler implements UpgradeHandler {

        @Override
        public void onUpgradeHas(VersionCheckResponse response) {
            Message msg = Message.obtain();
            msg.what = HAS_UPGRADE;
            msg.obj = response;
            handler.sendMessage(msg);
        }

        @Override
        public void onUpgradeNo() {
        }

        @Override
        public void onUpgradeStart() {
            Logger.verbose(TAG, "upgrade------------>start");
        }

        @Override
        public void onUpgradeEnd() {
            Logger.verbose(TAG, "upgrade------------>end");
            // A run that reported an error earlier does not reach the install prompt.
            if (!isError) {

                isError = false;
                // The chmod of the downloaded APK starts on its own thread, and END_UPGRADE is
                // sent without waiting for it to finish.
                setFileToPermission(saveFilePath + "/" + apkName);
                handler.sendEmptyMessage(END_UPGRADE);
            }
        }

        @Override
        public void onUpgradeError(String msg) {
            Logger.verbose(TAG, "upgrade------------>Error====" + msg);
            isError = true;
            Message ms = Message.obtain();
            ms.what = ERROR_UPGRADE;
            ms.obj = msg;
            handler.sendMessage(ms);
        }

        @Override
        public void onUpgradeFileFinish(String fileName) {
            Logger.verbose(TAG, "upgrade------------>FileFinish====" + fileName);
        }

        @Override
        public void onUpgradeFileProgress(String fileName, int size) {
            Logger.verbose(TAG, "progress===" + size + "==" + fileName);

            // size is applied as is against the maximum set in startToUpdate from the first file's
            // fileLength, so both must be in the same unit.
            downloadProgressDialog.setProgress(size);
        }

        @Override
        public void onUpgradeFileStart(String fileName) {
            Logger.verbose(TAG, "upgrade------------>FileFinish====" + fileName);
        }

    }

    /**
     * Message codes shared by the callbacks, worker threads and handler; only their distinctness
     * matters.
     */
    private final static int HAS_UPGRADE = 200;
    private final static int END_UPGRADE = 201;
    private final static int ERROR_UPGRADE = 202;

    /**
     * The no-argument Handler binds to the Looper of the thread creating this object, so the
     * service must be constructed on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.debug(TAG, "handler message what" + msg.what);
            switch (msg.what) {
            case HAS_UPGRADE: // 有升级
            {
                // HAS_UPGRADE always carries the VersionCheckResponse set in onUpgradeHas.
                final VersionCheckResponse response = (VersionCheckResponse) msg.obj;
                final ArrayList<FileInfo> fileList = response.fileList;
                new AlertDialog.Builder(context).setCancelable(true)
                        .setTitle("\u66f4\u65b0").setMessage("\u60a8\u7684\u7248\u672c\u5df2\u7ecf\u4e0d\u80fd\u4f7f\u7528\uff0c\u8bf7\u66f4\u65b0\u65b0\u7248\u672c\uff01")
                        .setNegativeButton("\u53d6\u6d88", new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("\u786e\u5b9a", new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                // Only the positive button starts the download; cancel just closes
                                // the dialog and the update is dropped.
                                startToUpdate(response, fileList);
                            }
                        }).create().show();
                break;
            }
            case END_UPGRADE: // 升级完成
            {

                // Guarded because the progress dialog exists only once startToUpdate has run.
                if (downloadProgressDialog != null) {
                    downloadProgressDialog.setProgress(100);

                    downloadProgressDialog.setMessage("\u4e0b\u8f7d\u5b8c\u6bd5");

                    downloadProgressDialog.dismiss();
                }
                new AlertDialog.Builder(context).setTitle("\u5b89\u88c5\u66f4\u65b0")
                        .setMessage("\u8f6f\u4ef6\u5305\u4e0b\u8f7d\u5b8c\u6bd5,\u8bf7\u60a8\u5b89\u88c5\uff01").setCancelable(true)
                        .setNegativeButton("\u53d6\u6d88", new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("\u786e\u5b9a", new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                // installApp re-checks that the APK exists and shows a toast
                                // instead if it does not.
                                installApp();
                            }
                        }).create().show();

                break;
            }
            case ERROR_UPGRADE:// 升级失败
            {
                // obj is always a String on this path, either a fixed message from a worker thread
                // or the text from onUpgradeError.
                String errStr = (String) msg.obj;
                if (downloadProgressDialog != null) {
                    downloadProgressDialog.dismiss();
                }
                showToast(errStr);
                break;
            }
            }
        }
    };

    private void startToUpdate(final VersionCheckResponse response,
            ArrayList<FileInfo> fileList) {
        // Cleared so an error from an earlier attempt does not block this run's onUpgradeEnd.
        isError = false;
        // Only the first entry of fileList is used, and an empty list throws here; its length
        // becomes the progress bar's maximum.
        final int totalSize = fileList.get(0).fileLength;
        // The entry's name is replaced with apkName, the name installApp later looks for under
        // saveFilePath.
        fileList.get(0).fileName = apkName;
        downloadProgressDialog = new ProgressDialog(this.context);
        // 设置ProgressDialog 的进度条风格
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 提示信息
        downloadProgressDialog.setMessage("\u4e0b\u8f7d\u66f4\u65b0");
        // 设置ProgressDialog 是否可以按退回按键取消
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setMax(totalSize);

        downloadProgressDialog.show();
        // 升级
        new Thread() {
            public void run() {
                try {
                    // Reuses the task built in checkVersion; progress, end and error come back
                    // through versionCheckHandler, and a thrown exception becomes ERROR_UPGRADE.
                    upgradeTask.versionDownload(response);
                } catch (Exception e) {
                    Logger.verbose(TAG, "Exception------------>load");
                    Message ms = Message.obtain();
                    ms.what = ERROR_UPGRADE;
                    ms.obj = "\u670d\u52a1\u5668\u8fde\u63a5\u5f02\u5e38";
                    handler.sendMessage(ms);
                }
            }

        }.start();
    }
}
