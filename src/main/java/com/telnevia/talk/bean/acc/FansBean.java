package com.telnevia.talk.bean.acc;

/**
 * 粉丝
 */
public class FansBean {

	public String distance;
	public boolean followStatus;
	public String avatar;
	public String userId;
	public String nickName;
	/**
	 * 1 means an officially certified user and 2 means not.
	 */
	public int isOfficial;//	state 是否官方认证用户  1/是  2/否
	
}
