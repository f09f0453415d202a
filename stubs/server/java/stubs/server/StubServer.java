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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (which can't be had): a small HTTP server on this machine, data in
 * memory. The app reaches it through assets/config.json ("url" = http://localhost:8360/api).
 * Every answer has the shape the app's BaseResponse reads: {"code", "remindMsg", "res", "_timestamp"}.
 * Endpoints are registered by path below /api; an unknown path answers code 10404.
 * Run alone: see README.md; tests start it in their own JVM with start(port).
 */
public class StubServer {

	public static final int PORT = 8360;

	/** One endpoint: the request's form or query parameters in, the "res" part of the answer out. */
	public interface Endpoint {
		Object handle(Map<String, String> params) throws ApiError;
	}

	/** An answer with an error code above 10000 and the message the app shows. */
	public static class ApiError extends Exception {
		final int code;

		public ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private HttpServer server;

	/** Seed content, read from stubs/server/data (relative to the project root). */
	public static final String DATA_DIR = "stubs/server/data";

	/** Daily data: splash sentences (pushList) and the version info, kept in memory. */
	private JSONObject daily;

	/** A server with every endpoint of the app registered, its data seeded from DATA_DIR. */
	public static StubServer create() throws IOException {
		StubServer s = new StubServer();
		s.daily = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_DIR, "daily.json")), StandardCharsets.UTF_8));
		s.register("/daily", s::dailyInfo);
		return s;
	}

	/** The daily request: sentences already pushed (pushTime not after now) and the version info. */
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
		return res;
	}

	public StubServer register(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
		return this;
	}

	public StubServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/", this::serve);
		server.start();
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
			answer.put("res", endpoint.handle(readParams(exchange)));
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

	private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
		}
		String form = body.toString("UTF-8");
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
	}
}
