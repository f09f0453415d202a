package com.telnevia.talk.activity.account;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.TaskFinishBeanRep;
import com.telnevia.talk.bean.acc.TaskListBeanRep;
import com.telnevia.talk.core.net.ResponseHandler;

import android.app.Activity;

import app.agreement.TaskHelper;
import app.db.special.UserCache.UserSession;

/**
 * 签到的响应：提示获得的金币，标记任务完成并刷新列表；返回个人主页时让它重新读取用户信息
 */
class TaskFinishCallback extends ResponseHandler<TaskFinishBeanRep> {
	private final MyTaskActivity mAct;

	TaskFinishCallback(MyTaskActivity act, Class<TaskFinishBeanRep> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		TaskFinishBeanRep.TaskInfo info = bean != null ? bean.taskInfo : null;
		if (info != null) {
			mAct.showShortToastGravity(info.finishDesc + "\r\n+" + info.coinNum + " 金币");
			if (info.coinNum > 0) {
				UserSession.addCoins(info.coinNum);
			}
			if (mAct.mTaskList != null) {
				for (TaskListBeanRep.TaskBean task : mAct.mTaskList) {
					if (task.taskId == info.taskId) {
						task.taskStatus = 1;
					}
				}
				mAct.dataSort();
				mAct.setItemInfo();
			}
		}
		mAct.mIvSi.setImageResource(R.drawable.btn_si_already);
		TaskHelper.saveTaskStatus(1, true);
		mAct.repCode = Activity.RESULT_OK;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		String err = error instanceof RequestFailure ? ((RequestFailure) error).getErrMsg() : null;
		mAct.onErrorContent(err, "打卡失败，请检查网络");
	}
}
