package com.telnevia.talk.bean.topic;

import java.util.ArrayList;

/**
 * 回答详情：回答本身、是否已关注作者、评论列表
 */
public class AnswerMain {
	public AnswerInfo answerInfo;
	public boolean followStatus;
	/** 1 还有下一页 */
	public int hasNextPage;
	public ArrayList<CommentList> commentList;

	public static class AnswerInfo {
		public String answerUid;
		public String answerNick;
		public String answerAvatar;
		public String teacherNick;
		public String teacherAvatar;
		public int timeLength;
		public long upTime;
		public long revTime;
		/** 老师点评时长（秒） */
		public int revTimeLength;
		public int commentNums;
		public int likeNum;
		public boolean likeStatus;
		public String voiceUrl;
		public String teacherVoiceUrl;
		public String voiceKey;
	}

	/**
	 * 一条评论；revType 2 为回复别人的评论
	 */
	public static class CommentList {
		public int commentId;
		public String answerId;
		public String reviewUid;
		public String reviewNick;
		public String reviewAvatar;
		public String reviewedNick;
		public int revType;
		public String revContent;
		/** 语音时长（秒） */
		public int revTimeLength;
		public long revTime;
		public String revVoice;
	}
}
