/*
 * Runs one logcat capture session at a time and then uploads what it captured. logcat(...) checks
 * free space, starts a Diliutil on the given port, names the output file from the caller's values
 * plus a timestamp, and starts a five-minute CountDownTimer and a MyThread that copies `logcat -v
 * time` output into an app-private file. A session ends through closeLogcat, the timer or the 50
 * MB size limit; each path stops the thread, process, Diliutil and timer, then shangbao uploads
 * the file on its own thread, while closeProcess stops without uploading. Progress goes out as
 * integer codes through currentState and the RebackInterface, and stateFlag blocks a second
 * session until one of these paths clears it.
 */
package com.mirono.logsdk.service;

import android.content.Context;
import android.os.CountDownTimer;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.util.DateUtil;
import com.mirono.logsdk.util.ProcessModel;
import com.mirono.logsdk.util.Sout;
import com.mirono.logsdk.util.SystemUtil;
import com.mirono.logsdk.util.UploadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MironoLogService2 {
	private static MironoLogService2 instance = null;
	private String apkversion;
	private String oemid;
	private String mac;
	private String packageName;
	private String fileName;
	private String logcatTemp;
	private Context context;
	/**
	 * Last progress code, 0 until something sets it: 101 for low space, 102 once capture starts,
	 * 103 when the reading loop ends, 106 when upload begins and 10086 after a final callback.
	 */
	private int currentState = 0;

	private RebackInterface rebackInterface;
	private CountDownTimer countDownTimer = null;

	private Diliutil diliutil =null;
	private  MyThread myThread =null;
	private  Process process =null;
	/**
	 * True while a session runs; logcat refuses to start another while it is set, and every stop
	 * path clears it.
	 */
	private boolean stateFlag=false;
	
	private MironoLogService2() {
	}

	public static MironoLogService2 getInstance() {
		if (instance == null) {
			instance = new MironoLogService2();
		}
		return instance;
	}

	/**
	 * Stores the context that every file operation here uses, so it must run before logcat. It
	 * returns 100 when free space is above 55*1024*1024 = 57,671,680 bytes, so 60 MB free gives
	 * 100, and otherwise sets and returns 101.
	 */
	public int  initBasicData(Context context){
		int reback=101;
		this.context = context;
		//将状态标记否 
		setStateFlag(false);
		OldLogService ols = new OldLogService();
		ols.shangbaoList(context);
	 	long kongjian =SystemUtil.getKeyong();
		 Sout.print("当前磁盘剩余空间=="+kongjian/1024/1024+"MB");
		if (kongjian <=55*1024*1024) {
			setCurrentState(101);
			 reback=101;
		}else{
			 reback=100;
		}
		return reback;
		
	}
	
	/**
	 * Same 55 MB threshold as initBasicData, but it also sends callback 101 when an interface is
	 * set; an exception during the check counts as enough space and returns true.
	 */
	public boolean systemBlockSize(){
		try {
		 	long kongjian =SystemUtil.getKeyong();
			 Sout.print("当前磁盘剩余空间=="+kongjian/1024/1024+"MB");
			if (kongjian <=55*1024*1024) {
				setCurrentState(101);
				if (rebackInterface != null) {
					Sout.print("磁盘空间不足 在logcat抓取日志方法中判断的 ");
 					rebackInterface.reaback(101, "磁盘空间不足");
				}
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Returns at once while MyThread keeps capturing. A refused call returns the previous
	 * session's timestamp (null before any session), low space returns "", and a started session
	 * returns its new timestamp, which is part of the file name.
	 */
	public String logcat(String apkversion, String oemid, String mac,
						 String packageName, RebackInterface rebackInterface, String proxyProt) {
		if (isStateFlag()) {
			Sout.print("正在运行状态中..不能有所操作..");
		}else{
			setStateFlag(true);
			this.apkversion = apkversion;
			this.oemid = oemid;
			this.mac = mac;
			this.packageName = packageName;
			this.rebackInterface = rebackInterface;
			Sout.print("参数apkversion=" + apkversion);
			Sout.print("参数oemid=" + oemid);
			Sout.print("参数mac=" + mac);
			Sout.print("参数packageName=" + packageName);
			Sout.print("参数rebackInterface=" + rebackInterface);
			if (!systemBlockSize()) {
				setStateFlag(false);
				return "";
			}else{
				 // Started before capture; every stop path calls logoff on it through
				 // closeMyDaili.
				 diliutil = new Diliutil();
				diliutil.setDuankou(proxyProt);
				 diliutil.logon();
			setCurrentState(102);
			// Must follow the field assignments above, because the file name is built from them,
			// and precede MyThread, which opens that name.
			setFileNameAndTime();
			 // Interval equals the 300,000 ms duration, so onTick has no work and onFinish stops
			 // and uploads after five minutes.
			 countDownTimer = new CountDownTimer(5*1000*60, 5*1000*60) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					Sout.print("5分钟时间到了 停止检索日志了");
					timeDown();
					
				}
			}.start();
			
			 myThread= new MyThread();
				myThread.start();
			}
		}
		
		return logcatTemp;
	}

	/**
	 * Same teardown as closeLogcat without shangbao, so the captured file stays in app storage.
	 */
	public void closeProcess(){
	 	closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		//变成false 说明这个服务可用了
		setStateFlag(false);
		}
	
	/**
	 * 关闭日志收集，并启动上报流程的方法
	 */
	public void closeLogcat() {
	 	closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		//上报操作
		shangbao();
		//变成false 说明这个服务可用了
		setStateFlag(false);
	}

	private void timeDown() {
	 	closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		shangbao();
		//变成false 说明这个服务可用了
		setStateFlag(false);
	}
	
	/**
	 * Called from MyThread's own loop when the file reaches the size limit; the loop then breaks
	 * by itself.
	 */
	private void overSizeAndDown(){
	 	closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		shangbao();
		//变成false 说明这个服务可用了
		setStateFlag(false);
		
	}

	private void shangbao() {
		// the capture's own values: a new capture may start before this upload ends
		final String fileName = this.fileName;
		final String logcatTemp = this.logcatTemp;
		final String apkversion = this.apkversion, oemid = this.oemid, mac = this.mac,
				packageName = this.packageName;
		// Upload runs on its own thread so the stop path can clear stateFlag and return without
		// waiting for the network.
		new Thread() {
			public void run() {
				setCurrentState(106);
				FileInputStream fis = null;
				InputStream is = null;
				try {
					// Two streams on one file: fis only measures its size via available(), while
					// is is handed to uploadFile.
					fis =context.openFileInput(fileName);
					is=context.openFileInput(fileName);
					int available = fis.available();
					if (available > 0) {
						Sout.print("开始上传日志 文件名=" + fileName);
						Sout.print("文件大小====" + available);
						UploadUtil uu = new UploadUtil();
 						  String imtinfo = uu.uploadFile(is,
								  "https://logs.example/apk-upload-log.do", apkversion, oemid,
								  mac, packageName, logcatTemp);
						resultOperate(imtinfo);
					} else {
						Sout.print("文件大小不大于0 文件名称=" + fileName);
						// An empty file is deleted and still reported as failure 105.
						deleteFile(context, fileName);
						shangchuanshibai();
					}

				} catch (IOException e) {
					shangchuanshibai();
					e.printStackTrace();
				} catch (Exception e) {
					shangchuanshibai();
					e.printStackTrace();
				}finally{
					if (is!=null) {
						if (is!=null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					if (fis!=null) {
						if (fis!=null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
								
					}
				}
			};

			// Only the single character after `"status": ` is read. "0" deletes the file and
			// reports 107; anything else, a reply without it or an exception reports 105.
			private void resultOperate(String result) {
				 try {
					  if (result!=null && result.indexOf("\"status\": ") >= 0) {
							int i = result.indexOf("\"status\": ");
							// For `{"status": 0}` the marker starts at 1 and is 10 characters
							// long, so substring(11, 12) gives "0"; a reply with "10" there would
							// yield "1".
							String status = result.substring("\"status\": ".length()+i, "\"status\": ".length()+i+1);
							Sout.print("上传  拆分返回结果="+status);
							if (status!=null && !"".equals(status.trim())) {
								
								if ("0".equals(status.trim())) {
									Sout.print("日志上传成功   文件名=="+fileName);
									// The file is deleted only on status 0, so after any failure
									// it stays in app storage and can be uploaded again.
									deleteFile(context, fileName);
									rizhishangchuanchenggong();
								}else{
									Sout.print("日志上传 继续失败  文件名=="+fileName);
									shangchuanshibai();
								}
							}
					}else {
					 	Sout.print("日志上传 继续失败  文件名 =="+fileName);
						Sout.print("返回result为空");
						shangchuanshibai();
					}
				} catch (Exception e) {
					shangchuanshibai();
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	/**
	 * 删除全部文件的方法
	 */
	public void deleteALL(){
	 try {
		// Deletes every file in the app's private directory, not only capture files.
		String[] strFile = context.fileList();

		for(String name:strFile){
			context.deleteFile(name);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
		 
		 
	 }
	
	
	
	/**
	 * Uses the context passed in rather than the stored one, so it works before initBasicData.
	 */
	public void fileLook(Context context){
		String[] strFile = context.fileList();
		for(String name:strFile){
			File f = context.getFileStreamPath(name);
			
			if (f!=null) {
				Sout.print("名称="+name+"   大小"+f.length());
			}
		}
	}
	
	private void deleteFile(Context context,String fileName){
		 try {
			 context.deleteFile(fileName);
		} catch (Exception e) {
			Sout.print("删除文件异常 在日志上报里");
			e.printStackTrace();
		}
		 
	 }
	
	
	/**
	 * All three callback methods act only when rebackInterface is set; without it currentState
	 * keeps its previous value instead of 10086.
	 */
	private void rizhicaijishibai(){
		if (rebackInterface != null) {
			Sout.print("采集日志失败 全部流程结束");
			rebackInterface.reaback(104, "日志采集失败");
			setCurrentState(10086);
		}
	}



	private void rizhishangchuanchenggong() {
		if (rebackInterface != null) {
			Sout.print("日志上传成功 全部流程结束");
			rebackInterface.reaback(107, "日志上传成功");
			setCurrentState(10086);
		}
		
	}

	private void shangchuanshibai() {
		if (rebackInterface != null) {
			Sout.print("上传日志失败 全部流程结束");
			rebackInterface.reaback(105, "日志上传失败");
			setCurrentState(10086);
		}
	}

	/**
	 * With apkversion "1.2", oemid "7", mac "aa" and packageName "p", the name becomes
	 * "1.2_7_aa_p_" followed by the timestamp that logcat returns.
	 */
	public void setFileNameAndTime() {
		logcatTemp = DateUtil.getDateyyyy_mm_ss();
		fileName = apkversion + "_" + oemid + "_" + mac + "_" + packageName
				+ "_" + logcatTemp;
		Sout.print(fileName);
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public String getFileName() {
		return fileName;
	}

	class MyThread extends Thread {
		/**
		 * Cleared by closeMyThread; the loop checks it only after each line arrives.
		 */
		private boolean flagClose = true;
		public boolean isFlagClose() {
			return flagClose;
		}
		public void setFlagClose(boolean flagClose) {
			this.flagClose = flagClose;
		}
		@Override
		public void run() {
			FileOutputStream fos = null;
			FileInputStream fis = null;
			try {
				// MODE_PRIVATE without append starts the file empty, even if an earlier session
				// used the same name.
				fos = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
				//加入文件输入流
				fis=context.openFileInput(fileName);
 				// Kept in the outer field so closeMyProcess can destroy it from another thread.
 				process = Runtime.getRuntime().exec("logcat -v time");
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				System.out.println("表示是否允许 日志上传 flagClose="+flagClose);
				for (String s = null; ((s = bufferedReader.readLine()) != null
						&&flagClose); s = null) {
					// Each line is flushed right away so that fis.available() counts it in the
					// size check below.
					fos.write((s + "\r\n").getBytes());
					fos.flush();
					//判断日志文件的大小   当日志达到50m时就终止写入
					if (fis.available()>=50*1024*1024) {
						overSizeAndDown();
						break;
					}
					
				}
				Sout.print("完成了日志截取工作");
				// Set whichever way the loop ended, including after a size stop or an outside
				// close.
				setCurrentState(103);
			} catch (IOException e) {
				// Any failure opening the file, starting logcat or writing reports code 104.
				rizhicaijishibai();
				e.printStackTrace();
			} catch (Exception e) {
				rizhicaijishibai();
				e.printStackTrace();
			}finally{
				if (fos!=null) {
					if (fos!=null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (fis!=null) {
					if (fis!=null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// 在后台线程中打印所有文件的名称、大小和内容
	public void chakan() {

		new Thread() {
			public void run() {
				String[] strFile = context.fileList();
				for (String name : strFile) {
					File f = context.getFileStreamPath(name);
					InputStream ios = null;
					try {
						ios = context.openFileInput(name);
						if (f != null) {
							Sout.print("名称=" + name + "   大小" + ios.available());
						}
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(ios));
						String lines;
						while ((lines = reader.readLine()) != null) {
							Sout.print(lines);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (ios != null) ios.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * Exceptions are swallowed so that the remaining teardown steps still run.
	 */
	public void closeMyDaili(){
		try {
			if (diliutil!=null) {
				diliutil.logoff();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Only sets the flag; the thread stops once readLine returns another line or the stream ends.
	 */
	public void closeMyThread(){
		try {
			if (myThread!=null) {
				 myThread.setFlagClose(false);
			}
		} catch (Exception e) {}
	}
	
	public void closeMyProcess(){
		try {
			if (process!=null) {
				ProcessModel.asyncProcessDestroy(process);
			}
		} catch (Exception e) {}
	}
	
	public void closeMycountDownTimer(){
		try {
			
			// Before any logcat call the timer is null, and the resulting exception is caught here
			// so teardown continues.
			countDownTimer.cancel();
			Sout.print("关闭了定时器");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public boolean isStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(boolean stateFlag) {
		this.stateFlag = stateFlag;
	}
	
	
}
