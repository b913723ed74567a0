/*
 * Starts `logcat -v time` on a background thread and saves its process id, taken from
 * ProcessModel, into a set in PreferenceHelper. logcat() and closeMyProcess() first kill every
 * saved id and clear the set, so a process left by earlier calls is ended before another starts.
 * InputStreamRunnable prints each line of a stream it is given.
 */
package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.util.PreferenceHelper;
import com.mirono.logsdk.util.ProcessModel;
import com.mirono.logsdk.util.Sout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

public class MironoLogServiceTest {
	private static MironoLogServiceTest instance = null;
	private Context context;

	public static MironoLogServiceTest getInstance(Context context) {
		if (instance == null) {
			instance = new MironoLogServiceTest();
		}
		// Replaced on every call, and always with the application context, so a passed Activity is
		// not held.
		instance.context = context.getApplicationContext();
		return instance;
	}

	private MironoLogServiceTest() {
	}

	/**
	 * Returns null in every case; the kill finishes before the new thread starts.
	 */
	public String logcat() {
		processDelete();
		MyThread myThread = new MyThread();
		myThread.start();
		return null;
	}

	  
	private void processDelete(){
		try {
			  // If reading, killing or clearing throws, the set is left uncleared and the ids stay
			  // for the next call.
			  Set<String> set = PreferenceHelper.readSet(context);
			  for (String string : set) {
				  ProcessModel.killProcess(string);
				  Sout.print("进程名 kill 杀死=="+string);
			  }
			PreferenceHelper.writeSetNull(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
 
 
	public void closeMyProcess(){
		processDelete();
		
	}
	
	
	
	class MyThread extends Thread {
		@Override
		public void run() {
		Process	process=null;
			try {
				Sout.print("要开始调用 runtime了 ");
				 process = Runtime.getRuntime().exec("logcat -v time");
				// The id is parsed from the process's toString text and saved as a decimal string.
				int pid = ProcessModel.getProcessId(process.toString());
				PreferenceHelper.writeSet(context, pid+"");
			} catch (Exception e) {
				// Reached with a live process only when exec succeeded but the id step failed.
				if (process != null) {
					process.destroy();
				}
				e.printStackTrace();
			}
		}
	}
	
	
	class InputStreamRunnable implements Runnable {
		BufferedReader bReader = null;
		String type = null;
		/**
		 * A failure building the reader is ignored and leaves bReader null; type is stored but
		 * never read by run.
		 */
		public InputStreamRunnable(final InputStream is, String _type) {
			try {
				bReader = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(is), "UTF-8"));
				type = _type;
			} catch (Exception e) {
			}
		}

		public void run() {
			String line;
			try {
				int lineNum = 0;
				while ((line = bReader.readLine()) != null) {
					lineNum++;
					Sout.print("logsdk 输出错误流="+line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					bReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
