/*
 * Caches the full lesson catalogue in the "alllessons" table, with one row per course keyed by
 * courseId. saveAll writes each LessonBean inside one transaction: putLesson flattens fixed fields
 * into columns and packs the remaining fields as JSON in "extra". readLesson and readLessons
 * reverse that mapping. Every query goes through queryLessons or loadLesson, which open a
 * QueryCursor, read the rows and close it before returning. They return an empty list or null when
 * nothing matches.
 */
package app.db.special;

import android.content.ContentValues;
import android.text.TextUtils;

import com.telnevia.talk.bean.lesson.LessonBean;
import com.gardenor.afast.log.Logger;

import java.util.ArrayList;
import java.util.List;

import app.db.schema.LessonSchema;
import app.frame.JsonUtils;
import app.storage2.DatabaseHelper;
import app.storage2.DbWriter;
import app.storage2.QueryCursor;

public class AllLessonCache implements LessonSchema {

    public static final String TAG = "a";

    /**
     * One RowWriter and its ContentValues are reused for every lesson. No clear is needed, because
     * putLesson sets the same eight keys each time. An exception ends the loop early and is only
     * logged, and endTransaction runs either way.
     */
    public static void saveAll(List<LessonBean> ls) {
        DatabaseHelper.beginTransaction();
        try {
            DbWriter.RowWriter row = new DbWriter.RowWriter(true);
            ContentValues cv = row.getValues();
            for (LessonBean b : ls) {
                row.setTarget("alllessons", "courseId", b.id());
                putLesson(b, cv);
                row.save();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        DatabaseHelper.endTransaction();
    }

    /**
     * Reads the row the cursor is on by column name. When present, the extra JSON is pushed back
     * into the bean to restore the fields putLesson packed.
     */
    private static LessonBean readLesson(QueryCursor c) {
        LessonBean b = new LessonBean();
        b.courseId = c.getString("courseId");
        b.courseName = c.getString("courseName");
        b.courseNameEn = c.getString("courseNameEn");
        b.courseType = c.getInt("courseType");
        b.hardLevel = c.getInt("hardLevel");
        b.coursePic = c.getString("coursePic");
        b.onlineTime = c.getString("ts");
        String extraValue = c.getString("extra");
        if (!TextUtils.isEmpty(extraValue)) {
            LessonBean.AllExt extra = JsonUtils.fromJson(extraValue, LessonBean.AllExt.class);
            extra.push(b);
        }
        return b;
    }

    private static void readLessons(QueryCursor c, ArrayList<LessonBean> ls) {
        // Maps the eight column names to indexes 0 to 7 in this order, so the getString and getInt
        // indexes below must follow the same order. The do-while reads the first row before
        // moving, relying on query having placed the cursor on a row when it returned true.
        c.createColumnMap(8).add("courseId")
            .add("courseName").add("courseNameEn")
            .add("courseType").add("hardLevel")
            .add("coursePic").add("ts")
            .add("extra");
        do {
            LessonBean b = new LessonBean();
            b.courseId = c.getString(0);
            b.courseName = c.getString(1);
            b.courseNameEn = c.getString(2);
            b.courseType = c.getInt(3);
            b.hardLevel = c.getInt(4);
            b.coursePic = c.getString(5);
            b.onlineTime = c.getString(6);
            String extraValue = c.getString(7);
            if (!TextUtils.isEmpty(extraValue)) {
                LessonBean.AllExt extra = JsonUtils.fromJson(extraValue, LessonBean.AllExt.class);
                extra.push(b);
            }
            ls.add(b);
        } while (c.moveToNext());
    }

    public static ArrayList<LessonBean> loadAll() {
        return queryLessons(null, null);
    }

    public static LessonBean loadLesson(String lessonID) {
        LessonBean b = null;
        QueryCursor c = new QueryCursor();
        // Only the first matching row is read, and an unknown courseId yields null.
        if (c.query("alllessons", null, "courseId=?", new String[]{lessonID}, null, null, null, null)) {
            b = readLesson(c);
        }
        c.closeAll();
        return b;
    }

    public static ArrayList<LessonBean> queryLessons(String where, String[] args) {
        ArrayList<LessonBean> ls = new ArrayList<>();
        QueryCursor c = new QueryCursor();
        // Rows come newest first by the ts column, which holds onlineTime. A null where and args
        // return every row.
        if (c.query("alllessons", null, where, args, null, null, "ts desc", null)) {
            readLessons(c, ls);
        }
        c.closeAll();
        return ls;
    }

    public static ArrayList<LessonBean> loadByTypeAndLevel(String type, int level) {
        // The level is passed as text, so 3 becomes "3".
        return queryLessons("courseType=? and hardLevel=?",
                new String[]{type, level + ""});
    }

    public static ArrayList<LessonBean> loadByType(String type) {
        return queryLessons("courseType=?", new String[]{type});
    }

    private static ContentValues putLesson(LessonBean b, ContentValues cv) {
        cv.put("courseId", b.id());
        cv.put("courseName", b.courseName);
        cv.put("courseNameEn", b.courseNameEn);
        cv.put("courseType", b.courseType);
        cv.put("coursePic", b.coursePic);
        cv.put("hardLevel", b.hardLevel);
        cv.put("ts", b.onlineTime);

        LessonBean.AllExt extra = new LessonBean.AllExt();
        extra.pull(b);
        cv.put("extra", JsonUtils.toJson(extra));

        return cv;
    }
}
