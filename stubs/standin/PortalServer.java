package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the operator's servers, one small HTTP server on 127.0.0.1 that answers from a
 * catalogue data file (see Catalogue): the portal (/portal: navigation, recommendations, film
 * pages, rank, topics, carousel, details, contents: by sid, else the first), the account and
 * billing server (/account, /message, /auth/query), history and favourite sync
 * (/transscreen/...), the cache notice (/cachenotice), reports (/report/...), the short-link
 * service (/s/N redirects to its long link) and WeiXin services, the log upload
 * servers (/apk-upload-log.do; on a fixed port their HTTPS comes through TlsProxy on port + 2)
 * and media files (/media/NAME, any name, a few KB of bytes made from the name).
 *
 * Billing answers unpaid: every balance is 0, nothing is ordered, an order the balance does not
 * cover and every recharge are refused. Only a test's own call (setBalance, addOrder) changes it.
 */
public class PortalServer {

	private final HttpServer server;
	private final TlsProxy tls;
	private final String base;
	private Catalogue catalogue;

	private final Map<String, Integer> balances = Collections.synchronizedMap(new HashMap<String, Integer>());
	private final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Map<String, String[]>> favorites = new HashMap<String, Map<String, String[]>>();
	private final Map<String, Map<String, String[]>> history = new HashMap<String, Map<String, String[]>>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> shortLinks = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

