/*
 * Holds learning totals (days, times, total and current duration) plus one Item per day with a
 * date string and a seconds count.
 */
package com.telnevia.talk.bean.acc;

import java.util.Arrays;

/**
 * 学习记录数据模型
 *
 */
public class LearnRecordList {

	/** 总共天数 */
	public int days;
	/** 总共次数 */
	public int times;
	/** 总共时长 */
	public int total;
	/** 当前时长 */
	public int cur;

	public Item[] perDay;

	/**
	 * 某一天的数据
	 *
	 */
	public static class Item {
		/** 具体日期 */
		public String date;
		/** 该天的时长 */
		public int seconds;
	}

	/**
	 * perDay is printed with Arrays.toString, which calls each Item's default toString.
	 */
	@Override
	public String toString() {
		return "days=" + days + ",times=" + times + ",total=" + total + ",cur="
				+ cur + ",perDay=" + Arrays.toString(perDay);
	}

}
