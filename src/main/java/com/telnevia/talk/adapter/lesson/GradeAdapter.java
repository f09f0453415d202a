package com.telnevia.talk.adapter.lesson;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevia.talk.R;

/**
 * 难度下拉框：全部难度、新手级、提高级、挑战级，位置 1..3 即 hardLevel
 */
public class GradeAdapter extends BaseAdapter {
	public static final String[] GRADE_NAMES = {"全部难度", "新手级", "提高级", "挑战级"};
	private final Context mContext;

	public GradeAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return GRADE_NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return GRADE_NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pop_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item)).setText(GRADE_NAMES[position]);
		if (position == 0) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
