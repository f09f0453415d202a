package com.telnevia.talk.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的三页：用页面自己的 vgs 视图，加入时设置文字和背景
 */
class GuidancePagerAdapter extends PagerAdapter {
	private final GuidanceActivity mAct;

	GuidancePagerAdapter(GuidanceActivity act) {
		mAct = act;
	}

	@Override
	public int getCount() {
		return mAct.vgs.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mAct.vgs[position];
		mAct.initPage(position, view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
