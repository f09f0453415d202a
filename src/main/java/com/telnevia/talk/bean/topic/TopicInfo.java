package com.telnevia.talk.bean.topic;

/**
 * 外教挑战话题
 */
public class TopicInfo {
	public String topicId;
	public String title;
	public String descriptionCn;
	public String descriptionEn;
	/** 回答数 */
	public int reviews;
	public String lessonId;
	public String lessonName;
	public String lessonPic;
	public String tipMsg;
	public String defaultTeacherAvatar;
	public int unlockRate;
}
