package com.telnevia.talk.activity.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 问卷页内的链接在本页打开，加载时显示加载框
 */
class QuestionnaireWebViewClient extends WebViewClient {
	private final QuestionnaireActivity mAct;

	QuestionnaireWebViewClient(QuestionnaireActivity act) {
		mAct = act;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mAct.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mAct.hideLoading();
	}
}
