/*
 * Lists every lesson under a header of six interest categories and keeps that list in step with a
 * local cache and the server. On start the list is filled from AllLessonCache when it has rows,
 * and a request for all lessons is sent either way: with "-1" on a first run, or with the stored
 * last update time otherwise, and the reply goes to getAllLessonHandler. Tapping a category opens
 * SelecteInterestActivity with its type number, and tapping a lesson opens MissionActivity with
 * its id. One ClickGuard throttles both kinds of tap, and leaving the screen starts HomeActivity
 * when it is not in the activity stack.
 */
package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;
import com.telnevia.talk.adapter.lesson.LessonAdapter;
import com.telnevia.talk.api.LessonApi;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.LessonBean.AllLessons;
import com.telnevia.talk.core.ActivityStack;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import app.db.special.AllLessonCache;
import app.storage2.UserPrefs.UserPrefsValues;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class SelecteActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = SelecteActivity.class.getSimpleName();
	LessonAdapter mAdapter;
	private RelativeLayout rl_business;
	private RelativeLayout rl_life;
	private RelativeLayout rl_media;
	private RelativeLayout rl_net;
	private RelativeLayout rl_sports;
	private RelativeLayout rl_travel;
	private ListView mLvLesson;
	boolean isTips = false;
	/**
	 * Chooses the request in getAllLesson: true when the cache was empty at start, so "-1" is sent
	 * and a loading indicator is shown.
	 */
	boolean isFrist;
	/**
	 * The same list object is handed to the adapter in initList, so rows added to it later belong
	 * to that adapter's data.
	 */
	ArrayList<LessonBean> mAllLesson = new ArrayList<LessonBean>();
	private String mLastTime;
	/**
	 * One guard serves both onClick and onItemClick, so a quick tap on a category followed by a
	 * tap on a lesson is also throttled.
	 */
	private ClickGuard mDelay = new ClickGuard();
	private ResponseHandler<AllLessons> getAllLessonHandler = new GetAllLessonHandler(this, AllLessons.class);
	private ImageView iv_life;
	private ImageView iv_travel;
	private ImageView iv_net;
	private ImageView iv_media;
	private ImageView iv_business;
	private ImageView iv_sports;

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return, for example from MissionActivity after markOpened; the check
		// skips this while no adapter exists yet.
		if (mAdapter != null) {
			mAdapter.refreshState();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_lesson_select));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "选择课程", "");
		// The six category tiles live in a separate layout that becomes the list's first header,
		// so they scroll with the lessons; their views must be found on this inflated layout, not
		// on the activity.
		View layout = View.inflate(this, R.layout.item_lesson_interest_desc, null);
		iv_life = (ImageView) layout.findViewById(R.id.iv_life);
		iv_travel = (ImageView) layout.findViewById(R.id.iv_travel);
		iv_media = (ImageView) layout.findViewById(R.id.iv_media);
		iv_net = (ImageView) layout.findViewById(R.id.iv_net);
		iv_business = (ImageView) layout.findViewById(R.id.iv_business);
		iv_sports = (ImageView) layout.findViewById(R.id.iv_sports);

		rl_life = (RelativeLayout) layout.findViewById(R.id.rl_life);
		rl_travel = (RelativeLayout) layout.findViewById(R.id.rl_travel);
		rl_media = (RelativeLayout) layout.findViewById(R.id.rl_media);
		rl_net = (RelativeLayout) layout.findViewById(R.id.rl_net);
		rl_business = (RelativeLayout) layout.findViewById(R.id.rl_business);
		rl_sports = (RelativeLayout) layout.findViewById(R.id.rl_sports);

		mLvLesson = (ListView) findViewById(R.id.mLvLesson);
		mLvLesson.addHeaderView(layout);
		setImageLogder(R.drawable.bg_lesson_normal, R.drawable.bg_lesson_normal, R.drawable.bg_lesson_normal);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		rl_life.setOnClickListener(this);
		rl_travel.setOnClickListener(this);
		rl_media.setOnClickListener(this);
		rl_net.setOnClickListener(this);
		rl_business.setOnClickListener(this);
		rl_sports.setOnClickListener(this);
		mLvLesson.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Adds a spacer as a second header, below the category tiles added in init.
		addListHead();
		iv_life.setVisibility(View.GONE);
		iv_travel.setVisibility(View.GONE);
		iv_media.setVisibility(View.GONE);
		iv_net.setVisibility(View.GONE);
		iv_business.setVisibility(View.GONE);
		iv_sports.setVisibility(View.GONE);
		// 初始化列表
		initList(mAllLesson);
		// 获取本地缓存数据
		List<LessonBean> cacheAllLesson = AllLessonCache.loadAll();
		// 处理缓存数据
		if (cacheAllLesson.size() > 0) {
			// 非第一次
			isFrist = false;
			// Cached rows are shown at once; getAllLesson then sends the stored last update time,
			// since isFrist is false here.
			mAllLesson.addAll(cacheAllLesson);
			mAdapter.setData(mAllLesson);
			mAdapter.refreshState();
			mAdapter.refreshList();
			getAllLesson();
		} else {
			// 第一次
			isFrist = true;
			getAllLesson();
		}
	}

	private void addListHead() {
		// The height of 20 is in pixels, not dp, so the gap changes with screen density.
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20);
		View view = new View(this);
		view.setLayoutParams(p);
		mLvLesson.addHeaderView(view);
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) {
			return;
		}
		super.onClick(v);
		// Category ids map to types 1 to 6, the same numbers SelecteInterestActivity turns into
		// titles, e.g. rl_net gives 4, shown as "网络科技".
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.rl_life:
			startSelecct(1);
			break;
		case R.id.rl_travel:
			startSelecct(2);
			break;
		case R.id.rl_media:
			startSelecct(3);
			break;
		case R.id.rl_net:
			startSelecct(4);
			break;
		case R.id.rl_business:
			startSelecct(5);
			break;
		case R.id.rl_sports:
			startSelecct(6);
			break;
		}
	}

	private void startSelecct(int type) {
		Bundle bundle = new Bundle();
		// SelecteInterestActivity reads this int back from its "bundle" extra under the same key
		// "type".
		bundle.putInt("type", type);
		startActivity(SelecteInterestActivity.class, bundle);
	}

	private void initList(ArrayList<LessonBean> results) {
		mAdapter = new LessonAdapter(this, results);
		mLvLesson.setAdapter(mAdapter);
	}

	private void getAllLesson() {
		// On a first run "-1" is sent in place of a last update time; later runs send the value
		// stored under "alllesson" / "lastUpdateTime".
		if (isFrist) {
			showLoading(true);
			LessonApi.requestAllLesson(mContext, getAllLessonHandler, "-1");
		} else {
			mLastTime = UserPrefsValues.getString("alllesson", "lastUpdateTime");
			LessonApi.requestAllLesson(mContext, getAllLessonHandler, mLastTime);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets isTips and then repeats the same request as at start, with the since-time still
		// chosen by isFrist.
		isTips = true;
		getAllLesson();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDelay.isFastClick()) {
			return;
		}
		Logger.i(TAG, "点击第" + position + "个Item");
		// Positions count the two header views, whose items are not LessonBean, so the instanceof
		// check ignores taps on the tiles and the spacer.
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof LessonBean) {
			LessonBean result = (LessonBean) obj;
			Intent intent = new Intent(mContext, MissionActivity.class);
			intent.putExtra("lessionId", result.id());
			mContext.startActivity(intent);
			// Runs after the launch, passing the opened lesson's id to the adapter.
			mAdapter.markOpened(parent, result.id());
		}
	}

	@Override
	public void finish() {
		// When HomeActivity is not in ActivityStack it is started before this screen closes, so
		// leaving here still leads to the home screen.
		if (ActivityStack.getInstance().getActivity(HomeActivity.class) == null) {
			startActivity(HomeActivity.class);
		}
		super.finish();
	}
}
