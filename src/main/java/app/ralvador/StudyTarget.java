/*
 * Keeps one user's daily study-goal record: a target in seconds, seconds studied today, streak and
 * total day counts, and the day numbers when the user last switched between meeting and missing
 * the goal. load() reads it from the "target" CacheStore and rolls the record forward when the day
 * has changed. save() writes the fields back, and addStudyTime, getHintState and applyServerGoal
 * each end by calling it. Day numbers from TimeUtil.getToday() are compared directly with
 * timestamps turned into days by (t + 28800) / 86400, and getHintState turns the pass/fail dates
 * into a suggestion to raise or lower the goal.
 */
package app.ralvador;

import app.db.special.UserCache.UserSession;
import app.net.response.TimeUtil;
import app.permissions.CacheStore;

import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.core.AppCore;

/**
 * 学习目标记录
 */
public class StudyTarget {

    /**
     * The parts sum to 31; applyServerGoal stores this in lastVer and finishMigration checks for
     * it.
     */
    public static final int FLAG_ALL = 2+4+8+16+ 1;

    public int target;		        // 目标时间

    /**
     * When firstPassDate is greater the user is in a run of meeting the goal, otherwise in a run
     * of missing it; getHintState branches on this comparison.
     */
    public int firstPassDate;		// 上次完成目标的日期
    public int firstFailDate;		// 没有完成目标的日期

    public int times;				// 今天的学习时间
    public int contDays;			// 连续学习天数
    public int maxContDays;			// 最长连续学习天数
    public int totalDays;			// 累计学习天数

    /**
     * Results of getHintState; THREE is returned only when no goal has been set and today's time
     * has reached the target.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    public int today;				// 当天日期
    public int sex;					// 性别
    public int level;				// 学生学历

    public int lastModifyTime;		// 上次修改学习目标的时间
    public long lastReqDate;		// 上次从服务器请求学习目标的日期
    public int lastPushDay;			// 上次推送的日期
    public int lastHintDate;    // 上次提示的日期
    public int oldTotalDays;   // 旧的累计天数
    public int isSet;               // 是否设置过目标

    public int lastVer = 0;
    public int latestShownDate; // 上次显示的日期


    /**
     * 添加今天的学习时间
     * @param times 秒
     * */
    public static void addTodayTime(int times){
        // Works on the instance UserSession.getStudyData returns; addStudyTime saves it.
        StudyTarget target = UserSession.getStudyData();
        target.addStudyTime(times);
    }

    public void addStudyTime(int seconds){
        // The first time added on a day counts that day once toward the streak, the longest streak
        // and the total; load() resets times to 0 when the day changes.
        if (times == 0){
            contDays++;
            if (contDays > maxContDays) maxContDays= contDays;
            totalDays++;
        }
        times += seconds;
        // Entering a pass run sets fail to yesterday and pass to today, so pass > fail and later
        // calls the same day skip this. Example: fail 98, pass 90, today 100, target 300, times
        // 200 plus 150 gives 350, and the dates become 99 and 100.
        if (times >= target && firstFailDate >= firstPassDate){
            firstFailDate = today - 1;
            firstPassDate = today;
            clearHintDate(null);
        }
        save();
    }

    /**
     * With a store, the reset is also written to it, so load() includes it in its own commit; with
     * null only the field changes and the caller's save() persists it.
     */
    private void clearHintDate(CacheStore store) {
        lastHintDate = 0;
        if (store != null) {
            store.putInt("lastHintDate", 0);
        }
    }

    public static final int GOAL_LOW = 45 * 60;
    public static final int GOAL_DEFAULT = 5 * 60;

    public int getHintState(){
        if (isSet == 0){
            if (target <= times){
                return StudyTarget.STATE_THREE;
            }
            return StudyTarget.STATE_NONE;
        }

        int state = 0;
        // Turns the goal-change timestamp into a day number: add 28800 seconds, then divide by the
        // 86400 seconds in a day.
        int last = (lastModifyTime + 28800) / 86400;
        if (lastHintDate > last && lastHintDate > last){
            last = lastHintDate;
        }
        if (firstPassDate > firstFailDate){
            if (firstPassDate > last){
                last = firstPassDate;
            }

            // The base day is the latest of goal change, last hint and run start. Example: pass
            // 100, fail 99, no later change or hint, today 106, target met: interval 6, and 100 +
            // 6 <= 106 gives STATE_ONE; if not yet met, 7 days are needed.
            int interval = 6;
            if (times < target){
                interval = 7;
            }

            if (last + interval <= today){
                state = STATE_ONE;
            }
        } else { // 没有完成目标的情况
            if (firstFailDate > last){
                last = firstFailDate;
            }
            if (last + 7 <= today){
                state = STATE_TWO;
            }
        }

        // Even a suppressed hint records today as the hint day, so the waiting period starts
        // again.
        if (state != STATE_NONE){
            // 目标为45分钟时不推荐提升目标
            if ((target == GOAL_LOW && state == STATE_ONE)
                    // 目标为5分钟时不推荐降低目标
                    || (target == GOAL_DEFAULT && state == STATE_TWO)){
                state = STATE_NONE;
            }
            lastHintDate = today;
            save();
        }

        return state;
    }

    public boolean isNewUser(){
        return lastModifyTime == 0;
    }

