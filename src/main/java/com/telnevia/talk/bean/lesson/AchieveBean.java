package com.telnevia.talk.bean.lesson;

/**
 * 勋章升级：勋章名、说明、等级、图标（分享时作为 achType 上报）。
 */
public class AchieveBean {
	public String name;
	public String desc;
	public int level;
	public String icon;
}
