package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend (which can't be had): a small HTTP server on this machine, data in
 * memory. The app reaches it through assets/config.json ("url" = http://localhost:8360/api).
 * Every answer has the shape the app's BaseResponse reads: {"code", "remindMsg", "res", "_timestamp"}.
 * Endpoints are registered by path below /api; an unknown path answers code 10404. An endpoint that
 * answers a Page (the web pages the app opens at an /api path: help, coin exchange) sends its HTML.
 * Files are served below /files: everything under DATA_DIR/files, "<folder>.zip" zipped from that
 * folder on the fly, and what multipart requests uploaded (files/uploads/...).
 * Run alone: see README.md; tests start it in their own JVM with start(port).
 */
public class StubServer {

	public static final int PORT = 8360;

	/** One endpoint: the request's form or query parameters in, the "res" part of the answer out. */
	public interface Endpoint {
		Object handle(Map<String, String> params) throws ApiError;
	}

	/** A successful answer with no res whose message the app shows (the top-level remindMsg). */
	static final class Said {
		final String message;

		Said(String message) {
			this.message = message;
		}
	}

	/** An answer with an error code above 10000 and the message the app shows. */
	public static class ApiError extends Exception {
		final int code;

		public ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** An endpoint's answer that is a web page the app opens in its WebView: sent as HTML, not in the JSON answer. */
	public static class Page {
		final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	final Map<String, Endpoint> endpoints = new HashMap<>();
	private HttpServer server;

	/** Seed content, read from stubs/server/data (relative to the project root). */
	public static final String DATA_DIR = "stubs/server/data";

	/** The port the server was last started on, for fileUrl. */
	private static int port = PORT;
	/** Files uploaded with multipart requests, by their path below files/ ("uploads/<name>"). */
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	/** Daily data: splash sentences (pushList) and the version info, kept in memory. */
	private JSONObject daily;

	/** Accounts by phone number (accounts.json): password as the app sends it (MD5), "user", "extra", "messages". */
	final Map<String, JSONObject> accounts = new HashMap<>();
	/** Logged-in sessions: the "sid" cookie's value to the account. */
	final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
	/** Logins per phone number. */
	private final Map<String, Integer> logins = new ConcurrentHashMap<>();
	/** The request being answered, for its cookie and the answer's Set-Cookie. */
	final ThreadLocal<HttpExchange> exchange = new ThreadLocal<>();

	/** A server with every endpoint of the app registered, its data seeded from DATA_DIR. */
	public static StubServer create() throws IOException {
		StubServer s = new StubServer();
		s.daily = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_DIR, "daily.json")), StandardCharsets.UTF_8));
		for (Object o : JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_DIR, "accounts.json")), StandardCharsets.UTF_8)).getJSONArray("accounts")) {
			s.accounts.put(((JSONObject) o).getString("phoneNo"), (JSONObject) o);
		}
		s.register("/daily", s::dailyInfo);
		s.register("/login/phone", s::loginPhone);
		s.register("/logout", s::logout);
		s.register("/user/extra", p -> s.account().getJSONObject("extra"));
		s.register("/message/list", s::messageList);
		Page help = new Page(new String(Files.readAllBytes(Paths.get(DATA_DIR, "files", "help.html")), StandardCharsets.UTF_8));
		s.register("/help", p -> help);
		// each area's endpoints: one class an area beside this file, with static install(StubServer)
		OlderApi.install(s);
		AccountApi.install(s);
		ListenApi.install(s);
		OpenClassApi.install(s);
		UserApi.install(s);
		PostApi.install(s);
		HomeApi.install(s);
		LessonApi.install(s);
		PkApi.install(s);
		return s;
	}

	/** Phone login: checks the password (the app sends its MD5), opens a session in the "sid" cookie, answers the user. */
	private Object loginPhone(Map<String, String> params) throws ApiError {
		String phone = params.get("phoneNo");
		JSONObject account = accounts.get(phone);
		if (account == null) {
			throw new ApiError(10209, "该手机号未注册");
		}
		if (!account.getString("pwd").equals(params.get("pwd"))) {
			throw new ApiError(10272, "手机号或密码错误");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, account);
		logins.merge(phone, 1, Integer::sum);
		exchange.get().getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return account.getJSONObject("user");
	}

	/** Logout: ends the request's session and expires its cookie. */
	private Object logout(Map<String, String> params) {
		sessions.remove(sessionId());
		exchange.get().getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT");
		return null;
	}

	/** The account's messages newer than lastTime (all without it). */
	private Object messageList(Map<String, String> params) throws ApiError {
		long lastTime = params.containsKey("lastTime") ? Long.parseLong(params.get("lastTime")) : -1;
		JSONArray list = new JSONArray();
		for (Object o : account().getJSONArray("messages")) {
			if (((JSONObject) o).getLongValue("msgTime") > lastTime) {
				list.add(o);
			}
		}
		JSONObject res = new JSONObject();
		res.put("msgList", list);
		return res;
	}

	/** The "sid" cookie of the request being answered, or "". */
	String sessionId() {
		String cookies = exchange.get().getRequestHeaders().getFirst("Cookie");
		for (String c : (cookies == null ? "" : cookies).split(";")) {
			if (c.trim().startsWith("sid=")) {
				return c.trim().substring(4);
			}
		}
		return "";
	}

	/** The logged-in account of the request; without a valid session the app's "not logged in" (212 above 10000). */
	JSONObject account() throws ApiError {
		JSONObject account = sessions.get(sessionId());
		if (account == null) {
			throw new ApiError(10212, "请先登录");
		}
		return account;
	}

	/** How often the account of this phone number has logged in. */
	public int loginCount(String phone) {
		return logins.getOrDefault(phone, 0);
	}

	/** Forgets every session, as a server restart or timeout does. */
	public void expireSessions() {
		sessions.clear();
	}

	/** The daily data as published: a test stands for the operator releasing a version or scheduling a float layer. */
	public JSONObject daily() {
		return daily;
	}

	/** The daily request: sentences already pushed (pushTime not after now), the version info, the hot search
	 * words, the questionnaire, and the home float layer while in its window (startTime to endTime). */
	private Object dailyInfo(Map<String, String> params) {
		long now = System.currentTimeMillis() / 1000;
		JSONArray sentences = new JSONArray();
		for (Object o : daily.getJSONArray("pushList")) {
			if (((JSONObject) o).getLongValue("pushTime") <= now) {
				sentences.add(o);
			}
		}
		JSONObject res = new JSONObject();
		res.put("pushList", sentences);
		res.put("verInfo", daily.getJSONObject("verInfo"));
		res.put("hotTag", daily.getJSONArray("hotTag"));
		res.put("questionnaire", daily.getJSONObject("questionnaire"));
		JSONObject layer = daily.getJSONObject("homepageFloatLayer");
		if (layer != null && layer.getLongValue("startTime") <= now && now < layer.getLongValue("endTime")) {
			layer.put("serverTime", now);
			res.put("homepageFloatLayer", layer);
		}
		ListenApi.addDictionaries(res);
		return res;
	}

	public StubServer register(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
		return this;
	}

	/** The endpoint registered for path, or null (for an area that shares a path with another). */
	Endpoint endpoint(String path) {
		return endpoints.get(path);
	}

	public StubServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/", this::serve);
		server.createContext("/files/", this::serveFile);
		server.start();
		StubServer.port = server.getAddress().getPort();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		JSONObject answer = new JSONObject();
		Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring("/api".length()));
		try {
			if (endpoint == null) {
				throw new ApiError(10404, "接口不存在");
			}
			this.exchange.set(exchange);
			Object res = endpoint.handle(readParams(exchange));
			if (res instanceof Page) {
				byte[] html = ((Page) res).html.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, html.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(html);
				}
				return;
			}
			if (res instanceof Said) {
				answer.put("remindMsg", ((Said) res).message);
				res = null;
			}
			answer.put("res", res);
			answer.put("code", 1);
		} catch (ApiError e) {
			answer.put("code", e.code);
			answer.put("remindMsg", e.getMessage());
		}
		answer.put("_timestamp", System.currentTimeMillis() / 1000);
		byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The URL the server answers a path below files/ at (e.g. "lesson/1.mp3"). */
	public static String fileUrl(String path) {
		return "http://localhost:" + port + "/files/" + path;
	}

	/** A file below /files: an upload, a file of DATA_DIR/files, or a folder there asked for as "<folder>.zip"; else 404. */
	private void serveFile(HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
		Path root = Paths.get(DATA_DIR, "files").toAbsolutePath().normalize();
		Path file = root.resolve(path).normalize();
		Path folder = root.resolve(path.replaceAll("\\.zip$", "")).normalize();
		byte[] body = uploads.get(path);
		if (body == null && file.startsWith(root) && Files.isRegularFile(file)) {
			body = Files.readAllBytes(file);
		} else if (body == null && path.endsWith(".zip") && folder.startsWith(root) && Files.isDirectory(folder)) {
			body = zip(folder);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromName(path);
		exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The files of a folder zipped, their entries named relative to it. */
	private static byte[] zip(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder)) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Path f : files) {
				zip.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace('\\', '/')));
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * A multipart body as FileUploadProducer sends it: text fields become params; each file part is
	 * kept in uploads under a new name with its extension, and its param is the URL it is served at.
	 */
	private void readMultipart(byte[] body, String boundary, Map<String, String> params) {
		String all = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("\r\n--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = part.substring(end + 4).getBytes(StandardCharsets.ISO_8859_1);
			String name = disposition(head, "name");
			String fileName = disposition(head, "filename");
			if (fileName == null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			} else {
				String stored = "uploads/" + UUID.randomUUID().toString().replace("-", "")
						+ (fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "");
				uploads.put(stored, content);
				params.put(name, fileUrl(stored));
			}
		}
	}

	/** A value of a part's Content-Disposition header (name, filename), or null. */
	private static String disposition(String head, String key) {
		Matcher m = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String form = body.toString("UTF-8");
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(body.toByteArray(), type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
			form = "";
		}
		for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	public static void main(String[] args) throws IOException {
		create().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in server on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/api");
		RoomServer.main(new String[0]);
	}
}
