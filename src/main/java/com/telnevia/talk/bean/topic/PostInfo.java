package com.telnevia.talk.bean.topic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子
 */
public class PostInfo implements Serializable {
	public String postId;
	public int isTop;
	public String title;
	public String intro;
	public String cover;
	public ArrayList<Tag> tags;
	/** 最后回复时间（秒） */
	public long lastReplyTime;
	public int replyNum;
	public int views;
	/** 发帖人 */
	public String authorUid;
	public String authorNick;
	public String authorAvatar;
	/** 发帖时间（秒） */
	public long addTime;
	/** 正文片段，按顺序显示 */
	public ArrayList<Content> content;

	/**
	 * 话题标签
	 */
	public static class Tag implements Serializable {
		public String id;
		public String name;
	}

	/**
	 * 首页标签：type 1 帖子标签，2 话题入口
	 */
	public static class TopicTag extends Tag {
		public int type;
		/** 标签下的帖子数 */
		public int count;
		public String coverImage;
	}

	/**
	 * 帖子正文片段；type：1 文字，2 图片，3 音频，4 课程
	 */
	public static class Content implements Serializable {
		public int type;
		/** 文字 / 图片地址 / 音频地址 / 课程 id */
		public String value;
		public int width;
		public int height;
		/** 音频时长（秒） */
		public int vTime;
		public String lessonName;
		public String lessonPic;
		public String tipMsg;
	}
}
