package com.telnevia.talk.view;

/**
 * VScrollView 的纵向滚动监听
 */
public interface ScrollListener {
	void onScrollChanged(int top, int oldTop);
}
