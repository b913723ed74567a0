/*
 * Builds local login and logout addresses from a port and sends each one as a background HTTP
 * request whose response body is only printed. setDuankou, or setLogon/setLogoff, must run first,
 * because both addresses stay null until then. logon() and logoff() read the address only when
 * their thread runs.
 */
package com.mirono.logsdk.service;

import com.mirono.logsdk.util.BaseHttpInputStream;
import com.mirono.logsdk.util.Sout;

import java.io.InputStream;

/**
 * 专门用于 配置参数执行的 类< br/>
 * 
 * @ClassName: Diliutil
 */
public class Diliutil {
	private String duankou; // 端口
	private String logonS = "http://127.0.0.1:%s/logon"; // 登陆模板
	private String logoffS = "http://127.0.0.1:%s/logoff"; // 退出登陆模板

	private String logon = null; // 新的登陆地址
	private String logoff = null; // 新的注销地址

	/**
	 * 调用 登陆 <br/>
	 */
	public void logon() {
		// The request runs on a new thread, so the call returns at once and passes no result or
		// error back to the caller.
		new Thread() {
			public void run() {
				Sout.print("logon方法被调用 访问地址==" + logon);
				InputStream is = null;
				try {
					is = BaseHttpInputStream.getInstance().getInputStream(getLogon(), null);
					StringBuffer sb = new StringBuffer();
					byte[] b = new byte[1024];
					int i = -1;
					// Reads up to 1024 bytes at a time and decodes each chunk as UTF-8 before
					// appending it.
					while ((i = is.read(b)) != -1) {
						sb.append(new String(b, 0, i, "utf-8"));
					}
					Sout.print("logon  返回结果=" + sb);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// is stays null when getInputStream throws, so only a stream that was opened
					// gets closed.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

		}.start();

	}

	/**
	 * 调用logoff 注销 <br/>
	 */
	public void logoff() {
		// Follows the same request path as logon(), but against the logoff address.
		new Thread() {
			public void run() {
				Sout.print("logoff 方法被调用 访问地址==" + logoff);
				InputStream is = null;
				try {
					is = BaseHttpInputStream.getInstance().getInputStream(getLogoff(), null);
					StringBuffer sb = new StringBuffer();
					byte[] b = new byte[1024];
					int i = -1;
					while ((i = is.read(b)) != -1) {
						sb.append(new String(b, 0, i, "utf-8"));
					}
					Sout.print("logoff  返回结果=" + sb);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			};

		}.start();

	}


	public String getLogon() {
		return logon;
	}

	public void setLogon(String logon) {
		this.logon = logon;
	}

	public String getLogoff() {
		return logoff;
	}

	public void setLogoff(String logoff) {
		this.logoff = logoff;
	}

	public String getDuankou() {
		return duankou;
	}

	public void setDuankou(String duankou) {
		this.duankou = duankou;
		try {
			// Both templates are formatted with the same port and overwrite any address set
			// earlier through setLogon or setLogoff.
			String logonTemp = String.format(logonS, duankou);
			String logOffTemp = String.format(logoffS, duankou);
			setLogon(logonTemp);
			setLogoff(logOffTemp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
