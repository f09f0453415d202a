package com.telnevia.talk.bean.lesson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专项关卡（老师点评的关卡）。本地 special 表按列存 id 与描述，其余分三段 JSON：
 * Detail（详情，cost > 0 时写）、user（我的作答与老师点评）、Extra（已读与关卡状态，isRead > 0 时写）。
 */
public class SpecialInfoBean implements Serializable {

	public String specialId;
	public String courseId;
	public String cnDesc;
	public String enDesc;
	public String keyWords;
	/** 解锁需要的金币 */
	public int cost;
	public int isRead;
	/** 关卡状态：2/6 可录音，3 已提交待点评，4 已点评，7 已提交 */
	public int specialMissionStatus;
	public int curStar;
	public int score;
	/** 参与人数 */
	public int reviews;
	public boolean hasRemarkedTeacher;
	public String defaultTeacherAvatar;
	public String demoVoiceUrl;
	public String replySample;
	public String shareUrl;
	public ArrayList<SpecialDemo.HighVoices> highScores;
	public UserSpecialInfo user;

	/** detail 列 */
	public static class Detail {
		public int cost;
		public int curStar;
		public int score;
		public int reviews;
		public boolean hasRemarkedTeacher;
		public String defaultTeacherAvatar;
		public String demoVoiceUrl;
		public String replySample;
		public String shareUrl;
		public ArrayList<SpecialDemo.HighVoices> highScores;

		public void pull(SpecialInfoBean s) {
			cost = s.cost;
			curStar = s.curStar;
			score = s.score;
			reviews = s.reviews;
			hasRemarkedTeacher = s.hasRemarkedTeacher;
			defaultTeacherAvatar = s.defaultTeacherAvatar;
			demoVoiceUrl = s.demoVoiceUrl;
			replySample = s.replySample;
			shareUrl = s.shareUrl;
			highScores = s.highScores;
		}

		public void push(SpecialInfoBean s) {
			s.cost = cost;
			s.curStar = curStar;
			s.score = score;
			s.reviews = reviews;
			s.hasRemarkedTeacher = hasRemarkedTeacher;
			s.defaultTeacherAvatar = defaultTeacherAvatar;
			s.demoVoiceUrl = demoVoiceUrl;
			s.replySample = replySample;
			s.shareUrl = shareUrl;
			s.highScores = highScores;
		}
	}

	/** extra 列 */
	public static class Extra {
		public int isRead;
		public int specialMissionStatus;

		public void pull(SpecialInfoBean s) {
			isRead = s.isRead;
			specialMissionStatus = s.specialMissionStatus;
		}

		public void push(SpecialInfoBean s) {
			s.isRead = isRead;
			s.specialMissionStatus = specialMissionStatus;
		}
	}

	/** 我的作答与老师点评（user 列） */
	public static class UserSpecialInfo implements Serializable {
		public int score;
		public int timeLength;
		public long upTime;
		public String userVoiceUrl;
		public String teacherVoiceUrl;
		public String teacherId;
		public String teacherAvatar;
		public int revTimeLength;
		public String revCorrect;
		public String revVocabulary;
		public String revPronunciation;

		/** 关卡上的得分记到作答里 */
		public void pull(SpecialInfoBean s) {
			score = s.score;
		}

		public void push(SpecialInfoBean s) {
			s.score = score;
		}
	}
}
