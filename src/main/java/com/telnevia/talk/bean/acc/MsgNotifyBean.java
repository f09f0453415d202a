package com.telnevia.talk.bean.acc;

public class MsgNotifyBean {
	/**
	 * Each flag is 1 to notify and 0 not to.
	 */
	public int commentPushStatus = 0;// ==0 不通知;==1 通知
	public int pkPushStatus = 0;// ==0 不通知;==1 通知
	public int reviewPushStatus = 0;// ==0 不通知;==1 通知
	public int followPushStatus = 0;// ==0 不通知;==1 通知

	@Override
	public String toString() {
		// Prints only two of the four flags.
		return "MsgNotifyBean [commentPushStatus=" + commentPushStatus + ", reviewPushStatus=" + reviewPushStatus + "]";
	}
}
