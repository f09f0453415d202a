package com.telnevia.talk.activity.lesson;

/**
 * 兑换成功提示显示一会儿后关掉
 */
class ExchangeSuccessDismissTask implements Runnable {
	private final MissionActivity mAct;

	ExchangeSuccessDismissTask(MissionActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.hideDlg(MissionActivity.ID_EXCHANGE_SUCCESS);
	}
}
