package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The user centre's endpoints: user info and profiles, follows and fans, friend search, records and
 * praise, learning time, tasks and sign-in, coins, honours and levels, ranks, feedback, settings.
 * Seed data in user.json; everything else is what the requests store.
 */
public class UserApi {

	private static final int PAGE = 20;

	private final StubServer s;
	private final JSONObject seed;
	/** Every user by id: the accounts' "user" objects (so logins see changes) and the seed's others. */
	final Map<String, JSONObject> users = new HashMap<>();
	/** Users other areas know (post authors, teachers): followable and with a profile, but in no rank or search. */
	private final Map<String, JSONObject> others = new HashMap<>();
	/** "a>b": a follows b; the one follow relation the user centre, posts and lessons read. */
	final Set<String> follows = new LinkedHashSet<>();
	/** The day (yyyy-MM-dd) each user last signed in. */
	private final Map<String, String> signed = new HashMap<>();
	private final Map<String, JSONObject> feedbacks = new HashMap<>();
	private int nextId = 1;

	private UserApi(StubServer s) throws IOException {
		this.s = s;
		seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "user.json")), StandardCharsets.UTF_8));
		for (JSONObject account : s.accounts.values()) {
			JSONObject user = account.getJSONObject("user");
			users.put(user.getString("id"), user);
		}
		for (Object o : seed.getJSONArray("users")) {
			users.put(((JSONObject) o).getString("id"), (JSONObject) o);
		}
		for (Map.Entry<String, Object> e : seed.getJSONObject("figures").entrySet()) {
			users.get(e.getKey()).putAll((JSONObject) e.getValue());
		}
		for (Object o : seed.getJSONArray("follows")) {
			follows.add(((JSONArray) o).getString(0) + ">" + ((JSONArray) o).getString(1));
		}
		for (JSONObject user : users.values()) {
			seed(user);
		}
	}

	/** A user's stored records, photos, coin history and learning time, from the seed where it has them. */
	private void seed(JSONObject user) {
		String id = user.getString("id");
		JSONObject records = seed.getJSONObject("records").getJSONObject(id);
		user.put("records", records != null ? records : JSON.parseObject("{\"normal\":[],\"special\":[]}"));
		JSONArray photos = seed.getJSONObject("photos").getJSONArray(id);
		user.put("photoList", photos != null ? photos : new JSONArray());
		JSONArray coins = new JSONArray();
		for (Object o : orEmpty(seed.getJSONObject("coinExpense").getJSONArray(id))) {
			JSONObject c = (JSONObject) ((JSONObject) o).clone();
			c.put("id", "c" + nextId++);
			c.put("addTime", now() - 86400L * c.getIntValue("daysAgo"));
			coins.add(0, c);
		}
		user.put("coinExpense", coins);
		JSONObject learn = new JSONObject();
		for (Object o : orEmpty(seed.getJSONObject("learn").getJSONArray(id))) {
			learn.put(day(((JSONObject) o).getIntValue("daysAgo")), ((JSONObject) o).getIntValue("seconds"));
		}
		user.put("learn", learn);
	}

	/** The instance the last server created installed (the areas installed after it share its users and follows). */
	static UserApi current;

	public static void install(StubServer s) throws IOException {
		UserApi u = new UserApi(s);
		current = u;
		s.register("/user/info", u::userInfo);
		s.register("/follow", u::follow);
		s.register("/follow/query", u::followQuery);
		s.register("/fans/list", p -> u.followList(p, false));
		s.register("/follow/list", p -> u.followList(p, true));
		s.register("/search", u::search);
		s.register("/nearby", u::nearby);
		s.register("/contacts", u::contacts);
		s.register("/delete/photo", u::deletePhoto);
		s.register("/upload/photos", u::uploadPhoto);
		s.register("/upload/avatar", u::uploadAvatar);
		s.register("/record/normal", p -> u.records(p, "normal"));
		s.register("/record/special", p -> u.records(p, "special"));
		s.register("/record/praise", u::praise);
		s.register("/learn/record", u::learnRecord);
		s.register("/task/list", u::taskList);
		s.register("/task/sign", p -> u.finishTask(1));
		s.register("/task/type/2", p -> u.finishTask(2));
		s.register("/task/type/3", p -> u.finishTask(3));
		s.register("/task/type/4", p -> u.finishTask(4));
		s.register("/coin/expense/list", u::coinExpense);
		s.register("/coin/exchange", u::exchangePage);
		s.register("/level/honor", u::levelHonor);
		s.register("/rank/pass", p -> u.rank("weekPass", "还没有闯关成绩"));
		s.register("/rank/coint", p -> u.rank("weekGold", "本周还没有获得金币"));
		s.register("/feedback", u::feedback);
		s.register("/feed/info", u::feedInfo);
		s.register("/feedback/msg/list", u::feedbackMessages);
		s.register("/set/voice/status", u::voiceStatus);
		s.register("/get/push/switch", p -> u.switches());
		s.register("/set/push/switch", u::setSwitch);
		s.register("/study/target", u::studyTarget);
		StubServer.Endpoint extra = s.endpoint("/user/extra");
		s.register("/user/extra", p -> u.studyGoal((JSONObject) extra.handle(p)));
	}

	/** The stored account of a phone number (for a test to see what the server keeps). */
	public static JSONObject account(StubServer s, String phone) {
		return s.accounts.get(phone);
	}

	private static JSONArray orEmpty(JSONArray a) {
		return a != null ? a : new JSONArray();
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The date daysAgo days before today, yyyy-MM-dd. */
	static String day(int daysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L * daysAgo));
	}

	/** The logged-in user; an account registered after the start joins the users here. */
	private JSONObject me() throws StubServer.ApiError {
		JSONObject user = s.account().getJSONObject("user");
		if (!user.containsKey("records")) {
			seed(user);
			users.put(user.getString("id"), user);
		}
		return user;
	}

	/** Another area's user (id, nick, avatar, whether a teacher) joins the users one can follow and whose profile one can open. */
	void join(String id, String nick, String avatar, boolean teacher) {
		if (!users.containsKey(id) && !others.containsKey(id)) {
			JSONObject u = new JSONObject();
			u.put("id", id);
			u.put("nickName", nick);
			u.put("avatar", avatar);
			u.put("isTeacher", teacher);
			seed(u);
			others.put(id, u);
		}
	}

	/** Whether uid follows other. */
	boolean follows(String uid, String other) {
		return follows.contains(uid + ">" + other);
	}

	private JSONObject user(String id) throws StubServer.ApiError {
		JSONObject u = users.containsKey(id) ? users.get(id) : others.get(id);
		if (u == null) {
			throw new StubServer.ApiError(10404, "用户不存在");
		}
		return u;
	}

	private JSONObject followData(String id) {
		int foller = 0;
		int fans = 0;
		for (String f : follows) {
			foller += f.startsWith(id + ">") ? 1 : 0;
			fans += f.endsWith(">" + id) ? 1 : 0;
		}
		JSONObject d = new JSONObject();
		d.put("follerNumber", foller);
		d.put("fanNumber", fans);
		return d;
	}

	/** A user as the lists show one (FansBean), followStatus seen from me. */
	private JSONObject fan(JSONObject u, String me) {
		JSONObject f = new JSONObject();
		f.put("userId", u.getString("id"));
		f.put("nickName", u.getString("nickName"));
		f.put("avatar", u.getString("avatar"));
		f.put("followStatus", follows.contains(me + ">" + u.getString("id")));
		f.put("isOfficial", u.getBooleanValue("isTeacher") ? 1 : 2);
		return f;
	}

	/** Without userId my own info (UserBean); with it that user's profile page (TeaBean) as I see it. */
	private Object userInfo(Map<String, String> p) throws StubServer.ApiError {
		JSONObject me = me();
		String id = p.containsKey("userId") ? p.get("userId") : me.getString("id");
		JSONObject u = user(id);
		JSONObject res = new JSONObject();
		for (String k : new String[]{"id", "nickName", "nickNameEn", "avatar", "gender", "profile", "mobile", "curGold", "totalGold",
				"finishMissionCount", "days", "times", "isTeacher", "photoList"}) {
			if (u.containsKey(k)) {
				res.put(k, u.get(k));
			}
		}
		res.put("empiricLevel", level(u.getLongValue("exp")).getString("currLevel"));
		res.put("followData", followData(id));
		res.put("followStatus", follows.contains(me.getString("id") + ">" + id));
		JSONObject records = u.getJSONObject("records");
		res.put("voiceNum", records.getJSONArray("normal").size() + records.getJSONArray("special").size());
		res.put("voiceList", records.getJSONArray("normal"));
		res.put("isShow", true);
		// a teacher's page lists the posts they wrote, a learner's those they replied to; and the classes they give
		boolean teacher = u.getBooleanValue("isTeacher");
		res.put(teacher ? "forumList" : "replyPostList", PostApi.current.postsOf(id, teacher));
		res.putAll(OpenClassApi.current.classesOf(id, s.account()));
		res.put("moreCourse", res.getJSONArray("courseList").size() + res.getJSONArray("goodsList").size() > 2);
		JSONObject invite = new JSONObject();
		invite.put("taskStatus", day(0).equals(signed.get(id + "#4")) ? 1 : 0);
		invite.put("coinNum", task(4).getIntValue("coinNum"));
		invite.put("inviteText", task(4).getString("inviteText"));
		res.put("inviteInfo", invite);
		res.put("actInfo", seed.getJSONObject("actInfo"));
		return res;
	}

	/** Follow (followStatus 1) or unfollow (0) userId; answers the new state and my counts. */
	private Object follow(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		String other = user(p.get("userId")).getString("id");
		if (me.equals(other)) {
			throw new StubServer.ApiError(10003, "不能关注自己");
		}
		if ("1".equals(p.get("followStatus"))) {
			follows.add(me + ">" + other);
		} else {
			follows.remove(me + ">" + other);
		}
		JSONObject res = new JSONObject();
		res.put("followStatus", follows.contains(me + ">" + other));
		res.put("followData", followData(me));
		return res;
	}

	/** For each of queryIds (comma-joined): whether I follow them (follow) and they follow me (fan). */
	private Object followQuery(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		JSONObject res = new JSONObject();
		for (String id : p.getOrDefault("queryIds", "").split(",")) {
			JSONObject status = new JSONObject();
			status.put("follow", follows.contains(me + ">" + id));
			status.put("fan", follows.contains(id + ">" + me));
			res.put(id, status);
		}
		return res;
	}

	private static int page(Map<String, String> p) {
		String page = p.get("page");
		return page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
	}

	/** userId's follows (following) or fans, 20 a page. */
	private Object followList(Map<String, String> p, boolean following) throws StubServer.ApiError {
		String me = me().getString("id");
		String id = p.get("userId") != null ? p.get("userId") : me;
		List<JSONObject> all = new ArrayList<>();
		for (String f : follows) {
			String[] ab = f.split(">");
			if (following ? ab[0].equals(id) : ab[1].equals(id)) {
				all.add(fan(user(following ? ab[1] : ab[0]), me));
			}
		}
		JSONObject res = new JSONObject();
		res.put("page", page(p));
		res.put(following ? "followList" : "fanList", pageOf(all, page(p)));
		return res;
	}

	private static JSONArray pageOf(List<JSONObject> all, int page) {
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
			list.add(all.get(i));
		}
		return list;
	}

	/** Users whose nickname holds the word, 20 a page. */
	private Object search(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		String word = p.getOrDefault("nickname", "").toLowerCase();
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject u : users.values()) {
			if (!u.getString("id").equals(me) && u.getString("nickName").toLowerCase().contains(word)) {
				all.add(fan(u, me));
			}
		}
		all.sort((a, b) -> a.getString("userId").compareTo(b.getString("userId")));
		JSONObject res = new JSONObject();
		res.put("page", page(p));
		res.put("list", pageOf(all, page(p)));
		return res;
	}

	/** Users within 50 km of lat/lon, nearest first, with their distance. */
	private Object nearby(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		double lat = Double.parseDouble(p.get("lat"));
		double lon = Double.parseDouble(p.get("lon"));
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject u : users.values()) {
			if (!u.getString("id").equals(me) && u.containsKey("lat")) {
				double dy = (u.getDoubleValue("lat") - lat) * 111.0;
				double dx = (u.getDoubleValue("lon") - lon) * 111.0 * Math.cos(Math.toRadians(lat));
				double km = Math.sqrt(dx * dx + dy * dy);
				if (km <= 50) {
					JSONObject f = fan(u, me);
					f.put("km", km);
					f.put("distance", String.format("%.1fkm", km));
					all.add(f);
				}
			}
		}
		all.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
		JSONObject res = new JSONObject();
		res.put("list", all);
		return res;
	}

	/** The users whose mobile is among the comma-joined numbers sent. */
	private Object contacts(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		JSONArray list = new JSONArray();
		for (String number : p.getOrDefault("contacts", "").split(",")) {
			for (JSONObject u : users.values()) {
				if (!u.getString("id").equals(me) && number.trim().equals(u.getString("mobile"))) {
					list.add(fan(u, me));
				}
			}
		}
		JSONObject res = new JSONObject();
		res.put("list", list);
		return res;
	}

	private Object deletePhoto(Map<String, String> p) throws StubServer.ApiError {
		me().getJSONArray("photoList").removeIf(o -> ((JSONObject) o).getString("id").equals(p.get("id")));
		return null;
	}

	/**
	 * A photo uploaded: "photoes" is the zip of photo.jpg and thumbnails.jpg (the server's multipart
	 * reading gives its URL); each picture is kept as an upload of its own. With id it replaces that one.
	 */
	private Object uploadPhoto(Map<String, String> p) throws StubServer.ApiError {
		Map<String, String> pictures = new HashMap<>();
		byte[] zip = s.uploads.get(p.getOrDefault("photoes", "").replace(StubServer.fileUrl(""), ""));
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip != null ? zip : new byte[0]))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				String stored = "uploads/p" + nextId++ + "-" + e.getName();
				s.uploads.put(stored, readAll(in));
				pictures.put(e.getName(), StubServer.fileUrl(stored));
			}
		} catch (IOException e) {
			throw new StubServer.ApiError(10001, "照片读取失败");
		}
		if (!pictures.containsKey("photo.jpg") || !pictures.containsKey("thumbnails.jpg")) {
			throw new StubServer.ApiError(10001, "照片读取失败");
		}
		JSONArray photos = me().getJSONArray("photoList");
		JSONObject photo = null;
		for (Object o : photos) {
			if (((JSONObject) o).getString("id").equals(p.get("id"))) {
				photo = (JSONObject) o;
			}
		}
		if (photo == null) {
			photo = new JSONObject();
			photo.put("id", "p" + nextId++);
			photos.add(photo);
		}
		photo.put("photo", pictures.get("photo.jpg"));
		photo.put("thumbnails", pictures.get("thumbnails.jpg"));
		return photo;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private Object uploadAvatar(Map<String, String> p) throws StubServer.ApiError {
		me().put("avatar", p.get("file"));
		JSONObject res = new JSONObject();
		res.put("avatar", p.get("file"));
		return res;
	}

	/** userId's normal or special takes, 20 a page, with my praise on each. */
	private Object records(Map<String, String> p, String kind) throws StubServer.ApiError {
		String me = me().getString("id");
		String id = p.get("userId") != null ? p.get("userId") : me;
		List<JSONObject> all = new ArrayList<>();
		for (Object o : user(id).getJSONObject("records").getJSONArray(kind)) {
			JSONObject r = (JSONObject) ((JSONObject) o).clone();
			r.put("missionUserId", id);
			r.put("likeStatus", praised(r).contains(me));
			r.put("likeNum", r.getIntValue("likeNum") + praised(r).size());
			r.remove("praised");
			all.add(r);
		}
		JSONObject res = new JSONObject();
		res.put("list", pageOf(all, page(p)));
		return res;
	}

	private static JSONArray praised(JSONObject record) {
		if (!record.containsKey("praised")) {
			record.put("praised", new JSONArray());
		}
		return record.getJSONArray("praised");
	}

	/** Praise (number 1) or take back (-1) userId's take of missionId; answers its like count. */
	private Object praise(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		JSONObject user = user(p.get("userId"));
		for (String kind : new String[]{"normal", "special"}) {
			for (Object o : user.getJSONObject("records").getJSONArray(kind)) {
				JSONObject r = (JSONObject) o;
				if (r.getString("missionId").equals(p.get("missionId"))) {
					praised(r).remove(me);
					if ("1".equals(p.get("number"))) {
						praised(r).add(me);
					}
					JSONObject res = new JSONObject();
					res.put("likeNumber", r.getIntValue("likeNum") + praised(r).size());
					return res;
				}
			}
		}
		throw new StubServer.ApiError(10404, "录音不存在");
	}

	/** The last 7 days' learning seconds, total minutes, days in a row, today against the target. */
	private Object learnRecord(Map<String, String> p) throws StubServer.ApiError {
		JSONObject me = me();
		JSONObject learn = me.getJSONObject("learn");
		JSONArray perDay = new JSONArray();
		for (int i = 6; i >= 0; i--) {
			JSONObject d = new JSONObject();
			d.put("date", day(i));
			d.put("seconds", learn.getIntValue(day(i)));
			perDay.add(d);
		}
		int seconds = 0;
		for (String k : learn.keySet()) {
			seconds += learn.getIntValue(k);
		}
		JSONObject res = new JSONObject();
		res.put("perDay", perDay);
		res.put("times", seconds / 60);
		res.put("days", daysInARow(learn));
		res.put("cur", learn.getIntValue(day(0)));
		res.put("total", target(me).getIntValue("target") * 60);
		return res;
	}

	/** Days learned in a row up to today (or yesterday while today has nothing yet). */
	private static int daysInARow(JSONObject learn) {
		int row = 0;
		for (int i = learn.getIntValue(day(0)) > 0 ? 0 : 1; learn.getIntValue(day(i)) > 0; i++) {
			row++;
		}
		return row;
	}

	/** The account's extra (/user/extra) with its study goal's figures from the learning time stored: today's and
	 * yesterday's seconds, days learned, days in a row, and the server's day they are of. */
	private JSONObject studyGoal(JSONObject extra) throws StubServer.ApiError {
		JSONObject learn = me().getJSONObject("learn");
		JSONObject goal = extra.getJSONObject("studyGoal");
		int total = 0;
		for (String k : learn.keySet()) {
			total += learn.getIntValue(k) > 0 ? 1 : 0;
		}
		goal.put("times", learn.getIntValue(day(0)));
		goal.put("yesTimes", learn.getIntValue(day(1)));
		goal.put("total", total);
		goal.put("days", daysInARow(learn));
		goal.put("dayTimestamp", now());
		return extra;
	}

	private JSONObject target(JSONObject user) {
		if (!user.containsKey("target")) {
			JSONObject t = new JSONObject();
			t.put("target", 15);
			user.put("target", t);
		}
		return user.getJSONObject("target");
	}

	private JSONObject task(int id) {
		for (Object o : seed.getJSONArray("tasks")) {
			if (((JSONObject) o).getIntValue("taskId") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The tasks with today's state for me. */
	private Object taskList(Map<String, String> p) throws StubServer.ApiError {
		String me = me().getString("id");
		JSONArray list = new JSONArray();
		for (Object o : seed.getJSONArray("tasks")) {
			JSONObject t = (JSONObject) ((JSONObject) o).clone();
			t.put("taskStatus", day(0).equals(signed.get(me + "#" + t.getIntValue("taskId"))) ? 1 : 0);
			list.add(t);
		}
		JSONObject res = new JSONObject();
		res.put("taskList", list);
		return res;
	}

	/** A task done: once a day; its coins go to the balance and the coin history. */
	private Object finishTask(int taskId) throws StubServer.ApiError {
		JSONObject me = me();
		String key = me.getString("id") + "#" + taskId;
		if (day(0).equals(signed.get(key))) {
			throw new StubServer.ApiError(10002, "今天已经完成了");
		}
		signed.put(key, day(0));
		JSONObject task = task(taskId);
		addCoins(me, task.getIntValue("coinNum"), task.getString("taskName"));
		JSONObject info = new JSONObject();
		info.put("taskId", taskId);
		info.put("coinNum", task.getIntValue("coinNum"));
		info.put("finishDesc", task.getString("taskName") + "成功");
		JSONObject res = new JSONObject();
		res.put("taskInfo", info);
		return res;
	}

	/** Coins earned: balance, total, the week's gold (the coin rank) and a line in the history. */
	void addCoins(JSONObject user, int gold, String description) {
		user.put("curGold", user.getIntValue("curGold") + gold);
		user.put("totalGold", user.getIntValue("totalGold") + gold);
		user.put("weekGold", user.getIntValue("weekGold") + gold);
		JSONObject c = new JSONObject();
		c.put("id", "c" + nextId++);
		c.put("gold", gold);
		c.put("type", 1);
		c.put("description", description);
		c.put("descExt", "");
		c.put("addTime", now());
		user.getJSONArray("coinExpense").add(0, c);
	}

	private Object coinExpense(Map<String, String> p) throws StubServer.ApiError {
		JSONObject me = me();
		List<JSONObject> all = new ArrayList<>();
		for (Object o : me.getJSONArray("coinExpense")) {
			all.add((JSONObject) o);
		}
		JSONObject res = new JSONObject();
		res.put("coinExpense", pageOf(all, page(p)));
		res.put("curGold", me.getIntValue("curGold"));
		res.put("totalGold", me.getIntValue("totalGold"));
		res.put("totp", (all.size() + PAGE - 1) / PAGE);
		return res;
	}

	/** The coin exchange web page: the nickname and coins of the session's account (its sid cookie); without one a note to log in. */
	private Object exchangePage(Map<String, String> p) {
		JSONObject account = s.sessions.get(s.sessionId());
		JSONObject me = account == null ? null : account.getJSONObject("user");
		String body = me == null ? "<p>请先登录</p>"
				: "<p>" + me.getString("nickName") + "</p><p>金币：" + me.getIntValue("curGold")
				+ "</p><p>暂无可兑换的礼品</p>";
		return new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>金币兑换</title></head><body>" + body + "</body></html>");
	}

	/** The level reached with exp and the next one. */
	private JSONObject level(long exp) {
		JSONArray levels = seed.getJSONArray("levels");
		int i = 0;
		while (i + 1 < levels.size() && levels.getJSONObject(i + 1).getLongValue("exp") <= exp) {
			i++;
		}
		JSONObject next = levels.getJSONObject(Math.min(i + 1, levels.size() - 1));
		JSONObject l = new JSONObject();
		l.put("currEmpiricValue", exp);
		l.put("currLevel", levels.getJSONObject(i).getString("level"));
		l.put("nextEmpiricValue", next.getLongValue("exp"));
		l.put("nextLevel", next.getString("level"));
		return l;
	}

	/** The nine honours from my stored figures, the levels and where my experience stands. */
	private Object levelHonor(Map<String, String> p) throws StubServer.ApiError {
		JSONObject me = me();
		JSONObject res = new JSONObject();
		for (Object o : seed.getJSONArray("honors")) {
			JSONObject h = (JSONObject) o;
			int figure = me.getIntValue(h.getString("figure"));
			JSONArray steps = h.getJSONArray("steps");
			int level = 0;
			while (level < steps.size() && figure >= steps.getIntValue(level)) {
				level++;
			}
			JSONObject honor = new JSONObject();
			honor.put("name", h.getString("name"));
			honor.put("msg", h.getString("msg") + " " + figure);
			honor.put("level", String.valueOf(level));
			honor.put("rate", level == steps.size() ? 1f : (float) figure / steps.getIntValue(level));
			res.put(h.getString("key"), honor);
		}
		res.put("empiricList", seed.getJSONArray("levels"));
		res.put("userEmpiricLevel", level(me.getLongValue("exp")));
		int below = 0;
		for (JSONObject u : users.values()) {
			below += u.getLongValue("exp") < me.getLongValue("exp") ? 1 : 0;
		}
		res.put("matchRate", String.valueOf((float) below / users.size()));
		return res;
	}

	/** Everyone ranked by a stored figure (highest first); my rank, the share I beat. */
	Object rank(String figure, String zeroDesc) throws StubServer.ApiError {
		JSONObject me = me();
		List<JSONObject> all = new ArrayList<>(users.values());
		all.sort((a, b) -> b.getIntValue(figure) != a.getIntValue(figure) ? b.getIntValue(figure) - a.getIntValue(figure)
				: a.getString("id").compareTo(b.getString("id")));
		JSONArray list = new JSONArray();
		for (JSONObject u : all) {
			if (u.getIntValue(figure) > 0) {
				JSONObject r = new JSONObject();
				r.put("uid", u.getString("id"));
				r.put("count", u.getIntValue(figure));
				r.put("nickName", u.getString("nickName"));
				r.put("avatar", u.getString("avatar"));
				list.add(r);
			}
		}
		int count = me.getIntValue(figure);
		int above = 0;
		int below = 0;
		for (JSONObject u : all) {
			above += u.getIntValue(figure) > count ? 1 : 0;
			below += u.getIntValue(figure) < count ? 1 : 0;
		}
		JSONObject userRank = new JSONObject();
		userRank.put("rank", count > 0 ? above + 1 : 0);
		userRank.put("beat", (double) below / (all.size() - 1));
		userRank.put("count", count);
		userRank.put("nickName", me.getString("nickName"));
		userRank.put("avatar", me.getString("avatar"));
		userRank.put("zeroDesc", zeroDesc);
		SimpleDateFormat md = new SimpleDateFormat("MM.dd");
		long dayMs = 86400000L;
		JSONObject showTime = new JSONObject();
		showTime.put("weekMission", md.format(new Date(System.currentTimeMillis() - 6 * dayMs)) + "-" + md.format(new Date()));
		showTime.put("weekGold", showTime.getString("weekMission"));
		showTime.put("monthMission", md.format(new Date(System.currentTimeMillis() - 29 * dayMs)) + "-" + md.format(new Date()));
		JSONObject res = new JSONObject();
		res.put("rankList", list);
		res.put("userRank", userRank);
		res.put("showTime", showTime);
		return res;
	}

	/** Feedback stored; the reply comes at once as a type-2 message naming it. */
	private Object feedback(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			throw new StubServer.ApiError(10001, "请填写反馈内容");
		}
		String id = "f" + nextId++;
		JSONObject f = new JSONObject();
		f.put("feedContent", content);
		f.put("contact", p.get("contact"));
		f.put("feedTime", now());
		f.put("revContent", seed.getString("feedbackReply"));
		f.put("revTime", now());
		feedbacks.put(id, f);
		JSONObject msg = new JSONObject();
		msg.put("msgId", "m" + nextId++);
		msg.put("msgType", 2);
		msg.put("msgStatus", "n");
		msg.put("msgTime", String.valueOf(now()));
		msg.put("msgTitle", "意见反馈回复");
		msg.put("msgContent", seed.getString("feedbackReply"));
		msg.put("avatar", "");
		msg.put("msgExt", "{\"feedBackId\":\"" + id + "\"}");
		account.getJSONArray("messages").add(msg);
		return null;
	}

	private Object feedInfo(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		JSONObject f = feedbacks.get(p.get("fid"));
		if (f == null) {
			throw new StubServer.ApiError(10404, "反馈不存在");
		}
		return f;
	}

	/** The feedback replies (type 2 messages) newer than lastTime. */
	private Object feedbackMessages(Map<String, String> p) throws StubServer.ApiError {
		long lastTime = p.containsKey("lastTime") && !p.get("lastTime").isEmpty() ? Long.parseLong(p.get("lastTime")) : -1;
		JSONArray list = new JSONArray();
		for (Object o : s.account().getJSONArray("messages")) {
			JSONObject m = (JSONObject) o;
			if (m.getIntValue("msgType") == 2 && m.getLongValue("msgTime") > lastTime) {
				list.add(m);
			}
		}
		JSONObject res = new JSONObject();
		res.put("msgList", list);
		return res;
	}

	/** Unread messages for the home badge. */
	private Object voiceStatus(Map<String, String> p) throws StubServer.ApiError {
		s.account().getJSONObject("extra").getJSONObject("extInfo").put("voiceStatus", Integer.parseInt(p.get("voiceStatus")));
		return null;
	}

	private JSONObject switches() throws StubServer.ApiError {
		JSONObject extra = s.account().getJSONObject("extra");
		if (!extra.containsKey("pushSwitch")) {
			extra.put("pushSwitch", JSON.parseObject("{\"commentPushStatus\":1,\"reviewPushStatus\":1,\"pkPushStatus\":1,\"followPushStatus\":1}"));
		}
		return extra.getJSONObject("pushSwitch");
	}

	private Object setSwitch(Map<String, String> p) throws StubServer.ApiError {
		String[] keys = {"commentPushStatus", "reviewPushStatus", "pkPushStatus", "followPushStatus"};
		switches().put(keys[Integer.parseInt(p.get("pushType")) - 1], Integer.parseInt(p.get("status")));
		return null;
	}

	/** The study target (minutes a day), level and sex as set. */
	private Object studyTarget(Map<String, String> p) throws StubServer.ApiError {
		JSONObject t = target(me());
		for (String k : new String[]{"level", "target", "sex", "time"}) {
			if (p.containsKey(k)) {
				t.put(k, p.get(k));
			}
		}
		return null;
	}
}
