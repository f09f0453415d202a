/*
 * Holds a msgList of MsgBean items. getData works only on the list passed to it, not on msgList,
 * and returns what MsgBean.filter gives back.
 */
package com.telnevia.talk.bean;

import java.util.ArrayList;

public class MsgsBeanRep {
	public ArrayList<MsgBean> msgList;

	public ArrayList<MsgBean> getMsgList() {
		return msgList;
	}

	public void setMsgList(ArrayList<MsgBean> msgList) {
		this.msgList = msgList;
	}

	public ArrayList<MsgBean> getData(ArrayList<MsgBean> list) {
		return MsgBean.filter(list);
	}
}
