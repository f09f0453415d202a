/*
 * One ranking row. Its string fields start as empty strings and count starts at 0, so reading a
 * fresh instance never yields null.
 */
package com.telnevia.talk.bean.ranking;

public class RankBean {
	public String uid = "";
	public int count = 0;
	public String nickName = "";
	public String avatar = "";
}
