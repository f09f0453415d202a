package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts and topics: the topic home, post lists, a post with its comments and comment likes, topics
 * (and their search) with their answers, answer comments (voice replies), voice likes (/praise, also the mission ranks'),
 * reports and deletions. Follows are the user centre's (UserApi).
 * Seed content from data/posts.json; everything the app sends is kept in memory.
 */
public class PostApi {

	private static final int POST_PAGE = 10;
	private static final int REPLIED_PAGE = 20;
	private static final int ANSWER_PAGE = 10;
	private static final int COMMENT_PAGE = 20;

	private final StubServer s;
	/** Authors who are not accounts: uid to {nick, avatar}. */
	private final JSONObject users;
	private final JSONArray tags;
	private final List<JSONObject> posts = new ArrayList<>();
	/** Post comments in the order they were made (commentId grows). */
	private final List<JSONObject> postComments = new ArrayList<>();
	private final List<JSONObject> topics = new ArrayList<>();
	private final List<JSONObject> answers = new ArrayList<>();
	/** Answer comments (replies) in the order they were made. */
	private final List<JSONObject> answerComments = new ArrayList<>();
	/** Who likes what: "c<commentId>" for a post comment, the voiceKey for an answer. */
	private final Map<String, Set<String>> likes = new HashMap<>();
	/** The user centre's users and follows, which posts share. */
	private final UserApi userApi = UserApi.current;
	/** Reports: {uid, commentId, reason}. */
	public final List<JSONObject> reports = new ArrayList<>();
	private int nextCommentId = 1;

	/** The instance the last server created installed (tests read what it stored). */
	public static PostApi current;

	private PostApi(StubServer s, JSONObject seed) {
		this.s = s;
		users = seed.getJSONObject("users");
		tags = seed.getJSONArray("tags");
		for (Object o : seed.getJSONArray("posts")) {
			posts.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("topics")) {
			topics.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("answers")) {
			answers.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("postComments")) {
			JSONObject c = (JSONObject) o;
			c.put("commentId", nextCommentId++);
			postComments.add(c);
		}
		for (Object o : seed.getJSONArray("answerComments")) {
			JSONObject c = (JSONObject) o;
			c.put("commentId", nextCommentId++);
			answerComments.add(c);
		}
		for (String uid : users.keySet()) {
			userApi.join(uid, users.getJSONObject(uid).getString("nick"), users.getJSONObject(uid).getString("avatar"),
					users.getJSONObject(uid).getBooleanValue("isTeacher"));
		}
		JSONObject voiceLikes = seed.getJSONObject("voiceLikes");
		for (String key : voiceLikes.keySet()) {
			likes.put(key, new HashSet<>(voiceLikes.getJSONArray(key).toJavaList(String.class)));
		}
	}

	static void install(StubServer s) throws IOException {
		PostApi a = new PostApi(s, JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "posts.json")), StandardCharsets.UTF_8)));
		current = a;
		s.register("/topic/home", a::topicHome);
		s.register("/hot/posts", p -> a.postPage(a.posts, p));
		s.register("/tag/posts", a::tagPosts);
		s.register("/replied/posts", a::repliedPosts);
		s.register("/teacher/posts", a::teacherPosts);
		s.register("/post/detail", a::postDetail);
		s.register("/post/comments", a::postComments);
		s.register("/post/comment", a::postComment);
		s.register("/comment/like", a::commentLike);
		s.register("/topic/list", a::topicList);
		s.register("/topic/detail", a::topicDetail);
		s.register("/search/topic", a::searchTopic);
		s.register("/topic/new/answers", a::newAnswers);
		s.register("/praise", a::praise);
		s.register("/praise/voice", a::praise);
		s.register("/comment/list", a::commentList);
		s.register("/report", a::report);
		s.register("/comment/delete", a::deleteComment);
		s.register("/topic/review", a::topicReview);
	}

	/** An account's user or a seed author: {id, nick, avatar}. */
	private JSONObject user(String uid) {
		for (JSONObject account : s.accounts.values()) {
			JSONObject u = account.getJSONObject("user");
			if (u.getString("id").equals(uid)) {
				JSONObject r = new JSONObject();
				r.put("nick", u.getString("nickName"));
				r.put("avatar", u.getString("avatar"));
				return r;
			}
		}
		JSONObject u = users.getJSONObject(uid);
		return u != null ? u : new JSONObject();
	}

	private String uid() throws StubServer.ApiError {
		return s.account().getJSONObject("user").getString("id");
	}

	/** A seed file's path below files/ as the URL the server serves it at; uploads are URLs already. */
	private static String url(String v) {
		return v == null || v.isEmpty() || v.startsWith("http") ? v : StubServer.fileUrl(v);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static int intParam(Map<String, String> p, String key, int dflt) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
	}

	private JSONObject post(String postId) throws StubServer.ApiError {
		for (JSONObject post : posts) {
			if (post.getString("postId").equals(postId)) {
				return post;
			}
		}
		throw new StubServer.ApiError(10404, "帖子不存在");
	}

	private int replyNum(String postId) {
		int n = 0;
		for (JSONObject c : postComments) {
			n += c.getString("postId").equals(postId) ? 1 : 0;
		}
		return n;
	}

	/** A post's list fields (no content). */
	private JSONObject postRow(JSONObject post) {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"postId", "isTop", "title", "intro", "cover", "tags", "lastReplyTime", "views"}) {
			row.put(key, post.get(key));
		}
		row.put("replyNum", replyNum(post.getString("postId")));
		return row;
	}

	/** Sorted by sort (replyNum or replyTime, newest first), top posts first. */
	private List<JSONObject> sorted(List<JSONObject> list, String sort) {
		List<JSONObject> r = new ArrayList<>(list);
		Comparator<JSONObject> c = "replyNum".equals(sort)
				? Comparator.comparingInt(p -> replyNum(p.getString("postId")))
				: Comparator.comparingLong(p -> p.getLongValue("lastReplyTime"));
		r.sort(Comparator.<JSONObject>comparingInt(p -> p.getIntValue("isTop")).thenComparing(c).reversed());
		return r;
	}

	private Object topicHome(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		JSONArray list = rows(sorted(posts, "replyTime"), 0, POST_PAGE);
		JSONArray tagList = new JSONArray();
		for (Object o : tags) {
			JSONObject tag = (JSONObject) ((JSONObject) o).clone();
			int count = 0;
			for (JSONObject post : posts) {
				count += post.getJSONArray("tags").toJSONString().contains("\"" + tag.getString("id") + "\"") ? 1 : 0;
			}
			tag.put("count", count);
			tagList.add(tag);
		}
		JSONObject res = new JSONObject();
		res.put("postList", list);
		res.put("tagList", tagList);
		return res;
	}

	/** The list rows of all's posts from start, at most size. */
	private JSONArray rows(List<JSONObject> all, int start, int size) {
		JSONArray list = new JSONArray();
		for (JSONObject post : all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()))) {
			list.add(postRow(post));
		}
		return list;
	}

	/** A page of postList after the offset lastData (an index into the sorted list), with the next lastData and isLast. */
	private Object postPage(List<JSONObject> from, Map<String, String> p) throws StubServer.ApiError {
		s.account();
		List<JSONObject> all = sorted(from, p.get("sort"));
		int start = intParam(p, "lastData", 0);
		int end = Math.min(start + POST_PAGE, all.size());
		JSONArray list = rows(all, start, POST_PAGE);
		JSONObject res = new JSONObject();
		res.put("postList", list);
		res.put("lastData", String.valueOf(end));
		res.put("isLast", end >= all.size());
		return res;
	}

	private Object tagPosts(Map<String, String> p) throws StubServer.ApiError {
		List<JSONObject> tagged = new ArrayList<>();
		for (JSONObject post : posts) {
			for (Object t : post.getJSONArray("tags")) {
				if (((JSONObject) t).getString("id").equals(p.get("tagId"))) {
					tagged.add(post);
				}
			}
		}
		return postPage(tagged, p);
	}

	/** The posts userId (else the caller) commented on, 20 a page after lastData, with the total count. */
	private Object repliedPosts(Map<String, String> p) throws StubServer.ApiError {
		String uid = p.get("userId") == null || p.get("userId").isEmpty() ? uid() : p.get("userId");
		List<JSONObject> replied = new ArrayList<>();
		for (JSONObject post : posts) {
			for (JSONObject c : postComments) {
				if (c.getString("postId").equals(post.getString("postId")) && c.getString("reviewUid").equals(uid)) {
					replied.add(post);
					break;
				}
			}
		}
		List<JSONObject> all = sorted(replied, p.get("sort"));
		int start = intParam(p, "lastData", 0);
		int end = Math.min(start + REPLIED_PAGE, all.size());
		JSONArray list = rows(all, start, REPLIED_PAGE);
		JSONObject res = new JSONObject();
		res.put("list", list);
		res.put("lastData", String.valueOf(end));
		res.put("count", all.size());
		return res;
	}

	/** The posts teaUid wrote, page (from 1) of 10, with maxPage. */
	private Object teacherPosts(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		List<JSONObject> all = sorted(where(posts, "authorUid", p.get("teaUid")), p.get("sort"));
		JSONArray list = rows(all, (intParam(p, "page", 1) - 1) * POST_PAGE, POST_PAGE);
		JSONObject res = new JSONObject();
		res.put("list", list);
		res.put("maxPage", Math.max(1, (all.size() + POST_PAGE - 1) / POST_PAGE));
		return res;
	}

	/** A post with its author and content; each read counts a view. */
	private Object postDetail(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		JSONObject post = post(p.get("postId"));
		post.put("views", post.getIntValue("views") + 1);
		JSONObject info = postRow(post);
		JSONObject author = user(post.getString("authorUid"));
		info.put("authorNick", author.getString("nick"));
		info.put("authorAvatar", author.getString("avatar"));
		info.put("addTime", post.get("addTime"));
		JSONArray content = new JSONArray();
		for (Object o : post.getJSONArray("content")) {
			JSONObject part = (JSONObject) ((JSONObject) o).clone();
			if (part.getIntValue("type") == 2 || part.getIntValue("type") == 3) {
				part.put("value", url(part.getString("value")));
			}
			content.add(part);
		}
		info.put("content", content);
		JSONObject res = new JSONObject();
		res.put("postInfo", info);
		return res;
	}

	/** A post's comments, newest first, older than commentId (all when 0), size a page, with likes as the caller sees them. */
	private Object postComments(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		String postId = post(p.get("postId")).getString("postId");
		int before = intParam(p, "commentId", 0);
		int size = intParam(p, "size", COMMENT_PAGE);
		JSONArray list = new JSONArray();
		boolean more = false;
		for (int i = postComments.size() - 1; i >= 0; i--) {
			JSONObject c = postComments.get(i);
			if (!c.getString("postId").equals(postId) || (before > 0 && c.getIntValue("commentId") >= before)) {
				continue;
			}
			if (list.size() == size) {
				more = true;
				break;
			}
			list.add(commentRow(c, uid));
		}
		JSONObject res = new JSONObject();
		res.put("commentList", list);
		res.put("hasNextPage", more ? 1 : 0);
		return res;
	}

	private JSONObject commentRow(JSONObject c, String uid) {
		JSONObject row = (JSONObject) c.clone();
		JSONObject reviewer = user(c.getString("reviewUid"));
		row.put("reviewNick", reviewer.getString("nick"));
		row.put("reviewAvatar", reviewer.getString("avatar"));
		if (c.containsKey("reviewedUid")) {
			row.put("reviewedNick", user(c.getString("reviewedUid")).getString("nick"));
		}
		Set<String> who = likes.getOrDefault("c" + c.getIntValue("commentId"), new HashSet<>());
		row.put("likeNum", who.size());
		row.put("likeStatus", who.contains(uid));
		return row;
	}

	private JSONObject findComment(List<JSONObject> in, String commentId) throws StubServer.ApiError {
		for (JSONObject c : in) {
			if (String.valueOf(c.getIntValue("commentId")).equals(commentId)) {
				return c;
			}
		}
		throw new StubServer.ApiError(10404, "评论不存在");
	}

	/** A comment or a reply (revType 2 to the comment reviewedId) on a post: text, a voice (file) and/or a photo (image). */
	private Object postComment(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		JSONObject post = post(p.get("postId"));
		JSONObject c = newComment(uid, p, "2".equals(p.get("revType")) ? findComment(postComments, p.get("reviewedId")).getString("reviewUid") : null);
		c.put("postId", post.getString("postId"));
		c.put("revImg", p.getOrDefault("image", ""));
		c.put("isOfficial", 1);
		if (c.getString("revContent").isEmpty() && c.getString("revVoice").isEmpty() && c.getString("revImg").isEmpty()) {
			throw new StubServer.ApiError(10400, "评论内容不能为空");
		}
		post.put("lastReplyTime", now());
		postComments.add(c);
		return null;
	}

	/** A comment of uid from what p sends; a reply (revType 2) names whom it answers: reviewedUid. */
	private JSONObject newComment(String uid, Map<String, String> p, String reviewedUid) {
		JSONObject c = new JSONObject();
		c.put("reviewUid", uid);
		c.put("revType", intParam(p, "revType", 1));
		if (c.getIntValue("revType") == 2) {
			c.put("reviewedUid", reviewedUid);
		}
		c.put("revContent", p.getOrDefault("revContent", "").trim());
		c.put("revVoice", p.getOrDefault("file", ""));
		c.put("revTimeLength", c.getString("revVoice").isEmpty() ? 0 : intParam(p, "revTimeLength", 0));
		c.put("revTime", now());
		return c;
	}

	/** Likes (like 1) or unlikes (0) a post comment for the caller; answers the number of likes. */
	private Object commentLike(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		String key = "c" + findComment(postComments, p.get("commentId")).getIntValue("commentId");
		return like(key, uid, "1".equals(p.get("like")));
	}

	/** uid likes (on) or stops liking what key names; answers the number of likes. */
	private Object like(String key, String uid, boolean on) {
		Set<String> who = likes.computeIfAbsent(key, k -> new HashSet<>());
		if (on) {
			who.add(uid);
		} else {
			who.remove(uid);
		}
		JSONObject res = new JSONObject();
		res.put("likeNumber", String.valueOf(who.size()));
		return res;
	}

	/** The items of in whose key is value, in order. */
	private static List<JSONObject> where(List<JSONObject> in, String key, String value) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : in) {
			if (o.getString(key).equals(value)) {
				r.add(o);
			}
		}
		return r;
	}

	private List<JSONObject> answersOf(String topicId) {
		return where(answers, "topicId", topicId);
	}

	private List<JSONObject> commentsOf(String answerId) {
		return where(answerComments, "answerId", answerId);
	}

	private JSONObject topicRow(JSONObject t) {
		JSONObject row = (JSONObject) t.clone();
		row.put("reviews", answersOf(t.getString("topicId")).size());
		return row;
	}

	/**
	 * Topics by ids (comma list); with needMoreIds 1 the next ids after those (20) are answered in
	 * res.ids and their topics are the ones answered.
	 */
	private Object topicList(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		Set<String> known = new HashSet<>();
		for (String id : p.getOrDefault("ids", "").split(",")) {
			known.add(id.trim());
		}
		List<String> wanted = new ArrayList<>();
		for (JSONObject t : topics) {
			String id = t.getString("topicId");
			if ("1".equals(p.get("needMoreIds")) ? !known.contains(id) && wanted.size() < 20 : known.contains(id)) {
				wanted.add(id);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject t : topics) {
			if (wanted.contains(t.getString("topicId"))) {
				list.add(topicRow(t));
			}
		}
		JSONObject res = new JSONObject();
		res.put("ids", "1".equals(p.get("needMoreIds")) ? String.join(",", wanted) : "");
		res.put("topics", list);
		return res;
	}

	/** Topics whose title or description holds the word. */
	private Object searchTopic(Map<String, String> p) {
		String word = p.getOrDefault("word", "").trim();
		JSONArray list = new JSONArray();
		for (JSONObject t : topics) {
			if (!word.isEmpty() && HomeApi.matches(word, t.getString("title"), t.getString("descriptionCn"))) {
				list.add(topicRow(t));
			}
		}
		JSONObject res = new JSONObject();
		res.put("topicList", list);
		return res;
	}

	private JSONObject topic(String topicId) throws StubServer.ApiError {
		for (JSONObject t : topics) {
			if (t.getString("topicId").equals(topicId)) {
				return t;
			}
		}
		throw new StubServer.ApiError(10404, "话题不存在");
	}

	private JSONObject answerRow(JSONObject a, String uid) {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"answerId", "authorUid", "timeLength", "upTime", "voiceUrl", "voiceKey"}) {
			row.put(key, a.get(key));
		}
		row.put("voiceUrl", url(a.getString("voiceUrl")));
		JSONObject author = user(a.getString("authorUid"));
		row.put("authorNick", author.getString("nick"));
		row.put("authorAvatar", author.getString("avatar"));
		Set<String> who = likes.getOrDefault(a.getString("voiceKey"), new HashSet<>());
		row.put("likeNum", who.size());
		row.put("likeStatus", who.contains(uid));
		row.put("commentNum", commentsOf(a.getString("answerId")).size());
		return row;
	}

	/** A topic and its answers page (from 0, 10 a page) by likes, most first. */
	private Object topicDetail(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		JSONObject t = topic(p.get("topicId"));
		List<JSONObject> all = answersOf(t.getString("topicId"));
		all.sort(Comparator.comparingInt((JSONObject a) -> likes.getOrDefault(a.getString("voiceKey"), new HashSet<>()).size()).reversed());
		int start = intParam(p, "page", 0) * ANSWER_PAGE;
		JSONArray hot = new JSONArray();
		for (JSONObject a : all.subList(Math.min(start, all.size()), Math.min(start + ANSWER_PAGE, all.size()))) {
			hot.add(answerRow(a, uid));
		}
		JSONObject res = new JSONObject();
		res.put("topicInfo", topicRow(t));
		res.put("total", all.size());
		res.put("hotList", hot);
		return res;
	}

	/** A topic's answers, newest first, uploaded before lastTime (all without it), 10 a page; lastTime for the next page. */
	private Object newAnswers(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		List<JSONObject> all = answersOf(topic(p.get("topicId")).getString("topicId"));
		all.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("upTime")).reversed());
		long before = intParam(p, "lastTime", 0);
		JSONArray list = new JSONArray();
		long last = 0;
		for (JSONObject a : all) {
			if ((before == 0 || a.getLongValue("upTime") < before) && list.size() < ANSWER_PAGE) {
				list.add(answerRow(a, uid));
				last = a.getLongValue("upTime");
			}
		}
		JSONObject res = new JSONObject();
		res.put("answerList", list);
		res.put("total", all.size());
		res.put("lastTime", last);
		return res;
	}

	/** number 1 likes, -1 unlikes the voice url (a voiceKey) for the caller; answers the number of likes. */
	private Object praise(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		return like(p.getOrDefault("url", ""), uid, "1".equals(p.get("number")));
	}

	private JSONObject answer(String answerId) throws StubServer.ApiError {
		for (JSONObject a : answers) {
			if (a.getString("answerId").equals(answerId)) {
				return a;
			}
		}
		throw new StubServer.ApiError(10404, "回答不存在");
	}

	/** An answer with its teacher's comment, whether the caller follows its author, and its replies newest first older than commentId. */
	private Object commentList(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		JSONObject a = answer(p.get("answerId"));
		JSONObject row = answerRow(a, uid);
		JSONObject info = new JSONObject();
		info.put("answerUid", row.get("authorUid"));
		info.put("answerNick", row.get("authorNick"));
		info.put("answerAvatar", row.get("authorAvatar"));
		for (String key : new String[] {"timeLength", "upTime", "likeNum", "likeStatus", "voiceUrl", "voiceKey"}) {
			info.put(key, row.get(key));
		}
		info.put("commentNums", row.get("commentNum"));
		if (!a.getString("teacherUid").isEmpty()) {
			JSONObject teacher = user(a.getString("teacherUid"));
			info.put("teacherNick", teacher.getString("nick"));
			info.put("teacherAvatar", teacher.getString("avatar"));
		}
		for (String key : new String[] {"teacherVoiceUrl", "revTime", "revTimeLength"}) {
			info.put(key, a.get(key));
		}
		info.put("teacherVoiceUrl", url(a.getString("teacherVoiceUrl")));
		List<JSONObject> all = commentsOf(a.getString("answerId"));
		int before = intParam(p, "commentId", 0);
		JSONArray list = new JSONArray();
		boolean more = false;
		for (int i = all.size() - 1; i >= 0; i--) {
			if (before > 0 && all.get(i).getIntValue("commentId") >= before) {
				continue;
			}
			if (list.size() == COMMENT_PAGE) {
				more = true;
				break;
			}
			list.add(commentRow(all.get(i), uid));
		}
		JSONObject res = new JSONObject();
		res.put("answerInfo", info);
		res.put("followStatus", userApi.follows(uid, a.getString("authorUid")));
		res.put("hasNextPage", more ? 1 : 0);
		res.put("commentList", list);
		return res;
	}

	/** How many like the post comment commentId. */
	public int commentLikes(int commentId) {
		return voiceLikes("c" + commentId);
	}

	/** How many like the answer voice voiceKey. */
	public int voiceLikes(String voiceKey) {
		return likes.getOrDefault(voiceKey, new HashSet<>()).size();
	}

	/** Whether the account of uid follows other. */
	public boolean follows(String uid, String other) {
		return userApi.follows(uid, other);
	}

	/** The ids of the users who like what key names (a voiceKey: an answer's or a mission take's). */
	Set<String> likers(String key) {
		return likes.getOrDefault(key, new HashSet<>());
	}

	private Object report(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		JSONObject c = findComment(answerComments, p.get("commentId"));
		int reason = intParam(p, "reason", 0);
		if (reason < 1 || reason > 5) {
			throw new StubServer.ApiError(10400, "请选择举报理由");
		}
		JSONObject r = new JSONObject();
		r.put("uid", uid);
		r.put("commentId", c.getIntValue("commentId"));
		r.put("reason", reason);
		reports.add(r);
		return null;
	}

	/** Deletes an answer comment the caller wrote, or any on the caller's own answer. */
	private Object deleteComment(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		JSONObject c = findComment(answerComments, p.get("commentId"));
		if (!c.getString("reviewUid").equals(uid) && !answer(c.getString("answerId")).getString("authorUid").equals(uid)) {
			throw new StubServer.ApiError(10403, "不能删除别人的评论");
		}
		answerComments.remove(c);
		return null;
	}

	/** A reply on an answer (revType 2 to the user reviewedId): text and/or a voice (file); answers the new reply as the page adds it. */
	private Object topicReview(Map<String, String> p) throws StubServer.ApiError {
		String uid = uid();
		JSONObject a = answer(p.get("answerId"));
		JSONObject c = newComment(uid, p, p.get("reviewedId"));
		c.put("answerId", a.getString("answerId"));
		if (c.getString("revContent").isEmpty() && c.getString("revVoice").isEmpty()) {
			throw new StubServer.ApiError(10400, "评论内容不能为空");
		}
		answerComments.add(c);
		JSONArray list = new JSONArray();
		list.add(commentRow(c, uid));
		JSONObject res = new JSONObject();
		res.put("commentList", list);
		return res;
	}

	/** A profile's posts (UserApi's /user/info), newest reply first, as {count, list}: those uid wrote, or else those uid commented on. */
	JSONObject postsOf(String uid, boolean wrote) {
		List<JSONObject> of = new ArrayList<>();
		for (JSONObject post : posts) {
			if (wrote ? post.getString("authorUid").equals(uid) : !where(comments(post.getString("postId")), "reviewUid", uid).isEmpty()) {
				of.add(post);
			}
		}
		JSONObject r = new JSONObject();
		r.put("count", of.size());
		r.put("list", rows(sorted(of, "replyTime"), 0, of.size()));
		return r;
	}

	/** The comments of a post or an answer (oldest first), as stored. */
	public List<JSONObject> comments(String postOrAnswerId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject c : postComments) {
			if (c.getString("postId").equals(postOrAnswerId)) {
				r.add(c);
			}
		}
		r.addAll(commentsOf(postOrAnswerId));
		return r;
	}
}
