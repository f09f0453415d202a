package com.telnevia.talk.activity.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * 调试页类型选择：记下所选位置并显示对应的说明
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	private final DeBugActivity mAct;

	SpinnerSelectListener(DeBugActivity act) {
		mAct = act;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mAct.mIndex = position;
		mAct.mGtHide.setText(mAct.mHideList.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
