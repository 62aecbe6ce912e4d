// Stand-in for the maker's catalogue and play server: answers the app's requests from data.json on a loopback port.
package com.brivelia.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
	/** System property holding the base URL that the app's URL builders read. */
	public static final String PROPERTY = "children.server";

	/** The running server is kept in the system properties, so that every Robolectric sandbox sees the same one. */
	private static final String INSTANCE = "children.server.instance";

	private static String base;
	private static JSONObject data;

	private StubServer() {
	}

	/** Starts the server on a free loopback port (once), sets {@link #PROPERTY} and returns the base URL. */
	public static String start() {
		synchronized (System.getProperties()) {
			HttpServer server = (HttpServer) System.getProperties().get(INSTANCE);
			if (server == null) {
				try {
					String path = System.getProperty("children.server.data", "stubs/server/data.json");
					data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
					server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
					server.createContext("/", StubServer::handle);
					server.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread t = new Thread(r, "stub-server");
						t.setDaemon(true);
						return t;
					}));
					base = "http://127.0.0.1:" + server.getAddress().getPort();
					// Started from a daemon thread, so that its dispatcher thread is a daemon too and never holds the JVM.
					Thread starter = new Thread(server::start);
					starter.setDaemon(true);
					starter.start();
					starter.join();
				} catch (Exception e) {
					throw new IllegalStateException("stub server did not start", e);
				}
				System.getProperties().put(INSTANCE, server);
			}
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty(PROPERTY, url);
			return url;
		}
	}

	/** Stops the server; the base URL property stays, so the app's requests then fail as without network. */
	public static void stop() {
		HttpServer server = (HttpServer) System.getProperties().remove(INSTANCE);
		if (server != null) {
			server.stop(0);
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", png(path.hashCode() & 0xffffff));
				return;
			}
			JSONObject body;
			switch (path) {
				case "/child/home": body = home(); break;
				case "/child/resource": body = new JSONObject().put("code", 0).put("data", absAll(data.getJSONObject("resource"))); break;
				case "/child/page": body = page(q.get("uuid")); break;
				case "/child/list": body = videoPage(data.getJSONObject("lists").optJSONArray(str(q.get("uuid"))), q, 12, null); break;
				case "/child/filter": body = videoPage(filter(q), q, 12, null); break;
				case "/child/topics": body = topics(q); break;
				case "/child/topic": body = topic(str(q.get("uuid"))); break;
				case "/play/info": body = playInfo(q); break;
				case "/play/site": body = playSite(q); break;
				case "/stream": body = stream(q); break;
				default: body = null;
			}
			if (body == null) {
				send(ex, 404, "application/json; charset=utf-8", "{\"code\":90200002}".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static JSONObject home() throws JSONException {
		JSONArray src = data.getJSONArray("home");
		JSONArray items = new JSONArray();
		for (int i = 0; i < src.length(); i++) {
			items.put(absAll(src.getJSONObject(i)));
		}
		return new JSONObject().put("code", 30120001).put("data", new JSONArray().put(new JSONObject().put("item", items)));
	}

	/** Page data: data[0] holds the icon and the left menu, data[1..5] one filter tag each ("全部" first). */
	private static JSONObject page(String uuid) throws JSONException {
		JSONArray menu = data.getJSONObject("pages").optJSONArray(str(uuid));
		if (menu == null) {
			return new JSONObject().put("code", 30220002).put("info", new JSONObject()).put("data", new JSONArray());
		}
		JSONArray out = new JSONArray().put(new JSONObject().put("icon", abs("/img/icon_" + uuid + ".png")).put("item", menu));
		JSONObject info = new JSONObject();
		JSONArray tags = data.getJSONArray("tags");
		for (int i = 0; i < tags.length(); i++) {
			JSONObject tag = tags.getJSONObject(i);
			JSONArray items = new JSONArray().put(new JSONObject().put("link", "all").put("name", "全部"));
			JSONArray values = tag.getJSONArray("items");
			for (int j = 0; j < values.length(); j++) {
				items.put(new JSONObject().put("link", values.getJSONArray(j).getString(0)).put("name", values.getJSONArray(j).getString(1)));
			}
			info.put(tag.getString("key"), tag.getString("label"));
			out.put(new JSONObject().put(tag.getString("key"), items));
		}
		return new JSONObject().put("code", 30220001).put("info", info).put("data", out);
	}

	/** The videos of all template-1 menu rows of page uuid whose tag values match every tag given in the query. */
	private static JSONArray filter(Map<String, String> q) throws JSONException {
		JSONArray menu = data.getJSONObject("pages").optJSONArray(str(q.get("uuid")));
		if (menu == null) {
			return null;
		}
		LinkedHashSet<String> ids = new LinkedHashSet<>();
		for (int i = 0; i < menu.length(); i++) {
			JSONObject row = menu.getJSONObject(i);
			JSONArray list = data.getJSONObject("lists").optJSONArray(row.getString("link"));
			for (int j = 0; list != null && "1".equals(row.optString("template", "1")) && j < list.length(); j++) {
				ids.add(list.getString(j));
			}
		}
		JSONArray tags = data.getJSONArray("tags");
		JSONArray out = new JSONArray();
		for (String id : ids) {
			JSONObject values = data.getJSONObject("videos").getJSONObject(id).getJSONObject("tags");
			boolean match = true;
			for (int i = 0; i < tags.length(); i++) {
				String want = q.get(tags.getJSONObject(i).getString("key"));
				match &= want == null || "all".equals(want) || want.equals(values.optString(tags.getJSONObject(i).getString("key")));
			}
			if (match) {
				out.put(id);
			}
		}
		return out;
	}

	/** One page of videos (page and size from the query); 90210002 with no data when the page is empty. */
	private static JSONObject videoPage(JSONArray ids, Map<String, String> q, int defSize, JSONObject extraInfo) throws JSONException {
		int total = ids == null ? 0 : ids.length();
		int size = Math.max(1, num(q.get("size"), defSize));
		int page = num(q.get("page"), 1);
		int pages = (total + size - 1) / size;
		JSONObject info = extraInfo != null ? extraInfo : new JSONObject().put("background", "");
		info.put("sokey", "").put("qrcode", "").put("pagenum", page).put("total_pagenum", pages).put("total_videos", total);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; page >= 1 && i < Math.min(total, page * size); i++) {
			out.put(video(ids.getString(i)));
		}
		return new JSONObject().put("code", out.length() == 0 ? 90210002 : 0).put("info", info).put("data", out);
	}

	private static JSONObject video(String id) throws JSONException {
		JSONObject v = data.getJSONObject("videos").getJSONObject(id);
		int sets = setCount(v);
		String update = sets <= 1 ? "" : (v.optBoolean("ongoing") ? "更新至" + sets + "集" : "全" + sets + "集");
		JSONObject tags = v.getJSONObject("tags");
		JSONObject o = new JSONObject().put("uuid", id).put("title", v.getString("title")).put("pic", abs("/img/poster_" + id + ".png"))
				.put("mark", v.optString("mark")).put("cation", v.optInt("cation")).put("cid", "8").put("year", tags.optString("year"))
				.put("area", "").put("clarity", v.optString("clarity")).put("cat", tags.optString("kind")).put("act", "")
				.put("desc", v.getString("title")).put("honour", "").put("tickets", v.optString("tickets")).put("love", 0)
				.put("hits", id.hashCode() & 0xfff).put("spell", "").put("quality", v.optString("clarity"))
				.put("ticket", v.optString("tickets")).put("version", v.optString("version")).put("updateInfo", update);
		for (java.util.Iterator<String> it = tags.keys(); it.hasNext(); ) {
			String key = it.next();
			o.put(key, tags.getString(key));
		}
		return o;
	}

	private static JSONObject topics(Map<String, String> q) throws JSONException {
		JSONArray ids = data.getJSONObject("topiclists").optJSONArray(str(q.get("uuid")));
		int total = ids == null ? 0 : ids.length();
		int size = Math.max(1, num(q.get("size"), 12));
		int page = num(q.get("page"), 1);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; page >= 1 && i < Math.min(total, page * size); i++) {
			String id = ids.getString(i);
			JSONObject t = data.getJSONObject("topics").getJSONObject(id);
			String event = t.optString("event_id");
			out.put(new JSONObject().put("uuid", id).put("uuid2", t.optString("uuid2")).put("title", t.getString("title"))
					.put("year", "").put("pic", abs("/img/topic_" + id + ".png")).put("event_id", event)
					.put("event_title", t.optString("event_title")).put("background", event.isEmpty() ? "" : abs("/img/event_" + id + ".png")));
		}
		JSONObject info = new JSONObject().put("topic_count", total).put("topic_pagenum", (total + size - 1) / size).put("pagenum", page);
		return new JSONObject().put("code", out.length() == 0 ? 90200002 : 0).put("info", info).put("data", out);
	}

	/** A topic's detail: its background and title, and all its videos on one page. */
	private static JSONObject topic(String id) throws JSONException {
		JSONObject t = data.getJSONObject("topics").optJSONObject(id);
		JSONArray ids = t == null ? null : t.getJSONArray("videos");
		JSONObject info = new JSONObject().put("background", t == null ? "" : abs("/img/topicbg_" + id + ".png"))
				.put("title", t == null ? "" : t.getString("title"));
		HashMap<String, String> all = new HashMap<>();
		all.put("size", String.valueOf(ids == null ? 1 : ids.length()));
		return videoPage(ids, all, 1, info);
	}

	/** Play info: one page of episodes (size default 20), or the page holding episode "set". */
	private static JSONObject playInfo(Map<String, String> q) throws JSONException {
		String id = str(q.get("uuid"));
		JSONObject v = data.getJSONObject("videos").optJSONObject(id);
		if (v == null) {
			return null;
		}
		int count = setCount(v);
		int size = Math.max(1, num(q.get("size"), 20));
		int set = num(q.get("set"), -1);
		int page = set >= 1 && set <= count ? (set - 1) / size + 1 : num(q.get("page"), 1);
		if (page < 1 || (page - 1) * size >= count) {
			return null;
		}
		List<String> sites = new ArrayList<>();
		JSONArray own = v.getJSONArray("sites");
		for (int i = 0; i < own.length(); i++) {
			sites.add(own.getString(i));
		}
		if (sites.remove(str(q.get("site")))) {
			sites.add(0, q.get("site"));
		}
		JSONArray sets = new JSONArray();
		for (int n = (page - 1) * size + 1; n <= Math.min(count, page * size); n++) {
			JSONArray siteArray = new JSONArray();
			for (String s : sites) {
				siteArray.put(new JSONObject().put("site", s).put("name", data.getJSONObject("sites").getJSONObject(s).getString("name"))
						.put("link", abs("/play/site?uuid=" + id + "&set=" + n + "&site=" + s)).put("header", "").put("subtitle", ""));
			}
			sets.put(new JSONObject().put("setNum", n).put("name", setName(v, n)).put("pic", abs("/img/set_" + id + "_" + n + ".png"))
					.put("sites", siteArray));
		}
		JSONObject d = new JSONObject().put("uuid", id).put("title", v.getString("title")).put("pic", abs("/img/poster_" + id + ".png"))
				.put("type", 8).put("extraInfo", v.getJSONObject("tags").optString("kind")).put("label", v.optString("clarity"))
				.put("setCount", count).put("page", page).put("pageSize", size).put("totalPages", (count + size - 1) / size).put("sets", sets);
		return new JSONObject().put("code", 0).put("data", d);
	}

	/** A site's link: one stream URL per quality of that site, best first. */
	private static JSONObject playSite(Map<String, String> q) throws JSONException {
		JSONObject site = checkedSite(q);
		if (site == null) {
			return null;
		}
		JSONArray urls = new JSONArray();
		JSONArray qualities = site.getJSONArray("q");
		for (int i = 0; i < qualities.length(); i++) {
			urls.put(new JSONObject().put("quality", qualities.getInt(i))
					.put("url", abs("/stream?uuid=" + q.get("uuid") + "&set=" + q.get("set") + "&site=" + q.get("site") + "&q=" + qualities.getInt(i)))
					.put("start_time", data.getJSONObject("videos").getJSONObject(q.get("uuid")).optInt("start")).put("subtitle", "").put("header", ""));
		}
		return new JSONObject().put("code", 0).put("data", urls);
	}

	/** A stream: its length in ms (the episode's "secs", cycling over the episodes). */
	private static JSONObject stream(Map<String, String> q) throws JSONException {
		JSONObject site = checkedSite(q);
		if (site == null || !has(site.getJSONArray("q"), num(q.get("q"), -1))) {
			return null;
		}
		JSONArray secs = data.getJSONObject("videos").getJSONObject(q.get("uuid")).getJSONArray("secs");
		int set = num(q.get("set"), 1);
		return new JSONObject().put("code", 0).put("duration", secs.getInt((set - 1) % secs.length()) * 1000L);
	}

	/** The site of a known video and episode, or null when any of them is unknown or the site is broken. */
	private static JSONObject checkedSite(Map<String, String> q) throws JSONException {
		JSONObject v = data.getJSONObject("videos").optJSONObject(str(q.get("uuid")));
		JSONObject site = data.getJSONObject("sites").optJSONObject(str(q.get("site")));
		int set = num(q.get("set"), -1);
		if (v == null || site == null || site.optBoolean("broken") || set < 1 || set > setCount(v)
				|| !has(v.getJSONArray("sites"), q.get("site"))) {
			return null;
		}
		return site;
	}

	private static boolean has(JSONArray array, Object value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.get(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static int setCount(JSONObject v) throws JSONException {
		JSONArray names = v.optJSONArray("sets");
		return names != null ? names.length() : v.getInt("sets");
	}

	private static String setName(JSONObject v, int n) throws JSONException {
		JSONArray names = v.optJSONArray("sets");
		return names != null ? names.getString(n - 1) : "第" + n + "集";
	}

	private static JSONObject absAll(JSONObject o) throws JSONException {
		JSONObject out = new JSONObject(o.toString());
		for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
			String key = it.next();
			if (o.get(key) instanceof String && o.getString(key).startsWith("/")) {
				out.put(key, abs(o.getString(key)));
			}
		}
		return out;
	}

	private static String abs(String path) {
		return base + path;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 32x32 PNG of one solid colour. */
	private static byte[] png(int rgb) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < 32; y++) {
			z.write(0);
			for (int x = 0; x < 32; x++) {
				z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(32);
		h.writeInt(32);
		h.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(body.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt((int) crc.getValue());
	}
}
