/*
 * Lists timetable entries, each row showing course name, teacher, day and time, with some
 * positions marked as selected. setSelectedPositions decides which rows are selected and whether
 * selected rows offer an enter-classroom button. getItemView reuses row views through
 * TimeTableHolder, which binds a position and handles that button's click by opening
 * SetEnNameFragment with the row's data.
 */
package app.openclass.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.agreement.TimeFormatter;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.BaseFragment.FragmentBuilder;
import app.adapter.BaseListAdapter;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TimeTableBean;

import java.util.ArrayList;

public class TimeTableAdapter extends BaseListAdapter<TimeTableBean> {

	/**
	 * Status value that marks a tutoring entry and makes the tutor tag visible.
	 */
	public static final int TUTOR_STATUS = 5;

	private boolean mHideEnter = false; // 是否全部隐藏进入教室按钮
	/**
	 * Null means no row is selected.
	 */
	private ArrayList<Integer> mSelectedPositions; // 需要标记为选中的位置
	private BaseFragment mFragment;
	private String mEventId;

	public TimeTableAdapter(BaseFragment fragment, String evtId) {
		mFragment = fragment;
		items = new ArrayList<>();
		mEventId = evtId;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		TimeTableHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_lesson_list_time_table, null);
			holder = new TimeTableHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TimeTableHolder) convertView.getTag();
		}
		// Positions past the end leave the recycled view as it was.
		if (items != null && position < items.size()) {
			holder.bindData(position);
		}
		return convertView;
	}

	/**
	 * @Title: setSelectedPositions
	 * @Description: 设置标志为选中的位置
	 * @param positions
	 *            位置list
	 * @param hideEnter
	 *            是否隐藏全部进入教室位置
	 */
	public void setSelectedPositions(ArrayList<Integer> positions,
			boolean hideEnter) {
		mSelectedPositions = positions;
		mHideEnter = hideEnter;
	}

	/**
	 * 
	 * @ClassName: TimeTableHolder
	 * @Description: ViewHolder管理相应postion的time table item
	 * 
	 */
	private class TimeTableHolder implements View.OnClickListener, ParamKeys {

		private TextView mTitleView; // 课程名
		private TextView mTeacherView; // 授课老师
		private TextView mDayView; // 上课日
		private TextView mTimeView; // 上课时间
		private TextView mEnterView; // 进入教室
		private View mLineDown; // 下方竖线
		private View mTutorTag;	// 辅导班标记
		private View mIconView;

		private TimeTableBean mItem;

		// 绑定view
		private void bindViews(View view) {
			mTitleView = (TextView) view.findViewById(R.id.tv_title);
			mTeacherView = (TextView) view.findViewById(R.id.tv_teacher);
			mDayView = (TextView) view.findViewById(R.id.tv_day);
			mTimeView = (TextView) view.findViewById(R.id.tv_time);
			mEnterView = (TextView) view.findViewById(R.id.tv_enter);
			mLineDown = view.findViewById(R.id.v_line_down);
			mTutorTag = view.findViewById(R.id.iv_tutor_tag);
			mIconView = view.findViewById(R.id.iv_icon);
		}

		// 绑定数据
		private void bindData(int currentPosition) {
			// 是否选中
			boolean isSelected = mSelectedPositions == null ? false
					: mSelectedPositions.contains(currentPosition);
			// Every row but the last shows the down connector line, so the timeline stops at the
			// final entry. Selection is looked up by position in mSelectedPositions.
			boolean lineDown = currentPosition == items.size() - 1 ? false : true;
			// mItem is replaced on each bind, so a recycled holder's click handler always uses the
			// row it currently shows.
			mItem = items.get(currentPosition);
			if (lineDown == false) {
				mLineDown.setVisibility(View.INVISIBLE);
			} else {
				mLineDown.setVisibility(View.VISIBLE);
			}
			mTitleView.setText(mItem.nameCn);
			mTeacherView.setText("主讲：" + mItem.teacherName);
			mIconView.setSelected(isSelected);
			mDayView.setSelected(isSelected);
			mTimeView.setSelected(isSelected);
			// The formatted start time is split on spaces: the first part, with colons removed,
			// becomes the day, and the third becomes the time. The string therefore needs at least
			// three parts.
			String[] times = TimeFormatter.formatDateCompact(mItem.startTimeL,
					System.currentTimeMillis()).split(" ");
			String day = times[0].replace(":", "");
			String time = times[2];
			mDayView.setText(day);
			mTimeView.setText(time);
			// The tutor tag shows only for status TUTOR_STATUS and is hidden otherwise, so
			// recycled rows don't keep a stale tag.
			if(mItem.status != TUTOR_STATUS){
				mTutorTag.setVisibility(View.GONE);
			}else{
				mTutorTag.setVisibility(View.VISIBLE);
			}
			// The enter button shows only on selected rows, and only while mHideEnter is false. It
			// gets the item as its tag and this holder as its click listener.
			if (isSelected && mHideEnter == false) {
				mEnterView.setVisibility(View.VISIBLE);
				mEnterView.setText("进入教室");
				mEnterView.setTag(mItem);
				mEnterView.setOnClickListener(this);
			} else {
				mEnterView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_enter:
				Analytics.onEvent(mEventId, "进入教室");
				// After the event is logged under the adapter's event id, SetEnNameFragment opens
				// with the item converted by payClass2Msg under key data.
				new FragmentBuilder(mFragment, new SetEnNameFragment()).put("data",
						mItem.payClass2Msg(null)).start();
				break;
			}
		}
	}
}
