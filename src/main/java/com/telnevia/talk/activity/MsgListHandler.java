package com.telnevia.talk.activity;

import android.view.View;

import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.bean.MsgsBeanRep;
import com.telnevia.talk.core.net.ResponseHandler;

import java.util.ArrayList;

import app.db.special.MsgTable;

/**
 * 消息列表的响应：新消息存入本地消息表，再从表里刷新列表
 */
class MsgListHandler extends ResponseHandler<MsgsBeanRep> {
	private final MsgActivity mAct;

	MsgListHandler(MsgActivity act, Class<MsgsBeanRep> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (bean != null && bean.msgList != null) {
			ArrayList<MsgBean> list = bean.getData(bean.msgList);
			if (list.size() > 0) {
				MsgTable.saveAll(list);
			}
		}
		mAct.mQueryAll = MsgTable.listAll();
		mAct.mAdapter.setMessages(mAct.mQueryAll);
		mAct.mTvNull.setVisibility(mAct.mQueryAll.isEmpty() ? View.VISIBLE : View.GONE);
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
		mAct.mPullList.onRefreshComplete();
	}
}
