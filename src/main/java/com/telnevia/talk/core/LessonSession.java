package com.telnevia.talk.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.align.WordSplitter;
import app.db.special.SentenceTable;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.JsonUtils;
import app.lesson.ui.PassedLessonFragment;
import app.storage2.UserPrefs.UserPrefsSection;

import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.SentenceBean;

/**
 * 当前学习中的关卡：句子、当前句、每句得分、录音目录，以及 PK 对手信息。
 * 练习（"exe"/"hard"）与闯关（"pass"）的得分分开记在句子的 extra 里。
 */
public class LessonSession {

	/** 已完成（试听）课程的记录 */
	private static final String SECTION_DONE = "doneLessons";
	private static final String SECTION_PK = "pkInfo";

	private static LessonSession instance;

	private MissionBean mission;
	private int currentIndex;
	private String sessionType = "exe";
	private int score = -1;
	/** PK 时对手录音的目录（getCurrentRecordPath）；null 用关卡自己的录音目录 */
	private File recordDir;
	private PkInfo pkInfo;

	/** 一句的得分：分词与练习/挑战的总分、逐词分 */
	public static class SentenceScore {
		public String[] words;
		public double practiceScore = -1;
		public int[] practiceScores;
		public double challengeScore = -1;
		public int[] challengeScores;
	}

	/** PK 对手 */
	public static class PkInfo {
		public String uid;
		public String userId;
		public String missionId;
		public String lessonId;
		public String avatar;
		public String nickname;
		public int score;
		public String sentenceScore; // 对手逐句得分，逗号分隔
		public String voiceZipPath;
		public int lastPoint;
		public boolean followStatus;
		public UserExtra.Pk pkRate;
		public int kickScore;
		public int myCoinPerfect;
		public boolean isRefresh;

		/** 存到用户库，重新进入时 loadPkInfo 取回 */
		public void saveToPrefs() {
			UserPrefsSection store = new UserPrefsSection(SECTION_PK);
			store.putString("info", JsonUtils.toJson(this));
			store.commit(false);
		}
	}

	public static synchronized LessonSession getInstance() {
		if (instance == null) {
			instance = new LessonSession();
		}
		return instance;
	}

	/** 结束本次学习 */
	public static synchronized void reset() {
		instance = null;
	}

	/** 会话里不是这个关卡（如进程被回收后重建），页面需要回到关卡页重新进入 */
	public static boolean needsMissionLoad(String missionId) {
		MissionBean m = getInstance().mission;
		return m == null || missionId == null || !missionId.equals(m.missionId);
	}

	/** 会话里没有关卡，或不是 missionId（为 null 时只看有没有关卡） */
	public static boolean isInvalid(String missionId) {
		MissionBean m = getInstance().mission;
		return m == null || m.sentenceList == null || (missionId != null && !missionId.equals(m.missionId));
	}

	/** 当前关卡在课程中的顺序，没有关卡时 -1 */
	public static int getCurrentMissionOrder() {
		MissionBean m = getInstance().mission;
		return m == null ? -1 : m.order;
	}

	/** 已完成课程的记录：课程 id → 状态 */
	public static UserPrefsSection getDoneLessonsStore(boolean load) {
		UserPrefsSection store = new UserPrefsSection(SECTION_DONE);
		if (load) {
			store.load();
		}
		return store;
	}

	/** 记下课程的完成状态 */
	public static void markLessonDone(String lessonId, int state) {
		UserPrefsSection store = getDoneLessonsStore(true);
		store.putInt(lessonId, state);
		store.commit(false);
		BaseFragment.postEvent(PassedLessonFragment.EVENT_NEXT_LESSON, state, lessonId); // 课程列表、首页刷新完成标记
	}

	/** PK 结束：记下自己的平均分与连击得分，score 为 -1 表示中途放弃 */
	public static void settlePk(int score, int kickScore) {
		LessonSession s = getInstance();
		s.score = score;
		if (s.pkInfo != null) {
			s.pkInfo.kickScore = kickScore;
		}
	}

	/** PK 开始前记下对手与开始时间 */
	public static void trackPkPre(PkInfo info, String lessonId, long startTime) {
		LessonSession s = getInstance();
		s.pkInfo = info;
		info.lessonId = lessonId;
		info.lastPoint = (int) (startTime / 1000);
		info.saveToPrefs();
	}

