/*
 * Splits a purchase record into bought single courses and bought series classes.
 */
package com.telnevia.talk.bean.openclass;

import java.util.ArrayList;

/**
 * 购买记录列表的类
 */
public class BuyRecordListResp {
    public ArrayList<ClassInfoBean> courseList;//课程列表
    public ArrayList<LessonListClassBean> classList; //系列课列表
}
