/*
 * Replacement for the salon's HTTP back end (not to be had): a small working server for tests and
 * the start. The app's URLs stay as written; JVM proxy settings bring every http request to this
 * server and every https one, through a CONNECT relay, to its TLS twin (trust store backend.p12).
 * Endpoints are served by the path's last two segments, whatever host or prefix. Data lives in
 * memory, loaded from seed.json beside this file; every answer is computed from it and the
 * request, and writes change what later reads return. Uploads are stored and served at /files/.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() builds the instance, whose constructor rewrites seed dates with dates(), loads the files
 * folder and fills api via routes(), then opens both servers and a relay thread whose tunnel()
 * pipes each CONNECT into the https port. handle() keys a request by its last two path segments
 * and answers with a stored file under files/, else a body preset in raw, else the api function,
 * run under a lock on this instance with a Req from parse(). Results are wrapped as status 200
 * with data, except ClientVersion ones; a thrown Fail gives its status and errorMsg in JSON while
 * the HTTP code stays 200.
 */
public class Backend {

	public static final String DIR = "stubs/server";
	static final String PASS = "changeit";

	/** The whole data set; tests may read and change it. */
	public final JSONObject data;
	/** Bodies that tests make an endpoint answer in place of its own, as a failing server would. */
	public final Map<String, String> raw = new ConcurrentHashMap<String, String>();
	/** The endpoints that were asked over plain http. */
	public final Set<String> plain = ConcurrentHashMap.newKeySet();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Function<Req, Object>> api = new HashMap<String, Function<Req, Object>>();
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket relay;
	private int serial = 100000;

	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, List<byte[]>> files = new HashMap<String, List<byte[]>>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	public Backend() throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(DIR, "seed.json")), StandardCharsets.UTF_8);
		data = JSON.parseObject(dates(seed));
		try (java.util.stream.Stream<Path> list = Files.list(Paths.get(DIR, "files"))) {
			for (Path f : (Iterable<Path>) list::iterator) {
				files.put(f.getFileName().toString(), Files.readAllBytes(f));
			}
		}
		routes();
	}

	/** Seed dates are relative to today: "@D HH:mm:ss" is D days from today, "@-Nm" N minutes ago. */
	static String dates(String seed) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Matcher m = Pattern.compile("\"@(-?\\d+)( \\d\\d:\\d\\d:\\d\\d|m)\"").matcher(seed);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			int n = Integer.parseInt(m.group(1));
			String v;
			if (m.group(2).equals("m")) {
				c.add(Calendar.MINUTE, n);
				v = full.format(c.getTime());
			} else {
				c.add(Calendar.DAY_OF_MONTH, n);
				v = day.format(c.getTime()) + m.group(2);
			}
			m.appendReplacement(sb, "\"" + v + "\"");
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** Starts on free ports and points the JVM's proxy settings at this server. */
	public static Backend start() throws Exception {
		Backend b = new Backend();
		b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		b.http.createContext("/", b::handle);
		b.http.start();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(DIR, "backend.p12"))) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		b.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		b.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		b.https.createContext("/", b::handle);
		b.https.start();
		b.relay = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(b::relayLoop, "backend-relay");
		t.setDaemon(true);
		t.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + b.http.getAddress().getPort());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + b.relay.getLocalPort());
		System.setProperty("javax.net.ssl.trustStore", Paths.get(DIR, "backend.p12").toAbsolutePath().toString());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		return b;
	}

	public void stop() throws IOException {
		http.stop(0);
		https.stop(0);
		relay.close();
	}

	private void relayLoop() {
		while (!relay.isClosed()) {
			try {
				final Socket client = relay.accept();
				new Thread(() -> tunnel(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			int last = 0, c;
			// Skip the CONNECT request up to its blank line.
			while ((c = in.read()) != -1) {
				last = (last << 8 | c) & 0xffffffff;
				if (last == 0x0d0a0d0a) {
					break;
				}
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
			Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
			new Thread(() -> pipe(server, client)).start();
			pipe(client, server);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException ignored) {
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().replaceAll("/+$", "").split("/+");
		String key = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : "";
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		if (!(ex instanceof HttpsExchange)) {
			plain.add(key);
		}
		if (parts.length >= 2 && parts[parts.length - 2].equals("files")) {
			out = files.get(parts[parts.length - 1]);
			type = "application/octet-stream";
			if (out == null) {
				code = 404;
				out = new byte[0];
			}
		} else if (raw.containsKey(key)) {
			out = raw.get(key).getBytes(StandardCharsets.UTF_8);
		} else {
			Req req = parse(ex);
			Function<Req, Object> fn = api.get(key);
			Object answer;
			if (fn == null) {
				code = 404;
				answer = error(404, "no such endpoint: " + key);
			} else {
				synchronized (this) {
					try {
						answer = fn.apply(req);
						if (!key.startsWith("ClientVersion/")) {
							answer = new JSONObject().fluentPut("status", 200).fluentPut("data", answer);
						}
					} catch (Fail f) {
						answer = error(f.status, f.getMessage());
					}
				}
			}
			out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static JSONObject error(int status, String msg) {
		return new JSONObject().fluentPut("status", status).fluentPut("error", new JSONObject().fluentPut("errorMsg", msg));
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		form(req, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data")) {
			multipart(req, body, "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (body.length > 0) {
			form(req, new String(body, StandardCharsets.UTF_8));
		}
		return req;
	}

	private static void form(Req req, String s) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				req.p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(Req req, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				req.files.computeIfAbsent(name.group(1), k -> new ArrayList<byte[]>()).add(bytes);
			} else {
				req.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	// ------------------------------------------------------------------ data helpers

	JSONArray list(String name) {
		return data.getJSONArray(name);
	}

	JSONObject find(String list, String field, String value) {
		for (Object o : list(list)) {
			JSONObject j = (JSONObject) o;
			if (value.equals(j.getString(field))) {
				return j;
			}
		}
		return null;
	}

	JSONObject need(String list, String field, String value) {
		JSONObject j = find(list, field, value);
		if (j == null) {
			throw new Fail(400, "数据不存在");
		}
		return j;
	}

	List<JSONObject> where(String list, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list(list)) {
			JSONObject j = (JSONObject) o;
			if (value.equals(j.getString(field))) {
				out.add(j);
			}
		}
		return out;
	}

	/** Pages with 0-based pageNo and pageSize (10 when not sent). */
	static JSONObject page(List<?> items, Req req) {
		int size = req.i("pageSize", 10), no = req.i("pageNo", 0);
		int from = Math.min(no * size, items.size()), to = Math.min(from + size, items.size());
		return new JSONObject().fluentPut("pageItems", new JSONArray(new ArrayList<Object>(items.subList(from, to))))
				.fluentPut("pageNo", no).fluentPut("pageSize", size).fluentPut("totalResult", items.size())
				.fluentPut("totalPage", (items.size() + size - 1) / size);
	}

	String store(byte[] bytes, String ext) {
		String name = "up" + (files.size() + 1) + "_" + System.nanoTime() % 100000 + ext;
		files.put(name, bytes);
		return "http://img.salon.example/files/" + name;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
	}

	int nextId(String list, String field) {
		int max = 0;
		for (Object o : list(list)) {
			max = Math.max(max, ((JSONObject) o).getIntValue(field));
		}
		return max + 1;
	}

	JSONObject user(String userId) {
		JSONObject u = find("users", "userId", userId);
		if (u == null) {
			throw new Fail(400, "用户不存在");
		}
		return u;
	}

	/** The session fields of a designer, with the home counters worked out from the data. */
	JSONObject userView(JSONObject u) {
		JSONObject v = new JSONObject(new HashMap<String, Object>(u));
		v.remove("password");
		v.remove("friends");
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
		int count1 = 0, count2 = 0;
		java.util.Set<String> customers = new java.util.HashSet<String>();
		for (JSONObject a : where("appointments", "designerUserId", u.getString("userId"))) {
			if (a.getString("arriveTime").startsWith(today)) {
				count1++;
			}
			if (a.getIntValue("status") <= 1) {
				count2++;
			}
			customers.add(a.getString("mobile"));
		}
		customers.addAll(customerMobiles(u.getString("userId")));
		return v.fluentPut("count1", count1).fluentPut("count2", count2).fluentPut("count3", customers.size());
	}

	List<String> customerMobiles(String designer) {
		List<String> out = new ArrayList<String>();
		for (JSONObject c : where("customers", "userId", designer)) {
			out.add(c.getString("mobile"));
		}
		return out;
	}

	JSONObject designerView(JSONObject u, String viewer) {
		JSONArray supporters = u.getJSONArray("supporters");
		return new JSONObject().fluentPut("userId", u.get("userId")).fluentPut("photo", u.get("photo"))
				.fluentPut("name", u.get("name")).fluentPut("level", u.get("level")).fluentPut("gender", u.get("gender"))
				.fluentPut("avgDesignerRemark", avgRemark(u.getString("userId")))
				.fluentPut("supportStatus", supporters.contains(viewer) ? 1 : 0)
				.fluentPut("supportNum", supporters.size()).fluentPut("collectNum", u.get("collectNum"))
				.fluentPut("constellation", u.get("constellation")).fluentPut("memo", u.get("memo"))
				.fluentPut("branchName", u.get("branchName"));
	}

	float avgRemark(String designer) {
		List<JSONObject> rs = where("remarks", "designerUserId", designer);
		float sum = 0;
		for (JSONObject r : rs) {
			sum += r.getIntValue("designerRemark");
		}
		return rs.isEmpty() ? 0 : sum / rs.size();
	}

	JSONObject workView(JSONObject w, String viewer) {
		JSONObject v = new JSONObject(new HashMap<String, Object>(w));
		v.remove("supporters");
		v.put("supportNum", w.getJSONArray("supporters").size());
		v.put("supporStatus", w.getJSONArray("supporters").contains(viewer) ? 1 : 0);
		return v;
	}

	static void need(Req req, String... keys) {
		for (String k : keys) {
			if (req.s(k).isEmpty()) {
				throw new Fail(400, "缺少参数" + k);
			}
		}
	}

	// ------------------------------------------------------------------ endpoints

	private void routes() {
		api.put("ClientVersion/findByClientType", r -> data.getJSONObject("version"));
		api.put("User/appLogin", r -> {
			JSONObject u = find("users", "userId", r.s("userId"));
			if (u == null || !r.s("role").equals(u.getString("role"))) {
				throw new Fail(400, "用户不存在");
			}
			if (!u.getString("password").equals(r.s("password"))) {
				throw new Fail(400, "密码错误");
			}
			return userView(u);
		});
		api.put("User/queryUserInfo", r -> userView(user(r.s("userId"))));
		api.put("User/appEdit", r -> {
			JSONObject u = user(r.s("userId"));
			for (String k : new String[] { "name", "mobile", "gender" }) {
				if (r.p.containsKey(k)) {
					u.put(k, k.equals("gender") ? (Object) r.i(k, 0) : r.s(k));
				}
			}
			if (r.files.containsKey("photo")) {
				u.put("photo", store(r.files.get("photo").get(0), ".jpg"));
			}
			return userView(u);
		});
		api.put("User/appEditPassword", r -> {
			JSONObject u = user(r.s("userId"));
			if (!u.getString("password").equals(r.s("oldPassword"))) {
				throw new Fail(400, "原密码错误");
			}
			need(r, "newPassword");
			u.put("password", r.s("newPassword"));
			return null;
		});
		api.put("User/appQrCodeLogin", r -> mirrorLogin(r, "mirrors"));
		api.put("school/loginMirrorForUser", r -> mirrorLogin(r, "schoolMirrors"));
		api.put("User/setRegistrationId", r -> {
			user(r.s("userId")).put("registrationId", r.s("registrationId"));
			return null;
		});
		api.put("User/cleanJpushRegId", r -> {
			user(r.s("userId")).remove("registrationId");
			return null;
		});
		api.put("HairLogo/findUserPic", r -> new JSONObject().fluentPut("picAddress",
				need("groups", "groupCode", user(r.s("userId")).getString("groupCode")).getString("logo")));
		api.put("Friend/findFriends2", r -> {
			List<JSONObject> friends = new ArrayList<JSONObject>();
			for (Object id : user(r.s("userId")).getJSONArray("friends")) {
				JSONObject f = user((String) id);
				friends.add(new JSONObject().fluentPut("userId", f.get("userId")).fluentPut("name", f.get("name"))
						.fluentPut("photo", f.get("photo")));
			}
			return page(friends, r);
		});
		api.put("areaInfo/getLiveUrl", r -> new JSONObject().fluentPut("url", data.getString("liveUrl")));
		appointments();
		works();
		remarks();
		models();
		pictures();
		branches();
		messages();
	}

	private Object mirrorLogin(Req r, String list) {
		JSONObject m = find(list, "mirrorUserId", r.s("mirrorUserId"));
		if (m == null) {
			throw new Fail(400, "镜台不存在");
		}
		user(r.s("designerUserId"));
		m.put("designerUserId", r.s("designerUserId"));
		return null;
	}

	private void appointments() {
		api.put("Appointment/queryList", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject a : where("appointments", "designerUserId", r.s("userId"))) {
				String t = a.getString("arriveTime");
				if ((r.s("branchId").isEmpty() || r.s("branchId").equals(a.getString("branchId")))
						&& (r.s("startTime").isEmpty() || t.compareTo(r.s("startTime")) >= 0)
						&& (r.s("endTime").isEmpty() || t.compareTo(r.s("endTime")) <= 0)) {
					out.add(a);
				}
			}
			out.sort((x, y) -> r.s("startTime").isEmpty() ? y.getString("arriveTime").compareTo(x.getString("arriveTime"))
					: x.getString("arriveTime").compareTo(y.getString("arriveTime")));
			return page(out, r);
		});
		api.put("Appointment/queryDetail", r -> need("appointments", "appointmentId", r.s("appointmentId")));
		api.put("Appointment/pushAppointment", r -> {
			JSONObject a = need("appointments", "appointmentId", r.s("appointmentId"));
			if (a.getIntValue("status") > 1) {
				throw new Fail(400, "该预约不能叫号");
			}
			a.put("status", 0);
			return null;
		});
		api.put("Appointment/editAppoint", r -> {
			JSONObject a = need("appointments", "appointmentId", r.s("appointmentId"));
			if (!a.getString("designerUserId").equals(r.s("userId"))) {
				throw new Fail(403, "没有权限");
			}
			a.put("status", r.i("status", a.getIntValue("status")));
			return null;
		});
	}

	private void works() {
		api.put("WorkInfo/findList", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject w : where("works", "designerUserId", r.s("designerUserId"))) {
				out.add(0, workView(w, r.s("userId")));
			}
			return page(out, r);
		});
		api.put("WorkInfo/add", r -> {
			need(r, "designerUserId", "tags");
			if (!r.files.containsKey("workImages") || !r.files.containsKey("mainImages")) {
				throw new Fail(400, "缺少作品图片");
			}
			List<String> urls = new ArrayList<String>();
			for (byte[] f : r.files.get("workImages")) {
				urls.add(store(f, ".jpg"));
			}
			List<String> tags = new ArrayList<String>();
			for (String id : r.s("tags").split(",")) {
				for (Object g : list("workAttrs")) {
					for (Object a : ((JSONObject) g).getJSONArray("attrList")) {
						if (id.equals(((JSONObject) a).getString("attrId"))) {
							tags.add(((JSONObject) a).getString("attrName"));
						}
					}
				}
			}
			JSONObject w = new JSONObject().fluentPut("workId", nextId("works", "workId"))
					.fluentPut("designerUserId", r.s("designerUserId")).fluentPut("workImages", String.join(",", urls))
					.fluentPut("mainImages", store(r.files.get("mainImages").get(0), ".jpg"))
					.fluentPut("tags", String.join(",", tags)).fluentPut("shareNum", 0).fluentPut("collectNum", 0)
					.fluentPut("collectStatus", 0).fluentPut("supporters", new JSONArray());
			list("works").add(w);
			return workView(w, "");
		});
		api.put("WorkInfo/deleteWork", r -> {
			JSONObject w = need("works", "workId", r.s("workId"));
			list("works").remove(w);
			return null;
		});
		api.put("WorkSupport/addSupport", r -> {
			JSONObject target = r.s("type").equals("2") ? user(r.s("designerUserId")) : need("works", "workId", r.s("workId"));
			JSONArray supporters = target.getJSONArray("supporters");
			if (supporters.contains(r.s("userId"))) {
				throw new Fail(400, "已点赞");
			}
			supporters.add(r.s("userId"));
			return null;
		});
		api.put("ShareInfo/addSharePic", r -> {
			need(r, "originalAddress");
			JSONObject s = new JSONObject().fluentPut("shareId", list("shares").size() + 1)
					.fluentPut("userId", r.s("userId")).fluentPut("originalAddress", r.s("originalAddress"));
			list("shares").add(s);
			return new JSONObject().fluentPut("shareAddress", "http://share.salon.example/s/" + s.get("shareId"));
		});
		api.put("Mobile/findDesignerWorkAttrs", r -> new JSONObject().fluentPut("pageItems", list("workAttrs")));
		api.put("StyleDesigner/findDesignerDetail", r -> designerView(user(r.s("designerUserId")), r.s("userId")));
		api.put("StyleDesigner/editDesigner", r -> {
			JSONObject u = user(r.s("designerUserId"));
			if (r.p.containsKey("constellation")) {
				u.put("constellation", r.i("constellation", 0));
			}
			if (r.p.containsKey("memo")) {
				u.put("memo", r.s("memo"));
			}
			return null;
		});
	}

	private void remarks() {
		api.put("RemarkInfo/findList", r -> {
			List<JSONObject> out = where("remarks", "designerUserId", r.s("designerUserId"));
			out.sort((x, y) -> y.getString("remarkTime").compareTo(x.getString("remarkTime")));
			return page(out, r);
		});
		api.put("RemarkInfo/findDetail", r -> need("remarks", "remarkId", r.s("remarkId")).fluentPut("browseStatus", 1));
		api.put("perfectSchool/findReviewInfoList", r -> page(where("videoReviews", "contentID", r.s("contentID")), r));
	}

	private void models() {
		api.put("MyModel/getMyModelingList4Designer", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("models")) {
				JSONObject m = (JSONObject) o;
				if (r.s("type").equals("1") == m.getString("status").equals("1")) {
					JSONObject v = new JSONObject(new HashMap<String, Object>(m));
					v.remove("designList");
					v.remove("submitters");
					out.add(v.fluentPut("submitStatus", m.getJSONArray("submitters").contains(r.s("designerUserId")) ? "1" : "0"));
				}
			}
			out.sort((x, y) -> y.getString("addTime").compareTo(x.getString("addTime")));
			return page(out, r);
		});
		api.put("MyModel/getMyModelDetailsByModelId", r -> {
			JSONObject message = find("messages", "messageId", r.s("messageId"));
			if (message != null) {
				message.put("browseStatus", 1);
			}
			JSONObject m = need("models", "modelId", r.s("modelId"));
			JSONObject v = new JSONObject(new HashMap<String, Object>(m));
			v.remove("submitters");
			return v.fluentPut("status", Integer.parseInt(m.getString("status")));
		});
		api.put("serialNumberInfo/addNewSerialNumber", r -> {
			JSONObject m = need("models", "modelId", r.s("modelId"));
			user(r.s("userId"));
			if (!m.getJSONArray("submitters").contains(r.s("userId"))) {
				m.getJSONArray("submitters").add(r.s("userId"));
			}
			return new JSONObject().fluentPut("serialNumber", String.valueOf(++serial));
		});
		api.put("MyModel/addMyModelDetails", r -> {
			need(r, "modelId", "designerUserId");
			JSONObject m = need("models", "modelId", r.s("modelId"));
			JSONObject d = user(r.s("designerUserId"));
			if (!r.files.containsKey("modelingPhoto1")) {
				throw new Fail(400, "缺少造型图片");
			}
			JSONObject design = new JSONObject().fluentPut("designerUserId", d.get("userId"))
					.fluentPut("designerName", d.get("name")).fluentPut("designerPhoto", d.get("photo"))
					.fluentPut("branchId", d.get("branchId")).fluentPut("branchName", d.get("branchName"))
					.fluentPut("designerMassage", r.s("message")).fluentPut("designerAddTime", now());
			for (int i = 1; i <= 3; i++) {
				List<byte[]> f = r.files.get("modelingPhoto" + i);
				design.put("designerModelingPhoto" + i, f == null ? "" : store(f.get(0), ".jpg"));
			}
			m.getJSONArray("designList").add(design);
			return null;
		});
	}

	private void pictures() {
		api.put("HairMobileImgInfo/list", r -> {
			List<JSONObject> out = where("pictures", "userId", r.s("userId"));
			out.sort((x, y) -> y.getString("addTime").compareTo(x.getString("addTime")));
			return page(out, r);
		});
		api.put("HairMobileImgInfo/delete", r -> {
			list("pictures").remove(need("pictures", "mobileImgId", r.s("mobileImgId")));
			return null;
		});
		api.put("HairMobileImgInfo/commonImageUpload", r -> {
			user(r.s("userId"));
			if (!r.files.containsKey("image")) {
				throw new Fail(400, "缺少图片");
			}
			String time = now();
			JSONObject p = new JSONObject().fluentPut("mobileImgId", String.valueOf(nextId("pictures", "mobileImgId")))
					.fluentPut("userId", r.s("userId")).fluentPut("mobileImg", store(r.files.get("image").get(0), ".jpg"))
					.fluentPut("key", String.valueOf(++serial)).fluentPut("addTime", time).fluentPut("expireStatus", "0")
					.fluentPut("dateTime", time);
			list("pictures").add(p);
			return p;
		});
	}

	private void branches() {
		api.put("PartyBranchInfo/findBranchDetail", r -> {
			JSONObject b = need("branches", "branchId", r.s("branchId"));
			JSONObject v = new JSONObject(new HashMap<String, Object>(b));
			List<JSONObject> designers = new ArrayList<JSONObject>();
			for (JSONObject u : where("users", "branchId", b.getString("branchId"))) {
				if (u.getString("role").equals("2")) {
					designers.add(designerView(u, ""));
				}
			}
			return v.fluentPut("designerList", designers).fluentPut("designerCount", designers.size())
					.fluentPut("concernedStatus", find("attentions", "branchId", r.s("branchId")) == null ? 0 : 1);
		});
		api.put("UserAttentionInfo/saveUserAttentionInfo", r -> {
			need("branches", "branchId", r.s("branchId"));
			for (JSONObject a : where("attentions", "branchId", r.s("branchId"))) {
				if (a.getString("userId").equals(r.s("userId"))) {
					throw new Fail(400, "已关注");
				}
			}
			list("attentions").add(new JSONObject().fluentPut("userId", r.s("userId")).fluentPut("branchId", r.s("branchId")));
			return null;
		});
		api.put("UserDetailInfo/getManager", r -> {
			JSONObject m = user(need("branches", "branchId", r.s("branchId")).getString("managerUserId"));
			return new JSONObject().fluentPut("userId", m.get("userId")).fluentPut("name", m.get("name")).fluentPut("photo", m.get("photo"));
		});
		api.put("CustomerInfo/addCustomer", r -> {
			need(r, "userId", "branchId", "mobile", "realName");
			user(r.s("userId"));
			if (customerMobiles(r.s("userId")).contains(r.s("mobile"))) {
				throw new Fail(400, "该客户已存在");
			}
			JSONObject c = new JSONObject().fluentPut("customerId", nextId("customers", "customerId"))
					.fluentPut("userId", r.s("userId")).fluentPut("branchId", r.s("branchId")).fluentPut("mobile", r.s("mobile"))
					.fluentPut("realName", r.s("realName")).fluentPut("gender", r.s("gender")).fluentPut("tencent", r.s("tencent"))
					.fluentPut("photo", r.files.containsKey("photo") ? store(r.files.get("photo").get(0), ".jpg") : "");
			list("customers").add(c);
			return c;
		});
	}

	private void messages() {
		api.put("MessageInfo/list", r -> {
			List<JSONObject> out = where("messages", "userId", r.s("userId"));
			out.sort((x, y) -> y.getString("addTime").compareTo(x.getString("addTime")));
			int unread = 0;
			for (JSONObject m : out) {
				unread += m.getIntValue("browseStatus") == 0 ? 1 : 0;
			}
			return new JSONObject().fluentPut("browseCount", unread).fluentPut("messageInfos", page(out, r));
		});
		api.put("MessageInfo/setStatus", r -> {
			list("messages").remove(need("messages", "messageId", r.s("messageId")));
			return null;
		});
	}

}
