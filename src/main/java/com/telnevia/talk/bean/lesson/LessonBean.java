/*
 * Describes one course as public fields. The nested Extra, AllExt and Detail each copy a subset of
 * those fields out of a course with pull and onto another course with push, so cached values can
 * be reapplied over fresh data. AllLessons and Album group courses with albums and finished ids.
 */
package com.telnevia.talk.bean.lesson;

import android.text.TextUtils;

import java.util.ArrayList;

public class LessonBean {
	public String courseId; 	//课程ID
	public String courseName = ""; 	//课程名称
	public String courseNameEn = ""; 	//课程英文名称
	public int courseType = 0; 	//课程类别
	public int hardLevel = 1; 	//难度
	public String coursePic = ""; 	//课程展示图片链接
	public String courseDesc = ""; 	//课程简介
	public int lessonType; 	//学习状态
	public float rate = 0; 	//学习完成度
	public int updateTime = 0; 	//最后更新状态
	public String onlineTime = ""; 	//上线时间
	public int curGold = 0; 		// 课程奖励的金币
	public int curStar = 0; 		// 课程奖励的星星
	public String zipAllPath = ""; 	// zip  任务包
	public int lastTime = 0; 		// 学习时长
	public int v = 0; // 课程版本
	public int lessonHeat = 0; 		//课程热度
	public String id() { return courseId; }

	public static class AllLessons {
		public String lastUpdateTime;
		public ArrayList<LessonBean> lessonList;
		public ArrayList<Album> lessonAlbums;
		public ArrayList<String> doneLessonIds;
	}

	public static class Album {
		public String name;
		public String icon;
		public String id;
	}

	/**
	 * Extra copies only the description and the completion rate.
	 */
	public static class Extra {
		public String courseDesc = "";
		public float rate = 0.f;
		public void pull(LessonBean src) {
			courseDesc = src.courseDesc;
			rate = src.rate;
		}
		/**
		 * rate is always overwritten, but the description is replaced only when dst's is null or
		 * empty: "" becomes the stored text, while "Intro" is kept.
		 */
		public void push(LessonBean dst) {
			if(TextUtils.isEmpty(dst.courseDesc)) { // 服务器数据中有课程简介时用服务器的，否则用缓存
				dst.courseDesc = courseDesc;
			}
			dst.rate = rate;
		}
	}

	public static class AllExt {
		public float progress;
		public int lessonType;
		public void pull(LessonBean src) {
			// 只拉进度值和状态部分
			progress = src.rate;
			lessonType = src.lessonType;
		}
		/**
		 * Only rate and lessonType change on dst; progress maps back to rate.
		 */
		public void push(LessonBean dst) {
			dst.rate = progress;
			dst.lessonType = lessonType;
		}
	}

	public static class Detail {
		public int v = 0;
		public String courseDesc = "";
		public int curGold = 0;
		public int curStar = 0;
		public String zipAllPath = "";
		public int lastTime = 0;
		/**
		 * Defaults to 1 while LessonBean.lessonType defaults to 0, so pushing a Detail that was
		 * never pulled sets lessonType to 1.
		 */
		public int lessonType = 1;
		public void pull(LessonBean src) {
			courseDesc = src.courseDesc;
			curGold = src.curGold;
			curStar = src.curStar;
			zipAllPath = src.zipAllPath;
			lastTime = src.lastTime;
			lessonType = src.lessonType;
			v = src.v;
		}
		public void push(LessonBean dst) {
			if(TextUtils.isEmpty(dst.courseDesc)) { // 服务器数据中有课程简介时用服务器的，否则用缓存
				dst.courseDesc = courseDesc;
			}
			dst.curGold = curGold;
			dst.curStar = curStar;
			dst.zipAllPath = zipAllPath;
			dst.lastTime = lastTime;
			dst.lessonType = lessonType;
			dst.v = v;
		}
	}
}
