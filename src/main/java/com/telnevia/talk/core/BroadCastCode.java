package com.telnevia.talk.core;

/**
 * 应用内广播的action
 */
public class BroadCastCode {
	/** 消息列表已更新 */
	public static final String MSGVACATER = "com.telnevia.talk.core.msgvacater";
}
