/*
 * Describes an open class after booking, with its cover, schedule and booking links, name, prices,
 * intro and course id.
 */
package com.telnevia.talk.bean.openclass;

/**
 * 该类适用于公开课预约后的描述
 */

public class ClassDescBean {
    public String schedule; //日程表url
    public String cover; //课程封面
    public String buyUrl; //预约网页
    public String costType; //是否免费
    public String courseName;
    public float price; //预约价格
    public float originalPrice;
    public int isVideo;
    public String occup; // 占用课程表
    public String intro; //课程简介
    public int courseId;
}
