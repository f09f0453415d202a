/*
 * Groups recommended content: sections of lessons, each showing four lessons unless showNum is set
 * otherwise, plus banner focus items and albums.
 */
package com.telnevia.talk.bean.lesson;

import com.telnevia.talk.bean.openclass.FocusBean;

import java.util.ArrayList;

public class RecommendBean {

    public static class Section {
        public String id; // Section ID
        public String name; // Section Title
        public int showNum = 4; // 展示课程数量
        public int category; //板块类型
        public ArrayList<LessonBean> lessons;
    }

    public ArrayList<Section> sections;
    public ArrayList<FocusBean> focus; //	banner数据
    public ArrayList<LessonBean.Album> albums; //	专辑
}
