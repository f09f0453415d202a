package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PK and special lessons. PK (/pk/user/list, /pk/info, /pk/result): opponents who have takes of the
 * mission (the seed's, and each learner's best uploaded run: /upload/mission, which LessonApi keeps
 * too), nearest PK score first; an opponent's scores a sentence and takes (the seed's folder zipped,
 * or the zip the learner uploaded); the learner's PK results. Special lessons (/special/detail, /special/upload, /special/voices,
 * /praise/voice, /review/demo, /special/exchange, /mark/teacher): each learner's answer is kept
 * with its length, upload time and voice; an exchange takes the lesson's cost from the coins and
 * puts the answer up for review; a review kept for an answer makes it reviewed; ratings are kept.
 * Seed data in pk.json: a second learner (13500135021, with a teacher's reply message), the
 * lessons, other learners' answers (and the learners' reviewed answers), the demo review.
 */
final class PkApi {

	private final StubServer server;
	private final Map<String, JSONObject> specials = new ConcurrentHashMap<>();
	/** Answers to special lessons: userId, specialId, timeLength, upTime (s), voiceUrl, likes; "exchanged", "review" once they are. */
	private final List<JSONObject> answers = new ArrayList<>();
	/** Who liked which answer: voiceKey to userIds. */
	private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
	/** Ratings of teachers: specialId, teacherId, userId, stars, content. */
	final List<JSONObject> ratings = new ArrayList<>();
	private final JSONObject demoReview;
	/** /praise/voice as registered before (the posts' voice answers): likes of other than special answers go there. */
	private StubServer.Endpoint otherLikes;
	/** PK opponents: userId, nick, avatar, gender, eduLevel, pkRate and, a mission, their score a sentence and takes (folder or uploaded zip). */
	private final Map<String, JSONObject> opponents = new ConcurrentHashMap<>();
	/** PK results by pkId, for their owner (the learner raced). */
	private final Map<String, JSONObject> pkResults = new ConcurrentHashMap<>();

