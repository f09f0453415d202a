package com.telnevia.talk.activity.lesson;

/**
 * 关卡资源就绪后进入练习（回主线程查录音权限）
 */
class ExeTask implements Runnable {
	private final MissionActivity mAct;

	ExeTask(MissionActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.mHandler.sendEmptyMessage(MissionHandler.MSG_EXE);
	}
}
