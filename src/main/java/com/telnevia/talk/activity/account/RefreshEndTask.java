package com.telnevia.talk.activity.account;

/**
 * 已到最后一页：结束上拉并提示
 */
class RefreshEndTask implements Runnable {
	private final CoinExpenseActivity mAct;

	RefreshEndTask(CoinExpenseActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.mPullList.onRefreshComplete();
		mAct.showShortToast("没有更多数据了");
	}
}
