package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Account endpoints: register, SMS codes (made, kept and printed as the SMS the user would read),
 * code checks, password reset, mobile binding, log off, profile changes, third-party sign-in.
 * Seed (account.json): an account without a mobile, the fields of new accounts, the log-off texts.
 * Account flags kept on the account: "unverified" (registered, number not yet confirmed by code:
 * phone login answers 10275 and sends a code), "logOffStatus" (2 = logged off: login answers 10207).
 */
public class AccountApi {

	private static final List<String> BIRTHDAYS = Arrays.asList("2000-01-01", "1990-01-01", "1980-01-01", "1970-01-01", "1960-01-01", "1950-01-01");

	private static AccountApi current;

	private final StubServer s;
	private final JSONObject seed;
	/** The last SMS code sent to each number. */
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Numbers whose code was checked for a password reset. */
	private final Map<String, Boolean> resetAllowed = new ConcurrentHashMap<>();
	private final List<String> oauthReports = new ArrayList<>();
	private final Random random = new Random();
	private int nextId = 300001;

	private AccountApi(StubServer s, JSONObject seed) {
		this.s = s;
		this.seed = seed;
	}

	static void install(StubServer s) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "account.json")), StandardCharsets.UTF_8));
		for (Object o : seed.getJSONArray("accounts")) {
			JSONObject account = (JSONObject) o;
			account.put("extra", newExtra(seed, account.getJSONObject("user")));
			account.put("messages", new ArrayList<>());
			s.accounts.put(account.getString("phoneNo"), account);
		}
		AccountApi a = new AccountApi(s, seed);
		current = a;
		StubServer.Endpoint login = s.endpoints.get("/login/phone");
		s.register("/login/phone", p -> a.loginPhone(p, login));
		s.register("/register", a::register);
		s.register("/send/code/with/pwd", p -> a.sendCode(a.registered(p.get("phoneNo")).getString("phoneNo")));
		s.register("/check/code/with/pwd", a::checkCodeWithPwd);
		s.register("/send/code", p -> a.sendCode(a.registered(p.get("phoneNo")).getString("phoneNo")));
		s.register("/check/code", a::checkCode);
		s.register("/reset/password", a::resetPassword);
		s.register("/send/vcode", p -> a.sendCode(p.get("phoneNo")));
		s.register("/bind/mobile", a::bindMobile);
		s.register("/log/off/status", a::logOffStatus);
		s.register("/log/off/send/code", a::logOffSendCode);
		s.register("/log/off/confirm", a::logOffConfirm);
		s.register("/log/off/cancel", p -> {
			s.account().put("logOffStatus", 0);
			return null;
		});
		s.register("/avatar/upload", a::avatarUpload);
		s.register("/user/update", a::userUpdate);
		s.register("/update/nick", a::updateNick);
		s.register("/update/english/name", a::updateEnglishName);
		s.register("/update/profile", a::updateProfile);
		s.register("/oauth/report", a::oauthReport);
		s.register("/login/sns", p -> a.loginOauth("sns", p.get("snsId"), p.get("token")));
		s.register("/login/openid", p -> a.loginOauth("qq", p.get("openid"), p.get("token")));
		s.register("/login/wechat", p -> a.loginOauth("wx", p.get("openid"), p.get("token")));
	}

	/** The last SMS code the server sent to this number (null if none), as the user reads it on the phone. */
	public static String sms(String phone) {
		return current.codes.get(phone);
	}

	/** The third-party sign-in results the app reported (/oauth/report "data"), oldest first. */
	public static List<String> oauthReports() {
		synchronized (current.oauthReports) {
			return new ArrayList<>(current.oauthReports);
		}
	}

	private static JSONObject newExtra(JSONObject seed, JSONObject user) {
		JSONObject extra = JSON.parseObject(seed.getJSONObject("newExtra").toJSONString());
		JSONObject ext = extra.getJSONObject("extInfo");
		ext.put("englishName", user.getString("nickNameEn"));
		ext.put("mobile", user.getString("mobile"));
		ext.put("birthday", user.getString("birthday"));
		ext.put("profile", user.getString("profile"));
		return extra;
	}

	private Object sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": 【口语】验证码 " + code + "，10分钟内有效");
		return null;
	}

	/** Checks and uses up the code last sent to phone. */
	private void useCode(String phone, String code) throws StubServer.ApiError {
		if (code == null || !code.equals(codes.get(phone))) {
			throw new StubServer.ApiError(10273, "验证码错误");
		}
		codes.remove(phone);
	}

	private JSONObject registered(String phone) throws StubServer.ApiError {
		JSONObject account = s.accounts.get(phone);
		if (account == null) {
			throw new StubServer.ApiError(10209, "该手机号未注册");
		}
		return account;
	}

	private Object loginPhone(Map<String, String> p, StubServer.Endpoint login) throws StubServer.ApiError {
		JSONObject account = s.accounts.get(p.get("phoneNo"));
		if (account != null && account.getString("pwd").equals(p.get("pwd"))) {
			if (account.getIntValue("logOffStatus") == 2) {
				throw new StubServer.ApiError(10207, "该账号已注销");
			}
			if (account.getBooleanValue("unverified")) {
				sendCode(p.get("phoneNo"));
				throw new StubServer.ApiError(10275, "请验证手机号");
			}
		}
		return login.handle(p);
	}

	/** A new account (not yet verified: its first login asks for the SMS code sent now). */
	private Object register(Map<String, String> p) throws StubServer.ApiError {
		String phone = p.get("phoneNo");
		if (s.accounts.containsKey(phone)) {
			throw new StubServer.ApiError(10271, "该手机号已注册，可直接登录");
		}
		JSONObject user = JSON.parseObject(seed.getJSONObject("newUser").toJSONString());
		synchronized (this) {
			user.put("id", String.valueOf(nextId++));
		}
		user.put("nickName", p.get("nick"));
		user.put("mobile", phone);
		user.put("avatar", p.getOrDefault("file", ""));
		JSONObject account = new JSONObject();
		account.put("phoneNo", phone);
		account.put("pwd", p.get("pwd"));
		account.put("user", user);
		account.put("extra", newExtra(seed, user));
		account.put("messages", new ArrayList<>());
		account.put("unverified", true);
		s.accounts.put(phone, account);
		return sendCode(phone);
	}

	private Object checkCodeWithPwd(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = registered(p.get("phoneNo"));
		useCode(p.get("phoneNo"), p.get("vcode"));
		account.remove("unverified");
		return account.getJSONObject("user");
	}

	private Object checkCode(Map<String, String> p) throws StubServer.ApiError {
		registered(p.get("phoneNo"));
		useCode(p.get("phoneNo"), p.get("vcode"));
		resetAllowed.put(p.get("phoneNo"), true);
		return null;
	}

	private Object resetPassword(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = registered(p.get("phoneNo"));
		if (resetAllowed.remove(p.get("phoneNo")) == null) {
			throw new StubServer.ApiError(10274, "请先验证手机号");
		}
		account.put("pwd", p.get("newPwd"));
		return null;
	}

	/** Binds a number not yet registered to the logged-in account; it then logs in with that number and pwd. */
	private Object bindMobile(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		String phone = p.get("phoneNo");
		if (s.accounts.containsKey(phone)) {
			throw new StubServer.ApiError(10277, "该手机号已注册");
		}
		useCode(phone, p.get("vcode"));
		account.put("pwd", p.get("pwd"));
		account.getJSONObject("user").put("mobile", phone);
		account.getJSONObject("extra").getJSONObject("extInfo").put("mobile", phone);
		s.accounts.put(phone, account);
		return null;
	}

	private Object logOffStatus(Map<String, String> p) throws StubServer.ApiError {
		JSONObject res = JSON.parseObject(seed.getJSONObject("logOff").toJSONString());
		res.put("status", s.account().getIntValue("logOffStatus"));
		return res;
	}

	private Object logOffSendCode(Map<String, String> p) throws StubServer.ApiError {
		String mobile = s.account().getJSONObject("user").getString("mobile");
		if (mobile == null || mobile.isEmpty()) {
			throw new StubServer.ApiError(10278, "请先绑定手机号");
		}
		return sendCode(mobile);
	}

	/** Logs the account off: its sessions end and its logins answer 10207. */
	private Object logOffConfirm(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		useCode(account.getJSONObject("user").getString("mobile"), p.get("sms_code"));
		account.put("logOffStatus", 2);
		s.sessions.values().removeIf(a -> a == account);
		return null;
	}

	private Object avatarUpload(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		String url = p.get("file");
		if (url == null || url.isEmpty()) {
			throw new StubServer.ApiError(10280, "头像上传失败");
		}
		account.getJSONObject("user").put("avatar", url);
		JSONObject res = new JSONObject();
		res.put("avatar", url);
		return res;
	}

	private Object userUpdate(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONObject user = account.getJSONObject("user");
		if (p.containsKey("gender")) {
			if (!"1".equals(p.get("gender")) && !"2".equals(p.get("gender"))) {
				throw new StubServer.ApiError(10281, "性别不正确");
			}
			user.put("gender", Integer.parseInt(p.get("gender")));
			account.getJSONObject("extra").getJSONObject("studyGoal").put("gender", user.getIntValue("gender"));
		}
		if (p.containsKey("birthday")) {
			if (!BIRTHDAYS.contains(p.get("birthday"))) {
				throw new StubServer.ApiError(10281, "年龄段不正确");
			}
			user.put("birthday", p.get("birthday"));
			account.getJSONObject("extra").getJSONObject("extInfo").put("birthday", p.get("birthday"));
		}
		return null;
	}

	private Object updateNick(Map<String, String> p) throws StubServer.ApiError {
		String nick = p.getOrDefault("newNick", "");
		if (nick.isEmpty() || nick.length() > 12 || !nick.matches("[一-龥A-Za-z0-9_]+")) {
			throw new StubServer.ApiError(10282, "昵称只能是12个以内的汉字、字母、数字或下划线");
		}
		s.account().getJSONObject("user").put("nickName", nick);
		return null;
	}

	private Object updateEnglishName(Map<String, String> p) throws StubServer.ApiError {
		String name = p.getOrDefault("englishName", "");
		if (!name.matches("[a-zA-Z]{2,20}")) {
			throw new StubServer.ApiError(10283, "英文名只能是2到20个英文字母");
		}
		JSONObject account = s.account();
		account.getJSONObject("user").put("nickNameEn", name);
		account.getJSONObject("extra").getJSONObject("extInfo").put("englishName", name);
		return null;
	}

	private Object updateProfile(Map<String, String> p) throws StubServer.ApiError {
		String profile = p.getOrDefault("profile", "");
		if (profile.length() > 100) {
			throw new StubServer.ApiError(10284, "简介不能超过100字");
		}
		JSONObject account = s.account();
		account.getJSONObject("user").put("profile", profile);
		account.getJSONObject("extra").getJSONObject("extInfo").put("profile", profile);
		return null;
	}

	private Object oauthReport(Map<String, String> p) {
		synchronized (oauthReports) {
			oauthReports.add(p.get("data"));
		}
		return null;
	}

	/** Third-party sign-in: the platform's account, made on its first sign-in (no mobile), in a new session. */
	private Object loginOauth(String platform, String id, String token) throws StubServer.ApiError {
		if (id == null || id.isEmpty() || token == null || token.isEmpty()) {
			throw new StubServer.ApiError(10202, "授权信息无效");
		}
		String key = platform + ":" + id;
		JSONObject account;
		synchronized (this) {
			account = s.accounts.get(key);
			if (account == null) {
				JSONObject user = JSON.parseObject(seed.getJSONObject("newUser").toJSONString());
				user.put("id", String.valueOf(nextId++));
				user.put("nickName", "用户" + user.getString("id"));
				user.put("mobile", "");
				user.put("avatar", "");
				account = new JSONObject();
				account.put("phoneNo", key);
				account.put("pwd", "");
				account.put("user", user);
				account.put("extra", newExtra(seed, user));
				account.put("messages", new ArrayList<>());
				s.accounts.put(key, account);
			}
		}
		if (account.getIntValue("logOffStatus") == 2) {
			throw new StubServer.ApiError(10207, "该账号已注销");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(sid, account);
		s.exchange.get().getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return account.getJSONObject("user");
	}
}