    public void load(){
        CacheStore store = new CacheStore(AppCore.getAppContext(), "target", true);
        store.load();
        target = store.getInt("target", 0);
        firstPassDate = store.getInt("firstPassDate", 0);
        firstFailDate = store.getInt("firstFailDate", 0);
        times = store.getInt("times", 0);
        contDays = store.getInt("contDays", 0);
        maxContDays = store.getInt("maxContDays", 0);
        totalDays = store.getInt("totalDays", 0);
        today = store.getInt("today", 0);
        sex = store.getInt("sex", 0);
        level = store.getInt("level", 3);
        lastModifyTime = store.getInt("lastModifyTime", 0);
        lastReqDate = store.getLong("lastReqDate", 0L);
        lastPushDay = store.getInt("lastPushDay", 0);
        lastHintDate = store.getInt("lastHintDate", 0);
        oldTotalDays = store.getInt("oldTotalDays", -1);
        isSet = store.getInt("isSet", 0);
        lastVer = store.getInt("lastVer", 0);
        latestShownDate = store.getInt("latestShownDate", 0);

        // A stored target of 0 means none was set; the in-memory target falls back to the default
        // and isSet is cleared.
        if (target == 0){
            // 默认5分钟
            isSet = 0;
            target = 5 * 60;
        }

        int now = TimeUtil.getToday();
        // First run: starts a miss run from today and returns before the rollover logic; firstDay
        // is written only here.
        if (today == 0){
            today = now;
            times = 0;
            firstFailDate = today;
            store.putInt("firstDay", today);
            store.putInt("today", today);
            store.putInt("times", times);
            store.putInt("firstFailDate", firstFailDate);
            store.commit();
            return;
        }

        // Same day, or the clock is behind the stored day: nothing rolls over.
        if (now <= today){
            return;
        }

        if (times > 0){
            // 保存之前的记录
            int icon = (times << 16);
            icon |= target;
            store.putInt(String.valueOf(today), icon);// 当前日期为key，高16位为实际完成时间，低16位为目标时间
        }

        // 如果是从昨天轮到今天
        if (now - today == 1){
            // Only a switch between pass and fail runs changes the dates and clears the hint day.
            if (times >= target){// 如果今天已完成目标
                // 如果之前没有完成目标的天数比之前完成目标的天数还要大
                if (firstFailDate > firstPassDate){
                    firstPassDate = today;
                    store.putInt("firstPassDate", today);
                    clearHintDate(store);
                }
            } else {// 今天没有完成目标
                // 如果完成目标的日期比没有完成目标的日期还大
                if (firstPassDate > firstFailDate){
                    firstFailDate = today;
                    store.putInt("firstFailDate", today);
                    clearHintDate(store);
                }
            }
        } else { // 已经不止1天空闲了
            // 如果完成目标的日期比没有完成目标的日期还大，则记录新的未完成日期
            if (firstPassDate > firstFailDate){
                // A gap of two or more days starts a fail run: the day after the last active day
                // if it met the target, otherwise that day.
                firstFailDate = times >= target ? today + 1 : today;
                store.putInt("firstFailDate", firstFailDate);
                clearHintDate(store);
            }
        }

        today = now;
        times = 0;
        store.putInt("today", today);
        store.putInt("times", times);
        store.commit();
    }

    public boolean finishMigration() {
        // True only when a server sync has set lastVer to FLAG_ALL and lastModifyTime is still 0.
        int ver = lastVer;
        boolean show = false;
        if (ver == FLAG_ALL)
            show = isNewUser();
        return show;
    }

    public void save(){
        CacheStore store = new CacheStore(AppCore.getAppContext(), "target", true);
        store.load();
        store.putInt("target", target);
        store.putInt("firstPassDate", firstPassDate);
        store.putInt("firstFailDate", firstFailDate);
        store.putInt("times", times);
        store.putInt("totalDays", totalDays);
        store.putInt("contDays", contDays);
        store.putInt("maxContDays", maxContDays);
        store.putInt("level", level);
        store.putInt("sex", sex);
        store.putInt("today", today);
        store.putInt("lastModifyTime", lastModifyTime);
        store.putLong("lastReqDate", lastReqDate);
        store.putInt("lastPushDay", lastPushDay);
        store.putInt("lastHintDate", lastHintDate);
        store.putInt("oldTotalDays", oldTotalDays);
        store.putInt("isSet", isSet);
        store.putInt("lastVer", lastVer);
        store.putInt("latestShownDate", latestShownDate);
        store.commit();
    }

    /**
     * 根据服务器返回的数据更新本地学习目标
     * @param data 服务器返回的数据
     * */
    public void applyServerGoal(UserExtra.StudyGoal data){
        int remoteDate = (data.dayTimestamp + 28800) / 86400;
        // 服务器当天没有学习记录而本地已有学习时间
        if (data.times <= 0 && times != 0) {
            totalDays = data.total + 1;
            contDays = data.days + 1;
            if (contDays > maxContDays) maxContDays = contDays;
        } else {
            // d is how far the server's day is ahead of the local one: 0 takes the server's time,
            // 1 its yesterday figure, any other gap keeps local times.
            int d = remoteDate - today;
            if (d == 0) {
                times = data.times;
            } else if (d == 1) {
                times = data.yesTimes;
            }
            totalDays = data.total;
            contDays = data.days;
            if (contDays > maxContDays) maxContDays = contDays;
        }

        // Gender is taken only when the server's goal change is newer or no local change exists.
        if (data.setGoalTime > lastModifyTime || lastModifyTime == 0) sex = data.gender;

        if (data.setGoalTime > lastModifyTime){
            lastModifyTime = data.setGoalTime;
            // Server goal is in minutes; 10 becomes 600 seconds.
            target = data.goal * 60;
        }
        level = data.eduLevel;

        // A goal of 0 leaves isSet as it was.
        if (data.goal != 0) isSet = 1;

        // Stores the local day number, not a timestamp.
        lastReqDate = today;
        lastVer = FLAG_ALL;
        save();
    }
}
