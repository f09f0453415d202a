package com.telnevia.talk.activity.account;

/**
 * 删除成功提示显示一会后关闭
 */
class DeleteSuccessRunnable implements Runnable {
	private final OfflineDicActivity mAct;

	DeleteSuccessRunnable(OfflineDicActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.hideDlg(0x03E9);
	}
}
