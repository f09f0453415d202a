/*
 * Lets the user pick a recommendation score from a list and returns it to the caller. initData
 * builds the labels and hands them to SourceAdapter. A tap on a row puts the chosen label into the
 * result under "source", sets RESULT_OK and closes the screen.
 */
package com.telnevia.talk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.feedback.SourceAdapter;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.gardenor.afast.log.Logger;

import java.util.ArrayList;

/**
 * @describe 选择推荐意愿
 * 
 */
public class FeedBackSourceActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {
	private static final String TAG = FeedBackSourceActivity.class
			.getSimpleName();
	private ListView mList;
	private ArrayList<String> mSourceList;
	private SourceAdapter mAdapter;
	private ClickGuard mDelay = new ClickGuard();
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_feedbacksource));
	}

	@Override
	public void init() {
		super.init();
		initTitle("提意见","选择推荐意愿","");
		mList = (ListView) findViewById(R.id.mList);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mList.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mSourceList = new ArrayList<String>();
		// Builds ten labels from "10分" down to "1分", so position 0 is 10 and position 9 is 1.
		for (int i = 10; i > 0; i--) {
			mSourceList.add(i + "分");
		}

		mAdapter = new SourceAdapter(this, mSourceList);
		mList.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!mDelay.isFastClick()) {
			// This Intent only carries the result extras back. It is never used to launch
			// FeedBackActivity.
			Intent intent = new Intent(this, FeedBackActivity.class);
			Bundle bundle = new Bundle();
			// The key "source" must match the key FeedBackActivity.onActivityResult reads.
			bundle.putString("source", mSourceList.get(position));
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);

			Logger.i(TAG, "推荐分数 >>>" + mSourceList.get(position));
			finish();
		}
	}

}
