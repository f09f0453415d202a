package com.telnevia.talk.activity.account;

import com.telnevia.talk.bean.acc.TaskListBeanRep;
import com.telnevia.talk.core.net.ResponseHandler;

/**
 * 任务列表的响应：排序后重建任务列表
 */
class TaskListCallback extends ResponseHandler<TaskListBeanRep> {
	private final MyTaskActivity mAct;

	TaskListCallback(MyTaskActivity act, Class<TaskListBeanRep> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (bean != null && bean.taskList != null) {
			mAct.mTaskList = bean.taskList;
			mAct.dataSort();
			mAct.setItemInfo();
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		String err = error instanceof RequestFailure ? ((RequestFailure) error).getErrMsg() : null;
		mAct.onErrorContent(err, "获取任务失败，请检查网络");
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
	}
}
