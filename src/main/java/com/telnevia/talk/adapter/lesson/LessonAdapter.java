package com.telnevia.talk.adapter.lesson;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;

import java.util.ArrayList;

import app.agreement.ImageOptions;
import app.db.special.MyLessonCache;
import app.storage2.UserPrefs;

/**
 * 旧选课页的课程列表：课程名、英文名、难度、封面；已加入的课程显示“已添加”，新课显示新标记
 */
public class LessonAdapter extends BaseAdapter {
	private final Context mContext;
	private ArrayList<LessonBean> mLessons;
	private final DisplayImageOptions mOptions = ImageOptions.create(R.drawable.bg_lesson_normal,
			R.drawable.bg_lesson_normal, R.drawable.bg_lesson_normal, 0);

	public LessonAdapter(Context context, ArrayList<LessonBean> lessons) {
		mContext = context;
		mLessons = lessons;
	}

	public void setData(ArrayList<LessonBean> lessons) {
		mLessons = lessons;
	}

	/** 重新读每门课是否已加入(updateTime: 1 未加入, 2 已加入) */
	public void refreshState() {
		if (mLessons == null) { return; }
		for (LessonBean lb : mLessons) {
			lb.updateTime = MyLessonCache.exists(lb.id()) + 1;
		}
	}

	public void refreshList() {
		notifyDataSetChanged();
	}

	/** 打开过的课程去掉新课标记 */
	public void markOpened(AdapterView<?> parent, String lessonId) {
		UserPrefs.UserPrefsValues.remove("newlessons", lessonId);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLessons == null ? 0 : mLessons.size();
	}

	@Override
	public Object getItem(int position) {
		return mLessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lesson_addlesson, null);
		}
		LessonBean lb = mLessons.get(position);
		((TextView) convertView.findViewById(R.id.tv_add_title)).setText(lb.courseName);
		((TextView) convertView.findViewById(R.id.tv_add_desc)).setText(lb.courseNameEn);
		String level;
		if (lb.hardLevel == 1) {
			level = "难度 : 新手级";
		} else if (lb.hardLevel == 2) {
			level = "难度 : 提高级";
		} else {
			level = "难度 : 挑战级";
		}
		((TextView) convertView.findViewById(R.id.tv_add_grade)).setText(level);
		convertView.findViewById(R.id.tv_add_take).setVisibility(lb.updateTime == 2 ? View.VISIBLE : View.GONE);
		boolean isNew = UserPrefs.UserPrefsValues.getBoolean("newlessons", lb.id());
		convertView.findViewById(R.id.img_lesson_add_new).setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
		convertView.findViewById(R.id.mIvLessonDone).setVisibility(View.GONE);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_lesson_img);
		if (!TextUtils.isEmpty(lb.coursePic)) {
			ImageLoader.getInstance().displayImage(lb.coursePic, cover, mOptions);
		}
		return convertView;
	}
}
