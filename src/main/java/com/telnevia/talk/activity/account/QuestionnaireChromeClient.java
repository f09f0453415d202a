package com.telnevia.talk.activity.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 问卷页加载完成时收起加载框
 */
class QuestionnaireChromeClient extends WebChromeClient {
	private final QuestionnaireActivity mAct;

	QuestionnaireChromeClient(QuestionnaireActivity act) {
		mAct = act;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			mAct.hideLoading();
		}
	}
}
