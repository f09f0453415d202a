package app.frame.time;

/**
 * 课程缓存（我的课程、关卡、专项）变动的时间：写入方改完缓存后记下 System.currentTimeMillis()，
 * 课程列表与首页卡片比对它决定是否重读缓存。
 */
public class TimeStamp {

	public static long millis;
}