	/** 开始一个关卡；reset 为 true 时清掉上一次的得分与录音目录 */
	public void setMission(MissionBean m, boolean reset) {
		mission = m;
		if (m != null) {
			m.sentenceList = SentenceTable.listByMission(m.missionId);
		}
		currentIndex = 0;
		if (reset) {
			score = -1;
			recordDir = null;
			resetScores();
		}
	}

	public MissionBean getMission() {
		return mission;
	}

	public String getLessonId() {
		return mission == null ? null : mission.lessonId;
	}

	public String getMissionId() {
		return mission == null ? null : mission.missionId;
	}

	public int getDialogType() {
		return mission == null ? MissionBean.ModeDialog : mission.dialogType;
	}

	public int getDialogRole() {
		return mission == null ? 1 : mission.dialogRole;
	}

	/** "exe" 练习，"hard" 挑战，"pass" 闯关 */
	public void setSessionType(String type) {
		sessionType = type;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public int getSentenceCount() {
		return mission == null || mission.sentenceList == null ? 0 : mission.sentenceList.size();
	}

	public SentenceBean getSentence(int index) {
		return index >= 0 && index < getSentenceCount() ? mission.sentenceList.get(index) : null;
	}

	public SentenceBean getCurrentSentence() {
		return getSentence(currentIndex);
	}

	/** hard 为 true 取挑战分，否则取本次会话（练习或闯关）的分；没有这一句时为 null */
	public SentenceScore getSentenceScore(int index, boolean hard) {
		SentenceBean s = getSentence(index);
		if (s == null) {
			return null;
		}
		SentenceScore r = new SentenceScore();
		r.words = s.sentenceEn == null ? new String[0] : split(s.sentenceEn).getWords();
		SentenceBean.Extra e = s.extra;
		if (e != null) {
			boolean pass = "pass".equals(sessionType);
			r.practiceScore = pass ? e.thrScore : e.exeScore;
			r.practiceScores = pass ? e.thrArr : e.exeArr;
			r.challengeScore = e.hardScore;
			r.challengeScores = e.hardArr;
		}
		return r;
	}

	public SentenceScore getCurrentSentenceScore() {
		return getSentenceScore(currentIndex, "hard".equals(sessionType));
	}

	/** 当前句的示范音频，在关卡资源目录里 */
	public String getCurrentMp3Path() {
		SentenceBean s = getCurrentSentence();
		if (s == null || s.mp3Url == null) {
			return null;
		}
		String name = s.mp3Url.substring(s.mp3Url.lastIndexOf('/') + 1);
		return new File(AppCore.getLessonDir(getLessonId(), getMissionId()), name).getAbsolutePath();
	}

	/** 当前句的录音 */
	public String getCurrentSentencePath() {
		SentenceBean s = getCurrentSentence();
		return s == null ? null : new File(getRecordDir(), s.sentenceId + ".aac").getAbsolutePath();
	}

	/** 当前句在录音目录里的录音：PK 时是对手的（setRecordFile） */
	public String getCurrentRecordPath() {
		SentenceBean s = getCurrentSentence();
		return s == null ? null : new File(recordDir != null ? recordDir : getRecordDir(), s.sentenceId + ".aac").getAbsolutePath();
	}

	/** 清掉本次会话类型的得分 */
	public void resetScores() {
		for (int i = 0; i < getSentenceCount(); i++) {
			applyScore(i, -1, null);
		}
	}

	/** 记下当前句的得分；kind 未用，按会话类型记 */
	public void applyScore(double score, int[] scores, int kind) {
		applyScore(currentIndex, (int) score, scores);
	}

	private void applyScore(int index, int value, int[] scores) {
		SentenceBean s = getSentence(index);
		if (s == null) {
			return;
		}
		if (s.extra == null) {
			s.extra = new SentenceBean.Extra();
		}
		if ("pass".equals(sessionType)) {
			s.extra.thrScore = value;
			s.extra.thrArr = scores;
		} else if ("hard".equals(sessionType)) {
			s.extra.hardScore = value;
			s.extra.hardArr = scores;
		} else {
			s.extra.exeScore = value;
			s.extra.exeArr = scores;
		}
	}

	/** 录当前句并评分，结果回到 listener */
	public void showScoreFeedback(AudioRecorder.RecordListener listener) {
		SentenceBean s = getCurrentSentence();
		if (s == null) {
			return;
		}
		WordSplitter parts = split(s.sentenceEn);
		String[] words = parts.getWords();
		// 按词数留出录音时间：每词 0.5 秒，另加 3 秒
		int maxSec = (int) (words.length * 0.5f) + 3;
		AudioRecorder.start(words, parts.getExtras(), listener, getCurrentSentencePath(), maxSec, 1000);
	}

	/** 句子按 WordSplitter 分词：词与各词的读法（[w#r]、{w#x} 标记不留在词里） */
	private static WordSplitter split(String sentenceEn) {
		WordSplitter parts = new WordSplitter();
		parts.parse(sentenceEn.trim());
		return parts;
	}

	/** 闯关各句的平均分 */
	public int getAverageScore() {
		int n = getSentenceCount();
		if (n == 0) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < n; i++) {
			SentenceBean.Extra e = getSentence(i).extra;
			if (e != null && e.thrScore > 0) {
				sum += e.thrScore;
			}
		}
		return sum / n;
	}

