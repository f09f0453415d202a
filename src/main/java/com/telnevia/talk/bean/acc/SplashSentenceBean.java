/*
 * Holds one splash-screen sentence: Chinese and English text, extra data and an int timestamp,
 * reached through plain getters and setters.
 */
package com.telnevia.talk.bean.acc;

/**
 * 闪屏每日一句
 */
public class SplashSentenceBean {
	private String pushCn;

	/**
	 * 英文
	 */
	private String pushEn;

	/**
	 * 扩展数据
	 */
	private String pushExt;

	/**
	 * 时间戳
	 */
	private int pushTime;

	public String getPushCn() {
		return pushCn;
	}

	public String getPushEn() {
		return pushEn;
	}

	public String getPushExt() {
		return pushExt;
	}

	public int getPushTime() {
		return pushTime;
	}

	public void setPushCn(String pushCn) {
		this.pushCn = pushCn;
	}

	public void setPushEn(String pushEn) {
		this.pushEn = pushEn;
	}

	public void setPushExt(String pushExt) {
		this.pushExt = pushExt;
	}

	public void setPushTime(int pushTime) {
		this.pushTime = pushTime;
	}

	/**
	 * Lists the fields under the short keys ts, en, cn and ex.
	 */
	@Override
	public String toString() {
		return "ts=" + pushTime + ",en=" + pushEn + ",cn=" + pushCn + ",ex="
				+ pushExt;
	}

}
