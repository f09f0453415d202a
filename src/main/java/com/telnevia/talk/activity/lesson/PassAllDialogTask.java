package com.telnevia.talk.activity.lesson;

import android.view.View;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;

import java.util.ArrayList;

/**
 * 整课通关效果：显示课程名和得星，点一下关掉
 */
class PassAllDialogTask implements Runnable, View.OnClickListener {
	private final MissionActivity mAct;
	private final LessonBean mLesson;
	private final ArrayList<MissionBean> mMissions;

	PassAllDialogTask(MissionActivity act, LessonBean lesson, ArrayList<MissionBean> missions) {
		mAct = act;
		mLesson = lesson;
		mMissions = missions;
	}

	@Override
	public void run() {
		int star = 0;
		for (MissionBean m : mMissions) {
			star += m.curStar;
		}
		View root = mAct.mRlPassAllDialog;
		((TextView) root.findViewById(R.id.mTvPassAllName)).setText("恭喜通关《" + mLesson.courseName + "》");
		((TextView) root.findViewById(R.id.mTvPassAllStar)).setText("" + star + '/' + mMissions.size() * 3);
		root.findViewById(R.id.mRlPassAll).setOnClickListener(this);
		root.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		mAct.mRlPassAllDialog.setVisibility(View.GONE);
	}
}
