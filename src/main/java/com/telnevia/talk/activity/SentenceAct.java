package com.telnevia.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telnevia.talk.R;

import app.fragment.FragmentFactory;
import app.frame.BaseAct;

/**
 * 页面宿主：显示 Intent 中 "kFID" 指定的页面，Intent 的其余参数作为页面参数。
 */
public class SentenceAct extends BaseAct {

	public static final String KEY_FID = "kFID";

	public static void gotoFrag(Context context, int fid) {
		context.startActivity(new Intent(context, SentenceAct.class).putExtra(KEY_FID, fid));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cnt);
		mCntId = R.id.scr_cnt;
		if (savedInstanceState == null) {
			pushFragment(new FragmentFactory().createFragment(getIntent().getIntExtra(KEY_FID, 0), getIntent().getExtras()), 0);
		}
	}
}
