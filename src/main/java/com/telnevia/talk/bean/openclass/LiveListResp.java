/*
 * Gathers the open-class listing data: the user's own timetable entry, banners, a lesson count,
 * goods and a paged course list.
 */
package com.telnevia.talk.bean.openclass;

import java.util.ArrayList;

/**
 * 公开课列表的具体实体类
 */

public class LiveListResp {
    public TimeTableBean myTimeTable;
    public ArrayList<FocusBean> focus;
    public int lessonNum;

    public ArrayList<GoodsListBean> goodsList;
    public OpenCourseListBean courseList;

    /**
     * Holds a list of ClassInfoBean courses together with the totalNum and totp counts.
     */
    public static class OpenCourseListBean {
        public int totalNum;
        public int totp;
        public ArrayList<ClassInfoBean> list;
        //ArrayList中使用的是ClassInfoBean类
    }
}
