package com.telnevia.talk.adapter.honor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.HonorResp;

import java.util.ArrayList;

import app.adapter.BaseListAdapter;
import app.net.response.BaseResponse;

/**
 * 成就展示：从成就列表的响应里按固定顺序取出各项成就
 */
public class HonorAdapter extends BaseListAdapter<HonorResp.HonorBean> {
	private static final String[] KEYS = { "kyds", "qiangpo", "guoguan", "life", "technology", "travel",
			"business", "sport", "media" };
	private static final int[] ICONS = { R.drawable.icon_achievement01, R.drawable.icon_achievement02,
			R.drawable.icon_achievement03, R.drawable.icon_achievement04, R.drawable.icon_achievement05,
			R.drawable.icon_achievement06, R.drawable.icon_achievement07, R.drawable.icon_achievement08,
			R.drawable.icon_achievement09 };

	private final Context mContext;

	public HonorAdapter(Context context, BaseResponse response) {
		mContext = context;
		items = new ArrayList<HonorResp.HonorBean>();
		for (String key : KEYS) {
			HonorResp.HonorBean bean = response.getObject(HonorResp.HonorBean.class, "res", key);
			items.add(bean != null ? bean : new HonorResp.HonorBean());
		}
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_honor_legacy, null);
		}
		HonorResp.HonorBean bean = getItem(position);
		ImageView icon = (ImageView) view.findViewById(R.id.mIvHonor);
		TextView level = (TextView) view.findViewById(R.id.mTvLevel);
		// 等级为0表示未获得
		boolean got = bean.level != null && !"0".equals(bean.level);
		icon.setImageResource(got ? ICONS[position] : R.drawable.icon_achievement_normal);
		level.setText(got ? "Lv." + bean.level : "");
		((TextView) view.findViewById(R.id.mTvName)).setText(bean.name);
		return view;
	}
}
