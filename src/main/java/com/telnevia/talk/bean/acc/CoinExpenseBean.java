package com.telnevia.talk.bean.acc;

/**
 * 金币收支记录的一条。
 */
public class CoinExpenseBean {
	public String id;
	/** 金币数 */
	public int gold;
	public String type;
	public String description;
	public String descExt;
	/** 时间（秒） */
	public long addTime;
}
