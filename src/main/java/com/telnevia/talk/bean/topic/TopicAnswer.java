package com.telnevia.talk.bean.topic;

/**
 * 话题下的一个回答（录音）
 */
public class TopicAnswer {
	public String answerId;
	public String authorUid;
	public String authorNick;
	public String authorAvatar;
	/** 录音时长（秒） */
	public int timeLength;
	/** 上传时间（秒） */
	public long upTime;
	public int likeNum;
	public boolean likeStatus;
	public int commentNum;
	public String voiceUrl;
	public String voiceKey;
}
