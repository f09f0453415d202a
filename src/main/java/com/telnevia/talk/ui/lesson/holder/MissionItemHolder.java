package com.telnevia.talk.ui.lesson.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.lesson.MissionActivity;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.BarProgressTask;

import app.resource.download.DownloadHelper;

/**
 * 关卡列表的一项：序号、名称、得星、下载进度；前面的关卡都通过(>=60分)才能点
 */
public class MissionItemHolder extends BarProgressTask {
	public final View view;
	public int position;
	public MissionBean mission;
	/** 关卡资源已下载 */
	public boolean hasMp3;

	private final TextView mTvOrder, mTvName, mTvStar;
	private final ProgressBar mPbDown;
	private Runnable mAfter;

	public MissionItemHolder(MissionActivity act) {
		view = View.inflate(act, R.layout.item_lesson_mission_legacy, null);
		view.setTag(this);
		mTvOrder = (TextView) view.findViewById(R.id.mTvMissionOrder);
		mTvName = (TextView) view.findViewById(R.id.mTvMissionName);
		mTvStar = (TextView) view.findViewById(R.id.mTvMissionStar);
		mPbDown = (ProgressBar) view.findViewById(R.id.mPbMissionDown);
	}

	/**
	 * @param host 解锁时为页面（点击交给它），未解锁为 null
	 */
	public void bind(int pos, MissionBean mb, MissionActivity host) {
		position = pos;
		mission = mb;
		mTvOrder.setText(String.valueOf(pos + 1));
		mTvName.setText(mb.missionName);
		mTvStar.setText(mb.curStar + "/3");
		view.setOnClickListener(host);
		view.setClickable(host != null);
		view.setAlpha(host != null ? 1f : 0.5f);
		refresh(false);
	}

	public boolean isDownloaded() {
		return hasMp3;
	}

	/** 重新检查资源；downloading 为 true 时显示进度条 */
	public void refresh(boolean downloading) {
		hasMp3 = mission != null && AppCore.isResourceReady(mission.lessonId, mission.missionId, mission.lastUpdateTime, false);
		mPbDown.setVisibility(downloading && !hasMp3 ? View.VISIBLE : View.GONE);
	}

	/** 下载本关资源，下完执行 after */
	public void download(Runnable after) {
		mAfter = after;
		mPbDown.setProgress(0);
		refresh(true);
		startWithBar(DownloadHelper.createTask(mission.lessonId, mission.missionId, mission.zipPath,
				mission.lastUpdateTime, false), mPbDown);
		schedule(0);
	}

	@Override
	public void cancel(boolean removeTask) {
		super.cancel(removeTask);
		mAfter = null;
		refresh(false);
	}

	@Override
	protected void reset() {
		mAfter = null;
		refresh(false);
	}

	@Override
	protected void onComplete() {
		refresh(false);
		Runnable after = mAfter;
		mAfter = null;
		if (after != null && hasMp3) {
			after.run();
		}
	}
}
