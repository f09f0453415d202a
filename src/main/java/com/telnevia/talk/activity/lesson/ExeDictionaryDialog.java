package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.DictionaryDialog;

import app.dict.word.WordDict;

/**
 * 练习页查词浮层，先查本关的单词表（dict.json）
 */
class ExeDictionaryDialog extends DictionaryDialog {
	ExeDictionaryDialog(SentenceExeActivity act) {
		super(act);
		LessonSession sm = LessonSession.getInstance();
		WordDict.getInstance().loadWords(AppCore.getDictPath(sm.getLessonId(), sm.getMissionId(), "dict.json"), true);
	}
}
