/*
 * Retries uploading log files left in the app's private directory, using each file's name as the
 * upload metadata. shangbaoList splits every file name on underscores, maps the first five parts
 * into a TempBean, and starts one upload thread per matching file. resultOperate then deletes the
 * file when the server reply carries a status value. A failed upload or an unreadable reply leaves
 * the file for a later pass.
 */
package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.util.Sout;
import com.mirono.logsdk.util.UploadUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 旧日志服务类<br/>
 * 
 */
public class OldLogService {

	/**
	 * 检测从logcat生成 未上报日志<br/>
	 */
	public void shangbaoList(Context context) {
		try {
			Sout.print("进入日志重新上报方法 将检测是否有失败日志");
			String[] strFile = context.fileList();
			 // Every file in the app's private files directory is checked. Names with fewer than
			 // five underscore-separated parts are skipped and kept.
			 for (String fileName : strFile) {
				Sout.print("失败日志重新上报开始  文件名===" + fileName);
				String[] gList = getFileNameList(fileName);
				if (gList != null && gList.length >= 5) {
					// With at least five parts, indexes 0 to 4 exist, so the returned bean is
					// non-null with flag true.
					TempBean param = getStringChuan(gList);
					if (param != null) {
						if (param.flag) { // 正常
							// Returns as soon as the thread starts, so files may still be
							// uploading, or be deleted, after this loop ends.
							shangbao(context, param, fileName);

						} else {
							deleteFile(context, fileName);
						}
					} else {
						deleteFile(context, fileName);
					}
				}
			}
		} catch (Exception e) {
			Sout.print("失败日志重新上报异常了=" + e.getLocalizedMessage());
			e.printStackTrace();
		}

	}

	/**
	 * 封装获得的字符串<br/>
	 */
	private TempBean getStringChuan(String[] gList) {
		TempBean bean = new TempBean();
		try {
			// Name parts map in order: "a_b_c_d_e_f" gives version a, oemid b, mac c, packagename
			// d and time e, and f is ignored.
			String version = gList[0];
			String apkId = gList[1];
			String mac = gList[2];
			String packageNames = gList[3];
			String time = gList[4];
			bean.setVersion(version);
			bean.setOemid(apkId);
			bean.setMac(mac);
			bean.setPackagename(packageNames);
			bean.setTime(time);
			bean.setFlag(true);
		} catch (Exception e) {
			bean.setFlag(false);
			Sout.print("获得传递参数报错 在日志重新上报里 ");
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 删除 文件<br/>
	 */
	private void deleteFile(Context contexts, String str) {
		try {
			contexts.deleteFile(str);
		} catch (Exception e) {
			Sout.print("删除文件异常 在日志重新上报里");
			e.printStackTrace();
		}
	}

	/**
	 * 上传日志之前先检测是否上传失败 日志<br/>
	 * */
	private void shangbao(final Context context, final TempBean param, final String fileName) {
		new Thread() {
			public void run() {
				try {
					// The whole file content goes to uploadFile along with the five fields taken
					// from the name.
					InputStream is = context.openFileInput(fileName);
					UploadUtil uu = new UploadUtil();
					String result = uu.uploadFile(is, "https://apkinfo.example/apk-upload-log.do", param.getVersion(), param.getOemid(), param.getMac(), param.getPackagename(), param.getTime());
					Sout.print("日志重新上上报 返回结果==" + result);
					resultOperate(result);

				} catch (IOException e) {
					// On any exception the file stays in place for the next pass.
					Sout.print("日志上报异常 在删除文件里  文件名称==" + fileName);
					e.printStackTrace();
				} catch (Exception e) {
					Sout.print("日志上报异常 在删除文件里  文件名称==" + fileName);
					e.printStackTrace();
				}
			};

			/**
			 * 结果 解析 删除文件首先
			 * 
			 * @param result
			 * */
			private void resultOperate(String result) {
				// The key must be followed by exactly one space; a reply containing "status":0
				// with no space is not matched, and the file is kept.
				if (result != null && result.indexOf("\"status\": ") >= 0) {
					try {
						// Only the one character after "status": is read. Any non-blank character
						// deletes the file, so "0" and a failure are handled alike. A null result
						// or one without it keeps the file.
						int i = result.indexOf("\"status\": ");
						// Takes the single character after the key, so "\"status\": 0}" gives "0".
						// If the key ends the reply this throws, the exception is caught and the
						// file stays.
						String status = result.substring(i + "\"status\": ".length(), i + "\"status\": ".length() + 1);
						Sout.print("重新上传中 拆分返回结果=" + status);
						if (status != null && !"".equals(status.trim())) {
							if ("0".equals(status.trim())){
								Sout.print("日志重新上传成功   文件名=="+fileName);
								deleteFile(context, fileName);
							}else {
								Sout.print("日志重新上传 继续失败  文件名=="+fileName);
								deleteFile(context, fileName);
							}
							
						} 
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 获得名字值 按 _ 拆分文件名<br/>
	 */
	public String[] getFileNameList(String nameList) {
		String[] ss = null;
		try {
			// The "_" pattern has no special regex meaning. Trailing empty parts are dropped, so
			// "a_b_c_d_e_" gives five parts. A null name is caught and returns null.
			ss= nameList.split("_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}

	/**
	 * Holds the five name fields; flag starts false, and getStringChuan sets it true once all five
	 * are read.
	 */
	class TempBean {
		private String version; //版本
		private String oemid;
		private String mac; //mac地址
		private String packagename; // 包名
		private String time; // 具体时间
		private boolean flag = false; // 标识

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public String getOemid() {
			return oemid;
		}

		public void setOemid(String oemid) {
			this.oemid = oemid;
		}

		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public String getPackagename() {
			return packagename;
		}

		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
