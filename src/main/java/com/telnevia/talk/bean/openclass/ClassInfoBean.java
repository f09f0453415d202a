/*
 * Holds one open-class listing as public fields and turns its start and end times into epoch
 * milliseconds. Time strings go through setStartTime and setEndTime into generateTime.
 * openClass2Msg copies selected fields into an Android Bundle under the keys that
 * ClassMsg.fromBundle reads back. isClassToday tests a millisecond time against the current day,
 * using one shared static Calendar.
 */
package com.telnevia.talk.bean.openclass;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClassInfoBean {
    public String courseId;
    public String bookId;
    public String teaIds;
    public String courseName;
    public String teacherName;
    public String roomId;
    /**
     * A value of -1 means the setter was never called. generateTime returns 0, not -1, for empty
     * or unreadable input.
     */
    public long startTimeL = -1, endTimeL = -1;
    public String isFree;
    public String intro;
    public String introDesc;
    public String bookUrl;
    public String price;
    public String originalPrice;
    public String cover; // 大图
    public String description;
    public int totalCapacity; // 班级总人数
    public int onlineNum; //后台配的max在线人数
    public String content; // 概述
    public int isVideo;
    public int appointId = -1;
    public int itemId;
    public int appointStatus;
    public int appointNum; //已预约人数
    public int buyStatus;
    public TeacherInfo teacherInfo;
    public long saleStartTime;
    public long saleEndTime;
    public String tag;
    public String nameCn;
    public String nameEn;
    public String costType;

    public static Calendar sCalendar;

    public void setStartTime(String startTime) {
        startTimeL = generateTime(startTime);
    }

    public void setEndTime(String endTime) {
        endTimeL = generateTime(endTime);
    }

    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * First reads the text as whole seconds, so "120" becomes 120000 ms. If that fails, it parses
     * the text with the yyyy-MM-dd HH:mm pattern. Null, empty or unreadable text returns 0.
     */
    public static long generateTime(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        } else {
            try {
                return Long.parseLong(time) * 1000;
            } catch (Exception e) {
                // 试试解析字符串
                try {
                    // SimpleDateFormat parses in the device's default time zone.
                    return sdf.parse(time).getTime();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * On first use the Calendar is created at the current time; on later calls it is reset to now.
     * The hour and minute are then set to 00:00 and 23:59, but seconds and milliseconds keep their
     * current values. The upper bound is exclusive, so a classTime at or past it returns false.
     */
    public static boolean isClassToday(long classTime) {
        if (sCalendar == null) {
            sCalendar = Calendar.getInstance();
        } else {
            sCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        sCalendar.set(Calendar.HOUR_OF_DAY, 0);
        sCalendar.set(Calendar.MINUTE, 0);
        long beginTime = sCalendar.getTimeInMillis();
        sCalendar.set(Calendar.HOUR_OF_DAY, 23);
        sCalendar.set(Calendar.MINUTE, 59);
        long endTime = sCalendar.getTimeInMillis();
        return beginTime <= classTime && classTime < endTime;
    }

    /**
     * Fills the given Bundle, or a new one when null, and returns it. classTypeId is always 1 and
     * mEnterType always 0 here. courseId goes under both cId and classId.
     */
    public Bundle openClass2Msg(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("onlineNum", onlineNum);
        bundle.putString("courseName", courseName);
        bundle.putLong("startTimeL", startTimeL);
        bundle.putLong("endTimeL", endTimeL);
        bundle.putInt("isVideo", isVideo);
        bundle.putString("isFree", isFree);
        bundle.putInt("buyStatus", buyStatus);
        bundle.putString("price",price);
        bundle.putInt("appointNum", appointNum);
        bundle.putString("originalPrice", originalPrice);
        bundle.putString("bookUrl", bookUrl);
        bundle.putInt("classTypeId", 1);
        bundle.putString("teaIds", teaIds);
        bundle.putString("cId", courseId);
        bundle.putString("classId", courseId);
        bundle.putInt("mEnterType", 0);
        bundle.putInt("appointId", appointId);
        bundle.putInt("itemId", itemId);
        bundle.putInt("appointStatus", appointStatus);
        bundle.putLong("saleStartTime", saleStartTime);
        bundle.putLong("saleEndTime", saleEndTime);
        return bundle;
    }


}
