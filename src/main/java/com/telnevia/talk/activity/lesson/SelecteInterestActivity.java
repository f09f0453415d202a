/*
 * Shows the cached lessons of one interest type, chosen by the int "type" that SelecteActivity
 * sends, and lets the user open a lesson or a difficulty menu. init reads the type and sets the
 * title from it; initData loads AllLessonCache.loadByType for that type and builds a LessonAdapter
 * over the rows, or shows a toast when there are none. Pulling either end of the list posts a
 * RefreshTask after 300 ms. The right title button toggles a PopupWindow of grades that is built
 * on first use, kept in mPopupWindow and reused, while mIvUp rotates when it opens.
 */
package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.lesson.GradeAdapter;
import com.telnevia.talk.adapter.lesson.LessonAdapter;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import app.db.special.AllLessonCache;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 
 * 找到课程
 */
public class SelecteInterestActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	final static String TAG = SelecteInterestActivity.class.getSimpleName();
	int mType;
	LessonAdapter mAdapter;
	PullToRefreshListView mListLesson;
	PopupWindow mPopupWindow;
	private View view;
	private ClickGuard mDelay = new ClickGuard();

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setLayout() {
		super.setLayout();
		view = initLayout(R.layout.activity_lesson_select_interest);
		setContentView(view);
	}

	@Override
	public void init() {
		super.init();
		// Expects the intent to carry a Bundle under "bundle"; a missing "type" reads as 0, which
		// getTypeName turns into the default title "选择课程".
		mType = getIntent().getBundleExtra("bundle").getInt("type");
		String title = getTypeName(mType);
		initTitle("返回", title, "难度");
		mListLesson = (PullToRefreshListView) findViewById(R.id.mListLesson);
	}

	private String getTypeName(int type) {
		// Types outside 1 to 6, such as 0 or 7, keep this default.
		String title = "选择课程";
		switch (type) {
		case 1:
			title = "日常生活";
			break;
		case 2:
			title = "出国旅行";
			break;
		case 3:
			title = "影音娱乐";
			break;
		case 4:
			title = "网络科技";
			break;
		case 5:
			title = "商业职场";
			break;
		case 6:
			title = "体育运动";
			break;
		}
		return title;
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mListLesson.setOnRefreshListener(this);
		mListLesson.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// 加载头部
		addListHead();
		// 配置列表
		initListViewData();
		Logger.i(TAG, "选择的兴趣类型 >>> " + mType);
		// 获取本地缓存
		ArrayList<LessonBean> lesson = AllLessonCache.loadByType(String.valueOf(mType));
		if (lesson.size() > 0) {
			// 加载数据
			notifyList(lesson);
		} else {
			// 该类型没有课程
			showShortToast("本类型没有课程");
		}
	}

	private void addListHead() {
		// 12dp is converted to pixels, so the spacer keeps the same physical size on every screen
		// density.
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DimensionPixelUtil.dip2px(this, 12));
		View view = new View(this);
		view.setLayoutParams(p);
		// The header goes on the inner ListView from getRefreshableView, since the pull wrapper
		// itself is not the list.
		mListLesson.getRefreshableView().addHeaderView(view);
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			Logger.i(TAG, "选择难度");
			getPopupWindow();
			break;
		}
	}

	final void startAnimation(float start, float end) {
		// A pivot of 0.5 of its own width and height turns mIvUp about its centre; setFillAfter
		// keeps it at the end angle, e.g. 180 degrees, after the 500 ms run.
		RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		animation.setDuration(500);
		mIvUp.startAnimation(animation);
	}

	/**
	 * 通告列表刷新
	 */
	private void notifyList(ArrayList<LessonBean> results) {
		// A new adapter is built on each call rather than reused, so each call replaces the list's
		// data.
		mAdapter = new LessonAdapter(this, results);
		mAdapter.refreshState();
		mListLesson.setAdapter(mAdapter);
	}

	/**
	 * 配置列表属性
	 */
	private void initListViewData() {
		// BOTH enables pulling at the top and at the bottom, and both directions call onRefresh.
		mListLesson.setMode(PullToRefreshBase.Mode.BOTH);
		// These labels go only to the loader at the list's end, the one shown on a pull-up.
		mListLesson.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		mListLesson.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mListLesson.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		mListLesson.setScrollingWhileRefreshingEnabled(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefresh();
	}

	/** 刷新 */
	private void onRefresh() {
		// The task runs through the list view's message queue after a 300 ms delay rather than at
		// once.
		mListLesson.postDelayed(new RefreshTask(this), 300);
	}

	protected void initPopuptWindow() {
		// 获取布局文件pop_lesson_grade的视图
		View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_lesson_grade, null, false);
		ListView listPop = (ListView) popupWindow_view.findViewById(R.id.ll_item);
		listPop.setAdapter(new GradeAdapter(mContext));
		// 创建PopupWindow实例,宽103dp,高230dp
		mPopupWindow = new PopupWindow(popupWindow_view, (int) DimensionPixelUtil.dip2px(this, 103), (int) DimensionPixelUtil.dip2px(this, 230), true);
		mPopupWindow.setOutsideTouchable(true);
		// 点击其他地方消失
		popupWindow_view.setOnTouchListener(new PopupTouchListener(this));
		listPop.setOnItemClickListener(new GradeItemClickListener(this));
		// The new popup is shown right away, so the first tap on the right button both builds and
		// opens it.
		setPopDropDown();
	}

	final void getPopupWindow() {
		// Later taps reuse the same window: an open one is dismissed, a closed one is shown again
		// and the arrow turned from 0 to 180 degrees.
		if (null != mPopupWindow) {
			if (mPopupWindow.isShowing()) {
				// 关闭窗口
				mPopupWindow.dismiss();
			} else {
				setPopDropDown();
				startAnimation(0, 180);
			}
		} else {
			initPopuptWindow();
			// 窗口关闭事件
			mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
			startAnimation(0, 180);
		}
	}

	private void setPopDropDown() {
		// Anchored below mIvUp, shifted 3dp to the right, with no vertical shift.
		mPopupWindow.showAsDropDown(findViewById(R.id.mIvUp), (int) DimensionPixelUtil.dip2px(this, 3), -(int) DimensionPixelUtil.dip2px(this, 0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDelay.isFastClick()) {
			return;
		}
		// The position includes the 12dp spacer header, whose item is not a LessonBean, so the
		// check skips it.
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof LessonBean) {
			LessonBean result = (LessonBean) obj;
			Intent intent = new Intent(mContext, MissionActivity.class);
			intent.putExtra("lessionId", result.id());
			mContext.startActivity(intent);
			mAdapter.markOpened(parent, result.id());
		}
	}
}
