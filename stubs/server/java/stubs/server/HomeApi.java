package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home and lesson catalogue: my lessons, the home sections, the catalogue, albums, lesson search,
 * lesson detail with its missions, mission ranks computed from stored scores (their praises are
 * PostApi's voice likes; /rank/all without a mission is UserApi's), the lesson guide's coins,
 * messages and location. Seed content: data/home.json.
 */
public class HomeApi {

	/** Search answers this many lessons a page. */
	static final int SEARCH_PAGE = 2;
	/** "换一批" answers this many lessons a batch. */
	static final int MORE_BATCH = 3;

	private final StubServer s;
	private final JSONObject seed;
	/** Lessons by id, in seed order. */
	private final Map<String, JSONObject> lessons = new LinkedHashMap<>();
	/** Mission id to its lesson id. */
	private final Map<String, String> missionLesson = new HashMap<>();
	/** The one installed, whose scores LessonApi's uploads keep. */
	static HomeApi current;

	/**
	 * Stored scores: {userId, nickName, avatar, missionId, score, time, voiceKey, voiceUrl}, best a
	 * user a mission; LessonApi's /upload/mission keeps them too (changed while holding this).
	 */
	final List<JSONObject> scores = new ArrayList<>();
	/** Each user's opened lessons (lesson id to opening time), newest last. */
	private final Map<String, LinkedHashMap<String, Long>> myLessons = new HashMap<>();
	/** Praises of takes are the voice likes posts keep (one /praise). */
	private final PostApi posts = PostApi.current;
	/** The whole-time rank without a mission is the user centre's. */
	private final UserApi userApi = UserApi.current;

