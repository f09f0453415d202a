/*
 * Carries a rank change as before and after values, plus the nickname, id, score, avatar and rank
 * of a loser entry, all as strings.
 */
package com.telnevia.talk.bean.lesson;

public class RankResult {

    public static class MyRank {
        public int before;
        public int after;
    }

    public static class LoserInfo {
        public String nickName;
        public String userId;
        public String score;
        public String avatar;
        public String rank;
    }

    public MyRank myRank;
    public LoserInfo loserInfo;
}
