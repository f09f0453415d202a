/*
 * Wraps a single TeacherInfoBean behind a getter and setter. It stays null until set.
 */
package com.telnevia.talk.bean.lesson;

public class TeacherInfoRep {
    private TeacherInfoBean teacherInfo;

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
}
