/*
 * Carries the Chinese and English lesson names as extra information, with plain getters and
 * setters and no other logic.
 */
package com.telnevia.talk.bean.acc;

/**
 * 扩展信息
 */
public class ExtInfoBean {

	private String lessonNameCn;
	private String lessonNameEn;
	public String getLessonNameCn() {
		return lessonNameCn;
	}
	public String getLessonNameEn() {
		return lessonNameEn;
	}
	public void setLessonNameCn(String lessonNameCn) {
		this.lessonNameCn = lessonNameCn;
	}
	public void setLessonNameEn(String lessonNameEn) {
		this.lessonNameEn = lessonNameEn;
	}

}
