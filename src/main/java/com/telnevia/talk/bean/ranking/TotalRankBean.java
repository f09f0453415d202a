package com.telnevia.talk.bean.ranking;

/**
 * 排行榜页面：自己的名次与统计时间段（列表行是 RankBean）。
 */
public class TotalRankBean {

	/** 自己的名次 */
	public static class UserRank {
		public int rank;
		/** 击败的比例 0~1 */
		public double beat;
		public int count;
		public String nickName;
		public String avatar;
		/** 没有成绩时的说明 */
		public String zeroDesc;
	}

	/** 统计时间段的说明 */
	public static class ShowTime {
		public String weekGold;
		public String weekMission;
		public String monthMission;
	}
}
