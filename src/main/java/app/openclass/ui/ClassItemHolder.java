package app.openclass.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.agreement.ImageOptions;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.lesson.ui.SingleViewAdapter;
import app.adapter.IdGenerator;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.LessonListClassBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

/**
 * Builds one inflated class row wrapped in a SingleViewAdapter; the holder has a single view, so
 * it shows one class at a time.
 */
public class ClassItemHolder implements ActivityCallback {

	private BaseFragment mFragment;
	public SingleViewAdapter mItemHolder;
	private DisplayImageOptions mImageOption;
	// view
	private RecycleImageView mCover;
	private TextView mTitle;
	private TextView mTime;
	private ProgressBar mProgressBar;
	private TextView mProgressText;

	public ClassItemHolder(BaseFragment fragment) {
		mFragment = fragment;
		int corner = deviceInfo.dpToPx(3f);
		mImageOption = ImageOptions.create(R.drawable.bg_class_normal_round,
				R.drawable.bg_class_normal_round,
				R.drawable.bg_class_normal_round, corner, corner, corner,
				corner);
		LayoutInflater inflater = LayoutInflater.from(mFragment.getContext());
		View itemView = inflater.inflate(R.layout.item_lesson_list_class, null);
		mItemHolder = new SingleViewAdapter(itemView);
		bindViews(itemView);
	}

	/**
	 * @Title: bindViews
	 * @Description: 绑定view
	 */
	private void bindViews(View view) {
		mCover = (RecycleImageView) view.findViewById(R.id.riv_cover);
		mTitle = (TextView) view.findViewById(R.id.tv_title);
		mTime = (TextView) view.findViewById(R.id.tv_time);
		mProgressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
		mProgressText = (TextView) view.findViewById(R.id.tv_progress);
	}

	// 绑定数据
	private void bindData(LessonListClassBean item) {
		mCover.displayImage(item.cover, mImageOption);
		mTitle.setText(item.name);
		mTime.setText(item.classTime);
		// The progress is an integer percentage, rounded down; e.g. 3 of 8 done gives 37.
		// A progressTotal of 0 is shown as not started.
		int progress = item.progressTotal == 0 ? 0 : item.progressComplete * 100 / item.progressTotal;
		mProgressBar.setProgress(progress);
		// 0% is shown as not started, not as "0%".
		if (progress == 0) {
			mProgressText.setText("课程未开始");
		} else {
			mProgressText.setText("已完成" + progress + "%");
		}
	}

	/**
	 * @Title: addClassItem
	 * @Description: 添加课程条目
	 * @param idList
	 * @param item
	 */
	public void addClassItem(ArrayList<Long> idList, LessonListClassBean item) {
		// The row id is added and the data is bound for every class, including progressTotal 0.
		idList.add(IdGenerator.makeId(mItemHolder.cardId, 0));
		// progressTotal为0时按未开始显示，避免除零
		bindData(item);
	}
}
