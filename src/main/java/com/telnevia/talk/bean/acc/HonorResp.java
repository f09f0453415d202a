package com.telnevia.talk.bean.acc;

/**
 * 请求荣誉墙的Result部分
 */
public class HonorResp {

	/**
	 * Honor wall entry.
	 */
	public static class HonorBean {
		
		public String name;//名誉名字
		public float rate;
		public String msg;//荣誉描述
		public String level;//荣誉等级
		
	}
	
	public static class LevelBean {
	
		public String level;//级别
		public String exp;//经验值
		
	}
	
	/**
	 * Experience progress from the current level toward the next one.
	 */
	public static class UserLevelBean {
		public long currEmpiricValue;//当前经验
		public String currLevel;//当前级别
		public long nextEmpiricValue;//当前级别最大经验值
		public String nextLevel;//下一级别
	}
	
}
