package com.telnevia.talk.bean.ranking;

/**
 * 关卡排行：排行列表的一行和我的排名。
 */
public class MissionRankRep {

    public static class RankList {
        public String userId;
        public String nickName;
        public String avatar;
        public String score;
        public String missionId;
        public String voiceUrl;
        public String voiceKey;
        public long voiceTime;
        public int likeNumber;
        public boolean likeStatus;
        public int pkNum;
    }

    /** rank: -1 在 100 名外，-2 未通过 */
    public static class MyRank {
        public int rank;
        public String highestScore;
        public String beatRate;
        public String voiceUrl;
        public String voiceKey;
        public long voiceTime;
        public int likeNumber;
        public boolean likeStatus;
    }
}
