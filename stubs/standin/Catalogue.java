package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The stand-in portal's catalogue, read from an XML data file:
 *
 * <pre>
 * &lt;catalogue&gt;
 *   &lt;channel code= name= template= mtype=&gt;
 *     &lt;film mid= name= img= level= fee= pid= ptype= desc=&gt;&lt;content sid= fid= name= url=/&gt;...&lt;/film&gt;
 *   &lt;/channel&gt;
 *   &lt;topic id= name= img= template=&gt;mid,mid&lt;/topic&gt;
 *   &lt;recommend pos="top|bottom"&gt;mid,topic:id&lt;/recommend&gt; &lt;rank&gt;mids&lt;/rank&gt; &lt;lunbo&gt;mids&lt;/lunbo&gt;
 *   &lt;cache play= auth= delay=/&gt; &lt;upgrade versioncode= url=/&gt;
 * &lt;/catalogue&gt;
 * </pre>
 *
 * Addresses starting with "/" are on the stand-in server itself.
 */
class Catalogue {

	static class Channel {
		String code, name, template, mtype;
		final List<Film> films = new ArrayList<Film>();
	}

	static class Film {
		String mid, name, img, level, fee, pid, ptype, desc;
		Channel channel;
		final List<Map<String, String>> contents = new ArrayList<Map<String, String>>();
	}

	static class Topic {
		String id, name, img, template;
		List<String> mids;
	}

	final List<Channel> channels = new ArrayList<Channel>();
	final Map<String, Film> films = new LinkedHashMap<String, Film>();
	final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
	final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
	final Map<String, String> cache = new LinkedHashMap<String, String>();
	final Map<String, String> upgrade = new LinkedHashMap<String, String>();

	Catalogue(String xml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		Element root = doc.getDocumentElement();
		for (Element ce : children(root, "channel")) {
			Channel c = new Channel();
			c.code = ce.getAttribute("code");
			c.name = ce.getAttribute("name");
			c.template = ce.getAttribute("template");
			c.mtype = ce.getAttribute("mtype");
			for (Element fe : children(ce, "film")) {
				Film f = new Film();
				f.mid = fe.getAttribute("mid");
				f.name = fe.getAttribute("name");
				f.img = fe.getAttribute("img");
				f.level = attr(fe, "level", "1");
				f.fee = attr(fe, "fee", "0");
				f.pid = attr(fe, "pid", "p" + f.mid);
				f.ptype = attr(fe, "ptype", "1");
				f.desc = fe.getAttribute("desc");
				f.channel = c;
				for (Element ct : children(fe, "content")) {
					Map<String, String> content = new LinkedHashMap<String, String>();
					for (String a : new String[] { "sid", "fid", "name", "url" }) {
						content.put(a, ct.getAttribute(a));
					}
					f.contents.add(content);
				}
				c.films.add(f);
				films.put(f.mid, f);
			}
			channels.add(c);
		}
		for (Element te : children(root, "topic")) {
			Topic t = new Topic();
			t.id = te.getAttribute("id");
			t.name = te.getAttribute("name");
			t.img = te.getAttribute("img");
			t.template = te.getAttribute("template");
			t.mids = ids(te.getTextContent());
			topics.put(t.id, t);
		}
		for (String name : new String[] { "recommend", "rank", "lunbo" }) {
			for (Element le : children(root, name)) {
				String key = le.hasAttribute("pos") ? name + ":" + le.getAttribute("pos") : name;
				lists.put(key, ids(le.getTextContent()));
			}
		}
		for (Element e : children(root, "cache")) {
			cache.put("play_cache_serial", e.getAttribute("play"));
			cache.put("authentry_cache_serial", e.getAttribute("auth"));
			cache.put("timer_task_delay", attr(e, "delay", "60"));
		}
		for (Element e : children(root, "upgrade")) {
			upgrade.put("versioncode", e.getAttribute("versioncode"));
			upgrade.put("url", e.getAttribute("url"));
		}
	}

	private static String attr(Element e, String name, String def) {
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}

	private static List<String> ids(String text) {
		List<String> list = new ArrayList<String>();
		for (String s : Arrays.asList(text.trim().split("\\s*,\\s*"))) {
			if (s.length() > 0) {
				list.add(s);
			}
		}
		return list;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}
}
