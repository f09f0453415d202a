package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.bean.lesson.SpecialInfoBean;

/**
 * 进入外教关卡（回主线程查录音权限）
 */
class SpecialGotoTask implements Runnable {
	private final MissionActivity mAct;
	private final SpecialInfoBean mSpecial;

	SpecialGotoTask(MissionActivity act, SpecialInfoBean special) {
		mAct = act;
		mSpecial = special;
	}

	@Override
	public void run() {
		mAct.mHandler.obtainMessage(MissionHandler.MSG_SPECIAL, mSpecial).sendToTarget();
	}
}
