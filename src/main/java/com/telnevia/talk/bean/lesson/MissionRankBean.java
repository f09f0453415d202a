/*
 * Holds ranking data for missions. top5Data lists NormalData entries, each with a mission id, a
 * challenger count and ranked rows, while SpecialData pairs a description and a count with a demo
 * Voice and top Voices.
 */
package com.telnevia.talk.bean.lesson;

import com.telnevia.talk.bean.ranking.MissionRankRep;

import java.util.ArrayList;

public class MissionRankBean {
    public static class SpecialData {
        public int userNumber; // 挑战总人数
        public String description; // 特殊任务介绍
        public Voice demoVoice;//老师录音
        public Voice[] topVoices; //学生排行

    }

    public static class NormalData {
        public int missionId; // 任务id
        public int userNumber = 0; // 挑战人数
        public MissionRankRep.RankList[] rankData; //学生排行
    }


    public static class Voice {
        public String avatar;
        public String voiceUrl;
        public int score;
        public String nickName;
    }

    public ArrayList<NormalData> top5Data;
}
