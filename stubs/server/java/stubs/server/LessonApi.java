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
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lesson practice: a mission's passing score and takes (/upload/mission) with the rank change they
 * bring among the mission's stored scores (HomeApi's), sharing a result (/share/mission, /share/coin), the
 * mission test's result and level (/mission/test); the daily pass task (/task/type/3) is UserApi's.
 * Seed data in lesson.json: experience a test and the experience each level starts at.
 */
public final class LessonApi {

	private static LessonApi current;

	private final StubServer server;
	private final JSONObject seed;
	/** The mission scores the rank pages and lesson detail read (HomeApi's), best a learner a mission. */
	private final HomeApi home = HomeApi.current;
	/** Shares by recordId: userId, missionId, score, file; "coined" once its coins are given. */
	private final Map<String, JSONObject> shares = new ConcurrentHashMap<>();

	private LessonApi(StubServer server, JSONObject seed) {
		this.server = server;
		this.seed = seed;
	}

	static void install(StubServer s) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "lesson.json")), StandardCharsets.UTF_8));
		LessonApi api = new LessonApi(s, seed);
		current = api;
		s.register("/upload/mission", api::uploadMission);
		s.register("/share/mission", api::shareMission);
		s.register("/share/coin", api::shareCoin);
		s.register("/mission/test", api::missionTest);
	}

	/** The share the server keeps under this record id (userId, missionId, score, file), or null. */
	public static JSONObject share(String recordId) {
		return current.shares.get(recordId);
	}

	private JSONObject user() throws StubServer.ApiError {
		return server.account().getJSONObject("user");
	}

	/** 1-based rank of userId among the rows (higher score first, earlier row first on a tie), 0 if absent. */
	private static int rank(List<JSONObject> rows, String userId) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
		for (int i = 0; i < sorted.size(); i++) {
			if (sorted.get(i).getString("userId").equals(userId)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Keeps the learner's best score and takes for the mission; answers the rank before and after
	 * and the learner just passed (the best of those now below who were not below before).
	 */
	private Object uploadMission(Map<String, String> p) throws StubServer.ApiError {
		JSONObject user = user();
		String userId = user.getString("id");
		int score = Integer.parseInt(p.get("score"));
		String missionId = p.get("missionId");
		synchronized (home) {
			List<JSONObject> rows = new ArrayList<>();
			JSONObject mine = null;
			for (JSONObject r : home.scores) {
				if (r.getString("missionId").equals(missionId)) {
					rows.add(r);
					if (r.getString("userId").equals(userId)) {
						mine = r;
					}
				}
			}
			int before = rank(rows, userId);
			int old = mine == null ? -1 : mine.getIntValue("score");
			if (mine == null) {
				mine = new JSONObject();
				mine.put("userId", userId);
				mine.put("missionId", missionId);
				mine.put("voiceKey", "v" + userId + "_" + missionId);
				rows.add(mine);
				home.scores.add(mine);
			}
			mine.put("nickName", user.getString("nickName"));
			mine.put("avatar", user.getString("avatar"));
			if (score > old) {
				mine.put("score", score);
				mine.put("time", System.currentTimeMillis() / 1000);
				mine.put("voiceUrl", p.get("file"));
			}
			int after = rank(rows, userId);
			JSONObject loser = null;
			for (JSONObject r : rows) {
				int s = r.getIntValue("score");
				if (r != mine && s < score && s >= old && (loser == null || s > loser.getIntValue("score"))) {
					loser = r;
				}
			}
			JSONObject rankResult = new JSONObject();
			JSONObject myRank = new JSONObject();
			myRank.put("before", before == 0 ? rows.size() : before);
			myRank.put("after", after);
			rankResult.put("myRank", myRank);
			if (loser != null) {
				loser = home.withUser(loser);
				JSONObject info = new JSONObject();
				info.put("userId", loser.getString("userId"));
				info.put("nickName", loser.getString("nickName"));
				info.put("avatar", loser.getString("avatar"));
				info.put("score", String.valueOf(loser.getIntValue("score")));
				info.put("rank", String.valueOf(rank(rows, loser.getString("userId"))));
				rankResult.put("loserInfo", info);
			}
			JSONObject res = new JSONObject();
			res.put("rankResult", rankResult);
			return res;
		}
	}

	/** Keeps a shared result (score and takes) and answers its record id, text and page. */
	private Object shareMission(Map<String, String> p) throws StubServer.ApiError {
		JSONObject user = user();
		String recordId = String.valueOf(shares.size() + 1);
		JSONObject share = new JSONObject();
		share.put("userId", user.getString("id"));
		share.put("missionId", p.get("missionId"));
		share.put("score", p.get("score"));
		share.put("file", p.get("file"));
		shares.put(recordId, share);
		JSONObject res = new JSONObject();
		res.put("recordId", recordId);
		res.put("con", user.getString("nickName") + "闯关得了" + p.get("score") + "分，快来听听！");
		res.put("url", StubServer.fileUrl("share/" + recordId));
		return res;
	}

	/** The coins for a share, once a share of the learner's own; 10 coins to the account. */
	private Object shareCoin(Map<String, String> p) throws StubServer.ApiError {
		JSONObject user = user();
		JSONObject share = shares.get(p.get("recordId"));
		if (share == null || !share.getString("userId").equals(user.getString("id"))
				|| !share.getString("missionId").equals(p.get("missionId"))) {
			throw new StubServer.ApiError(10404, "没有这次分享");
		}
		if (share.getBooleanValue("coined")) {
			throw new StubServer.ApiError(10002, "已经领过金币了");
		}
		share.put("coined", true);
		user.put("curGold", user.getIntValue("curGold") + 10);
		return null;
	}

	/**
	 * A passed mission test: the test's experience added to the account once a mission, the level
	 * it reaches from levelExp, and whether it went up.
	 */
	private Object missionTest(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = server.account();
		JSONObject user = account.getJSONObject("user");
		JSONArray levels = seed.getJSONArray("levelExp");
		int level = Integer.parseInt(user.getString("empiricLevel"));
		int exp = account.containsKey("exp") ? account.getIntValue("exp") : levels.getIntValue(level - 1);
		JSONObject passed = account.containsKey("testsPassed") ? account.getJSONObject("testsPassed") : new JSONObject();
		int gained = 0;
		if ("1".equals(p.get("isPass")) && !passed.containsKey(p.get("missionId"))) {
			gained = seed.getIntValue("testExp");
			passed.put(p.get("missionId"), true);
		}
		exp += gained;
		int newLevel = level;
		while (newLevel < levels.size() && exp >= levels.getIntValue(newLevel)) {
			newLevel++;
		}
		account.put("exp", exp);
		account.put("testsPassed", passed);
		user.put("empiricLevel", String.valueOf(newLevel));
		account.getJSONObject("extra").put("empiricLevel", String.valueOf(newLevel));
		JSONObject res = new JSONObject();
		res.put("currLevel", String.valueOf(newLevel));
		res.put("nextLevel", Math.min(newLevel + 1, levels.size()));
		res.put("matchRate", "100");
		res.put("exp", gained);
		res.put("currEmpiricValue", exp);
		res.put("nextEmpiricValue", levels.getIntValue(Math.min(newLevel, levels.size() - 1)));
		res.put("levelUp", newLevel > level);
		return res;
	}
}
