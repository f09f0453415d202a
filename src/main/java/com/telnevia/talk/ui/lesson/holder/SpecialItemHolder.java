package com.telnevia.talk.ui.lesson.holder;

import android.view.View;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.lesson.MissionActivity;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;

/**
 * 关卡列表末尾的外教关卡：描述、得星、状态；前面的关卡全部通过才能点
 */
public class SpecialItemHolder {
	public final View view;

	private final TextView mTvDesc, mTvStar, mTvState;

	public SpecialItemHolder(MissionActivity act) {
		view = View.inflate(act, R.layout.item_lesson_special_legacy, null);
		mTvDesc = (TextView) view.findViewById(R.id.mTvSpecialDesc);
		mTvStar = (TextView) view.findViewById(R.id.mTvSpecialStar);
		mTvState = (TextView) view.findViewById(R.id.mTvSpecialState);
	}

	/**
	 * @param host 解锁时为页面（点击交给它），未解锁为 null
	 */
	public void bind(SpecialInfoBean sb, MissionActivity host) {
		mTvDesc.setText(sb.enDesc);
		mTvStar.setText(sb.curStar + "/5");
		switch (sb.specialMissionStatus) {
			case 1:
				mTvState.setText(sb.cost + "金币解锁");
				break;
			case 3:
			case 7:
				mTvState.setText("已提交");
				break;
			case 4:
				mTvState.setText("已点评");
				break;
			default:
				mTvState.setText("");
				break;
		}
		view.setOnClickListener(host);
		view.setClickable(host != null);
		view.setAlpha(host != null ? 1f : 0.5f);
	}
}