	private HomeApi(StubServer s) throws IOException {
		this.s = s;
		seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "home.json")), StandardCharsets.UTF_8));
		for (Object o : seed.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			lessons.put(l.getString("courseId"), l);
			for (Object m : l.getJSONArray("missions")) {
				missionLesson.put(((JSONObject) m).getString("missionId"), l.getString("courseId"));
			}
		}
		long now = now();
		for (Object o : seed.getJSONArray("scores")) {
			JSONObject sc = (JSONObject) ((JSONObject) o).clone();
			sc.put("time", now - sc.getLongValue("daysAgo") * 86400);
			scores.add(sc);
		}
		JSONObject mine = seed.getJSONObject("myLessons");
		for (String uid : mine.keySet()) {
			for (Object id : mine.getJSONArray(uid)) {
				opened(uid).put((String) id, now);
			}
		}
	}

	static void install(StubServer s) throws IOException {
		HomeApi h = new HomeApi(s);
		current = h;
		s.register("/msg", h::messages);
		s.register("/location", h::location);
		s.register("/lesson", h::myLessonList);
		s.register("/lesson/list", h::myLessonList);
		s.register("/my/lessons", h::markLesson);
		s.register("/home", h::home);
		s.register("/more/section", h::moreSection);
		s.register("/all/lessons", h::allLessons);
		s.register("/album/lessons", h::albumLessons);
		s.register("/search/lesson", h::searchLesson);
		s.register("/lesson/detail", h::lessonDetail);
		s.register("/mission/rank", p -> p.containsKey("missionId") ? h.rank(p, 0) : h.missionRank(p));
		s.register("/rank/week", p -> h.rank(p, 7));
		s.register("/rank/all", p -> p.containsKey("missionId") ? h.rank(p, 0) : h.userApi.rank("finishMissionCount", "还没有过关记录"));
		s.register("/lesson/guide", h::lessonGuide);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private JSONObject user() throws StubServer.ApiError {
		return s.account().getJSONObject("user");
	}

	private String userId() throws StubServer.ApiError {
		return user().getString("id");
	}

	/** The user's best stored score of a mission, or null. */
	private JSONObject score(String userId, String missionId) {
		for (JSONObject sc : scores) {
			if (sc.getString("userId").equals(userId) && sc.getString("missionId").equals(missionId)) {
				return sc;
			}
		}
		return null;
	}

	private int myScore(String userId, String missionId) {
		JSONObject sc = score(userId, missionId);
		return sc == null ? 0 : sc.getIntValue("score");
	}

	/** The lesson's part done: missions passed (above 60, as the app counts) of all. */
	private float rate(String userId, JSONObject lesson) {
		JSONArray missions = lesson.getJSONArray("missions");
		int passed = 0;
		for (Object m : missions) {
			if (myScore(userId, ((JSONObject) m).getString("missionId")) > 60) {
				passed++;
			}
		}
		return missions.isEmpty() ? 0 : (float) passed / missions.size();
	}

	/** A lesson as the lists read it (LessonBean), with the user's rate. */
	private JSONObject lessonBean(String userId, JSONObject l) {
		JSONObject b = new JSONObject(true);
		for (String k : new String[] {"courseId", "courseName", "courseNameEn", "coursePic", "hardLevel", "courseType", "onlineTime", "lessonHeat"}) {
			b.put(k, l.get(k));
		}
		b.put("rate", rate(userId, l));
		return b;
	}

	private JSONArray lessonBeans(String userId, Iterable<JSONObject> list) {
		JSONArray a = new JSONArray();
		for (JSONObject l : list) {
			a.add(lessonBean(userId, l));
		}
		return a;
	}

	private static JSONObject res(String key, Object value) {
		JSONObject res = new JSONObject();
		res.put(key, value);
		return res;
	}

	/** The account's messages newer than lastTime ("-1": all). */
	private Object messages(Map<String, String> p) throws StubServer.ApiError {
		long lastTime = Long.parseLong(p.getOrDefault("lastTime", "-1"));
		JSONArray list = new JSONArray();
		for (Object o : s.account().getJSONArray("messages")) {
			if (((JSONObject) o).getLongValue("msgTime") > lastTime) {
				list.add(o);
			}
		}
		return res("msgList", list);
	}

	private Object location(Map<String, String> p) throws StubServer.ApiError {
		JSONObject loc = new JSONObject();
		loc.put("lat", Double.parseDouble(p.get("lat")));
		loc.put("lon", Double.parseDouble(p.get("lon")));
		s.account().put("location", loc);
		return null;
	}

	private synchronized LinkedHashMap<String, Long> opened(String userId) {
		return myLessons.computeIfAbsent(userId, k -> new LinkedHashMap<>());
	}

	/** My lessons, the last opened first. */
	private Object myLessonList(Map<String, String> p) throws StubServer.ApiError {
		String uid = userId();
		List<JSONObject> list = new ArrayList<>();
		for (String id : opened(uid).keySet()) {
			list.add(0, lessons.get(id));
		}
		return res("lessonList", lessonBeans(uid, list));
	}

	/** Adds (isAdd 1) a lesson to my lessons or takes it out; sent nothing (the older home), answers my lessons. */
	private Object markLesson(Map<String, String> p) throws StubServer.ApiError {
		String id = p.get("lessonId");
		if (id == null) {
			return olderMyLessons();
		}
		if (!lessons.containsKey(id)) {
			throw new StubServer.ApiError(10404, "课程不存在");
		}
		LinkedHashMap<String, Long> mine = opened(userId());
		synchronized (this) {
			mine.remove(id);
			if ("1".equals(p.get("isAdd"))) {
				mine.put(id, now());
			}
		}
		return null;
	}

	/** The older home's my lessons, the last opened first, each with its opening time (updateTime) and state. */
	private Object olderMyLessons() throws StubServer.ApiError {
		String uid = userId();
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Long> e : new ArrayList<>(opened(uid).entrySet())) {
			JSONObject l = lessons.get(e.getKey());
			JSONObject b = lessonBean(uid, l);
			b.put("courseDesc", l.getString("courseDesc"));
			b.put("lessonType", l.getIntValue("lessonType"));
			b.put("updateTime", e.getValue());
			list.add(0, b);
		}
		JSONObject res = res("lessonList", list);
		res.put("lastUpdateTime", seed.getString("lastUpdateTime"));
		return res;
	}

	/** Recommended sections, focus banners and albums. */
	private Object home(Map<String, String> p) throws StubServer.ApiError {
		String uid = userId();
		JSONArray sections = new JSONArray();
		for (Object o : seed.getJSONArray("sections")) {
			JSONObject sec = (JSONObject) ((JSONObject) o).clone();
			List<JSONObject> list = new ArrayList<>();
			for (Object id : sec.getJSONArray("lessonIds")) {
				list.add(lessons.get(id));
			}
			sec.remove("lessonIds");
			sec.put("lessons", lessonBeans(uid, list));
			sections.add(sec);
		}
		JSONObject res = new JSONObject();
		res.put("sections", sections);
		res.put("focus", seed.getJSONArray("focus"));
		res.put("albums", seed.getJSONArray("albums"));
		return res;
	}

	/** "换一批": the times-th batch of lessons, going round the catalogue. */
	private Object moreSection(Map<String, String> p) throws StubServer.ApiError {
		int times = Math.max(1, Integer.parseInt(p.getOrDefault("times", "1")));
		List<JSONObject> all = new ArrayList<>(lessons.values());
		List<JSONObject> batch = new ArrayList<>();
		for (int i = 0; i < MORE_BATCH; i++) {
			batch.add(all.get(((times - 1) * MORE_BATCH + i) % all.size()));
		}
		return res("list", lessonBeans(userId(), batch));
	}

	/** The ids of the lessons whose missions the user has all passed. */
	private JSONArray doneLessonIds(String uid) {
		JSONArray done = new JSONArray();
		for (JSONObject l : lessons.values()) {
			if (rate(uid, l) >= 1) {
				done.add(l.getString("courseId"));
			}
		}
		return done;
	}

	/** The whole catalogue, unless the app's copy (lastUpdateTime) is current; albums and my done lessons always. */
	private Object allLessons(Map<String, String> p) throws StubServer.ApiError {
		String uid = userId();
		String current = seed.getString("lastUpdateTime");
		JSONObject res = new JSONObject();
		res.put("lastUpdateTime", current);
		res.put("lessonList", current.equals(p.get("lastUpdateTime")) ? new JSONArray() : lessonBeans(uid, lessons.values()));
		res.put("lessonAlbums", seed.getJSONArray("albums"));
		res.put("doneLessonIds", doneLessonIds(uid));
		return res;
	}

	private Object albumLessons(Map<String, String> p) throws StubServer.ApiError {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject l : lessons.values()) {
			if (l.getString("albumId").equals(p.get("albumId"))) {
				list.add(l);
			}
		}
		return res("lessonList", lessonBeans(userId(), list));
	}

	static boolean matches(String word, String... texts) {
		for (String t : texts) {
			if (t != null && t.toLowerCase().contains(word.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** Lessons whose name holds the word, SEARCH_PAGE a page. */
	private Object searchLesson(Map<String, String> p) throws StubServer.ApiError {
		String word = p.getOrDefault("word", "").trim();
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject l : lessons.values()) {
			if (!word.isEmpty() && matches(word, l.getString("courseName"), l.getString("courseNameEn"))) {
				found.add(l);
			}
		}
		int from = Math.min(found.size(), (page - 1) * SEARCH_PAGE);
		JSONObject res = new JSONObject();
		res.put("lessonList", lessonBeans(userId(), found.subList(from, Math.min(found.size(), from + SEARCH_PAGE))));
		res.put("maxPage", Math.max(1, (found.size() + SEARCH_PAGE - 1) / SEARCH_PAGE));
		return res;
	}

	/** A lesson with its missions, each with the user's best score, stars and pass. */
	private Object lessonDetail(Map<String, String> p) throws StubServer.ApiError {
		JSONObject l = lessons.get(p.get("lessonId"));
		if (l == null) {
			throw new StubServer.ApiError(10404, "课程不存在");
		}
		String uid = userId();
		JSONObject info = lessonBean(uid, l);
		info.put("courseDesc", l.getString("courseDesc"));
		info.put("lessonType", l.getIntValue("lessonType"));
		JSONArray missions = new JSONArray();
		int stars = 0;
		for (Object o : l.getJSONArray("missions")) {
			JSONObject m = (JSONObject) ((JSONObject) o).clone();
			int score = myScore(uid, m.getString("missionId"));
			int star = score >= 90 ? 3 : score >= 75 ? 2 : score >= 60 ? 1 : 0;
			stars += star;
			m.put("curScore", score);
			m.put("curStar", star);
			m.put("isPass", score >= 60);
			missions.add(m);
		}
		info.put("curStar", stars);
		info.put("curGold", 0);
		JSONObject res = new JSONObject();
		res.put("lessonInfo", info);
		res.put("missionList", missions);
		// the older mission list (MissionActivity) shows the lesson's special (foreign-teacher) mission after them
		res.put("specialInfo", l.getJSONObject("special"));
		return res;
	}

	/** Scores of a mission, best first; since (days) > 0 keeps those of the last days only. */
	private List<JSONObject> ranked(String missionId, int days) {
		List<JSONObject> list = new ArrayList<>();
		long from = now() - days * 86400L;
		synchronized (this) {
			for (JSONObject sc : scores) {
				if (sc.getString("missionId").equals(missionId) && sc.getIntValue("score") >= 60
						&& (days == 0 || sc.getLongValue("time") >= from)) {
					list.add(sc);
				}
			}
		}
		list.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
		return list;
	}

	private JSONObject rankEntry(JSONObject sc, String viewer) {
		JSONObject e = new JSONObject(true);
		e.put("userId", sc.getString("userId"));
		e.put("nickName", sc.getString("nickName"));
		e.put("avatar", sc.getString("avatar"));
		e.put("score", sc.getString("score"));
		e.put("missionId", sc.getString("missionId"));
		e.put("voiceUrl", sc.getString("voiceUrl"));
		e.put("voiceKey", sc.getString("voiceKey"));
		e.put("voiceTime", sc.getLongValue("time"));
		Set<String> likes = posts.likers(sc.getString("voiceKey"));
		e.put("likeNumber", likes.size());
		e.put("likeStatus", likes.contains(viewer));
		e.put("pkNum", 0);
		return e;
	}

	/** Each mission's (ids, comma-joined) challengers and top five, in the order asked. */
	private Object missionRank(Map<String, String> p) throws StubServer.ApiError {
		String uid = userId();
		JSONArray top = new JSONArray();
		for (String id : p.getOrDefault("ids", "").split(",")) {
			List<JSONObject> list = ranked(id, 0);
			JSONObject d = new JSONObject();
			d.put("missionId", Integer.parseInt(id));
			d.put("userNumber", list.size());
			JSONArray rankData = new JSONArray();
			for (JSONObject sc : list.subList(0, Math.min(5, list.size()))) {
				rankData.add(rankEntry(withUser(sc), uid));
			}
			d.put("rankData", rankData);
			top.add(d);
		}
		return res("top5Data", top);
	}

	/** A score with the current name and avatar of its user when that user has an account here. */
	JSONObject withUser(JSONObject sc) {
		for (JSONObject a : s.accounts.values()) {
			JSONObject u = a.getJSONObject("user");
			if (u.getString("id").equals(sc.getString("userId"))) {
				JSONObject c = (JSONObject) sc.clone();
				c.put("nickName", u.getString("nickName"));
				c.put("avatar", u.getString("avatar"));
				return c;
			}
		}
		return sc;
	}

	/** A mission's rank of the last days (0: all time) and my place: -2 not passed, -1 below the 100th. */
	private Object rank(Map<String, String> p, int days) throws StubServer.ApiError {
		String uid = userId();
		List<JSONObject> list = ranked(p.get("missionId"), days);
		JSONArray rankList = new JSONArray();
		JSONObject my = new JSONObject(true);
		my.put("rank", -2);
		for (int i = 0; i < list.size(); i++) {
			JSONObject e = rankEntry(withUser(list.get(i)), uid);
			if (i < 100) {
				rankList.add(e);
			}
			if (e.getString("userId").equals(uid)) {
				my.put("rank", i < 100 ? i + 1 : -1);
				my.put("beatRate", (list.size() - i - 1) * 100 / list.size() + "%");
				for (String k : new String[] {"voiceUrl", "voiceKey", "voiceTime", "likeNumber", "likeStatus"}) {
					my.put(k, e.get(k));
				}
			}
		}
		JSONObject best = score(uid, p.get("missionId"));
		my.put("highestScore", best == null ? "0" : best.getString("score"));
		JSONObject res = new JSONObject();
		res.put("myRank", my);
		res.put("rankList", rankList);
		return res;
	}

	/** The lesson guide's coins (num) go to the user. */
	private Object lessonGuide(Map<String, String> p) throws StubServer.ApiError {
		JSONObject u = user();
		int num = Integer.parseInt(p.getOrDefault("num", "0"));
		u.put("curGold", u.getIntValue("curGold") + num);
		u.put("totalGold", u.getIntValue("totalGold") + num);
		return null;
	}
}
