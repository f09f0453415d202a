/*
 * Describes one bought series class with its completed and total lesson counts, class time and
 * teacher.
 */
package com.telnevia.talk.bean.openclass;

/**
 * 已购买系列课列表实体类
 */

public class LessonListClassBean {
    public String classId;
    public String cover;
    public String name;
    public int progressComplete;
    public int progressTotal;
    public String teacherName;
    public String classTime;
    public TeacherInfo teacherInfo;
}
