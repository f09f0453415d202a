package com.telnevia.talk.adapter.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;

import java.util.ArrayList;

import app.adapter.BaseListAdapter;

/**
 * 推荐意愿分数列表
 */
public class SourceAdapter extends BaseListAdapter<String> {
	private final Context mContext;

	public SourceAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		items = list;
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_feedback_source_legacy, null);
		}
		((TextView) view.findViewById(R.id.mTvSource)).setText(getItem(position));
		return view;
	}
}
