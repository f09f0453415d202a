package com.telnevia.talk.core;

import com.gardenor.afast.application.AfastApplication;

import app.dict.word.ItemListFragment;
import app.frame.ActivityCallback;
import app.http.HttpCenter;
import app.storage3.AppStore;
import ext.frame.AppUtils;
import ext.frame.Schemes;

/**
 * 应用入口：图片加载与日志（AfastApplication），全局 AppStore（同 ZBaseApp），设备信息、数据库与网络。
 */
public class MainApplication extends AfastApplication implements ActivityCallback, Schemes {

	@Override
	public void onCreate() {
		super.onCreate();
		// 只在主进程初始化一次数据存储
		String pname = AppUtils.getProcessName(this);
		if (pname != null && !getPackageName().equals(pname)) {
			return;
		}
		AppStore store = new AppStore();
		store.setAttribute(APP_KEY, this);
		AppStore.swapInstance(store);

		deviceInfo.init(this);
		deviceInfo.eventSink = new ItemListFragment();
		HttpCenter.create(null, null);
		app.net.response.TimeUtil.syncTime(); // 每日请求: 闪屏句子、版本信息
	}

	/** 旧版Activity的栈 */
	public ActivityStack getActivityManager() {
		return ActivityStack.getInstance();
	}
}