	public int getScore() {
		return score >= 0 ? score : getAverageScore();
	}

	public void setScore(int score) {
		this.score = score;
	}

	/** 结果页：每句的英文、提示、闯关得分 */
	public void fillKeywords(List<String> sentences, List<String> tips, List<Integer> scores) {
		for (int i = 0; i < getSentenceCount(); i++) {
			SentenceBean s = getSentence(i);
			sentences.add(s.sentenceEn);
			tips.add(s.sentenceCn);
			scores.add(s.extra == null ? -1 : s.extra.thrScore);
		}
	}

	/**
	 * 重点语法：关卡资源 tips 目录里的图片（按文件名排序）和同名 .txt 的文字
	 *
	 * @param names 不为 null 时放入图片文件名
	 */
	public void loadTips(List<String> files, List<String> tips, List<String> names) {
		File[] list = new File(AppCore.getLessonDir(getLessonId(), getMissionId()), "tips").listFiles();
		if (list == null) {
			return;
		}
		java.util.Arrays.sort(list);
		for (File f : list) {
			String name = f.getName();
			int dot = name.lastIndexOf('.');
			String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
			if (ext.equals("png") || ext.equals("jpg")) {
				files.add(f.getAbsolutePath());
				if (names != null) {
					names.add(name);
				}
				File txt = new File(f.getParentFile(), name.substring(0, dot) + ".txt");
				if (txt.exists()) {
					byte[] buf = new byte[(int) txt.length()];
					try {
						java.io.FileInputStream in = new java.io.FileInputStream(txt);
						in.read(buf);
						in.close();
						tips.add(new String(buf, "UTF-8").trim());
					} catch (java.io.IOException e) {
					}
				}
			}
		}
	}

	/** 本关卡自己的录音目录 */
	public File getRecordDir() {
		return new File(AppCore.getRecordDir(getLessonId(), getMissionId()));
	}

	/** 录音目录里本关卡各句录音的文件名（有录音的） */
	public String[] getRecordFiles() {
		File dir = getRecordDir();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < getSentenceCount(); i++) {
			String name = getSentence(i).sentenceId + ".aac";
			if (new File(dir, name).exists()) {
				names.add(name);
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** 改用另一个录音目录（PK 时对手的录音） */
	public void setRecordFile(File dir) {
		recordDir = dir;
	}

	/** 上传成绩时带的逐句得分，逗号分隔 */
	public String getUploadExtra() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getSentenceCount(); i++) {
			SentenceBean.Extra e = getSentence(i).extra;
			if (i > 0) {
				sb.append(',');
			}
			sb.append(e == null ? 0 : Math.max(e.thrScore, 0));
		}
		return sb.toString();
	}

	/** 本次 PK 的对手；内存里没有时从用户库取 */
	public PkInfo loadPkInfo() {
		if (pkInfo == null) {
			UserPrefsSection store = new UserPrefsSection(SECTION_PK);
			store.load();
			String json = store.getString("info");
			pkInfo = json == null ? new PkInfo() : JsonUtils.fromJson(json, PkInfo.class);
			if (pkInfo == null) {
				pkInfo = new PkInfo();
			}
		}
		return pkInfo;
	}
}
