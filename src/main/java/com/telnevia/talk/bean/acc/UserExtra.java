/*
 * Holds extra user data from a response: profile details, a pk record, a study goal, a token, a
 * level, learning tags and a shop flag. The nested classes are plain holders with no logic.
 */
package com.telnevia.talk.bean.acc;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class UserExtra {
	public ExtInfo extInfo;
	public Pk pkRate;
	public StudyGoal studyGoal;
	public String ryToken;
	public String empiricLevel;

	public LearnTags learnTags;

	/**
	 * Zero unless the response sets it.
	 */
	public int showShop = 0;
	
	public static class ExtInfo {
		public String ssoId;
		public String englishName;
		public String mobile;
		public String birthday;
		public String profile;
		public String learnTagStatus;
		public int voiceStatus;
	}
	
	public static class Pk {
		public int win = 0;
		public int lose = 0;
		public int draw = 0;
		/**
		 * Fields absent from the response keep these initial values: no wins, losses or draws, and
		 * a score of 80.
		 */
		public int score = 80;
	}
	
	public static class StudyGoal {
		
		public int gender;
		public int setGoalTime;
		public int eduLevel;
		public int goal;
		public int total;
		public int times;
		public int days;
		public int yesTimes;
		public int dayTimestamp;
		
	}
	
	public static class  LearnTags {
		
		
		/**
		 * The fastjson JSONField names map the keys "1" to "5" onto tag1 to tag5. Each list starts
		 * empty, so an absent key leaves an empty list rather than null.
		 */
		@JSONField(name = "1")
		public ArrayList<LearnTag> tag1 = new ArrayList<>();
		@JSONField(name = "2")
		public ArrayList<LearnTag> tag2 = new ArrayList<>();
		@JSONField(name = "3")
		public ArrayList<LearnTag> tag3 = new ArrayList<>();
		@JSONField(name = "4")
		public ArrayList<LearnTag> tag4 = new ArrayList<>();
		@JSONField(name = "5")
		public ArrayList<LearnTag> tag5 = new ArrayList<>();
		
	}
	
	public static class LearnTag {

		public boolean isDefault;
		public String tagName;
		public String eduLevel;
		public String tagId;
		
	}
	
}
