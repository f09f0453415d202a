package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The older activity screens' own calls (com.telnevia.talk.activity.**) and the push service's client id.
 * Seed: older.json (the lesson catalogue the older lesson picker lists).
 */
public class OlderApi {

	private final StubServer s;
	private final JSONObject seed;
	/** The lessons of home.json (HomeApi's), whose special missions /special/info unlocks. */
	private JSONArray homeLessons;
	/** Feedback by id (until UserApi answers it). */

	private OlderApi(StubServer s, JSONObject seed) {
		this.s = s;
		this.seed = seed;
	}

	public static void install(StubServer s) throws IOException {
		OlderApi o = new OlderApi(s, JSON.parseObject(new String(
				Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "older.json")), StandardCharsets.UTF_8)));
		s.register("/send/client/id", o::sendClientId);
		s.register("/special/detail", o::specialDetail);
		s.register("/msg/list", o::msgList);
		s.register("/achievement/list", o::achievements);
		s.register("/mark/teacher", o::markTeacher);
		s.register("/special/record", o::specialRecord);
		s.register("/teacher/info", o::teacherInfo);
		// The older register and find-password screens' code calls: AccountApi's own (its accounts and codes),
		// looked up when called since AccountApi installs after this class.
		s.register("/reg/send/code", p -> s.endpoint("/send/code/with/pwd").handle(p));
		s.register("/reg/verify/code", p -> s.endpoint("/check/code/with/pwd").handle(p));
		s.register("/reset/send/code", p -> s.endpoint("/send/code").handle(p));
		s.register("/reset/verify/code", p -> s.endpoint("/check/code").handle(p));
		s.register("/special/upload", o::specialUpload);
		o.homeLessons = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "home.json")),
				StandardCharsets.UTF_8)).getJSONArray("lessons");
		s.register("/special/info", o::specialUnlock);
	}

	/** Unlocks a lesson's special mission (the lessons of home.json) for its cost in the account's coins; once. */
	private Object specialUnlock(Map<String, String> p) throws StubServer.ApiError {
		JSONObject special = null;
		for (Object o : homeLessons) {
			if (((JSONObject) o).getString("courseId").equals(p.get("lessonId"))) {
				special = ((JSONObject) o).getJSONObject("special");
			}
		}
		if (special == null) {
			throw new StubServer.ApiError(10404, "关卡不存在");
		}
		JSONObject account = s.account();
		JSONObject user = account.getJSONObject("user");
		synchronized (account) {
			JSONArray unlocked = account.getJSONArray("unlockedSpecials");
			if (unlocked == null) {
				account.put("unlockedSpecials", unlocked = new JSONArray());
			}
			if (!unlocked.contains(special.getString("specialId"))) {
				if (user.getIntValue("curGold") < special.getIntValue("cost")) {
					throw new StubServer.ApiError(10005, "金币不足");
				}
				user.put("curGold", user.getIntValue("curGold") - special.getIntValue("cost"));
				unlocked.add(special.getString("specialId"));
			}
		}
		return null;
	}

	/** The id of the account's newest feedback that has a reply (what the push service names in a feedback push). */
	public static String lastFeedbackId(StubServer s, String phone) {
		String id = null;
		for (Object o : s.accounts.get(phone).getJSONArray("messages")) {
			JSONObject m = (JSONObject) o;
			if (m.getIntValue("msgType") == 2) {
				id = JSON.parseObject(m.getString("msgExt")).getString("feedBackId");
			}
		}
		return id;
	}

	/** The coins the account has now. */
	public static int coins(StubServer s, String phone) {
		return s.accounts.get(phone).getJSONObject("user").getIntValue("curGold");
	}

	/** The push client id the account's device reported last, or null. */
	public static String clientId(StubServer s, String phone) {
		return s.accounts.get(phone).getString("clientId");
	}

	/** Keeps the device's push client id on the account. */
	private Object sendClientId(Map<String, String> p) throws StubServer.ApiError {
		s.account().put("clientId", p.get("clientId"));
		return null;
	}


	/** A special lesson with the account's take on it (its recording and the teacher's review) and its share link. */
	private Object specialDetail(Map<String, String> p) throws StubServer.ApiError {
		String userId = s.account().getJSONObject("user").getString("id");
		JSONObject special = seed.getJSONObject("specials").getJSONObject(p.get("specialId"));
		if (special == null) {
			throw new StubServer.ApiError(10404, "关卡不存在");
		}
		JSONObject takes = seed.getJSONObject("userSpecials").getJSONObject(userId);
		JSONObject mine = takes == null ? null : takes.getJSONObject(p.get("specialId"));
		JSONObject res = new JSONObject();
		if (mine != null && mine.containsKey("remark")) {
			special = (JSONObject) special.clone();
			special.put("hasRemarkedTeacher", true);
		}
		res.put("specialInfo", special);
		res.put("userSpecialInfo", mine == null ? new JSONObject() : mine);
		res.put("shareUrl", StubServer.fileUrl("older/share.html?specialId=" + p.get("specialId")));
		res.put("unlockStatus", mine == null ? 2 : mine.getIntValue("status"));
		return res;
	}


	/** The older home's message poll: the account's messages newer than lastTime, as /message/list answers. */
	private Object msgList(Map<String, String> p) throws StubServer.ApiError {
		String last = p.get("lastTime");
		long lastTime = last == null || last.isEmpty() ? -1 : Long.parseLong(last);
		JSONArray list = new JSONArray();
		for (Object o : s.account().getJSONArray("messages")) {
			if (((JSONObject) o).getLongValue("msgTime") > lastTime) {
				list.add(o);
			}
		}
		JSONObject res = new JSONObject();
		res.put("msgList", list);
		return res;
	}

	/** The nine honours, each leveled by how many of the steps the account's count has passed, rate toward the next. */
	private Object achievements(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONObject user = account.getJSONObject("user");
		Map<String, Integer> counts = new java.util.HashMap<>();
		counts.put("days", user.getIntValue("days"));
		counts.put("finishMissionCount", user.getIntValue("finishMissionCount"));
		counts.put("pkWin", account.getJSONObject("extra").getJSONObject("pkRate").getIntValue("win"));
		JSONArray mine = seed.getJSONObject("myLessons").getJSONArray(user.getString("id"));
		for (Object o : seed.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			if (mine != null && mine.contains(l.getString("courseId"))) {
				counts.merge("type" + l.getIntValue("courseType"), 1, Integer::sum);
			}
		}
		JSONArray steps = seed.getJSONArray("honourSteps");
		JSONObject res = new JSONObject();
		for (Object o : seed.getJSONArray("honours")) {
			JSONObject h = (JSONObject) o;
			int count = counts.getOrDefault(h.getString("of"), 0);
			int level = 0;
			while (level < steps.size() && count >= steps.getIntValue(level)) {
				level++;
			}
			JSONObject honour = new JSONObject();
			honour.put("name", h.getString("name"));
			honour.put("msg", h.getString("msg") + ": " + count);
			honour.put("level", String.valueOf(level));
			honour.put("rate", level == steps.size() ? 1f : (float) count / steps.getIntValue(level));
			res.put(h.getString("key"), honour);
		}
		return res;
	}

	/** The account's rating of the teacher who reviewed its take on a special lesson; once only; thanks in the message. */
	private Object markTeacher(Map<String, String> p) throws StubServer.ApiError {
		JSONObject takes = seed.getJSONObject("userSpecials").getJSONObject(s.account().getJSONObject("user").getString("id"));
		JSONObject mine = takes == null ? null : takes.getJSONObject(p.get("specialId"));
		if (mine == null || !mine.getString("teacherId").equals(p.get("teacherId"))) {
			throw new StubServer.ApiError(10404, "没有可评价的点评");
		}
		if (mine.containsKey("remark")) {
			throw new StubServer.ApiError(10400, "已经评价过了");
		}
		JSONObject remark = new JSONObject();
		remark.put("stars", Float.parseFloat(p.get("stars")));
		remark.put("content", p.get("content"));
		mine.put("remark", remark);
		return new StubServer.Said("感谢您的评价");
	}

	/** A special lesson's high-scoring takes, the account's own among them, most stars first, ten a page, with their likes (kept by voiceKey with the posts' voice likes); and its demo voice. */
	private Object specialRecord(Map<String, String> p) throws StubServer.ApiError {
		JSONObject user = s.account().getJSONObject("user");
		JSONObject voices = seed.getJSONObject("specialVoices").getJSONObject(p.get("specialId"));
		java.util.List<JSONObject> all = new java.util.ArrayList<>();
		if (voices != null) {
			voices.getJSONArray("highVoices").forEach(v -> all.add((JSONObject) ((JSONObject) v).clone()));
		}
		JSONObject takes = seed.getJSONObject("userSpecials").getJSONObject(user.getString("id"));
		JSONObject mine = takes == null ? null : takes.getJSONObject(p.get("specialId"));
		if (mine != null && mine.getString("userVoiceUrl") != null) {
			JSONObject v = new JSONObject();
			v.put("userId", user.getString("id"));
			v.put("nickname", user.getString("nickName"));
			v.put("avatar", user.getString("avatar"));
			v.put("stars", mine.getIntValue("score") / 20);
			v.put("voiceUrl", mine.getString("userVoiceUrl"));
			v.put("voiceKey", p.get("specialId") + "-" + user.getString("id"));
			all.add(v);
		}
		for (JSONObject v : all) {
			java.util.Set<String> likers = PostApi.current.likers(v.getString("voiceKey"));
			v.put("likeNumber", likers.size());
			v.put("likeStatus", likers.contains(user.getString("id")));
		}
		all.sort((a, b) -> b.getIntValue("stars") - a.getIntValue("stars"));
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		JSONObject res = new JSONObject();
		res.put("highVoices", all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10)));
		res.put("demoVoice", voices == null ? null : voices.getJSONObject("demoVoice"));
		return res;
	}

	/** Keeps the account's take on a special lesson (a new take replaces one not yet reviewed), waiting for a teacher. */
	private Object specialUpload(Map<String, String> p) throws StubServer.ApiError {
		String userId = s.account().getJSONObject("user").getString("id");
		if (!seed.getJSONObject("specials").containsKey(p.get("specialId"))) {
			throw new StubServer.ApiError(10404, "关卡不存在");
		}
		if (p.get("file") == null) {
			throw new StubServer.ApiError(10001, "录音文件为空");
		}
		JSONObject takes = seed.getJSONObject("userSpecials");
		if (!takes.containsKey(userId)) {
			takes.put(userId, new JSONObject());
		}
		JSONObject mine = takes.getJSONObject(userId).getJSONObject(p.get("specialId"));
		if (mine != null && mine.containsKey("teacherId")) {
			throw new StubServer.ApiError(10003, "回答已提交点评");
		}
		mine = new JSONObject();
		mine.put("timeLength", Integer.parseInt(p.get("length")));
		mine.put("upTime", System.currentTimeMillis() / 1000);
		mine.put("userVoiceUrl", p.get("file"));
		mine.put("status", 3);
		takes.getJSONObject(userId).put(p.get("specialId"), mine);
		return null;
	}

	/** A teacher's card. */
	private Object teacherInfo(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		JSONObject teacher = seed.getJSONObject("teachers").getJSONObject(p.get("tid"));
		if (teacher == null) {
			throw new StubServer.ApiError(10404, "老师不存在");
		}
		JSONObject res = new JSONObject();
		res.put("teacherInfo", teacher);
		return res;
	}
}