	private PkApi(StubServer server, JSONObject seed) {
		this.server = server;
		for (Object o : seed.getJSONArray("accounts")) {
			server.accounts.put(((JSONObject) o).getString("phoneNo"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("specials")) {
			JSONObject s = (JSONObject) o;
			specials.put(s.getString("specialId"), s);
		}
		for (Object o : seed.getJSONArray("answers")) {
			answers.add((JSONObject) ((JSONObject) o).clone());
		}
		for (Object o : seed.getJSONArray("opponents")) {
			opponents.put(((JSONObject) o).getString("userId"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("pkResults")) {
			pkResults.put(((JSONObject) o).getString("pkId"), (JSONObject) o);
		}
		demoReview = seed.getJSONObject("demoReview");
		demoReview.put("teacherVoiceUrl", StubServer.fileUrl(demoReview.getString("teacherVoiceUrl")));
	}

	static void install(StubServer s) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "pk.json")), StandardCharsets.UTF_8));
		PkApi api = new PkApi(s, seed);
		// the older screens' special lesson (OlderApi, installed before) keeps its own ids
		StubServer.Endpoint olderDetail = s.endpoint("/special/detail");
		StubServer.Endpoint olderMark = s.endpoint("/mark/teacher");
		StubServer.Endpoint olderUpload = s.endpoint("/special/upload");
		s.register("/special/detail", p -> olderDetail == null || api.specials.containsKey(String.valueOf(p.get("specialId"))) ? api.specialDetail(p) : olderDetail.handle(p));
		s.register("/special/upload", p -> olderUpload == null || api.specials.containsKey(String.valueOf(p.get("specialId"))) ? api.specialUpload(p) : olderUpload.handle(p));
		s.register("/special/voices", api::specialVoices);
		api.otherLikes = s.endpoint("/praise/voice");
		s.register("/praise/voice", api::praiseVoice);
		s.register("/review/demo", p -> api.demoReview);
		s.register("/special/exchange", api::specialExchange);
		s.register("/mark/teacher", p -> olderMark == null || api.specials.containsKey(String.valueOf(p.get("specialId"))) ? api.markTeacher(p) : olderMark.handle(p));
		// a learner's uploaded run with takes (a pass or a race) is kept by LessonApi and here, as an opponent's
		StubServer.Endpoint upload = s.endpoint("/upload/mission");
		s.register("/upload/mission", p -> {
			Object res = upload.handle(p);
			api.keepRun(p);
			return res;
		});
		s.register("/pk/user/list", api::pkUsers);
		s.register("/pk/info", api::pkInfo);
		s.register("/pk/result", api::pkResult);
	}

	private JSONObject user() throws StubServer.ApiError {
		return server.account().getJSONObject("user");
	}

	private JSONObject special(String specialId) throws StubServer.ApiError {
		JSONObject s = specials.get(specialId == null ? "" : specialId);
		if (s == null) {
			throw new StubServer.ApiError(10404, "关卡不存在");
		}
		return s;
	}

	private static String url(String path) {
		return path == null || path.startsWith("http") ? path : StubServer.fileUrl(path);
	}

	private JSONObject answer(String userId, String specialId) {
		synchronized (answers) {
			for (JSONObject a : answers) {
				if (a.getString("userId").equals(userId) && a.getString("specialId").equals(specialId)) {
					return a;
				}
			}
		}
		return null;
	}

	/** Other learners' answers to the lesson, most stars first, as HighVoices for userId. */
	private JSONArray highVoices(String specialId, String userId) {
		List<JSONObject> rows = new ArrayList<>();
		synchronized (answers) {
			for (JSONObject a : answers) {
				if (a.getString("specialId").equals(specialId) && a.containsKey("stars")) {
					rows.add(a);
				}
			}
		}
		rows.sort((a, b) -> b.getIntValue("stars") - a.getIntValue("stars"));
		JSONArray list = new JSONArray();
		for (JSONObject a : rows) {
			String key = specialId + "_" + a.getString("userId");
			JSONObject v = new JSONObject();
			v.put("userId", a.getString("userId"));
			v.put("nickname", a.getString("nickname"));
			v.put("avatar", a.getString("avatar"));
			v.put("stars", a.getIntValue("stars"));
			v.put("voiceUrl", url(a.getString("voiceUrl")));
			v.put("likeNumber", a.getIntValue("likes"));
			v.put("likeStatus", likes.getOrDefault(key, Set.of()).contains(userId));
			v.put("voiceKey", key);
			v.put("missionId", specialId);
			list.add(v);
		}
		return list;
	}

	/** The lesson, the learner's answer and its state: 2 to record, 7 submitted, 3 waiting for review, 4 reviewed. */
	private Object specialDetail(Map<String, String> p) throws StubServer.ApiError {
		String userId = user().getString("id");
		JSONObject s = special(p.get("specialId"));
		JSONObject info = (JSONObject) s.clone();
		info.put("demoVoiceUrl", url(s.getString("demoVoiceUrl")));
		JSONArray high = highVoices(s.getString("specialId"), userId);
		info.put("highScores", high);
		info.put("reviews", high.size());
		JSONObject res = new JSONObject();
		JSONObject a = answer(userId, s.getString("specialId"));
		int status = 2;
		if (a != null) {
			JSONObject review = a.getJSONObject("review");
			JSONObject mine = new JSONObject();
			mine.put("timeLength", a.getIntValue("timeLength"));
			mine.put("upTime", a.getLongValue("upTime"));
			mine.put("userVoiceUrl", url(a.getString("voiceUrl")));
			if (review != null) {
				mine.putAll(review);
				mine.put("teacherVoiceUrl", url(review.getString("teacherVoiceUrl")));
				status = 4;
			} else {
				status = a.getBooleanValue("exchanged") ? 3 : 7;
			}
			info.put("hasRemarkedTeacher", a.getBooleanValue("rated"));
			res.put("userSpecialInfo", mine);
		}
		res.put("specialInfo", info);
		res.put("unlockStatus", status);
		res.put("shareUrl", StubServer.fileUrl("special/" + s.getString("specialId") + ".html"));
		return res;
	}

	/** Keeps the learner's answer (a new take replaces an unreviewed one): its length, upload time and voice. */
	private Object specialUpload(Map<String, String> p) throws StubServer.ApiError {
		String userId = user().getString("id");
		String specialId = special(p.get("specialId")).getString("specialId");
		if (p.get("file") == null) {
			throw new StubServer.ApiError(10001, "录音文件为空");
		}
		JSONObject a = answer(userId, specialId);
		if (a != null && (a.containsKey("review") || a.getBooleanValue("exchanged"))) {
			throw new StubServer.ApiError(10003, "回答已提交点评");
		}
		if (a == null) {
			a = new JSONObject();
			a.put("userId", userId);
			a.put("specialId", specialId);
			synchronized (answers) {
				answers.add(a);
			}
		}
		a.put("timeLength", Integer.parseInt(p.get("length")));
		a.put("upTime", System.currentTimeMillis() / 1000);
		a.put("voiceUrl", p.get("file"));
		return null;
	}

	/** The lesson's answers by others, ten a page from page 1, and the demo answer. */
	private Object specialVoices(Map<String, String> p) throws StubServer.ApiError {
		String userId = user().getString("id");
		JSONObject s = special(p.get("specialId"));
		JSONArray all = highVoices(s.getString("specialId"), userId);
		int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * 10; i >= 0 && i < Math.min(all.size(), page * 10); i++) {
			list.add(all.get(i));
		}
		JSONObject demo = new JSONObject();
		demo.put("avatar", s.getString("defaultTeacherAvatar"));
		demo.put("nickname", "外教");
		demo.put("voiceUrl", url(s.getString("demoVoiceUrl")));
		JSONObject res = new JSONObject();
		res.put("highVoices", list);
		res.put("demoVoice", demo);
		return res;
	}

	/** A like (number 1) or its withdrawal (-1) of the answer voiceKey (url), once a learner; answers the likes. */
	private Object praiseVoice(Map<String, String> p) throws StubServer.ApiError {
		String me = user().getString("id");
		String key = p.get("url");
		JSONObject a = answer(p.get("userId"), p.get("missionId"));
		if (a == null || !(p.get("missionId") + "_" + p.get("userId")).equals(key)) {
			if (otherLikes != null) {
				return otherLikes.handle(p);
			}
			throw new StubServer.ApiError(10404, "录音不存在");
		}
		Set<String> who = likes.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
		boolean changed = "-1".equals(p.get("number")) ? who.remove(me) : who.add(me);
		if (changed) {
			a.put("likes", a.getIntValue("likes") + ("-1".equals(p.get("number")) ? -1 : 1));
		}
		JSONObject res = new JSONObject();
		res.put("likeNumber", a.getIntValue("likes"));
		return res;
	}

	/** Takes the lesson's cost from the learner's coins and puts the submitted answer up for review. */
	private Object specialExchange(Map<String, String> p) throws StubServer.ApiError {
		JSONObject user = user();
		JSONObject s = null;
		for (JSONObject x : specials.values()) {
			if (x.getString("courseId").equals(p.get("lessonId"))) {
				s = x;
			}
		}
		if (s == null) {
			throw new StubServer.ApiError(10404, "关卡不存在");
		}
		JSONObject a = answer(user.getString("id"), s.getString("specialId"));
		if (a == null) {
			throw new StubServer.ApiError(10003, "请先上传录音");
		}
		if (a.getBooleanValue("exchanged") || a.containsKey("review")) {
			throw new StubServer.ApiError(10002, "已兑换");
		}
		synchronized (user) {
			int cost = s.getIntValue("cost");
			if (user.getIntValue("curGold") < cost) {
				throw new StubServer.ApiError(10005, "金币不足");
			}
			user.put("curGold", user.getIntValue("curGold") - cost);
		}
		a.put("exchanged", true);
		return null;
	}

	/** Keeps the learner's rating of the teacher who reviewed the answer; once an answer; thanks in the message. */
	private Object markTeacher(Map<String, String> p) throws StubServer.ApiError {
		String userId = user().getString("id");
		JSONObject a = answer(userId, p.get("specialId"));
		JSONObject review = a == null ? null : a.getJSONObject("review");
		if (review == null || !review.getString("teacherId").equals(p.get("teacherId"))) {
			throw new StubServer.ApiError(10003, "还没有外教点评");
		}
		if (a.getBooleanValue("rated")) {
			throw new StubServer.ApiError(10002, "已评价");
		}
		JSONObject r = new JSONObject();
		r.put("userId", userId);
		r.put("specialId", p.get("specialId"));
		r.put("teacherId", p.get("teacherId"));
		r.put("stars", Float.parseFloat(p.get("stars")));
		r.put("content", p.get("content"));
		synchronized (ratings) {
			ratings.add(r);
		}
		a.put("rated", true);
		return new StubServer.Said("感谢您的评价");
	}

	/** Keeps the learner's best uploaded run of a mission with its takes (the zip uploaded) as an opponent's run. */
	private void keepRun(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = server.account();
		JSONObject user = account.getJSONObject("user");
		int score = Integer.parseInt(p.get("score"));
		JSONObject o = opponents.computeIfAbsent(user.getString("id"), k -> {
			JSONObject n = new JSONObject();
			n.put("userId", k);
			n.put("missions", new JSONObject());
			return n;
		});
		synchronized (o) {
			JSONObject run = o.getJSONObject("missions").getJSONObject(p.get("missionId"));
			if (p.get("file") == null || (run != null && run.getIntValue("score") >= score)) {
				return;
			}
			o.put("nick", user.getString("nickName"));
			o.put("avatar", user.getString("avatar"));
			o.put("gender", user.getIntValue("gender"));
			o.put("pkRate", account.getJSONObject("extra").get("pkRate"));
			run = new JSONObject();
			run.put("lessonId", p.get("lessonId"));
			run.put("score", score);
			run.put("sentenceScore", p.get("extra"));
			run.put("zip", p.get("file"));
			o.getJSONObject("missions").put(p.get("missionId"), run);
		}
	}

	/** Opponents for the mission: those with takes of it, the closest PK score to the learner's first. */
	private Object pkUsers(Map<String, String> p) throws StubServer.ApiError {
		String me = user().getString("id");
		int score = p.containsKey("score") ? Integer.parseInt(p.get("score")) : 0;
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : opponents.values()) {
			if (!o.getString("userId").equals(me) && o.getJSONObject("missions").containsKey(p.get("missionId"))) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> Math.abs(a.getJSONObject("pkRate").getIntValue("score") - score)
				- Math.abs(b.getJSONObject("pkRate").getIntValue("score") - score));
		JSONArray list = new JSONArray();
		for (JSONObject o : rows) {
			JSONObject u = new JSONObject();
			for (String k : new String[]{"userId", "nick", "avatar", "gender", "eduLevel", "pkRate"}) {
				u.put(k, o.get(k));
			}
			u.put("isFocus", false);
			list.add(u);
		}
		JSONObject res = new JSONObject();
		res.put("pkUsers", list);
		return res;
	}

	/** The opponent's run of the mission: a score a sentence and the takes zipped (<sentenceId>.aac). */
	private Object pkInfo(Map<String, String> p) throws StubServer.ApiError {
		user();
		JSONObject o = opponents.get(p.get("uid") == null ? "" : p.get("uid"));
		JSONObject run = o == null ? null : o.getJSONObject("missions").getJSONObject(p.get("missionId"));
		if (run == null) {
			throw new StubServer.ApiError(10404, "对手没有这一关的录音");
		}
		JSONObject res = new JSONObject();
		res.put("lessonId", run.getString("lessonId"));
		res.put("lastPoint", 0);
		res.put("sentenceScore", run.getString("sentenceScore"));
		res.put("voiceZipPath", run.containsKey("zip") ? run.getString("zip") : StubServer.fileUrl(run.getString("takes") + ".zip"));
		res.put("followStatus", false);
		res.put("pkRate", o.get("pkRate"));
		res.put("nick", o.getString("nick"));
		res.put("avatar", o.getString("avatar"));
		return res;
	}

	/** A PK result of the learner's (a PK message's pkId), with the opponent's name, face and PK rank. */
	private Object pkResult(Map<String, String> p) throws StubServer.ApiError {
		String me = user().getString("id");
		JSONObject r = pkResults.get(p.get("pkId") == null ? "" : p.get("pkId"));
		if (r == null || !r.getString("owner").equals(me)) {
			throw new StubServer.ApiError(10404, "PK记录不存在");
		}
		JSONObject res = (JSONObject) r.clone();
		res.remove("owner");
		JSONObject o = opponents.get(r.getString("pkUid"));
		res.put("pkNickName", o.getString("nick"));
		res.put("pkAvatar", o.getString("avatar"));
		res.put("pkRate", o.get("pkRate"));
		res.put("followStatus", false);
		return res;
	}
}
