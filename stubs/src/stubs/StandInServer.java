/*
 * Stand-in for the servers the app talks to, which can't be had here: the market (market.example),
 * the update checks (android-interface.appmarket.example, update.example), the ringtone and wallpaper
 * catalogues (media.example, ring.media-portal.example, android.media-portal.example,
 * api.market.example) and the files they point at (files.example: placeholder images, generated
 * ringtones, minimal APKs built with aapt). Every answer is computed from the request and
 * stubs/catalogue.json. stubs/hosts maps the hosts to 127.0.0.1; this listens there on port 80.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

	static final String FILES = "http://files.example/";
	static final String[] SIMPLE = { "id", "name", "version", "version_code", "url", "fileSize",
			"news", "icon114", "like_rate", "c_word", "official" };

	private static HttpServer server;
	private static Map<String, Object> cat;

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Starts serving on 127.0.0.1:80 unless this or another JVM already does. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			cat = map(new Json(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), UTF_8)).value());
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
			s.createContext("/", StandInServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread takes its daemon flag from the thread that starts it
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (BindException e) {
			// another JVM's instance serves the port
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void handle(HttpExchange x) throws IOException {
		try {
			String host = x.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
			String path = x.getRequestURI().getPath();
			Map<String, String> q = query(x.getRequestURI().getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			switch (host) {
			case "files.example":
				file(x, path);
				break;
			case "market.example":
				if (path.equals("/sugg.php")) {
					send(x, 200, json(suggestions(q.getOrDefault("s", ""))).getBytes(UTF_8));
				} else {
					send(x, 200, z(cached(json(market(q)), q.get("md5"))));
				}
				break;
			case "android-interface.appmarket.example": {
				Map<String, Object> req = map(new Json(inflate(body)).value());
				send(x, 200, z(cached(json(updates(list(req.get("data")))), (String) req.get("md5"))));
				break;
			}
			case "update.example":
				send(x, 200, z(json(selfUpdate(map(new Json(inflate(body)).value())))));
				break;
			case "media.example":
			case "ring.media-portal.example":
			case "android.media-portal.example":
			case "api.market.example":
				send(x, 200, json(obj("status", 2000L, "data", media(q))).getBytes(UTF_8));
				break;
			default:
				send(x, 404, new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, new byte[0]);
		}
	}

	// ---- market (M1-M10, S) ----

	static Object market(Map<String, String> q) {
		String m = q.getOrDefault("m", ""), e = q.get("e");
		List<Map<String, Object>> apps = items("apps");
		if (m.isEmpty() && "banner".equals(q.get("a"))) {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> b : items("banners")) {
				out.add(obj("type", b.get("type"), "title", b.get("title"), "icon", img(480, 200, "banner-" + b.get("appid")), "appid", b.get("appid")));
			}
			return out;
		}
		switch (m) {
		case "search":
			if ("hotword".equals(q.get("a"))) {
				return cat.get("hotwords");
			}
			String text = q.getOrDefault("q", "").toLowerCase();
			return page(simple(filter(apps, a -> name(a).toLowerCase().contains(text))), q);
		case "details": {
			Map<String, Object> app = find(apps, q.get("id"));
			return app == null ? new ArrayList<>() : detail(app);
		}
		case "comment": {
			Map<String, Object> app = find(apps, q.get("id"));
			return app == null ? new ArrayList<>() : app.get("comments");
		}
		case "cate": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : items("categories")) {
				if (c.get("c").equals(q.get("c"))) {
					out.add(obj("gid", c.get("gid"), "title", c.get("title"), "icon", img(72, 72, "cate-" + c.get("gid")), "desc", c.get("desc")));
				}
			}
			return out;
		}
		case "subjectlist": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> s : items("subjects")) {
				Map<String, Object> o = subject(s);
				List<Object> few = new ArrayList<>();
				for (Map<String, Object> a : subjectApps(s)) {
					few.add(obj("id", a.get("id"), "name", a.get("name"), "icon114", img(114, 114, (String) a.get("id"))));
				}
				o.put("app", few);
				out.add(o);
			}
			return page(out, q);
		}
		case "subject": {
			Map<String, Object> s = find(items("subjects"), q.get("id"));
			if (s == null) {
				return new ArrayList<>();
			}
			List<Object> rows = page(simple(subjectApps(s)), q);
			if (num(q.get("offset")) > 0) {
				return rows;
			}
			Map<String, Object> o = subject(s);
			o.put("app", rows);
			return o;
		}
		case "require":
			return page(simple(filter(apps, a -> list(a.get("tags")).contains(e))), q);
		case "applist": {
			long gid = num(q.get("gid"));
			List<Map<String, Object>> in = filter(apps, a -> num(a.get("gid")) == gid || kindGid(a) == gid);
			in.sort("1".equals(q.get("sec")) ? byDesc("dl_cnt") : byDesc("updateDate"));
			return page(simple(in), q);
		}
		case "rank": {
			Map<String, Object> days = map(cat.get("rank_days"));
			long newest = apps.stream().mapToLong(a -> num(a.get("updateDate"))).max().orElse(0);
			long since = days.containsKey(q.get("top")) ? newest - num(days.get(q.get("top"))) * 86400 : Long.MIN_VALUE;
			List<Map<String, Object>> in = filter(apps, a -> kind(a).equals(e) && num(a.get("updateDate")) >= since);
			in.sort(byDesc("dl_cnt"));
			return page(simple(in), q);
		}
		default:
			return new ArrayList<>();
		}
	}

	static List<String> suggestions(String s) {
		String text = s.toLowerCase();
		return items("apps").stream().map(StandInServer::name)
				.filter(n -> !text.isEmpty() && n.toLowerCase().contains(text)).limit(10).collect(Collectors.toList());
	}

	static Map<String, Object> simple(Map<String, Object> app) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (String k : SIMPLE) {
			o.put(k, app.get(k));
		}
		o.put("url", FILES + "apk/" + app.get("id") + ".apk");
		o.put("icon114", img(114, 114, (String) app.get("id")));
		return o;
	}

	static List<Object> simple(List<Map<String, Object>> apps) {
		return apps.stream().map(StandInServer::simple).collect(Collectors.toList());
	}

	static Map<String, Object> detail(Map<String, Object> app) {
		Map<String, Object> o = new LinkedHashMap<>(map(cat.get("app_defaults")));
		o.putAll(app);
		o.keySet().removeAll(List.of("tags", "comments", "screenshots"));
		o.putAll(simple(app));
		List<Object> shots = new ArrayList<>();
		for (int i = 0; i < num(app.get("screenshots")); i++) {
			shots.add(img(240, 400, app.get("id") + "-shot" + i));
		}
		o.put("screenshotUrls", shots);
		return o;
	}

	static Map<String, Object> subject(Map<String, Object> s) {
		return obj("id", s.get("id"), "name", s.get("name"), "icon", img(480, 200, "subject-" + s.get("id")),
				"comment", s.get("comment"), "update_date", s.get("update_date"));
	}

	static List<Map<String, Object>> subjectApps(Map<String, Object> s) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object id : list(s.get("apps"))) {
			out.add(find(items("apps"), (String) id));
		}
		return out;
	}

	static String kind(Map<String, Object> app) {
		Map<String, Object> c = items("categories").stream()
				.filter(x -> num(x.get("gid")) == num(app.get("gid"))).findFirst().get();
		return (String) c.get("c");
	}

	static long kindGid(Map<String, Object> app) {
		return num(map(cat.get("kinds")).get(kind(app)));
	}

	// ---- update checks (U1, U2) ----

	static List<Object> updates(List<Map<String, Object>> installed) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> i : installed) {
			Map<String, Object> app = find(items("apps"), (String) i.get("id"));
			if (app != null && num(app.get("version_code")) > num(i.get("version_code"))) {
				out.add(simple(app));
			}
		}
		return out;
	}

	static Map<String, Object> selfUpdate(Map<String, Object> req) {
		Map<String, Object> self = map(cat.get("self"));
		if (num(self.get("version_code")) <= num(req.get("v"))) {
			return obj("update", 0L);
		}
		return obj("update", 1L, "version_code", self.get("version_code"), "version", self.get("version"),
				"fullpack", FILES + "apk/" + self.get("id") + ".apk", "changelog", self.get("changelog"));
	}

	// ---- ringtones and wallpapers (R1-R3, W1-W3) ----

	static List<Object> media(Map<String, String> q) {
		String a = q.get("a"), gid = q.get("gid");
		List<Object> out = new ArrayList<>();
		if ("wpaper".equals(q.get("m"))) {
			if ("cate".equals(a)) {
				for (Map<String, Object> c : items("wallpaper_categories")) {
					out.add(obj("gid", c.get("gid"), "name", c.get("name"), "url", img(200, 200, "wpcate-" + c.get("gid"))));
				}
				return out;
			}
			List<Map<String, Object>> in = items("wallpapers");
			if ("get_new".equals(a)) {
				in = filter(in, w -> true);
				in.sort(byDesc("date"));
			} else if ("0".equals(gid)) {
				in = filter(in, w -> num(w.get("top")) == 1);
			} else {
				in = filter(in, w -> String.valueOf(w.get("gid")).equals(gid));
			}
			int sw = size(q.get("sw"), 200), sh = size(q.get("sh"), 200), w = size(q.get("w"), 480), h = size(q.get("h"), 800);
			for (Map<String, Object> p : in) {
				out.add(obj("small", img(sw, sh, "wp-" + p.get("id")), "big", img(w, h, "wp-" + p.get("id"))));
			}
			return page(out, q);
		}
		if ("cate".equals(a)) {
			for (Map<String, Object> c : items("ringtone_categories")) {
				out.add(obj("gid", c.get("gid"), "name", c.get("name"),
						"url", "http://media.example/index.php?m=applist&a=m_index&gid=" + c.get("gid"), "icon", img(72, 72, "ring-" + c.get("gid"))));
			}
			return out;
		}
		List<Map<String, Object>> in = items("ringtones");
		if ("zuixin".equals(gid) || "zuire".equals(gid)) {
			in = filter(in, r -> true);
			in.sort(byDesc("zuixin".equals(gid) ? "date" : "plays"));
		} else if (gid != null) {
			in = filter(in, r -> gid.equals(r.get("gid")));
		}
		for (Map<String, Object> r : in) {
			out.add(obj("id", r.get("id"), "name", r.get("name"), "url", FILES + "ring/" + r.get("id") + ".wav",
					"size", (44 + 8000 * num(r.get("durtion"))) / 1024 + "KB", "durtion", r.get("durtion")));
		}
		return page(out, q);
	}

	// ---- files ----

	static void file(HttpExchange x, String path) throws Exception {
		Matcher img = Pattern.compile("/img/(\\d+)x(\\d+)/(.+)\\.png").matcher(path);
		Matcher apk = Pattern.compile("/apk/(.+)\\.apk").matcher(path);
		Matcher ring = Pattern.compile("/ring/(.+)\\.wav").matcher(path);
		byte[] b = null;
		if (img.matches()) {
			b = png(Integer.parseInt(img.group(1)), Integer.parseInt(img.group(2)), img.group(3).hashCode() * 0x9E3779B1 >>> 8);
		} else if (apk.matches()) {
			Map<String, Object> app = find(items("apps"), apk.group(1));
			if (app == null && map(cat.get("self")).get("id").equals(apk.group(1))) {
				app = map(cat.get("self"));
			}
			b = app == null ? null : Files.readAllBytes(apk(app).toPath());
		} else if (ring.matches()) {
			Map<String, Object> r = find(items("ringtones"), ring.group(1));
			b = r == null ? null : wav(num(r.get("durtion")), r.get("id").hashCode());
		}
		if (b == null) {
			send(x, 404, new byte[0]);
			return;
		}
		String range = x.getRequestHeaders().getFirst("Range");
		Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
		// Only one range of the form bytes=first- or bytes=first-last is honoured here. A suffix
		// range, several ranges, or a first byte at or past the end get the whole body with status
		// 200, where a full HTTP server would serve those range forms.
		if (r.matches() && Long.parseLong(r.group(1)) < b.length) {
			int from = Integer.parseInt(r.group(1));
			int to = r.group(2).isEmpty() ? b.length - 1 : (int) Math.min(Long.parseLong(r.group(2)), b.length - 1);
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			byte[] part = new byte[to - from + 1];
			System.arraycopy(b, from, part, 0, part.length);
			send(x, 206, part);
		} else {
			send(x, 200, b);
		}
	}

	/** A minimal APK of the entry's package and version, built once into target/stub-apks. */
	static synchronized File apk(Map<String, Object> app) throws Exception {
		File f = new File("target/stub-apks/" + app.get("id") + "-" + app.get("version_code") + ".apk");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			File tmp = new File(f.getPath() + ".tmp");
			int rc = new ProcessBuilder("aapt", "package", "-f", "-M", "stubs/apk/AndroidManifest.xml",
					"-I", "/usr/share/android-framework-res/framework-res.apk",
					"--rename-manifest-package", (String) app.get("id"),
					"--version-code", String.valueOf(app.get("version_code")),
					"--version-name", (String) app.get("version"), "-F", tmp.getPath()).inheritIO().start().waitFor();
			if (rc != 0 || !tmp.renameTo(f)) {
				throw new IOException("aapt failed for " + app.get("id"));
			}
		}
		return f;
	}

	/** A solid-colour PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] row = new byte[1 + 3 * w];
		for (int i = 0; i < w; i++) {
			row[1 + 3 * i] = (byte) (rgb >> 16);
			row[2 + 3 * i] = (byte) (rgb >> 8);
			row[3 + 3 * i] = (byte) rgb;
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(row);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
				(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", deflate(raw.toByteArray()));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		out.write(int4(data.length));
		out.write(type.getBytes(UTF_8));
		out.write(data);
		out.write(int4((int) crc.getValue()));
	}

	/** An 8 kHz 8-bit mono WAV tone of the given seconds. */
	static byte[] wav(long seconds, int seed) {
		int n = (int) seconds * 8000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(n);
		double hz = 300 + Math.floorMod(seed, 600);
		for (int i = 0; i < n; i++) {
			b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
		}
		return b.array();
	}

	// ---- encodings ----

	static String cached(String text, String md5) throws Exception {
		return md5(text.getBytes(UTF_8)).equals(md5) ? "cache" : text;
	}

	/** zlib of the UTF-8 text plus the 4-byte tail (its length, big-endian). */
	static byte[] z(String text) throws IOException {
		byte[] t = text.getBytes(UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(deflate(t));
		out.write(int4(t.length));
		return out.toByteArray();
	}

	static byte[] deflate(byte[] data) {
		Deflater d = new Deflater();
		d.setInput(data);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			out.write(buf, 0, d.deflate(buf));
		}
		d.end();
		return out.toByteArray();
	}

	static String inflate(byte[] data) throws IOException {
		return new String(new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes(), UTF_8);
	}

	static String md5(byte[] data) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte v : MessageDigest.getInstance("MD5").digest(data)) {
			b.append(String.format("%02x", v));
		}
		return b.toString();
	}

	static void send(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	// ---- helpers ----

	/** Query parameters; the last of a repeated key wins. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int eq = p.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(p.substring(0, eq), UTF_8), URLDecoder.decode(p.substring(eq + 1), UTF_8));
				}
			}
		}
		return q;
	}

	static List<Object> page(List<Object> all, Map<String, String> q) {
		int from = (int) Math.min(num(q.get("offset")), all.size());
		int limit = q.get("limit") == null ? 30 : (int) num(q.get("limit"));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
	}

	static Map<String, Object> find(List<Map<String, Object>> items, String id) {
		return items.stream().filter(i -> i.get("id").equals(id)).findFirst().orElse(null);
	}

	static List<Map<String, Object>> filter(List<Map<String, Object>> items, Predicate<Map<String, Object>> p) {
		return items.stream().filter(p).collect(Collectors.toList());
	}

	static Comparator<Map<String, Object>> byDesc(String key) {
		return Comparator.comparingLong((Map<String, Object> m) -> num(m.get(key))).reversed();
	}

	static String name(Map<String, Object> app) {
		return (String) app.get("name");
	}

	static String img(int w, int h, String name) {
		return FILES + "img/" + w + "x" + h + "/" + name + ".png";
	}

	static int size(String v, int dflt) {
		return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
	}

	static long num(Object v) {
		return v == null ? 0 : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
	}

	static byte[] int4(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static List<Map<String, Object>> items(String key) {
		return list(cat.get(key));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> list(Object o) {
		return (List<T>) o;
	}

	static String json(Object o) {
		if (o instanceof Map) {
			return map(o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
					.collect(Collectors.joining(",", "{", "}"));
		}
		if (o instanceof List) {
			return list(o).stream().map(StandInServer::json).collect(Collectors.joining(",", "[", "]"));
		}
		if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return b.append('"').toString();
		}
		return String.valueOf(o);
	}

	/** Reads JSON into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
	static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				if (ws() == '}') {
					i++;
					return m;
				}
				do {
					String k = (String) value();
					ws();
					i++;
					m.put(k, value());
				} while (ws() == ',' && i++ > 0);
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				if (ws() == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
				} while (ws() == ',' && i++ > 0);
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("nrtbf".indexOf(c) >= 0) {
							c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String t = s.substring(start, i);
			return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t)
					: t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
		}

		private char ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return i < s.length() ? s.charAt(i) : 0;
		}
	}
}
