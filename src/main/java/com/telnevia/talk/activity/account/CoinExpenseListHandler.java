package com.telnevia.talk.activity.account;

import com.telnevia.talk.bean.acc.CoinExpenseBean;
import com.telnevia.talk.bean.acc.CoinExpenseListBeanRep;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.data.db.CoinExpenseDao;

import java.util.ArrayList;

import app.db.special.UserCache.UserSession;

/**
 * 金币兑换记录的响应：第一页替换列表并存入缓存，之后的页接在后面
 */
class CoinExpenseListHandler extends ResponseHandler<CoinExpenseListBeanRep> {
	private final CoinExpenseActivity mAct;

	CoinExpenseListHandler(CoinExpenseActivity act, Class<CoinExpenseListBeanRep> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (bean == null) {
			return;
		}
		mAct.mPage = bean.getTotp();
		UserSession.setCurGold(bean.getCurGold());
		mAct.mTvCoin.setText(String.valueOf(bean.getCurGold()));
		mAct.mTvTotalCoin.setText("累计 " + bean.getTotalGold());
		ArrayList<CoinExpenseBean> list = bean.getCoinExpense();
		if (list == null) {
			list = new ArrayList<CoinExpenseBean>();
		}
		if (mAct.mIndex == 1) {
			mAct.mQueryAll = new ArrayList<CoinExpenseBean>(list);
			CoinExpenseDao.saveAll(list);
		} else {
			mAct.mQueryAll.addAll(list);
		}
		mAct.mAdapter.setData(mAct.mQueryAll);
		if (mAct.mQueryAll.isEmpty()) {
			mAct.showImg();
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		if (mAct.mIndex > 1) {
			mAct.mIndex--;
		}
		if (error instanceof RequestFailure) {
			handRequestFailure((RequestFailure) error);
		} else {
			mAct.showShortToast("请检查网络");
		}
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
		mAct.mPullList.onRefreshComplete();
	}
}
