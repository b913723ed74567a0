/*
 * Copies the device log output into a private app file on a background thread. Copying stops when
 * the log ends, when close() is called, or when the file reaches 100 MiB. Helpers list, print or
 * delete the app's private files. flagFile is the shared stop signal: logcat() sets it, close()
 * and the size limit clear it, and the writer thread checks it after each line.
 */
package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.util.Sout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 日志收集类<br/>
 * 
 */
public class Logcat {

	/**
	 * 1024 * 1024 * 100 = 104,857,600 bytes.
	 */
	private static final int wenjianOver =  1024 * 1024 * 100; // 文件大小 达到了回调函数
	/**
	 * volatile, so a false written by close() on another thread is seen by the writer loop.
	 */
	public volatile boolean flagFile = true;

	/**
	 * 收集logcat 并保存到Android 本地 <br/>
	 * 参数 context 上下文 参数 filename:要生成的文件名<br/>
	 */
	public void logcat(final Context context, final String fileName) {
		// Set before the thread starts, so a close() called earlier does not stop the new run.
		setFlagFile(true);
		new Thread() {
			public void run() {
				FileOutputStream fos = null;
				FileInputStream fis = null;
				Process process = null;
				BufferedReader bufferedReader = null;
				try {
					// MODE_PRIVATE replaces any existing file of that name, so each run starts
					// from an empty file.
					fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
					// This stream is never read; its available() serves as the current size of the
					// file being written.
					fis = context.openFileInput(fileName);
					String command = "logcat -v time"; // -v time 带日期
					process = Runtime.getRuntime().exec(command); // 执行命令,并调用 getInputStream()获得信息流
					bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					// The flag is tested only after readLine returns, so close() takes effect when
					// the next log line arrives.
					for (String line; (line = bufferedReader.readLine()) != null&&flagFile;) {
						fos.write((line + "\r\n").getBytes());
						//--------判断文件的大小-------日志信息占用大小太大了--------
						int i = fis.available(); // 当前文件的大小
						System.out.println("当前文件大小=" + i);
						// Once a write brings the file to 104,857,600 bytes or more, the flag is
						// cleared, huidiao() runs once and the loop ends.
						if (i >= wenjianOver) {
							setFlagFile(false);
							huidiao();
							break;
						}
					}
					Sout.print("关闭");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Destroying the process ends the logcat command started for this run.
					if (process != null)
						process.destroy();
					if (fos != null) {
						try {
							if (fos != null)
								fos.close();
							if (fis != null)
								fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						if (bufferedReader != null)
							bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();

	}

	public void close() {
		setFlagFile(false);
	}

	/**
	 * Called from the writer thread when the size limit is hit; it only prints a message.
	 */
	public void huidiao() {
		Sout.print("自动 回调了 擦擦");
	}

	/**
	 * 打开文件 读文件 该方法只是 测试用<br/>
	 */
	public void chakanwenjian(final Context contexts, final String fileNames) {
		new Thread() {
			public void run() {
				// Opens and prints every file in the app's private directory, not only the given
				// name.
				String[] strFile = contexts.fileList();
				for (String name : strFile) {
					File f = contexts.getFileStreamPath(name);
					InputStream ios = null;
					try {
						ios = contexts.openFileInput(name);
						if (f != null) {
							Sout.print("名称=" + name + "   大小" + (ios).available());
						}

						BufferedReader reader = new BufferedReader(new InputStreamReader(ios));
						for (String lines; (lines = reader.readLine()) != null;) {
							Sout.print(lines);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (ios != null)
								ios.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * 查看生成的文件 查看生成的文件 方便调试<br/>
	 */
	public void fileLook(final Context contexts) {
		// Runs on the caller's thread and takes sizes from File.length() instead of opening each
		// file.
		String[] strFile = contexts.fileList();
		for (String name : strFile) {
			File f = contexts.getFileStreamPath(name);
			if (f != null)
				Sout.print("名称=" + name + "   大小" + (f).length());
		}
	}

	/**
	 * 删除完 所有文件<br/>
	 */
	public void deleteAll(final Context contexts) {
		// Removes every file listed in the app's private directory, whatever code created it.
		try {
			String[] strFile = contexts.fileList();
			for (String name : strFile) {
				contexts.deleteFile(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ========get set====
	public boolean isFlagFile() {
		return flagFile;
	}

	public void setFlagFile(boolean flagFile) {
		this.flagFile = flagFile;
	}

}
