package com.telnevia.talk.bean.topic;

import java.util.ArrayList;

/**
 * 帖子的评论列表（一页）
 */
public class PostCommentList {
	public ArrayList<PostCommet> commentList;
	/** 1 还有下一页 */
	public int hasNextPage;

	/**
	 * 帖子的一条评论：文字、语音、图片，可点赞
	 */
	public static class PostCommet extends AnswerMain.CommentList {
		/** 1 普通用户，2 官方（显示 VIP 标） */
		public int isOfficial;
		public int likeNum;
		public boolean likeStatus;
		public String revImg;
	}
}
