/*
 * Holds two flags for the relation between two users: fan and follow.
 */
package com.telnevia.talk.bean.acc;

/**
 * 关注状态
 */
public class FollowStatusBean {

	public boolean fan;
	public boolean follow;

}
