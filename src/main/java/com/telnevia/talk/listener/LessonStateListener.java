package com.telnevia.talk.listener;

/**
 * 课程列表状态：列表为空时通知页面显示无课页
 */
public interface LessonStateListener {
	void setLessonNull();
}
