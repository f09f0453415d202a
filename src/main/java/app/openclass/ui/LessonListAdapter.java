/*
 * Adapter for a list of class cards. Each card shows the title, schedule, session count, cover,
 * teacher and a single fixed tag. A tap on the card opens ClassRecordFragment for that class. The
 * fragment passed to the constructor is used only to start that page. The event id labels the
 * analytics event sent on each tap. Image options are built once in the constructor and shared by
 * all rows.
 */
package app.openclass.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.LessonListClassBean;
import com.telnevia.talk.view.FlowLayout;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

import app.agreement.ImageOptions;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ResponseCodes;
import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LessonListAdapter extends BaseListAdapter<LessonListClassBean> implements ActivityCallback {

	private BaseFragment fragment;
	private String eventId;

	private DisplayImageOptions coverOptions;
	private DisplayImageOptions avatarOptions;
	public LessonListAdapter(BaseFragment f, String event) {
		fragment = f;
		eventId = event;
		items = new ArrayList<>();
		// Four-dp radius applied to all four cover corners; the same drawable serves as loading,
		// empty and failure image.
		int round = ActivityCallback.deviceInfo.dpToPx(4);
		coverOptions = ImageOptions.create(R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, round, round, round, round);
		avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, ActivityCallback.deviceInfo.dpToPx(70));
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		LessonItemHolder item;
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout params from the XML are not
			// applied by the inflater.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_openclass_recommend, null);
			item = new LessonItemHolder();
			item.bindViews(convertView);
			convertView.setTag(item);
		} else {
			item = (LessonItemHolder) convertView.getTag();
		}
		// A null item or an out-of-range position leaves the recycled row with its previous
		// content.
		if (position >= 0 && position < items.size()) {
			if (items.get(position) != null) {
				item.bindLesson(items.get(position));
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's views and the bean last bound to it. The tap handler uses that bean, so a
	 * recycled row always opens the class it currently shows.
	 */
	private class LessonItemHolder implements View.OnClickListener, ResponseCodes, ParamKeys {
		private TextView titleView;
		private TextView classCountView;
		private TextView timeView;
		private TextView teacherView;
		private RecycleImageView coverImage;
		private RecycleImageView avatarImage;
		private View rootView;
		private LessonListClassBean lesson;
		private FlowLayout tagLayout;

		private void bindViews(View root) {
			titleView = root.findViewById(R.id.tv_title);
			classCountView = root.findViewById(R.id.tv_class_count);
			timeView = root.findViewById(R.id.tv_time);
			teacherView = root.findViewById(R.id.tv_teacher);
			coverImage = root.findViewById(R.id.riv_cover);
			avatarImage = root.findViewById(R.id.riv_avatar);
			rootView = root.findViewById(R.id.rl_root);
			tagLayout = root.findViewById(R.id.mFlTag);
			rootView.setOnClickListener(this);
			// These rows always show the bought label and never the price fields; that is set once
			// per inflated view.
			root.findViewById(R.id.tv_bought).setVisibility(View.VISIBLE);
			root.findViewById(R.id.tv_price).setVisibility(View.GONE);
			root.findViewById(R.id.tv_rmb).setVisibility(View.GONE);
			root.findViewById(R.id.tv_num).setVisibility(View.GONE);
		}

		private void bindLesson(LessonListClassBean lesson) {
			this.lesson = lesson;
			titleView.setText(lesson.name);
			// Line count is only known after layout, so the check is posted. A one-line title
			// gives the tag row a 6 dp bottom margin, a wrapped title gives 0.
			titleView.post(new Runnable() {
				@Override
				public void run() {
					if (titleView.getLineCount() == 1) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
						params.bottomMargin = ActivityCallback.deviceInfo.dpToPx(6);
						tagLayout.setLayoutParams(params);
					} else {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
						params.bottomMargin = 0;
						tagLayout.setLayoutParams(params);
					}
				}
			});
			timeView.setText(this.lesson.classTime);
			// A count of zero or less hides the label with INVISIBLE, so it still keeps its space
			// in the layout.
			if(this.lesson.progressTotal<=0){
				classCountView.setVisibility(View.INVISIBLE);
			}else {
				classCountView.setVisibility(View.VISIBLE);
				classCountView.setText(this.lesson.progressTotal+"次课");
			}
			coverImage.displayImage(this.lesson.cover, coverOptions);
			if(this.lesson.teacherInfo!=null){
				avatarImage.displayImage(this.lesson.teacherInfo.avatar, avatarOptions);
				teacherView.setText(this.lesson.teacherInfo.name);
			}else {
				teacherView.setText("");
				avatarImage.displayResource(R.drawable.bg_nologin_person, avatarOptions);
			}

			// Cleared first so a recycled row does not collect extra tags. The one tag is added
			// with WRAP_CONTENT width (-2) and MATCH_PARENT height (-1).
			tagLayout.removeAllViews();
			TextView tagView = (TextView) LayoutInflater.from(tagLayout.getContext()).inflate(R.layout.item_openclass_tag, tagLayout, false);
			tagView.setText("系统班");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
			tagLayout.addView(tagView, params);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_root:
					Analytics.onEvent(eventId, "系列课程");
					if (lesson != null) {
						// The class name goes under "data" and the class id under "id".
						new BaseFragment.FragmentBuilder(fragment, new ClassRecordFragment()).put("data", lesson.name).put("id", lesson.classId).start();
					}
					break;
			}
		}
	}
}
