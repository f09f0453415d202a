/*
 * Holds one timetable entry of a paid class and turns its text times into epoch milliseconds.
 * setStartTime and setEndTime parse the yyyy-MM-dd HH:mm pattern. payClass2Msg copies the entry
 * into a Bundle with the keys ClassMsg.fromBundle reads, marking it as a paid entry.
 */
package com.telnevia.talk.bean.openclass;

import android.os.Bundle;

import java.text.SimpleDateFormat;

public class TimeTableBean {
    public String courseId; //课程号
    public String courseName; //课程名称
    public String teaId; //老师Id
    public String lessonId; //  课程Id
    public String classId; //  分班Id
    public String ccVideoId; //  视频id
    public String nameCn;
    public String nameEn;
    public String cover;
    public String bookUrl;
    public int classTypeId;
    /**
     * A value of -1 stays in place until a setter parses a time successfully.
     */
    public long startTimeL = -1, endTimeL = -1;
    public int status; //  状态
    public boolean lookBack;//是否能回看
    public String tutorLessonStartTime;//课程表需要
    public String tutorLessonEndTime;//课程表需要
    public String teacherName;
    public String bookId; // 书籍ID
    public int appointNum; //已预约人数
    public int totalNum; //最大人数
    public int completeNum; //已完成节数
    public int bbsIsVideo;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Unlike ClassInfoBean.generateTime, there is no whole-seconds fallback. Null or unreadable
     * text throws, is caught and logged, and startTimeL keeps its previous value, which is -1 if
     * it was never set.
     */
    public void setStartTime(String startTime) {
        try {
            startTimeL = sdf.parse(startTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEndTime(String endTime) {
        try {
            endTimeL = sdf.parse(endTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTeacherId(String id) {
        teaId = id;
    }

    public void setLessonName(String name) {
        nameCn = name;
    }

    /**
     * Writes nameCn as the course name, lessonId under cId and an mEnterType of 1, which
     * ClassMsg.reset treats as bought. Price, appoint and buy keys are not written, so fromBundle
     * reads them as 0 or null.
     */
    public Bundle payClass2Msg(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("courseName", nameCn);
        bundle.putLong("startTimeL", startTimeL);
        bundle.putLong("endTimeL", endTimeL);
        bundle.putInt("isVideo", bbsIsVideo);
        bundle.putString("isFree", "付费");
        bundle.putString("bookUrl", bookUrl);
        bundle.putInt("classTypeId", classTypeId);
        bundle.putString("teaIds", teaId);
        bundle.putString("cId", lessonId);
        bundle.putString("classId", classId);
        bundle.putInt("mEnterType", 1);
        return bundle;
    }

}
