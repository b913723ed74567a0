package com.gntv.tv.common.ap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The "/localm3u8" commands of the stand-in local proxy: one download at a time, fetched for real
 * into LocalProxy.dir(). A file is named by its fid, which downloadstart answers with. Answers are
 * &lt;result&gt; documents with status ("0" done, "1" refused), fid, filestatus (downloading,
 * finish, stop, error or none), currentsize and totalsize in bytes, and speed in bytes a second.
 */
class LocalDownload {

	private static class Job {
		String fid;
		String url;
		volatile String state = "downloading";
		volatile long current = 0;
		volatile long total = 0;
		long speedMark = 0;
		long speedTime = System.currentTimeMillis();
	}

	private static final Map<String, Job> jobs = new HashMap<String, Job>();
	private static Job current = null;

	static synchronized String command(Map<String, String> q) {
		String type = q.get("type");
		if ("downloadstart".equals(type)) {
			return start(q.get("url"));
		} else if ("downloadstop".equals(type)) {
			if (current != null && "downloading".equals(current.state)) {
				current.state = "stop";
			}
			return answer("0", current, null);
		} else if ("downloadspeed".equals(type)) {
			return answer("0", current, speed(current));
		} else if ("filestatus".equals(type)) {
			Job job = jobs.get(q.get("fid"));
			return job == null ? "<result><status>0</status><fid>" + q.get("fid")
					+ "</fid><filestatus>none</filestatus></result>" : answer("0", job, null);
		} else if ("filedelete".equals(type)) {
			Job job = jobs.remove(q.get("fid"));
			if (job != null) {
				job.state = "stop";
				if (job == current) {
					current = null;
				}
			}
			new File(LocalProxy.dir(), String.valueOf(q.get("fid"))).delete();
			return "<result><status>0</status></result>";
		}
		return "<result><status>1</status></result>";
	}

	private static String start(String url) {
		if (url == null || url.length() == 0) {
			return "<result><status>1</status></result>";
		}
		if (current != null && "downloading".equals(current.state)) {
			current.state = "stop";
		}
		final Job job = new Job();
		job.fid = Integer.toHexString(url.hashCode());
		job.url = url;
		jobs.put(job.fid, job);
		current = job;
		new Thread("LocalDownload-" + job.fid) {
			@Override
			public void run() {
				fetch(job);
			}
		}.start();
		return answer("0", job, null);
	}

	private static void fetch(Job job) {
		File dir = LocalProxy.dir();
		dir.mkdirs();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(job.url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				job.state = "error";
				return;
			}
			job.total = conn.getContentLengthLong();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(dir, job.fid))) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (!"downloading".equals(job.state)) {
						return;
					}
					out.write(buf, 0, n);
					job.current += n;
				}
			}
			job.total = job.current;
			job.state = "finish";
		} catch (Exception e) {
			job.state = "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String speed(Job job) {
		if (job == null) {
			return "0";
		}
		long now = System.currentTimeMillis();
		long bytes = job.current - job.speedMark;
		long millis = Math.max(now - job.speedTime, 1);
		job.speedMark = job.current;
		job.speedTime = now;
		return String.valueOf(bytes * 1000 / millis);
	}

	private static String answer(String status, Job job, String speed) {
		StringBuilder sb = new StringBuilder("<result><status>").append(status).append("</status>");
		if (job != null) {
			sb.append("<fid>").append(job.fid).append("</fid><filestatus>").append(job.state)
					.append("</filestatus><currentsize>").append(job.current)
					.append("</currentsize><totalsize>").append(job.total).append("</totalsize>");
		}
		if (speed != null) {
			sb.append("<speed>").append(speed).append("</speed>");
		}
		return sb.append("</result>").toString();
	}
}
