package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.view.DictionaryDialog;

/**
 * 练习页查词浮层
 */
class ExeDictionaryDialog extends DictionaryDialog {
	ExeDictionaryDialog(SentenceExeActivity act) {
		super(act);
	}
}
