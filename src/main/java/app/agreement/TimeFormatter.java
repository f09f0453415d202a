package app.agreement;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shared SimpleDateFormat and Date are mutable and not thread-safe, so one instance must be
 * used on one thread.
 */
public class TimeFormatter {

    public SimpleDateFormat dateFormat; // 用于格式化日期
    public Date reusableDate;           // 用于复用的Date对象

    public TimeFormatter() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        reusableDate = new Date();
    }

    /**
     * 使用TextView显示相对时间的逻辑
     *
     * @param view       用于显示时间的TextView
     * @param timeMillis 输入的秒级时间戳
     */
    public void showRelativeTime(TextView view, long timeMillis) {
        String relativeTime = formatRelative(timeMillis);
        view.setText(relativeTime);
    }

    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
    private static final long SECONDS_PER_MINUTE = 60;

    private String formatRelative(long timeMillis) {
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long diffSeconds = currentTimeSeconds - timeMillis;

        // 使用Date对象处理超过一周的时间
        String result = "";
        try {
            // Seven days or more shows an absolute date. A future timestamp gives a negative diff
            // and shows "刚刚".
            if (diffSeconds >= SECONDS_PER_HOUR * 24 * 7) {
                // 设置Date对象的时间为毫秒时间戳
                reusableDate.setTime((long) timeMillis * 1000);
                result = dateFormat.format(reusableDate);
            } else if (diffSeconds >= SECONDS_PER_DAY) {
                result = (diffSeconds / SECONDS_PER_DAY) + "天前";
            } else if (diffSeconds >= SECONDS_PER_HOUR) {
                result = (diffSeconds / SECONDS_PER_HOUR) + "小时前";
            } else if (diffSeconds >= SECONDS_PER_MINUTE) {
                result = (diffSeconds / SECONDS_PER_MINUTE) + "分钟前";
            } else {
                result = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void showCountdown(TextView textView, int duration) {
        // Seconds are shown as -mm:ss, so 125 becomes "-02:05". Minutes are not capped at 60.
        textView.setText("-" + String.format("%02d:%02d", duration / 60, duration % 60));
    }

    /**
     * Both arguments are in milliseconds. The first 6 characters are "MM/dd ", so days match
     * regardless of year. Characters 6 to 12 are the second space plus HH:mm.
     */
    public static String formatDateCompact(long m, long cm) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  HH:mm");
        Date date = new Date(m);
        String md = sdf.format(date);
        date = new Date(cm);
        String nowDay = sdf.format(date);
        String result;
        if (!md.substring(0, 6).equals(nowDay.substring(0, 6))) {
            result = md;
        } else {
            result = "今天: " + md.substring(6, 12);
        }
        return result;
    }

    /**
     * Returns 0 on a parse failure, so 0 cannot be told apart from the epoch.
     */
    public static long parseTime(String strTime,String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        long timeStamp = 0;
        try {
            Date date = formatter.parse(strTime);
            if (date == null) {
                return 0;
            }
            timeStamp = date.getTime();
        } catch (Exception e) {
            return 0;
        }
        return timeStamp;
    }
}
