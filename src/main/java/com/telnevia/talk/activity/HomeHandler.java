package com.telnevia.talk.activity;

import android.os.Handler;

/**
 * 首页主线程上的消息处理
 */
class HomeHandler extends Handler {
	HomeHandler(HomeActivity home) {
		super(android.os.Looper.getMainLooper());
	}
}
