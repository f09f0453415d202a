/*
 * Describes one sentence of a mission with its texts, mp3 url, order and gold. A lazily created
 * Extra holds practice scores, score arrays and the mp3 duration.
 */
package com.telnevia.talk.bean.lesson;

public class SentenceBean {
	public final static int TPass = 0;
	public final static int TEasy = 1;
	public final static int THard = 2;
	public final static int AllGold = 5;
	public final static int AllHardGold = 5;
	public static class Extra {
		/**
		 * Scores start at -1 and arrays at null until they are set.
		 */
		public int exeScore = -1;
		public int[] exeArr = null;
		public int thrScore = -1;
		public int[] thrArr = null;
		public int mp3Dur = 0;
		public int hardScore = -1;
		public int[] hardArr = null;
	}
	public int curGold = 0;
	public int hardGold = 0;
	public String sentenceId;
	public String sentenceEn; 	// 句子英文
	public String sentenceCn; 	// 句子中文
	public String mp3Url; 		// 句子mp3地址
	public String mission_id;
	public int order; 				// 课中顺序
	public Extra extra;
	/**
	 * Returns 0 when no Extra exists yet, without creating one.
	 */
	public int getMp3Dur(){ return extra != null?extra.mp3Dur:0; }
	public void setMp3Dur(int duration) { if(extra == null) extra = new Extra(); extra.mp3Dur = duration; }
	/**
	 * Only THard routes to the hard fields; TPass, TEasy or any other type writes exeScore and
	 * exeArr, and thrScore is never set here.
	 */
	public void setExeScore(int score,int[] arr,int type){
		if(extra == null) extra = new Extra();
        if(type == SentenceBean.THard) {
            extra.hardScore = score;
            extra.hardArr = arr;
        } else {
            extra.exeScore = score;
            extra.exeArr = arr;
        }
	}
	public static class Svr { // 服务器返回值
		public int curGold = 0;
		public int hardGold = 0;
	}
}
