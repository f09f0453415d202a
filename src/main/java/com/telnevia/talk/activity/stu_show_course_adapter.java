package com.telnevia.talk.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.home.AppSettings;
import com.telnevia.talk.bean.lesson.LessonBean;

import app.db.special.MyLessonCache;

/**
 * 首页我的课程列表项：封面、课程名、完成度；侧边栏关闭时显示删除按钮，点删除移出我的课程
 */
class stu_show_course_adapter extends AppSettings {
	private final HomeActivity mHome;

	stu_show_course_adapter(Context context, HomeActivity home) {
		super(context);
		mHome = home;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lesson_cont, null);
		}
		final LessonBean lesson = getItem(position);
		((TextView) convertView.findViewById(R.id.mTvLessonName)).setText(lesson.courseName);
		((ProgressBar) convertView.findViewById(R.id.mPbLesson)).setProgress((int) (lesson.rate * 100));
		mHome.mImageLoader.displayImage(lesson.coursePic, (ImageView) convertView.findViewById(R.id.mIvLesson),
				mHome.mOptions2);
		View delete = convertView.findViewById(R.id.mTvDelete);
		delete.setVisibility(mSwipeEnabled ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLessonCache.deleteLesson(lesson.id());
				reloadLessons();
			}
		});
		return convertView;
	}
}
