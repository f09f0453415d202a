package com.telnevia.talk.bean;

import java.util.ArrayList;

import app.db.special.MsgTable;

/**
 * 消息中心的一条消息（服务器 JSON 由 fastjson 填充，本地存在 msg 表）。
 * msgType 见 MsgTable.TYPE_*；msgStatus "n" 未读 / "y" 已读；msgExt 为各类型自己的 JSON。
 */
public class MsgBean {

	public String msgId;
	public int msgType;
	public String msgStatus;
	public String msgTime;
	public String subId;
	public String msgExt;
	public String msgTitle;
	public String msgContent;
	public String avatar;
	/** 反馈消息的反馈与回复（lextra 列） */
	public FeedInfoRep mFeed;

	public String getMsgId() {
		return msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgExt() {
		return msgExt;
	}

	/**
	 * 去掉不认识的类型，并按类型填好 subId
	 */
	public static ArrayList<MsgBean> filter(ArrayList<MsgBean> list) {
		return MsgTable.fillSubIds(list);
	}

	/**
	 * 表里 extra 列保存的部分：没有单独列的字段
	 */
	public static class Extra {
		public String msgExt;
		public String msgTitle;
		public String msgContent;
		public String avatar;

		public void pull(MsgBean msg) {
			msgExt = msg.msgExt;
			msgTitle = msg.msgTitle;
			msgContent = msg.msgContent;
			avatar = msg.avatar;
		}

		public void push(MsgBean msg) {
			msg.msgExt = msgExt;
			msg.msgTitle = msgTitle;
			msg.msgContent = msgContent;
			msg.avatar = avatar;
		}
	}

	/** 反馈与团队回复 */
	public static class FeedInfoRep {
		public String feedContent;
		public String revContent;
		public long feedTime;
		public long revTime;
	}

	/** 活动消息：打开网页 */
	public static class AcResp {
		public String title;
		public String h5Url;
	}

	/** 回答消息 */
	public static class AnswerResp {
		public String answerId;
		public String title;
	}

	/** 帖子回复消息 */
	public static class PostAnswerResp {
		public String replyUserId;
		public String postId;
	}
}
