/*
 * Plain holder for one recorded voice answer to a mission, with lesson names, score, like and
 * comment counts, unlock state and status flags.
 */
package com.telnevia.talk.bean.acc;

public class RecordBean {
	public String enName;
	public String cnName;
	public String lessonId;
	public String missionId;
	public String missionScore;
	public String missionUserId;
	public String missionVoice;
	public String answerId;
	public int commentNums;
	
	public int unlock;
	public int likeNum;
	public boolean likeStatus;
	public boolean commentStatus;
	
	public String voiceKey; // 评论时提供给后台
}
