package com.telnevia.talk.activity.lesson;

import android.content.Context;

import com.telnevia.talk.adapter.lesson.LessonListAdapter;

import java.io.Closeable;

/**
 * 练习页句子列表，点单词打开查词浮层
 */
class ExeListAdapter extends LessonListAdapter {
	private final SentenceExeActivity mAct;

	ExeListAdapter(Context context, SentenceExeActivity act) {
		super(context);
		mAct = act;
	}

	@Override
	public void onWordClick(String word, String text, String tips, Closeable bClose) {
		mAct.showDicView(word, text, tips, bClose);
	}
}
