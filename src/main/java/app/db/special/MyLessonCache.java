/*
 * Stores the lessons the user has studied in the "mylessons" table, keyed by courseId, with ts
 * holding updateTime. fillValues flattens a LessonBean into columns plus optional JSON "extra" and
 * "detail" blobs, and readLesson rebuilds the bean from them. markOutdated tags lessons already
 * stored with lastTime -1000, so saveAll updates those rows and inserts the rest with descending
 * timestamps. Listing queries keep only rows with ts>0, newest first. refreshRate and
 * migrateHardGold rewrite stored lessons in place.
 */
package app.db.special;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.gardenor.afast.log.Logger;

import java.util.ArrayList;

import app.db.schema.LessonSchema;
import app.frame.JsonUtils;
import app.net.response.TimeUtil;
import app.storage2.DatabaseHelper;
import app.storage2.DbWriter;
import app.storage2.QueryCursor;

/**
 * 已学习课程缓存
 */
public class MyLessonCache implements LessonSchema, DbWriter {
    public static final String TABLE_NAME = "mylessons";
    public static final String TAG = "d";
    /**
     * Lessons whose v is below this value get their sentence hardGold capped by migrateHardGold.
     */
    public static final int DETAIL_VERSION = 31;

    public static ContentValues fillValues(LessonBean lesson, ContentValues cv) {
        cv.put("courseId", lesson.id());
        cv.put("courseName", lesson.courseName);
        cv.put("courseNameEn", lesson.courseNameEn);
        cv.put("coursePic", lesson.coursePic);
        cv.put("courseType", lesson.courseType);
        cv.put("hardLevel", lesson.hardLevel);
        cv.put("ts", lesson.updateTime);

        // The extra blob is written only when updateTime is positive, and detail only when
        // lastTime is positive. An update without those keys leaves the stored column as it was,
        // so a lesson marked with lastTime -1000 keeps its stored detail.
        if (lesson.updateTime > 0) {
            LessonBean.Extra extra = new LessonBean.Extra();
            extra.pull(lesson);
            cv.put("extra", JsonUtils.toJson(extra));
        }

        if (lesson.lastTime > 0) {
            LessonBean.Detail detail = new LessonBean.Detail();
            detail.pull(lesson);
            cv.put("detail", JsonUtils.toJson(detail));
        }
        return cv;
    }

