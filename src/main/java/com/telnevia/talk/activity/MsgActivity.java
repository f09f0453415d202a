/*
 * Shows the user's messages in a pull-to-refresh list. It first fills the list from the local
 * MsgTable cache, then asks the server for messages using the time of the first cached message.
 * The list adapter is wrapped in a fade-in animation adapter. Tapping a message marks it read in
 * the database and in memory and hides its dot. Type 1 and type 2 messages then read an id from
 * the message's JSON extra and open a lesson or feedback screen. initData needs the views found in
 * init, so init must run before it.
 */
package com.telnevia.talk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.account.FeedBackRepActivity;
import com.telnevia.talk.activity.lesson.SpecialActivity;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.bean.MsgsBeanRep;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import app.db.special.MsgTable;
import app.ui.message.MessageAdapter;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息Activity
 * 
 * 依赖类：
 * 
 * {@link MsgListAdapter}：消息列表适配器
 * 
 * {@link MsgListHandler}：消息获取处理器
 */
public class MsgActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = MsgActivity.class.getSimpleName();

	TextView mTvNull;
	PullToRefreshListView mPullList;
	MessageAdapter mAdapter;
	private AlphaInAnimationAdapter mAnimationAdapter;

	/**
	 * Time sent with each request; stays null while the cache is empty, otherwise it is the first
	 * cached message's time.
	 */
	private String mLastTime;
	/**
	 * Cached messages; in this class only initData assigns it, so pull-down refresh reuses the
	 * startup snapshot.
	 */
	ArrayList<MsgBean> mQueryAll;

	/**
	 * One guard shared by onClick and onItemClick.
	 */
	private ClickGuard mDelay = new ClickGuard();

	/**
	 * 消息获取响应
	 */
	private ResponseHandler<MsgsBeanRep> getMsgListHandler = new MsgListHandler(this, MsgsBeanRep.class);

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_msg_legacy));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "消息", "");
		mContext = this;

		mPullList = (PullToRefreshListView) findViewById(R.id.mListMsg);
		mTvNull = (TextView) findViewById(R.id.mTvNull);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mPullList.setOnRefreshListener(this);
		mPullList.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// 先加入列表头
		addListHead();
		// The header is added first because, on older Android versions, ListView only accepts
		// header views added before setAdapter, which initListData calls.
		initPullToRefresh(); // 初始化下拉刷新
		initListData();// 初始化适配器

		mQueryAll = MsgTable.listAll();
		// Both branches fetch from the server; the non-empty branch first shows the cached list
		// and takes its first item's time as mLastTime.
		if (mQueryAll == null || mQueryAll.size() == 0) {
			getMsg();
		} else {
			mAdapter.setMessages(mQueryAll);
			mLastTime = mQueryAll.get(0).getMsgTime();
			getMsg();
		}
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

		default:
			break;
		}
	}

	/**
	 * 在列表顶部添加一个间隔View
	 */
	private void addListHead() {
		// 分隔的View
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DimensionPixelUtil.dip2px(this, 12.0F));
		View msgHeadView = new View(MsgActivity.this);
		msgHeadView.setLayoutParams(params);
		// getRefreshableView returns the inner ListView; the header is that list's first row, so
		// item positions include it.
		mPullList.getRefreshableView().addHeaderView(msgHeadView);
	}

	/**
	 * 获取消息数据
	 * 
	 */
	private void getMsg() {
		showLoading(true);
		// mLastTime may be null here when nothing is cached.
		ApiRequests.getMsgList(MsgActivity.this, getMsgListHandler, mLastTime);
	}

	private void initPullToRefresh() {
		// Only pull-down is enabled, so onPullUpToRefresh just ends the refresh if it is ever
		// called.
		mPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullList.setScrollingWhileRefreshingEnabled(true);
	}

	private void initListData() {
		// 注入适配器
		mAdapter = new MessageAdapter(MsgActivity.this);
		mPullList.setAdapter(mAdapter);

		// 设置显示动画
		ListView actualListView = mPullList.getRefreshableView();

		// 初始化 和 设置动画(渐变的方式)

		mAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
		// The wrapper needs the list view to run its animation; mAdapter still holds the data, so
		// setMessages on it shows through the wrapper.
		mAnimationAdapter.setAbsListView(actualListView);
		mPullList.setAdapter(mAnimationAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With cached data, the request is sent again from the first cached time; otherwise
		// RefreshRetryTask is posted for 500 ms later.
		if (mQueryAll != null && mQueryAll.size() > 0) {
			mLastTime = mQueryAll.get(0).getMsgTime();
			getMsg();
		} else {
			mPullList.postDelayed(new RefreshRetryTask(this), 500L);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPullList.onRefreshComplete();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDelay.isFastClick()) {
			return;
		}

		// getItemAtPosition corrects for the header row; the header has no data, so the instanceof
		// check skips it.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MsgBean) {
			MsgBean msg = (MsgBean) item;
			// 更新消息读取状态
			Logger.i(TAG, "更新消息状态: " + msg.getMsgId());
			// Only unread ("n") messages touch the database; setting "y" keeps the in-memory bean
			// in step with it.
			if ("n".equals(msg.getMsgStatus())) {
				MsgTable.markRead(msg.getMsgId());
				msg.setMsgStatus("y");
			}
			// The dot is hidden on the tapped row view directly, without refreshing the adapter.
			ImageView icon = (ImageView) view.findViewById(R.id.mIvDot);
			icon.setVisibility(View.GONE);

			// type = 1/2，老师/反馈回复消息
			if (1 == msg.getMsgType()) {
				String specialId = "";
				try {
					String str = msg.getMsgExt();
					if (str != null) {
						Logger.d("str", str);
					} else {
						Logger.d("str", "null");
					}

					// A malformed extra, or one missing the key, throws; the catch then returns,
					// so the message stays marked read but no screen opens.
					JSONObject jsonObject = new JSONObject(str);
					specialId = jsonObject.getString("specialId");
					Logger.d("lessonId", specialId);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				Intent intent2 = new Intent(this, SpecialActivity.class);
				Bundle bundle = new Bundle();
				// The lesson id goes inside a nested Bundle under "bundle", while the feedback
				// branch below puts its extras on the intent itself.
				bundle.putString("specialid", specialId);
				intent2.putExtra("bundle", bundle);
				startActivity(intent2);

				Logger.i(TAG, "打开老师回复关卡的消息: " + msg.getMsgExt());
			} else if (2 == msg.getMsgType()) {
				String fid = "";
				try {
					String str = msg.getMsgExt();
					if (str != null) {
						Logger.d("str", str);
					} else {
						Logger.d("str", "null");
					}

					JSONObject jsonObject = new JSONObject(str);
					fid = jsonObject.getString("feedBackId");
					Logger.d("fid", fid);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				Intent intent = new Intent(this, FeedBackRepActivity.class);
				intent.putExtra("msgId", msg.getMsgId());
				intent.putExtra("fid", fid);
				startActivity(intent);

				Logger.i(TAG, "打开反馈消息的内容: " + msg.getMsgExt());
			}

		}
	}

}
