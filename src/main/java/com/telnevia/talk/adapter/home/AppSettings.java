package com.telnevia.talk.adapter.home;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.listener.LessonStateListener;

import java.util.ArrayList;

import app.db.special.MyLessonCache;
import z.swipelayout.util.Attributes;

/**
 * 首页“我的课程”列表的适配器：课程来自本地我的课程表；列表项可滑出删除，子类负责列表项的视图
 */
public abstract class AppSettings extends BaseAdapter {
	/** 本地课程表有变化，下次 updateData 时重新读取 */
	private static boolean sNeedReload = true;

	protected Context mContext;
	protected ArrayList<LessonBean> mLessons = new ArrayList<LessonBean>();
	protected LessonStateListener mListener;
	protected Attributes.Mode mMode = Attributes.Mode.Single;
	protected boolean mSwipeEnabled = true;

	public AppSettings(Context context) {
		mContext = context;
	}

	public static void setNeedReload(boolean needReload) {
		sNeedReload = needReload;
	}

	/**
	 * 需要时从本地重新读取课程，否则只刷新显示
	 */
	public void updateData() {
		if (sNeedReload) {
			reloadLessons();
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * 从本地课程表重新读取课程；没有课程时通知页面
	 */
	public void reloadLessons() {
		sNeedReload = false;
		mLessons = MyLessonCache.loadAll();
		notifyDataSetChanged();
		if (mLessons.isEmpty() && mListener != null) {
			mListener.setLessonNull();
		}
	}

	public void setListener(LessonStateListener listener) {
		mListener = listener;
	}

	public void setMode(Attributes.Mode mode) {
		mMode = mode;
	}

	/**
	 * 侧边栏打开时禁止列表项滑动
	 */
	public void setSwipeEnabled(boolean enabled) {
		mSwipeEnabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLessons.size();
	}

	@Override
	public LessonBean getItem(int position) {
		return mLessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
