/*
 * Describes one task: its coin rewards, name, description, minimum version, invite text and a
 * status code. TaskInfo is a smaller separate holder for a finished task.
 */
package com.telnevia.talk.bean.acc;

/**
 * 任务
 */
public class TaskBean {

	/** 任务完成 **/
	public static final int TASK_SIGNIN = 1;
	/** 任务进行中 **/
	public static final int TASK_EXE = 2;
	/**任务失败**/
	public static final int TASK_PASS = 3;
	/**输入邀请码**/
	public static final int TASK_Invite = 4;
	
	public int coinNum;
	public int coinContinuous;
	public int taskId;
	public String taskName;
	public String taskDesc;
	public int coinOnce;
	public String minVer;
	/**
	 * Holds one of the four TASK_ constants above.
	 */
	public int taskStatus;// 任务状态 【1：完成签到 2：任务进行中 3：任务失败 4 输入邀请码】
	public String inviteText;
	
	public static class TaskInfo {
		public int taskId;
		public int coinNum;
		public String taskName;
		public String finishDesc;
	}
}
