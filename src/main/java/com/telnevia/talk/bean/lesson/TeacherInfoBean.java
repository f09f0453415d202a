package com.telnevia.talk.bean.lesson;

/**
 * 外教信息：头像、名字、介绍。
 */
public class TeacherInfoBean {
    public String avatar;
    public String teaName;
    public String college; // 介绍

    public String getAvatar() {
        return avatar;
    }

    public String getTeaName() {
        return teaName;
    }

    public String getCollege() {
        return college;
    }
}
