package com.telnevia.talk.activity.lesson;

import android.text.TextUtils;

import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.LessonBean.AllLessons;
import com.telnevia.talk.core.net.ResponseHandler;

import java.util.ArrayList;

import app.db.special.AllLessonCache;
import app.storage2.UserPrefs.UserPrefsValues;

/**
 * 全部课程的响应：新课存入课程缓存，记下 lastUpdateTime，再从缓存刷新列表
 */
class GetAllLessonHandler extends ResponseHandler<AllLessons> {
	private final SelecteActivity mAct;

	GetAllLessonHandler(SelecteActivity act, Class<AllLessons> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (bean == null) { return; }
		if (!TextUtils.isEmpty(bean.lastUpdateTime)) {
			UserPrefsValues.putString("alllesson", "lastUpdateTime", bean.lastUpdateTime);
		}
		if (bean.lessonList != null && bean.lessonList.size() > 0) {
			AllLessonCache.saveAll(bean.lessonList);
			ArrayList<LessonBean> all = AllLessonCache.loadAll();
			mAct.mAllLesson.clear();
			mAct.mAllLesson.addAll(all);
			mAct.mAdapter.setData(mAct.mAllLesson);
			mAct.mAdapter.refreshState();
			mAct.mAdapter.refreshList();
		} else if (mAct.isTips) {
			mAct.showShortToast("没有新课程");
		}
		mAct.isTips = false;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		if (error instanceof RequestFailure) {
			handRequestFailure((RequestFailure) error);
		} else {
			mAct.showShortToast("请检查网络");
		}
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
	}
}