	private PortalServer(int port, String catalogueXml) throws Exception {
		catalogue = new Catalogue(catalogueXml);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
		tls = port == 0 ? null : TlsProxy.start(port + 2, port);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts the server on port (0 picks a free one) with the catalogue given as XML text. */
	public static PortalServer start(int port, String catalogueXml) throws Exception {
		return new PortalServer(port, catalogueXml);
	}

	public static PortalServer start(int port, File catalogue) throws Exception {
		return start(port, new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
	}

	public void stop() {
		server.stop(0);
		if (tls != null) {
			tls.stop();
		}
	}

	public String getBaseUrl() {
		return base;
	}

	/** Replaces the catalogue, as the operator does when it edits its data. */
	public synchronized void setCatalogue(String catalogueXml) throws Exception {
		catalogue = new Catalogue(catalogueXml);
	}

	/** Test only: gives a user a balance in fen. */
	public void setBalance(String uid, int fen) {
		balances.put(uid, fen);
	}

	/** Test only: marks a product as ordered. */
	public void addOrder(String pid) {
		orders.add(pid);
	}

	/** The requests answered so far, as "path?query", oldest first. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** The bodies of the log uploads received (multipart text), oldest first. */
	public List<String> getUploads() {
		synchronized (uploads) {
			return new ArrayList<String>(uploads);
		}
	}

	/**
	 * The sign-in file AuthManager reads: the user and a URL list whose every address is this
	 * server.
	 */
	public String authProperties(String uid, String status, String policy) {
		String q = "?uid=" + uid;
		StringBuilder sb = new StringBuilder();
		sb.append("user.status=").append(status).append('\n');
		sb.append("user.uid=").append(uid).append("\nuser.hid=hid-").append(uid)
				.append("\nuser.oemid=100\n");
		sb.append("user.portal=").append(base).append("/portal\n");
		sb.append("user.version=stub-1.0\nuser.buildtime=stub\n");
		sb.append("auth.server=").append(base).append("/auth\nauth.port=0\n");
		sb.append("url.status=0\n");
		sb.append("url.ottPlateAuthPolicy=").append(policy).append('\n');
		String[][] urls = { { "account", "/account" + q }, { "uniPay", "/unipay" + q },
				{ "message", "/message" + q }, { "cacheNotice", "/cachenotice" + q },
				{ "terminalInfoStat", "/report/app" + q }, { "playReport", "/report/action" + q },
				{ "transScreen", "/transscreen" + q },
				{ "transscreenResume", "/transscreen/resume" + q },
				{ "transscreenFavorite", "/transscreen/favorite" + q },
				{ "weixinqrCode", "/weixinqr" + q }, { "weixinReport", "/weixinreport" + q },
				{ "linkShort", "/linkshort" }, { "orderAgreement", "/agreement/order" },
				{ "registerAgreement", "/agreement/register" },
				{ "karaokeDownload", "/media/karaoke.apk" },
				{ "error_qq", "24681357" }, { "error_weixin", base + "/weixin/support" } };
		for (String[] u : urls) {
			sb.append("url.").append(u[0]).append('=')
					.append(u[1].startsWith("/") ? base + u[1] : u[1]).append('\n');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String rawQuery = ex.getRequestURI().getRawQuery();
		Map<String, String> q = query(rawQuery);
		String body = "";
		if ("POST".equals(ex.getRequestMethod())) {
			try (InputStream in = ex.getRequestBody()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		try {
			if (path.startsWith("/s/")) {
				int n = Integer.parseInt(path.substring(3));
				if (n < 1 || n > shortLinks.size()) {
					send(ex, 404, new byte[0], "text/plain");
				} else {
					ex.getResponseHeaders().set("Location", shortLinks.get(n - 1));
					send(ex, 302, new byte[0], "text/plain");
				}
				return;
			}
			if (path.startsWith("/media/")) {
				send(ex, 200, media(path.substring(7)), "application/octet-stream");
				return;
			}
			String answer;
			synchronized (this) {
				answer = answer(path, q, body);
			}
			if (answer == null) {
				send(ex, 404, new byte[0], "text/plain");
			} else {
				send(ex, 200, answer.getBytes(StandardCharsets.UTF_8),
						answer.startsWith("{") ? "application/json" : "text/xml; charset=utf-8");
			}
		} catch (RuntimeException | JSONException e) {
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		} finally {
			requests.add(path + (rawQuery == null ? "" : "?" + rawQuery));
		}
	}

	private String answer(String path, Map<String, String> q, String body) throws JSONException {
		if ("/portal".equals(path)) {
			return portal(q);
		} else if ("/account".equals(path)) {
			return account(q);
		} else if ("/message".equals(path)) {
			return "<response><status>0</status><count>0</count></response>";
		} else if ("/auth/query".equals(path)) {
			String req = q.getOrDefault("reqinfo", "");
			return req.contains("\"checkgiftcard\"")
					? "<response><status>0</status><resultstatus>0</resultstatus><hint/></response>"
					: "<response><status>1</status><resultdesc>没有可领取的礼品卡</resultdesc></response>";
		} else if ("/cachenotice".equals(path)) {
			Map<String, String> c = catalogue.cache;
			if (c.isEmpty()) {
				return "{\"status\":\"0\"}";
			}
			return "{\"status\":\"1\",\"client_notice_type\":\"1\",\"play_cache_serial\":\""
					+ c.get("play_cache_serial") + "\",\"authentry_cache_serial\":\""
					+ c.get("authentry_cache_serial") + "\",\"timer_task_delay\":\""
					+ c.get("timer_task_delay") + "\"}";
		} else if (path.startsWith("/transscreen")) {
			return transscreen(path, q);
		} else if (path.startsWith("/report/") || "/weixinreport".equals(path)) {
			return "<response><status>0</status></response>";
		} else if ("/linkshort".equals(path)) {
			shortLinks.add(new JSONObject(body).getString("longlink"));
			return "{\"err_code\":\"0\",\"err_msg\":\"\",\"shortlink\":\"" + base + "/s/"
					+ shortLinks.size() + "\"}";
		} else if ("/weixinqr".equals(path)) {
			return "{\"url\":\"" + base + "/weixin/" + q.get("scene_id") + "\"}";
		} else if ("/apk-upload-log.do".equals(path)) {
			// the log upload servers (logs.example, apkinfo.example), reached through TlsProxy
			uploads.add(body);
			return "{\"status\": 0, \"msg\": \"ok\"}";
		} else if (path.startsWith("/agreement/")) {
			return "服务协议<br />" + path.substring(11);
		}
		return null;
	}

	// ---------------------------------------------------------------- portal

	private String portal(Map<String, String> q) {
		String action = q.getOrDefault("action", "");
		StringBuilder sb = new StringBuilder("<response><status>1</status>");
		if ("navigation".equals(action)) {
			for (Catalogue.Channel c : catalogue.channels) {
				sb.append("<filmclass>");
				tag(sb, "channelid", c.code);
				tag(sb, "name", c.name);
				tag(sb, "template", c.template);
				tag(sb, "channelcode", c.code);
				tag(sb, "url", base + "/portal?action=films&channel=" + c.code);
				tag(sb, "mtype", c.mtype);
				sb.append("</filmclass>");
			}
		} else if ("recommend".equals(action)) {
			films(sb, catalogue.lists.get("recommend:" + q.get("pos")));
		} else if ("rank".equals(action) || "lunbo".equals(action)) {
			films(sb, catalogue.lists.get(action));
		} else if ("topics".equals(action)) {
			films(sb, new ArrayList<String>(prefix("topic:", catalogue.topics.keySet())));
		} else if ("topicfilms".equals(action)) {
			Catalogue.Topic t = catalogue.topics.get(q.get("topic"));
			films(sb, t == null ? null : t.mids);
		} else if ("films".equals(action)) {
			List<String> mids = new ArrayList<String>();
			for (Catalogue.Channel c : catalogue.channels) {
				if (c.code.equals(q.get("channel"))) {
					for (Catalogue.Film f : c.films) {
						mids.add(f.mid);
					}
				}
			}
			films(sb, page(sb, q, mids));
		} else if ("detail".equals(action)) {
			Catalogue.Film f = catalogue.films.get(q.get("mid"));
			if (f == null) {
				return "<response><status>0</status><message>影片不存在</message></response>";
			}
			tag(sb, "mid", f.mid);
			tag(sb, "name", f.name);
			tag(sb, "description", f.desc);
			tag(sb, "imgurl", abs(f.img));
			tag(sb, "movielevel", f.level);
			tag(sb, "contenturl", base + "/portal?action=content&mid=" + f.mid);
			tag(sb, "mtype", f.channel.mtype);
			tag(sb, "cpid", "stub");
			tag(sb, "cdntype", "0");
		} else if ("content".equals(action)) {
			Catalogue.Film f = catalogue.films.get(q.get("mid"));
			Map<String, String> content = null;
			for (int i = 0; f != null && i < f.contents.size() && content == null; i++) {
				if (!q.containsKey("sid") || f.contents.get(i).get("sid").equals(q.get("sid"))) {
					content = f.contents.get(i);
				}
			}
			if (content == null) {
				return "<response><status>0</status></response>";
			}
			sb.append("<content>");
			tag(sb, "fid", content.get("fid"));
			tag(sb, "contentindex", content.get("sid"));
			tag(sb, "name", content.get("name"));
			tag(sb, "downurl", abs(content.get("url")));
			sb.append("</content>");
		} else if ("upgrade".equals(action)) {
			tag(sb, "versioncode", catalogue.upgrade.getOrDefault("versioncode", "0"));
			tag(sb, "url", abs(catalogue.upgrade.get("url")));
		} else {
			return "<response><status>0</status></response>";
		}
		return sb.append("</response>").toString();
	}

	private static List<String> prefix(String p, Iterable<String> ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids) {
			list.add(p + id);
		}
		return list;
	}

	/** Film records for mids; "topic:ID" stands for a topic entry. */
	private void films(StringBuilder sb, List<String> mids) {
		if (mids == null) {
			return;
		}
		for (String id : mids) {
			if (id.startsWith("topic:")) {
				Catalogue.Topic t = catalogue.topics.get(id.substring(6));
				if (t == null) {
					continue;
				}
				sb.append("<film>");
				tag(sb, "mid", t.id);
				tag(sb, "filmname", t.name);
				tag(sb, "imgurl", abs(t.img));
				tag(sb, "imgurlz", abs(t.img));
				tag(sb, "contenttype", "1");
				tag(sb, "template", t.template);
				tag(sb, "interfaceurl", base + "/portal?action=topicfilms&topic=" + t.id);
				tag(sb, "relatecolumnimgs", abs(t.img));
				tag(sb, "relatename", t.name);
				sb.append("</film>");
				continue;
			}
			Catalogue.Film f = catalogue.films.get(id);
			if (f == null) {
				continue;
			}
			sb.append("<film>");
			tag(sb, "mid", f.mid);
			tag(sb, "filmname", f.name);
			tag(sb, "imgurl", abs(f.img));
			tag(sb, "imgurlz", abs(f.img));
			tag(sb, "contenttype", "0");
			tag(sb, "sourceurl", base + "/portal?action=detail&mid=" + f.mid);
			sb.append("</film>");
		}
	}

	// ---------------------------------------------------------------- account

	private String account(Map<String, String> q) {
		String uid = q.get("uid");
		String action = q.getOrDefault("action", "");
		String actiontype = q.getOrDefault("actiontype", "");
		StringBuilder sb = new StringBuilder("<response>");
		if ("1".equals(actiontype) && "1".equals(q.get("nodetype"))) {
			tag(sb, "status", "0");
			tag(sb, "uid", uid);
			tag(sb, "balance", String.valueOf(balance(uid)));
		} else if ("1".equals(actiontype)) {
			tag(sb, "status", "0");
		} else if ("4".equals(actiontype) || "delaydeduct".equals(action)) {
			return order(uid, q.get("pid"));
		} else if ("5".equals(actiontype)) {
			orders.remove(q.get("pid"));
			tag(sb, "status", "0");
		} else if ("2".equals(actiontype)) {
			tag(sb, "status", "1");
			tag(sb, "resultdesc", "充值卡无效");
		} else if ("6".equals(actiontype)) {
			tag(sb, "status", "0");
			for (String pid : orders) {
				sb.append("<orderlist count=\"").append(orders.size()).append("\">");
				tag(sb, "pname", pid);
				tag(sb, "pid", pid);
				sb.append("</orderlist>");
			}
		} else if ("product".equals(action) || "userproduct".equals(action)) {
			List<Catalogue.Film> list = new ArrayList<Catalogue.Film>();
			for (Catalogue.Film f : catalogue.films.values()) {
				boolean wanted = "product".equals(action) ? f.mid.equals(q.get("mid"))
						: orders.contains(f.pid);
				if (wanted && !"0".equals(f.fee)) {
					list.add(f);
				}
			}
			tag(sb, "status", list.isEmpty() ? "1" : "0");
			for (Catalogue.Film f : list) {
				product(sb, f);
			}
		} else if ("playcheck".equals(action)) {
			tag(sb, "status", "0");
			Catalogue.Film f = catalogue.films.get(q.get("mid"));
			if (f != null && ("0".equals(f.fee) || orders.contains(f.pid))) {
				product(sb, f);
			}
		} else if ("queryterminal".equals(action)) {
			tag(sb, "status", "0");
		} else {
			tag(sb, "status", "1");
			tag(sb, "resultdesc", "不支持的操作");
		}
		return sb.append("</response>").toString();
	}

	private int balance(String uid) {
		Integer b = balances.get(uid);
		return b == null ? 0 : b;
	}

	private String order(String uid, String pid) {
		Catalogue.Film film = null;
		for (Catalogue.Film f : catalogue.films.values()) {
			if (f.pid.equals(pid)) {
				film = f;
			}
		}
		if (film == null) {
			return "<response><status>1</status><resultdesc>产品不存在</resultdesc></response>";
		}
		int fee = Integer.parseInt(film.fee);
		if (balance(uid) < fee) {
			return "<response><status>2</status><resultdesc>余额不足</resultdesc></response>";
		}
		balances.put(uid, balance(uid) - fee);
		orders.add(pid);
		return "<response><status>0</status><resultdesc>订购成功</resultdesc></response>";
	}

	private void product(StringBuilder sb, Catalogue.Film f) {
		sb.append("<product>");
		tag(sb, "pid", f.pid);
		tag(sb, "ptype", f.ptype);
		tag(sb, "name", f.name);
		tag(sb, "fee", f.fee);
		tag(sb, "costfee", f.fee);
		tag(sb, "usefullife", "30");
		tag(sb, "starttime", "");
		sb.append("</product>");
	}

	// ---------------------------------------------------------------- history and favourites

	private String transscreen(String path, Map<String, String> q) {
		String uid = q.get("uid");
		boolean isResume = path.endsWith("/resume");
		Map<String, Map<String, String[]>> all = isResume ? history : favorites;
		Map<String, String[]> user = all.computeIfAbsent(String.valueOf(uid),
				k -> new LinkedHashMap<String, String[]>());
		String ctype = q.getOrDefault("ctype", "");
		String mid = q.getOrDefault("mid", "");
		if ((isResume && "7".equals(ctype)) || (!isResume && "1".equals(ctype))) {
			user.remove(mid + "/" + q.get("sid"));
			user.put(mid + "/" + q.get("sid"), new String[] { mid, q.get("sid"),
					q.get("playtime"), q.get("title"), q.get("imgurl") });
			return result("0", "");
		} else if ((isResume && "4".equals(ctype)) || (!isResume && "3".equals(ctype))) {
			if (mid.isEmpty()) {
				user.clear();
			} else {
				for (String m : mid.split(",")) {
					user.keySet().removeIf(k -> k.startsWith(m + "/"));
				}
			}
			return result("0", "");
		} else if (!isResume && "4".equals(ctype)) {
			boolean is = false;
			for (String k : user.keySet()) {
				is |= k.startsWith(mid + "/");
			}
			return is ? result("1", "1") : result("0", "0");
		} else if ("2".equals(ctype) || "3".equals(ctype)) {
			List<String[]> list = new ArrayList<String[]>(user.values());
			Collections.reverse(list);
			StringBuilder sb = new StringBuilder("<response>");
			for (String[] r : page(sb, q, list)) {
				sb.append("<film>");
				tag(sb, "mid", r[0]);
				tag(sb, "sid", r[1]);
				tag(sb, "playtime", r[2]);
				tag(sb, "filmname", r[3]);
				tag(sb, "imgurl", r[4]);
				sb.append("</film>");
			}
			return sb.append("</response>").toString();
		}
		return result("1", "不支持的操作");
	}

	private static String result(String code, String text) {
		return "<response><resultcode>" + code + "</resultcode><resulttext>" + text
				+ "</resulttext></response>";
	}

	// ---------------------------------------------------------------- helpers

	/** Writes pageindex and pagecount for the page and page size asked for; answers that page. */
	private static <T> List<T> page(StringBuilder sb, Map<String, String> q, List<T> list) {
		int pageSize = Integer.parseInt(q.getOrDefault("pagesize", "1000"));
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		tag(sb, "pageindex", String.valueOf(page));
		tag(sb, "pagecount", String.valueOf(Math.max(1, (list.size() + pageSize - 1) / pageSize)));
		return list.subList(Math.min(list.size(), (page - 1) * pageSize),
				Math.min(list.size(), page * pageSize));
	}

	private String abs(String url) {
		return url == null || !url.startsWith("/") ? url : base + url;
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>');
		if (value != null) {
			sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(name).append('>');
	}

	/** A few KB whose bytes follow from the name, so a download can be checked. */
	static byte[] media(String name) {
		byte[] data = new byte[16 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (name.hashCode() + i);
		}
		return data;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				map.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				map.put(k, v);
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
