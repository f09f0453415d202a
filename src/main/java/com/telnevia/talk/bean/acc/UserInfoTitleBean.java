package com.telnevia.talk.bean.acc;

/**
 * 成就（称号）
 */
public class UserInfoTitleBean {
	public String name;
	public int level;
	public String icon;

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public String getIcon() {
		return icon;
	}
}
