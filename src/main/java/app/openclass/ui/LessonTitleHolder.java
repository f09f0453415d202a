/*
 * Builds the two section header rows of a lesson list, one for live lessons and one for lessons
 * not yet started. Each comes from its own item_lesson_list_title view wrapped in a
 * SingleViewAdapter. addLiveTitle and addNotStartTitle bind the header's text, color and icon,
 * then append that adapter's row id to the caller's id list.
 */
package app.openclass.ui;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.lesson.ui.SingleViewAdapter;
import app.adapter.IdGenerator;
import com.telnevia.talk.R;

import java.util.ArrayList;
import app.frame.ViewHelper;

public class LessonTitleHolder implements ActivityCallback {

	private BaseFragment mFragment;
	public SingleViewAdapter mLiveHolder;
	public SingleViewAdapter mNotStartHolder;
	private View mLiveView;
	private View mNotStartView;

	public LessonTitleHolder(BaseFragment fragment) {
		mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
		// Two separate views are inflated so both headers can appear in one list with different
		// bindings.
		mLiveView = inflater.inflate(R.layout.item_lesson_list_title, null);
		mNotStartView = LayoutInflater.from(mFragment.getContext()).inflate(
				R.layout.item_lesson_list_title, null);
		mLiveHolder = new SingleViewAdapter(mLiveView);
		mNotStartHolder = new SingleViewAdapter(mNotStartView);
	}

	/**
	 * @Title: bindTitle
	 * @Description: 绑定标题条目
	 * @param view
	 * @param isLive
	 * @param isUpLineShow
	 */
	private void bindTitle(View view, boolean isLive, boolean isUpLineShow) {
		final ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		// The upper connector line is set INVISIBLE rather than GONE, so the header keeps its
		// layout when the line is hidden.
		view.findViewById(R.id.v_line_up).setVisibility(
				isUpLineShow ? View.VISIBLE : View.INVISIBLE);

		if (isLive) {
			titleView.setText("正在直播");
			titleView.setTextColor(0xffaed346);
			icon.setBackgroundResource(R.drawable.bg_buy_record_title_circle_green);
			int padding = deviceInfo.dpToPx(2f);
			icon.setPadding(padding, padding, padding, padding);
			icon.setImageResource(R.drawable.animation_buyrecord_title_live);
			// 设置动画效果
			if (Build.VERSION.SDK_INT < 21) {
				mFragment.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewHelper.startAnimation(icon);
					}
				}, 50);
			} else {
				ViewHelper.startAnimation(icon);
			}
		} else {
			titleView.setText("未开始");
			titleView.setTextColor(0xff333333);
			// Background and padding are cleared, so the icon shows without the live green circle.
			icon.setBackgroundColor(0);
			icon.setImageResource(R.drawable.icon_not_start);
			icon.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * @Title: addLiveTitle
	 * @Description: 添加正在直播的title item
	 * @param idList
	 * @param isUpLineShow
	 */
	public void addLiveTitle(ArrayList<Long> idList, boolean isUpLineShow) {
		bindTitle(mLiveView, true, isUpLineShow);
		// makeId with the holder's cardId and index 0 gives the header's single row id.
		idList.add(IdGenerator.makeId(mLiveHolder.cardId, 0));
	}

	/**
	 * @Title: addNotStartTitle
	 * @Description: 添加未开始的title item
	 * @param idList
	 * @param isUpLineShow
	 */
	public void addNotStartTitle(ArrayList<Long> idList, boolean isUpLineShow) {
		bindTitle(mNotStartView, false, isUpLineShow);
		idList.add(IdGenerator.makeId(mNotStartHolder.cardId, 0));
	}
}
