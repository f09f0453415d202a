package com.telnevia.talk.bean.topic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子
 */
public class PostInfo implements Serializable {
	public int isTop;
	public String title;
	public String intro;
	public String cover;
	public ArrayList<Tag> tags;
	/** 最后回复时间（秒） */
	public long lastReplyTime;
	public int replyNum;
	public int views;

	/**
	 * 话题标签
	 */
	public static class Tag implements Serializable {
		public String id;
		public String name;
	}
}
