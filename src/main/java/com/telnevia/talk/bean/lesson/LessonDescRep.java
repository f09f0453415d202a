/*
 * Groups one LessonBean, a list of MissionBean and one SpecialInfoBean, each private with a getter
 * and setter. All three stay null until set.
 */
package com.telnevia.talk.bean.lesson;

import java.util.ArrayList;

public class LessonDescRep {
    private LessonBean lessonInfo;
    private ArrayList<MissionBean> missionList;
    private SpecialInfoBean specialInfo;

    public LessonBean getLessonInfo() {
        return lessonInfo;
    }

    public void setLessonInfo(LessonBean lessonInfo) {
        this.lessonInfo = lessonInfo;
    }

    public ArrayList<MissionBean> getMissionList() {
        // Returns the stored list itself, so changes made through it alter this object's list.
        return missionList;
    }

    public void setMissionList(ArrayList<MissionBean> missionList) {
        this.missionList = missionList;
    }

    public SpecialInfoBean getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(SpecialInfoBean specialInfo) {
        this.specialInfo = specialInfo;
    }
}
