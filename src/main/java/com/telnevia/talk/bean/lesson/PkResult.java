/*
 * Holds the outcome of a pk between the user and an opponent: both scores and coin amounts, the
 * opponent's profile, follow status, rank tier and a result code.
 */
package com.telnevia.talk.bean.lesson;

import com.telnevia.talk.bean.acc.UserExtra;

public class PkResult {
    public String lessonId;
    public String missionId;
    public int myScore;
    public String pkNickName;
    public int pkScore;
    public String pkId;
    public String pkAvatar;
    public int myCoins;
    public int pkCoins;//pk双方获得金币数
    public int pkCoinPerfect;//城堡币翻倍
    public boolean followStatus;//是否关注
    public UserExtra.Pk pkRate;//段位
    public int pkResult;// pk结果
    public String pkUid;
}
