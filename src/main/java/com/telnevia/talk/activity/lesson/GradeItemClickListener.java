package com.telnevia.talk.activity.lesson;

import android.view.View;
import android.widget.AdapterView;

import com.telnevia.talk.adapter.lesson.GradeAdapter;
import com.telnevia.talk.adapter.lesson.LessonAdapter;

import app.db.special.AllLessonCache;

/**
 * 选了难度：标题右边显示难度，列表换成本类型该难度的课程(位置 0 为全部难度)
 */
class GradeItemClickListener implements AdapterView.OnItemClickListener {
	private final SelecteInterestActivity mAct;

	GradeItemClickListener(SelecteInterestActivity act) {
		mAct = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String type = String.valueOf(mAct.mType);
		mAct.mTvRight.setText(GradeAdapter.GRADE_NAMES[position]);
		mAct.mAdapter = new LessonAdapter(mAct, position == 0 ? AllLessonCache.loadByType(type)
				: AllLessonCache.loadByTypeAndLevel(type, position));
		mAct.mAdapter.refreshState();
		mAct.mListLesson.setAdapter(mAct.mAdapter);
		mAct.mPopupWindow.dismiss();
	}
}
