package com.telnevia.talk.activity;

import android.view.View;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.AchieveBean;

import java.util.ArrayList;

/**
 * 首页成就弹框：依次显示获得的成就，点一下看下一个，看完关闭
 */
class AchieveDialogRunnable implements Runnable, View.OnClickListener {
	private final HomeActivity mHome;
	private final ArrayList<AchieveBean> mList;
	private int mIndex = 0;

	AchieveDialogRunnable(HomeActivity home, ArrayList<AchieveBean> list) {
		mHome = home;
		mList = list;
	}

	@Override
	public void run() {
		if (!mHome.mIsUI || mList.isEmpty()) {
			return;
		}
		mHome.mRlAcDialog.setOnClickListener(this);
		show();
	}

	private void show() {
		AchieveBean bean = mList.get(mIndex);
		((TextView) mHome.mRlAcDialog.findViewById(R.id.mTvAcName)).setText(bean.name);
		((TextView) mHome.mRlAcDialog.findViewById(R.id.mTvAcDesc)).setText(bean.desc);
		mHome.mRlAcDialog.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		mIndex++;
		if (mIndex < mList.size()) {
			show();
		} else {
			mHome.mRlAcDialog.setVisibility(View.GONE);
		}
	}
}
