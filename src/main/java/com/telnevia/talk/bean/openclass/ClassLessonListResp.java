/*
 * Pairs a series class's basic info with the timetable of its lessons.
 */
package com.telnevia.talk.bean.openclass;

import java.util.ArrayList;

/**
 * 具体系列课程
 */

public class ClassLessonListResp {
    public LessonListClassBean classInfo; //系列课程基本信息
    public ArrayList<TimeTableBean> timeTable;
}
