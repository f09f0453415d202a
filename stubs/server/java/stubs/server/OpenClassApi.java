package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Open classes, series classes and their purchase (seed: data/open-class.json). Times in the seed are
 * minutes from now ("startInMin", "lengthMin"), so a class is always on, coming or over when asked.
 * What an account bought is kept on the account under "openClass": {"appointments": {courseId: id},
 * "makeUps": {oldLessonId: lessonId}}; the series an account owns are the seed's "owners".
 * Payment never completes here: an order stays unpaid, so /order answers no successUrl.
 */
public final class OpenClassApi {

	private static final AtomicInteger APPOINT_IDS = new AtomicInteger(7000);

	private final StubServer s;
	private final JSONObject seed;

	/** The instance the last server created installed (a teacher's profile lists its classes). */
	static OpenClassApi current;

	private OpenClassApi(StubServer s, JSONObject seed) {
		this.s = s;
		this.seed = seed;
	}

	static void install(StubServer s) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "open-class.json")), StandardCharsets.UTF_8));
		for (Object o : seed.getJSONArray("accounts")) {
			s.accounts.put(((JSONObject) o).getString("phoneNo"), (JSONObject) o);
		}
		OpenClassApi a = new OpenClassApi(s, seed);
		current = a;
		s.register("/goods", a::goods);
		s.register("/set/english/name", a::setEnglishName);
		s.register("/course/info", a::courseInfo);
		s.register("/teacher", a::teacher);
		s.register("/recommend", a::recommend);
		s.register("/openclass/lesson/list", a::lessonList);
		s.register("/pay", a::pay);
		s.register("/buy/record/list", a::buyRecords);
		s.register("/class/info", a::classInfo);
		s.register("/class/time/table", a::timeTable);
		s.register("/tutor/lessons", a::tutorLessons);
		s.register("/apply/tutor", a::applyTutor);
		s.register("/goods/list", a::goodsList);
		s.register("/teacher/class/list", p -> a.classesOf(p.get("teaUid"), s.account()));
		s.register("/product/list", a::productList);
		s.register("/alipay/order", p -> res("orderStr", p.getOrDefault("query", "")));
		s.register("/weixin/order", a::weixinOrder);
		s.register("/order", a::order);
	}

	private static JSONObject res(String key, Object value) {
		JSONObject res = new JSONObject();
		res.put(key, value);
		return res;
	}

	private static long minutesFromNow(JSONObject o, String key) {
		return System.currentTimeMillis() + o.getLongValue(key) * 60000L;
	}

	private static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	/** The account's purchases, made on first use. */
	private JSONObject bought(JSONObject account) {
		JSONObject b = account.getJSONObject("openClass");
		if (b == null) {
			b = new JSONObject();
			b.put("appointments", new JSONObject());
			b.put("makeUps", new JSONObject());
			account.put("openClass", b);
		}
		return b;
	}

	private JSONObject teacher(String id) {
		JSONObject t = seed.getJSONObject("teachers").getJSONObject(id);
		return t == null ? new JSONObject() : t;
	}

	private JSONObject findCourse(String courseId) {
		for (Object o : seed.getJSONArray("courses")) {
			if (((JSONObject) o).getString("courseId").equals(courseId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A class as ClassInfoBean reads it, with this account's appointment. */
	private JSONObject classInfo(JSONObject c, JSONObject account) {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "courseId", "courseName", "teaIds", "isFree", "price", "originalPrice", "appointNum",
				"onlineNum", "isVideo", "itemId", "cover", "bookUrl", "goodsId", "goodsName", "lessonNum", "sales", "total", "buyUrl" }) {
			if (c.containsKey(k)) {
				o.put(k, c.get(k));
			}
		}
		long start = minutesFromNow(c, "startInMin");
		o.put("startTime", String.valueOf(start / 1000));
		o.put("endTime", String.valueOf((start + c.getLongValue("lengthMin") * 60000L) / 1000));
		o.put("saleStartTime", System.currentTimeMillis() / 1000 - 86400);
		o.put("saleEndTime", System.currentTimeMillis() / 1000 + c.getLongValue("saleHours") * 3600);
		o.put("teacherInfo", teacher(c.getString("teaIds")));
		Integer appointId = account == null ? null : bought(account).getJSONObject("appointments").getInteger(c.getString("courseId"));
		o.put("appointId", appointId == null ? -1 : appointId);
		o.put("buyStatus", appointId == null ? 0 : 1);
		o.put("appointStatus", appointId == null ? 0 : 1);
		return o;
	}

	private JSONArray courses(JSONObject account, String except) {
		JSONArray list = new JSONArray();
		for (Object o : seed.getJSONArray("courses")) {
			if (!((JSONObject) o).getString("courseId").equals(except)) {
				list.add(classInfo((JSONObject) o, account));
			}
		}
		return list;
	}

	private JSONArray goodsArray() {
		JSONArray list = new JSONArray();
		for (Object o : seed.getJSONArray("goods")) {
			list.add(classInfo((JSONObject) o, null));
		}
		return list;
	}

	/** The classes (courseList) and goods (goodsList) the teacher teaId gives, as a profile (UserApi's /user/info) lists them. */
	JSONObject classesOf(String teaId, JSONObject account) {
		JSONObject res = res("courseList", new JSONArray());
		res.put("goodsList", new JSONArray());
		for (Object o : courses(account, null)) {
			if (((JSONObject) o).getString("teaIds").equals(teaId)) {
				res.getJSONArray("courseList").add(o);
			}
		}
		for (Object o : goodsArray()) {
			if (((JSONObject) o).getString("teaIds").equals(teaId)) {
				res.getJSONArray("goodsList").add(o);
			}
		}
		return res;
	}

	/** The home's limited-time card: the open classes on sale. */
	private Object goods(Map<String, String> p) throws StubServer.ApiError {
		return res("openCourseList", courses(s.account(), null));
	}

	private Object setEnglishName(Map<String, String> p) throws StubServer.ApiError {
		String name = p.get("englishName");
		if (name == null || !name.matches("[a-zA-Z]{2,20}")) {
			throw new StubServer.ApiError(10400, "英文名只能由2-20位字母组成");
		}
		JSONObject account = s.account();
		account.getJSONObject("user").put("nickNameEn", name);
		account.getJSONObject("extra").getJSONObject("extInfo").put("englishName", name);
		return null;
	}

	/** A class's description; a series lesson (courseType 2 or a lesson id) answers its series' lesson. */
	private Object courseInfo(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		String id = p.get("courseId");
		JSONObject c = findCourse(id);
		JSONObject res = new JSONObject();
		if (c != null) {
			for (String k : new String[] { "courseName", "intro", "occup", "schedule", "buyUrl", "cover", "costType", "isVideo" }) {
				res.put(k, c.get(k));
			}
			res.put("price", Float.parseFloat(c.getString("price")));
			res.put("originalPrice", Float.parseFloat(c.getString("originalPrice")));
			res.put("courseId", Integer.parseInt(id));
		} else {
			JSONObject[] found = findLesson(p.containsKey("lessonId") ? p.get("lessonId") : id);
			if (found == null) {
				throw new StubServer.ApiError(10404, "课程不存在");
			}
			res.put("courseName", found[1].getString("lessonName"));
			res.put("intro", found[0].getString("name"));
			res.put("schedule", found[0].getJSONArray("lessons").size() + " lessons");
			res.put("courseId", Integer.parseInt(found[1].getString("lessonId")));
		}
		res.put("status", 1);
		return res;
	}

	private Object teacher(Map<String, String> p) throws StubServer.ApiError {
		JSONObject res = res("teacherInfo", teacher(p.get("teacherId")));
		JSONArray list = new JSONArray();
		for (Object o : courses(s.account(), p.get("courseId"))) {
			if (p.get("teacherId") != null && p.get("teacherId").equals(((JSONObject) o).getString("teaIds"))) {
				list.add(o);
			}
		}
		res.put("courseList", list);
		return res;
	}

	private Object recommend(Map<String, String> p) throws StubServer.ApiError {
		JSONObject res = res("courseList", courses(s.account(), p.get("courseId")));
		res.put("goodList", goodsArray());
		return res;
	}

	private Object goodsList(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		return res("goodsList", goodsArray());
	}

	/** {series, lesson} of a series lesson id, or null. */
	private JSONObject[] findLesson(String lessonId) {
		for (Object o : seed.getJSONArray("series")) {
			for (Object l : ((JSONObject) o).getJSONArray("lessons")) {
				if (((JSONObject) l).getString("lessonId").equals(lessonId)) {
					return new JSONObject[] { (JSONObject) o, (JSONObject) l };
				}
			}
		}
		return null;
	}

	private JSONObject findSeries(String classId) throws StubServer.ApiError {
		for (Object o : seed.getJSONArray("series")) {
			if (((JSONObject) o).getString("classId").equals(classId)) {
				return (JSONObject) o;
			}
		}
		throw new StubServer.ApiError(10404, "班级不存在");
	}

	/** A series lesson as TimeTableBean reads it; a make-up moves it to its make-up lesson's day. */
	private JSONObject lesson(JSONObject series, JSONObject l, JSONObject account) {
		JSONObject t = new JSONObject();
		long start = minutesFromNow(l, "startInMin");
		long end = start + l.getLongValue("lengthMin") * 60000L;
		t.put("lessonId", l.getString("lessonId"));
		t.put("classId", series.getString("classId"));
		t.put("lessonName", l.getString("lessonName"));
		t.put("teacherId", series.getString("teaIds"));
		t.put("teacherName", teacher(series.getString("teaIds")).getString("name"));
		t.put("startTime", date(start));
		t.put("endTime", date(end));
		t.put("status", end >= System.currentTimeMillis() ? (start < System.currentTimeMillis() ? 1 : 0) : 4);
		JSONObject slot = makeUp(series, account, l.getString("lessonId"));
		if (slot != null) {
			// missed, with a make-up lesson taken
			t.put("status", 3);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + slot.getLongValue("inDays") * 86400000L));
			String[] hours = slot.getString("time").split("-");
			t.put("tutorLessonStartTime", day + " " + hours[0] + ":00");
			t.put("tutorLessonEndTime", day + " " + hours[1] + ":00");
		}
		t.put("lookBack", l.getBooleanValue("lookBack"));
		t.put("ccVideoId", l.getString("ccVideoId"));
		t.put("bookUrl", "http://localhost:8360/files/openclass/airport.pdf");
		t.put("classTypeId", 2);
		t.put("cover", series.getString("cover"));
		return t;
	}

	private Object lessonList(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONArray list = new JSONArray();
		JSONObject series = findSeries(p.get("classId"));
		for (Object l : series.getJSONArray("lessons")) {
			list.add(lesson(series, (JSONObject) l, account));
		}
		return res("lessonList", list);
	}

	/** Takes a free class: an appointment for the account (a paid class needs an order, which never gets paid). */
	private Object pay(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONObject c = findCourse(p.get("courseId"));
		if (c == null) {
			throw new StubServer.ApiError(10404, "课程不存在");
		}
		if (!"免费".equals(c.getString("isFree"))) {
			throw new StubServer.ApiError(10402, "请先支付");
		}
		JSONObject appointments = bought(account).getJSONObject("appointments");
		if (!appointments.containsKey(c.getString("courseId"))) {
			appointments.put(c.getString("courseId"), APPOINT_IDS.incrementAndGet());
		}
		return res("appointId", appointments.getInteger(c.getString("courseId")));
	}

	private boolean owns(JSONObject series, JSONObject account) {
		return series.getJSONArray("owners").contains(account.getString("phoneNo"));
	}

	private JSONObject seriesInfo(JSONObject series) {
		JSONObject o = new JSONObject();
		o.put("classId", series.getString("classId"));
		o.put("name", series.getString("name"));
		o.put("cover", series.getString("cover"));
		JSONObject t = teacher(series.getString("teaIds"));
		o.put("teacherName", t.getString("name"));
		o.put("teacherInfo", t);
		int done = 0;
		JSONArray lessons = series.getJSONArray("lessons");
		for (Object l : lessons) {
			if (minutesFromNow((JSONObject) l, "startInMin") + ((JSONObject) l).getLongValue("lengthMin") * 60000L < System.currentTimeMillis()) {
				done++;
			}
		}
		o.put("progressComplete", done);
		o.put("progressTotal", lessons.size());
		o.put("classTime", date(minutesFromNow(lessons.getJSONObject(0), "startInMin")) + " 起");
		return o;
	}

	private Object buyRecords(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONArray classes = new JSONArray();
		for (Object o : seed.getJSONArray("series")) {
			if (owns((JSONObject) o, account)) {
				classes.add(seriesInfo((JSONObject) o));
			}
		}
		JSONArray courses = new JSONArray();
		for (Object o : courses(account, null)) {
			if (((JSONObject) o).getIntValue("appointId") > 0) {
				courses.add(o);
			}
		}
		JSONObject list = res("classList", classes);
		list.put("courseList", courses);
		return res("buyRecordList", list);
	}

	private Object classInfo(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		return res("classInfo", seriesInfo(findSeries(p.get("classId"))));
	}

	/** The series' lessons not yet over (isEnd 0) or over (isEnd 1). */
	private Object timeTable(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONObject series = findSeries(p.get("classId"));
		if (!owns(series, account)) {
			throw new StubServer.ApiError(10403, "未购买该班课");
		}
		boolean ended = "1".equals(p.get("isEnd"));
		JSONArray list = new JSONArray();
		for (Object l : series.getJSONArray("lessons")) {
			JSONObject t = lesson(series, (JSONObject) l, account);
			boolean over = t.getIntValue("status") >= 3;
			if (over == ended) {
				list.add(t);
			}
		}
		return res("classTimeTable", list);
	}

	/** The make-up slot the account took for a lesson of the series, or null. */
	private JSONObject makeUp(JSONObject series, JSONObject account, String lessonId) {
		String taken = bought(account).getJSONObject("makeUps").getString(lessonId);
		JSONArray slots = series.getJSONObject("tutorLessons").getJSONArray(lessonId);
		for (Object slot : taken == null || slots == null ? new JSONArray() : slots) {
			if (((JSONObject) slot).getString("lessonId").equals(taken)) {
				return (JSONObject) slot;
			}
		}
		return null;
	}

	/** Make-up slots for a lesson; none left once one is taken. */
	private Object tutorLessons(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		String lessonId = p.get("lessonId");
		JSONArray list = new JSONArray();
		if (bought(account).getJSONObject("makeUps").containsKey(lessonId)) {
			throw new StubServer.ApiError(10409, "已申请过补课");
		}
		for (Object o : seed.getJSONArray("series")) {
			JSONArray slots = ((JSONObject) o).getJSONObject("tutorLessons").getJSONArray(lessonId);
			for (Object slot : slots == null ? new JSONArray() : slots) {
				JSONObject t = new JSONObject();
				long day = System.currentTimeMillis() + ((JSONObject) slot).getLongValue("inDays") * 86400000L;
				t.put("lessonId", ((JSONObject) slot).getString("lessonId"));
				t.put("startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)));
				t.put("endDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)));
				t.put("time", ((JSONObject) slot).getString("time"));
				list.add(t);
			}
		}
		return res("lessonList", list);
	}

	private Object applyTutor(Map<String, String> p) throws StubServer.ApiError {
		JSONObject makeUps = bought(s.account()).getJSONObject("makeUps");
		if (makeUps.containsKey(p.get("oldLessonId"))) {
			throw new StubServer.ApiError(10409, "已申请过补课");
		}
		makeUps.put(p.get("oldLessonId"), p.get("lessonId"));
		return null;
	}

	/** The make-up lesson the account of this phone took for a missed lesson, or null. */
	public static String makeUpOf(StubServer s, String phone, String lessonId) {
		JSONObject b = s.accounts.get(phone).getJSONObject("openClass");
		return b == null ? null : b.getJSONObject("makeUps").getString(lessonId);
	}

	/** The account's appointment for a class, or null when it took none. */
	public static Integer appointmentOf(StubServer s, String phone, String courseId) {
		JSONObject b = s.accounts.get(phone).getJSONObject("openClass");
		return b == null ? null : b.getJSONObject("appointments").getInteger(courseId);
	}

	/** The English name the account of this phone has. */
	public static String englishNameOf(StubServer s, String phone) {
		return s.accounts.get(phone).getJSONObject("user").getString("nickNameEn");
	}

	private Object productList(Map<String, String> p) throws StubServer.ApiError {
		JSONObject account = s.account();
		JSONObject res = res("productList", seed.getJSONArray("products"));
		res.put("isBinding", account.getJSONObject("user").getString("mobile") != null
				&& !account.getJSONObject("user").getString("mobile").isEmpty());
		return res;
	}

	private Object weixinOrder(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		JSONObject res = new JSONObject();
		res.put("partnerId", "1900000109");
		res.put("prepayId", "wx" + System.currentTimeMillis());
		res.put("package", "Sign=WXPay");
		res.put("nonceStr", Long.toHexString(System.nanoTime()));
		res.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		res.put("sign", "stand-in");
		return res;
	}

	/** An order's result: nothing is ever paid here, so there is no success page to show. */
	private Object order(Map<String, String> p) throws StubServer.ApiError {
		s.account();
		return res("paid", 0);
	}
}
