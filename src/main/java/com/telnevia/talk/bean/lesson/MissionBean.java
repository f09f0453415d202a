/*
 * Describes one mission within a lesson: its identity, dialog settings, sentence list, best star
 * and score, and teacher and test info. A lazily created Extra carries cached values. pull and
 * push move only eClassInfo, examInfo and isPass between a mission and its Extra, while the
 * Extra's other fields are set directly or through setTips.
 */
package com.telnevia.talk.bean.lesson;

import java.util.ArrayList;

public class MissionBean {
    public final static int ModeText = 2; // 课时文本练习模式

    public final static int ModeDialog = 1; // 课时对话练习模式
    /**
     * Maps a score to 0 to 3 stars using thresholds 60, 75 and 85, each lower bound inclusive: 59
     * gives 0, 60 gives 1, 84 gives 2, and 85 or more gives 3; negative scores give 0.
     */
    public static final int star4Score(int score) {
        if(score<60) {
            return 0;
        } else if(score<75){
            return 1;
        } else if(score<85) {
            return 2;
        } else {
            return 3;
        }
    }
    public static class Extra {
        public String teacherName; // 老师名字
        public String teacherAvatar; // 老师头像
        public String teacherProfile; // 老师简介
        public String postId; // 老师ID
        public String eClassInfo; // 基本信息
        public String examInfo; // 测试信息json,存json方便存储，使用时再解析
        public boolean isPass; // 是否达到过发音过级
        public int hasTips = 0; // 是否有tip
        public int isListen = 0; //是否已听
        public void pull(MissionBean src) {
            eClassInfo = src.eClassInfo;
            examInfo = src.examInfo;
            isPass = src.isPass;
        }
        public void push(MissionBean dst) {
            dst.eClassInfo = eClassInfo;
            dst.examInfo = examInfo;
            dst.isPass = isPass;
        }
    }

    public static class ExtTeaInfo {
        public String teacherName; // 老师名字
        public String teacherAvatar; // 老师头像
        public String teacherProfile; // 老师简介
        public String postId; // 老师ID
    }

    public String missionId; // 任务ID
    public String lessonId;
    public String missionName; // 任务名
    public String missionNameEn;
    public int dialogType = 1; // 任务类型
    public int order; // 课时中课 顺序
    public int dialogRole = 1; //谁主动说话
    public String zipPath; //  任务包地址
    public ArrayList<SentenceBean> sentenceList; // 任务中包含的句子
    public int curStar = 0;  //最大得星
    public int curScore = 0; // 最大得分
    public String lastUpdateTime = "0";
    public boolean isPass; // 是否已过级

    public String eClassInfo; // 老师基本信息
    public String examInfo; // 测试信息
    public int isShare = 0; //课时是否允许分享
	public ExtTeaInfo extInfo;
    public Extra extra = null;
    /**
     * Returns the existing Extra, or creates and stores one first, so callers always get a
     * non-null Extra tied to this mission.
     */
    public Extra checkExtra() {
        if(extra == null) {
            extra = new Extra();
            return extra;
        }
        return extra;
    }

    /**
     * Creates the Extra if it is absent, so tips can be set at any time.
     */
    public void setTips(int tips) {
        if(extra == null) {
            extra = new Extra();
        }
        extra.hasTips= tips;
    }

}
