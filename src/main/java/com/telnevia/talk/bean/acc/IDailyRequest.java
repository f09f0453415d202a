/*
 * Groups the holders for the data of the daily request. All bundles the dictionary list, splash
 * sentences, hot tags, the offline mp3 url, a questionnaire, version info, a group string, a
 * default tab and a home float layer. The interface declares no methods, and its member classes
 * are implicitly public and static.
 */
package com.telnevia.talk.bean.acc;

import com.telnevia.talk.bean.CnDic;

import java.util.ArrayList;

/**
 * 每日请求在个地方的中间缓存类
 */
public interface IDailyRequest {
	
	static class All {
		public ArrayList<CnDic.DictBean> dict;
		public ArrayList<SplashSentenceBean> pushList;
		public ArrayList<String> hotTag;
		public String offlineDictMp3Url;
		public QuestionNaire questionnaire;
		public Ver verInfo;
		public String qqGroup;
		/**
		 * Stays -1 when no tab is given.
		 */
		public int defaultTab = -1;
		public HomeFloatLayer homepageFloatLayer;
	}
	
	static class HomeFloatLayer{
		public String title;
        public String imageUrl;
        public String webUrl;
        public long startTime;
        public long endTime;
        public long serverTime;
	}
	
	static class QuestionNaire {
		public String title;
		public String url;
	}
	
	static class Ver {
		public String ver;
		public String downUrl;
		public String[] desc;
		public String tips;
	}

}
