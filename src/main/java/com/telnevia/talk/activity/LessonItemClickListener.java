package com.telnevia.talk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telnevia.talk.activity.lesson.MissionActivity;
import com.telnevia.talk.bean.lesson.LessonBean;

/**
 * 点首页课程列表项：打开该课程的关卡页
 */
class LessonItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeActivity mHome;

	LessonItemClickListener(HomeActivity home) {
		mHome = home;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof LessonBean) {
			Intent intent = new Intent(mHome, MissionActivity.class);
			intent.putExtra(MissionActivity.K_LessionId, ((LessonBean) obj).id());
			mHome.startActivity(intent);
		}
	}
}