    public static void save(LessonBean lesson) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        try {
            ContentValues cv = new ContentValues();
            // Looks up the stored row first to choose between update and insert. Exceptions are
            // logged and dropped.
            LessonBean old = loadLesson(lesson.id());
            if (old != null) {
                String[] where = {lesson.id()};
                //新的updateTime未设置或较旧时，沿用已存的值
                if (lesson.updateTime == 0 || lesson.updateTime == 1 || old.updateTime > lesson.updateTime) {
                    lesson.updateTime = old.updateTime;
                }
                fillValues(lesson, cv);
                db.update(TABLE_NAME, cv, "courseId=?", where);
            } else {
                fillValues(lesson, cv);
                db.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    //批量保存：lastTime为-1000的已存在，只更新；其余插入
    public static void saveAll(ArrayList<LessonBean> bean) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // New lessons get timestamps counting down from now. For example, now=1000 gives 1000, 999
        // and 998, so ts desc returns them in list order.
        int round = TimeUtil.nowSeconds();
        try {
            ContentValues cv = new ContentValues();
            String[] where = new String[1];
            for (LessonBean lesson : bean) {
                // Cleared on each pass because fillValues may skip extra or detail, and keys left
                // from the previous lesson would otherwise be written.
                cv.clear();
                if (lesson.lastTime == -1000) {
                    where[0] = lesson.id();
                    fillValues(lesson, cv);
                    db.update(TABLE_NAME, cv, "courseId=?", where);
                } else {
                    lesson.updateTime = round;
                    fillValues(lesson, cv);
                    db.insert(TABLE_NAME, null, cv);
                    round--;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    public static void migrateHardGold(LessonBean lesson, ArrayList<MissionBean> missions) {
        // Lessons at version 31 or above return at once, without opening a transaction.
        if (lesson.v >= DETAIL_VERSION) return;

        DatabaseHelper.beginTransaction();
        for (MissionBean mission : missions) {
            //修正核心难句的值
            ArrayList<SentenceBean> sentences = SentenceTable.listByMission(mission.missionId);
            if (sentences == null || sentences.size() == 0) {
                continue;
            }
            //修正值
            for (SentenceBean s : sentences) {
                // Caps each sentence's hardGold at 5 and saves only the sentences that changed.
                if (s.hardGold > 5) {
                    s.hardGold = 5;
                    SentenceTable.save(s);
                }
            }
        }

        //save the lesson unit
        lesson.v = DETAIL_VERSION;
        // save runs inside the same transaction and writes the lesson with v set to
        // DETAIL_VERSION.
        save(lesson);
        DatabaseHelper.endTransaction();
    }

    /**
     * 作废所有的值（除了在前面列表出现的要保持原貌）
     */
    public static void markOutdated(ArrayList<LessonBean> lessons) {
        if (lessons != null) {
            // For each lesson already stored, raises updateTime to the stored value if that is
            // newer. It then sets lastTime to -1000, the marker saveAll tests to update instead of
            // insert.
            for (LessonBean b : lessons) {
                LessonBean old = loadLesson(b.id());
                if (old != null) {
                    if (old.updateTime > b.updateTime)
                        b.updateTime = old.updateTime;
                    b.lastTime = -1000;
                }
            }
        }
        new DbWriter.RowWriter(true)
                .setTarget(TABLE_NAME, "ts", "0")
                .setWhereClause(">?")
                .putInt("ts", 0, false)
                .putString("extra", "", true);
    }

    public static LessonBean readLesson(QueryCursor c) {
        LessonBean b = new LessonBean();
        b.courseId = c.getString("courseId");
        b.courseName = c.getString("courseName");
        b.courseNameEn = c.getString("courseNameEn");
        b.courseType = c.getInt("courseType");
        b.hardLevel = c.getInt("hardLevel");
        b.coursePic = c.getString("coursePic");
        b.updateTime = c.getInt("ts");
        String extraValue = c.getString("extra");
        if (!TextUtils.isEmpty(extraValue)) {
            LessonBean.Extra extra = JsonUtils.fromJson(extraValue, LessonBean.Extra.class);
            extra.push(b);
        }
        String detail = c.getString("detail");
        if (!TextUtils.isEmpty(detail)) {
            LessonBean.Detail detail1 = JsonUtils.fromJson(detail, LessonBean.Detail.class);
            detail1.push(b);
        }
        return b;
    }

    /**
     * 删除课程
     */
    public static void deleteLesson(String lessonId) {
        // Removes rows whose courseId equals lessonId.
        DbOps.delete(true, MyLessonCache.TABLE_NAME, "courseId", lessonId);
    }

    public static ArrayList<LessonBean> loadAll() {
        ArrayList<LessonBean> bs = new ArrayList<>();
        QueryCursor c = new QueryCursor();
        // Only rows with ts>0 are listed, newest first. The first row is read before moving,
        // because query has already positioned the cursor.
        if (c.query(TABLE_NAME, null,
                "ts>0", null, null, null,
                "ts desc", null)) {
            do {
                bs.add(readLesson(c));
            } while (c.cursor.moveToNext());
        }
        c.closeAll();
        return bs;
    }

    /**
     * 是否存在该课程
     */
    public static int exists(String courseId) {
        QueryCursor c = new QueryCursor();
        // Returns 1 when query finds a row with this courseId and ts>0, and 0 otherwise. The
        // cursor is closed before returning.
        boolean result = c.query(MyLessonCache.TABLE_NAME, null,
                String.format("%s=? and %s>0", "courseId", "ts"),
                new String[]{courseId},
                null, null,
                null, null);
        c.closeAll();
        return result ? 1 : 0;
    }

    public static LessonBean loadLesson(String lessonID) {
        LessonBean b = null;
        QueryCursor c = new QueryCursor();
        if (c.query(TABLE_NAME, null, "courseId=?",
                new String[]{lessonID},
                null, null, null, null)) {
            b = readLesson(c);
        }
        c.closeAll();
        return b;
    }

    public static ArrayList<LessonBean> loadUnrated(int limit) {
        ArrayList<LessonBean> bs = new ArrayList<>();
        QueryCursor c = new QueryCursor();
        // Walks rows newest first, keeping lessons with rate below 1 until limit are collected.
        // The size check follows each row, so one unrated lesson can be added even when limit is
        // 0.
        if (c.query(TABLE_NAME, null, "ts>0", null, null, null, "ts desc", null)) {
            do {
                LessonBean bean = readLesson(c);
                if (bean.rate < 1) {
                    bs.add(bean);
                }
            } while (c.cursor.moveToNext() && bs.size() < limit);
        }
        c.closeAll();
        return bs;
    }

    public static void refreshRate(String lesson_id) {
        LessonBean lesson = loadLesson(lesson_id);
        // Only lessons stored with a positive updateTime are touched, matching fillValues, which
        // writes extra only in that case. The pass rate is recomputed, repacked with the other
        // Extra fields and written to the extra column alone.
        if (lesson != null && lesson.updateTime > 0) {
            lesson.rate = MissionTable.passRate(lesson_id);
            LessonBean.Extra extra = new LessonBean.Extra();
            extra.pull(lesson);
            DbOps.saveString(true, MyLessonCache.TABLE_NAME,
                    "courseId", lesson_id,
                    "extra", JsonUtils.toJson(extra));
        }
    }
}
