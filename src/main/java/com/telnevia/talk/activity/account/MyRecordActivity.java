/*
 * Shows the user's recorded mission attempts in two tabs, ordinary missions and foreign-teacher
 * missions. Each tab is a page of a ViewPager holding its own pull-to-refresh list and
 * RecordAdapter. getRecordList fetches pages from the tab's URL and packs the tab index and page
 * number into one request id. onResponse and onRequestFinished unpack that id to reach the right
 * adapter. Both adapters register with the shared AudioPlaybackManager singleton, and the activity
 * stops or pauses them on page switches, onPause and onDestroy.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.lesson.MissionActivity;
import com.telnevia.talk.activity.lesson.SpecialActivity;
import app.fragment.ApiUrls;
import com.telnevia.talk.bean.acc.RecordBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import app.media.events.AudioPlaybackManager;
import app.media.events.PlayerListener;

import java.util.ArrayList;

/**
 * 我的闯关录音
 */
public class MyRecordActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,
		ApiRequest.RequestCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Log tag used by onPageSelected and onItemClick.
	 */
	private static final String TAG = MyRecordActivity.class.getSimpleName();

	/** 普通关| 外教录音接口 */
	private static final String[] urls = { ApiUrls.URL_RECORD_NORMAL, ApiUrls.URL_RECORD_SPECIAL };

	private TextView mTvNormal, mTvSpecial;
	private ViewPager mVpRecord;

	/**
	 * Index i in mViewList and mListAdapter is the tab index, so page i of the pager, adapter i
	 * and urls[i] belong together; the array length of 2 drives every loop over tabs.
	 */
	private View mViewList[] = new View[2];
	private RecordAdapter mListAdapter[] = new RecordAdapter[2];
	/**
	 * The same object is both the pager adapter and the page-change listener set in initViewPager.
	 */
	private RankingPagerAdapter mAdapter = new RankingPagerAdapter();
	/** 根视图 */
	private LinearLayout mLlRoot;
	/** 网络异常视图 */
	private RelativeLayout mRlNetWorkError;
	/** 线布局 */
	private LinearLayout mLlLine, mLlTitle;

	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_myrecord));

	}

	/**
	 * mLlRoot and mLlLine are needed later, when getRecordList swaps the pager for the network
	 * error view.
	 */
	public void init() {
		super.init();
		initTitle("返回", "我的闯关录音", "");

		mTvNormal = (TextView) findViewById(R.id.mTvNormal);
		mTvSpecial = (TextView) findViewById(R.id.mTvSpecial);
		mVpRecord = (ViewPager) findViewById(R.id.mVpRecord);
		mLlRoot = (LinearLayout) findViewById(R.id.mLlRoot);
		mLlLine = (LinearLayout) findViewById(R.id.mLlLine);
	}

	/**
	 * Tab labels jump pages in onClick; loading and colour changes then follow from
	 * onPageSelected.
	 */
	public void setEventListener() {
		super.setEventListener();
		mTvNormal.setOnClickListener(this);
		mTvSpecial.setOnClickListener(this);
	}

	public void initData() {
		super.initData();

		initViewPager();
	}

	/**
	 * Builds one page per tab and wires its list to its adapter, then loads only tab 0; tab 1 is
	 * first fetched when onPageSelected fires for it.
	 */
	private void initViewPager() {

		for (int i = 0; i < mListAdapter.length; i++) {
			mViewList[i] = View.inflate(this, R.layout.item_pulltorefresh, null);
			PullToRefreshListView lv = (PullToRefreshListView) mViewList[i].findViewById(R.id.mListView);

			mListAdapter[i] = new RecordAdapter(i);
			mListAdapter[i].listView = lv;
			mListAdapter[i].emptyView = (TextView) mViewList[i].findViewById(R.id.mTvNull);
			// The list stays hidden until onResponse gets a non-empty page, so the empty text or
			// loading indicator shows first.
			lv.setVisibility(View.GONE);
			// The spacer header is added before setAdapter, the order ListView needs for header
			// views; it also shifts list positions by one, which onItemClick handles through
			// getItemAtPosition.
			addListHead(lv.getRefreshableView());
			initPullToRefresh(lv);
			lv.setAdapter(mListAdapter[i]);
			lv.setOnItemClickListener(this);
			lv.setOnRefreshListener(this);
		}

		mVpRecord.setAdapter(mAdapter);
		mVpRecord.setCurrentItem(0);
		// Keeps both pages instantiated, so each list and its adapter state survive switching
		// tabs.
		mVpRecord.setOffscreenPageLimit(2);
		// The listener is attached after setCurrentItem(0), so no selection event arrives for the
		// first page; its load is started directly below.
		mVpRecord.setOnPageChangeListener(mAdapter);

		getRecordList(0, 0);
	}

	private void initPullToRefresh(PullToRefreshListView pullListView) {
		// BOTH enables pull-down, routed to onPullDownToRefresh for page 1, and pull-up, routed to
		// onPullUpToRefresh for the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");

		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

		pullListView.setScrollingWhileRefreshingEnabled(true);
	}

	/**
	 * Adds a 12dp gray spacer as a header row above the first record.
	 */
	private void addListHead(ListView listView) {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DimensionPixelUtil.dip2px(
				MyRecordActivity.this, 12));
		View view = new View(this);
		view.setBackgroundResource(R.color.gray_main_back);
		view.setLayoutParams(params);
		listView.addHeaderView(view);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// R.id.left is the title's back control set up by initTitle and closes the screen.
		case R.id.left:
			finish();
			break;
		case R.id.mTvNormal:
			mVpRecord.setCurrentItem(0, false);
			break;
		case R.id.mTvSpecial:
			mVpRecord.setCurrentItem(1, false);
			break;
		}
	}

	/***********************************************************
	 * 网络回调
	 ***********************************************************/

	@Override
	public void onRequestError(int reqType, int flag, String msg, Throwable arg2) {
		// Flags above 10000 get a generic network message; lower flags show the server-supplied
		// msg.
		if (flag > 10000) {
			showShortToast("加载数据失败,网络不给力啊");
		} else {
			showShortToast(msg);
		}
	}

	@Override
	public void onRequestFinished(int arg0, boolean arg1) {
		// arg0 is the request id built in getRecordList; shifting right by 24 gives the tab, e.g.
		// 16777219 >> 24 = 1. This runs after success or failure, so finishRefresh clears
		// requesting and later pulls can send again.
		hideLoading();
		mListAdapter[arg0 >> 24].finishRefresh();
	}

	@Override
	public boolean onResponse(String key, BaseResponse hr) {
		boolean ok = true;
		// A null list means the body had no res/list array; returning false reports the response
		// as not handled.
		ArrayList<RecordBean> list = hr.getList(RecordBean.class, "res", "list");
		if (null != list) {
			// 高8位为Tab类型，低24位为页码
			int tabType = hr.code >> 24;
			int page = hr.code & 0xFFFFFF;
			// Example: code 16777219 gives tabType 1 and page 3.
			RecordAdapter listAdapter = mListAdapter[tabType];
			// A non-empty page is merged in. An empty page during a pull means nothing more. An
			// empty first load shows the tab-specific placeholder.
			if (list.size() > 0) {
				listAdapter.updateRecords(list, page);
				listAdapter.listView.setVisibility(View.VISIBLE);
			} else if (listAdapter.refreshing) {
				showShortToast("没有更多数据了");
			} else if (listAdapter.records == null) { // 首页
				// Storing the empty list marks the tab as loaded, so a later getRecordList(tab, 0)
				// from onPageSelected returns without requesting again.
				listAdapter.records = list;
				listAdapter.listView.setVisibility(View.GONE);
				if (tabType == 0) {// 普通关录音
					listAdapter.emptyView.setText(getResources().getString(R.string.myrecord_hide_normal));
				} else {
					listAdapter.emptyView.setText(getResources().getString(R.string.myrecord_hide_special));
				}
				listAdapter.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			ok = false;
		}
		return ok;
	}

	/***********************************************************
	 * 列表适配器
	 ***********************************************************/

	public class RecordAdapter extends BaseAdapter implements Runnable, PlayerListener.Callback {

		/** 空闲 */
		private static final int STATE_IDLE = 0;
		/** 播放中 */
		private static final int STATE_PLAYING = 1;
		/** 暂停中 */
		private static final int STATE_PAUSED = 2;

		/** 音频播放 */
		private AudioPlaybackManager audioPlayer;

		/**
		 * Registers this adapter with the shared player so its onState and onProgress receive
		 * playback events; release(true) removes it.
		 */
		public RecordAdapter(int tabType) {
			tabIndex = tabType;
			audioPlayer = AudioPlaybackManager.getInstance();
			audioPlayer.put(this, this);
		}

		/** 记录条目数据 */
		public ArrayList<RecordBean> records = null;
		/** 是否正在请求 */
		private boolean requesting = false;
		/** 播放状态 */
		private int playState = STATE_IDLE;
		/** 播放按钮 */
		private ImageView playButton;
		/** 播放进度 */
		private ProgressBar progressBar;
		/** 加载中 */
		private View loadingView;
		/** 当前列表 */
		private PullToRefreshListView listView;
		/** Tab类型：0:普通关录音闯关,1:外教闯关 */
		private int tabIndex = 0;
		/** 选中位置 */
		private int selectedPosition;
		/** 当前播放的数据 */
		private RecordBean currentRecord;
		/** 当前页 */
		private int page = 1;
		/** 刷新 */
		private boolean refreshing = false;
		/** 空数据 */
		private TextView emptyView;

		@Override
		public Object getItem(int position) {
			return getRecord(position);
		}

		@Override
		public int getCount() {
			// Reports zero rows until the first response assigns records.
			return (records == null ? 0 : records.size());
		}

		public RecordBean getRecord(int index) {
			return records.get(index);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Only the selected row gets type 1, so its view, the one holding the progress bar and
		 * loading views, is recycled only for the selected row; getViewTypeCount declares both
		 * types.
		 */
		@Override
		public int getItemViewType(int position) {
			return (selectedPosition == position ? 1 : 0);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Views are inflated per tab layout and bound once, with the holder reused from the
			// tag when recycled.
			if (null == convertView) {
				if (tabIndex == 0) {
					convertView = View.inflate(MyRecordActivity.this, R.layout.item_acc_myrecord_legacy, null);
				} else if (tabIndex == 1) {
					convertView = View.inflate(MyRecordActivity.this, R.layout.item_acc_myrecord_special_legacy, null);
				}
				holder = new ViewHolder();
				holder.bindViews(convertView, (position == selectedPosition));
				// playButton and progressBar are taken only once, from the first selected-type
				// view inflated; startPlayback, pause and reset then drive those widgets.
				if (position == selectedPosition && playButton == null) {
					playButton = holder.playView;
					progressBar = holder.progressView;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs for every call because a recycled holder may now show another position.
			holder.bind(position, records.get(position));
			return convertView;

		}

		private class ViewHolder implements View.OnClickListener {
			int position = -1;
			/** 当前数据对象 */
			RecordBean record = null;
			/** 播放状态 */
			ImageView playView;
			/** 播放进度 */
			ProgressBar progressView;

			/** 中教点赞 */
			RelativeLayout praiseView;

			/** 中文名 */
			TextView cnNameView;
			/** 英文名 */
			TextView enNameView;
			/** 点赞个数 */
			TextView praiseNumView;

			/** 普通关 评分 */
			TextView scoreView;

			/** 外教星星评分 */
			private ImageView starView1, starView2, starView3, starView4, starView5;

			/**
			 * add is true for the selected row; only then are the progress bar and the
			 * adapter-wide loadingView looked up.
			 */
			private void bindViews(View view, boolean add) {
				// The tag lets getView recover this holder when convertView is recycled.
				view.setTag(this);

				// 显示评分
				if (tabIndex == 0) {
					scoreView = (TextView) view.findViewById(R.id.mTvScore);
				} else if (tabIndex == 1) {
					starView1 = (ImageView) view.findViewById(R.id.mIvStart1);
					starView2 = (ImageView) view.findViewById(R.id.mIvStart2);
					starView3 = (ImageView) view.findViewById(R.id.mIvStart3);
					starView4 = (ImageView) view.findViewById(R.id.mIvStart4);
					starView5 = (ImageView) view.findViewById(R.id.mIvStart5);
				}

				praiseView = (RelativeLayout) view.findViewById(R.id.mRlPraise);
				cnNameView = (TextView) view.findViewById(R.id.mTvCnName);
				enNameView = (TextView) view.findViewById(R.id.mTvEnName);

				praiseNumView = (TextView) view.findViewById(R.id.mTvPraiseNum);
				playView = (ImageView) view.findViewById(R.id.mIvPlay);

				if (add) {
					progressView = (ProgressBar) view.findViewById(R.id.mPbPlay);
					loadingView = view.findViewById(R.id.mRedPb);// 加载中
				}
				playView.setOnClickListener(this);
			}

			/**
			 * position is refreshed every time for the click handler, while text and score are
			 * rebuilt only when the record object changes.
			 */
			private void bind(int position, RecordBean record) {
				this.position = position;
				if (record != this.record) {
					this.record = record;
					bindScore(record);
					cnNameView.setText(record.cnName);
					enNameView.setText(record.enName);
					// A zero like count hides the whole praise block instead of showing "0".
					if (record.likeNum == 0) {
						praiseView.setVisibility(View.GONE);
					} else {
						praiseNumView.setText(String.valueOf(record.likeNum));
						praiseView.setVisibility(View.VISIBLE);
					}
				}
			}

			/** 更新评分 */
			private void bindScore(RecordBean record) {
				if (tabIndex == 0) { // 普通关录音
					scoreView.setText(record.missionScore);
				} else if (tabIndex == 1) { // 外教
					setStars(record.missionScore);
				}
			}

			/**
			 * Lights the first N stars, e.g. "3" gives three lit and two plain; parseInt throws on
			 * non-numeric text, and values outside 0–5 leave the stars unchanged.
			 */
			private void setStars(String score) {
				int starNum = Integer.parseInt(score);
				if (starNum == 5) {
					starView1.setImageResource(R.drawable.icon_start);
					starView2.setImageResource(R.drawable.icon_start);
					starView3.setImageResource(R.drawable.icon_start);
					starView4.setImageResource(R.drawable.icon_start);
					starView5.setImageResource(R.drawable.icon_start);
				} else if (starNum == 4) {
					starView1.setImageResource(R.drawable.icon_start);
					starView2.setImageResource(R.drawable.icon_start);
					starView3.setImageResource(R.drawable.icon_start);
					starView4.setImageResource(R.drawable.icon_start);
					starView5.setImageResource(R.drawable.icon_start_normal);
				} else if (starNum == 3) {
					starView1.setImageResource(R.drawable.icon_start);
					starView2.setImageResource(R.drawable.icon_start);
					starView3.setImageResource(R.drawable.icon_start);
					starView4.setImageResource(R.drawable.icon_start_normal);
					starView5.setImageResource(R.drawable.icon_start_normal);
				} else if (starNum == 2) {
					starView1.setImageResource(R.drawable.icon_start);
					starView2.setImageResource(R.drawable.icon_start);
					starView3.setImageResource(R.drawable.icon_start_normal);
					starView4.setImageResource(R.drawable.icon_start_normal);
					starView5.setImageResource(R.drawable.icon_start_normal);
				} else if (starNum == 1) {
					starView1.setImageResource(R.drawable.icon_start);
					starView2.setImageResource(R.drawable.icon_start_normal);
					starView3.setImageResource(R.drawable.icon_start_normal);
					starView4.setImageResource(R.drawable.icon_start_normal);
					starView5.setImageResource(R.drawable.icon_start_normal);
				} else if (starNum == 0) {
					starView1.setImageResource(R.drawable.icon_start_normal);
					starView2.setImageResource(R.drawable.icon_start_normal);
					starView3.setImageResource(R.drawable.icon_start_normal);
					starView4.setImageResource(R.drawable.icon_start_normal);
					starView5.setImageResource(R.drawable.icon_start_normal);
				}
			};

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.mIvPlay: // 播放
					// Passes the holder's current position and record, which bind keeps up to date
					// across recycling.
					handleItemPlay(position, record);
					break;
				}
			}
		}

		/**
		 * 更新记录数据
		 * 
		 * @param recordList
		 *            记录数据
		 * @param page
		 *            当前页
		 */
		public void updateRecords(ArrayList<RecordBean> recordList, int page) {
			// Page 1 replaces the list, as after a pull-down; higher pages are appended, e.g. page
			// 3 after pages 1 and 2.
			this.page = page;
			if (page == 1) { // 第1页
				records = recordList;
			} else {
				records.addAll(recordList);
			}
			RecordAdapter.this.notifyDataSetChanged();
		}

		/** 完成刷新 */
		final void finishRefresh() {
			// The pull animation is only ended when a pull started it; requesting is cleared in
			// every case so the next request can go out.
			if (refreshing) {
				listView.onRefreshComplete();
				refreshing = false;
			}
			requesting = false;
		}

		/** 获取记录数据 */
		public ArrayList<RecordBean> getRecords() {
			return records;
		}

		/**
		 * 播放音频的状态
		 */
		@Override
		public boolean onState(String id, int state) {
			// Events for any other voice id are ignored with false; an error while playing or
			// paused returns the row to idle.
			if (currentRecord == null || !TextUtils.equals(id, currentRecord.missionVoice)) {
				return false;
			}
			// 播放结束或出错
			if (state == PlayerListener.STATE_ERROR && playState != STATE_IDLE) {
				resetPlayState();
			}
			return true;
		}

		@Override
		public boolean onProgress(String id, int cur, int buffer, int total) {
			// Progress is applied only for the record this adapter is playing.
			if (currentRecord == null || !TextUtils.equals(id, currentRecord.missionVoice)) {
				return false;
			}
			// The total duration sets the progress bar's maximum before the position is set.
			if (progressBar != null) {
				progressBar.setMax(total);
				progressBar.setProgress(cur);
			}
			return true;
		}

		/**
		 * Posted by handleItemPlay so playback starts after the list has re-laid out for the new
		 * selection.
		 */
		@Override
		public void run() {
			startPlayback();
		}

		/**
		 * 开始播放
		 */
		private void startPlayback() {
			// Without a network connection only a toast appears and playState stays as it was.
			if (NetUtil.checkNet(mContext)) {
				playButton.setImageResource(R.drawable.icon_ranking_stop);
				loadingView.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				playState = STATE_PLAYING;
				// Playback of the record's voice starts from offset 0.
				audioPlayer.play(currentRecord.missionVoice, 0);
			} else {
				showShortToast(mContext.getResources().getString(R.string.net_exception2));
			}
		}

		/**
		 * 处理播放
		 * 
		 * @param position
		 *            播放开始索引
		 * @param msRecord
		 *            播放闯关数据
		 */
		private void handleItemPlay(final int position, final RecordBean msRecord) {
			// Tapping the selected row cycles play, pause and resume. Tapping another row stops
			// current playback, moves the selection and defers the start to run().
			if (position == selectedPosition) {
				switch (playState) {
				case STATE_IDLE:
					currentRecord = msRecord;
					startPlayback();
					break;
				case STATE_PLAYING:
					pausePlayback();
					break;
				case STATE_PAUSED:
					playButton.setImageResource(R.drawable.icon_ranking_stop);
					playState = STATE_PLAYING;
					audioPlayer.resume();
					break;
				default:
					break;
				}
			} else {
				if (playState != STATE_IDLE) {
					playState = STATE_IDLE;
					audioPlayer.stop(false);
					resetPlayState();
				}

				selectedPosition = position;
				currentRecord = msRecord;
				// Changing selectedPosition changes view types, so this rebuild gives the new
				// selected row the selected-type view.
				notifyDataSetChanged();

				playButton.post(this);
			}
		}

		/**
		 * 暂停播放
		 */
		private void pausePlayback() {
			// Does nothing unless playing, so onPause is harmless when idle or already paused.
			if (playState == STATE_PLAYING) {
				playButton.setImageResource(R.drawable.icon_ranking_play);
				playState = STATE_PAUSED;
				audioPlayer.pause();
			}
		}

		/**
		 * 重置当前播放状态
		 */
		private void resetPlayState() {
			// Returns the selected row's widgets to the idle look; each is null-checked because
			// they only exist once a selected row has been inflated.
			playState = STATE_IDLE;
			if (playButton != null) {
				playButton.setImageResource(R.drawable.icon_ranking_play);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}

		/** 释放资源 */
		public void release(boolean isStop) {
			// Tab switches pass false to stop audio but keep the registration; onDestroy passes
			// true to also unregister.
			if (audioPlayer != null) {
				audioPlayer.stop(false);
				if (isStop) {
					audioPlayer.remove(this);
				}
			}
			resetPlayState();
		}
	};

	/***********************************************************
	 * 网络请求
	 ***********************************************************/

	/**
	 * 获取录音列表
	 * 
	 * @param tabType
	 *            Tab类型：0:普通关录音闯关,1:外教闯关
	 * @param refresh
	 *            请求类型：0：初始化数据 1：刷新数据 2：加载更多
	 */
	private void getRecordList(final int tabType, final int refresh) {
		final RecordAdapter listAdapter = mListAdapter[tabType];
		// Any pull (1 or 2) sets refreshing so finishRefresh will end the pull animation.
		if (refresh != 0) {
			listAdapter.refreshing = true;
		}
		// While a request is in flight a new pull is not sent; its spinner is closed after 300 ms
		// instead.
		if (listAdapter.requesting) {
			if (listAdapter.refreshing) {
				mTvNormal.postDelayed(new Runnable() {
					@Override
					public void run() {
						listAdapter.finishRefresh();
					}
				}, 300);
			}
			return;
		}
		// An initial load is skipped once records exist, including the empty list set by
		// onResponse.
		if (refresh == 0 && listAdapter.records != null) {
			return;
		}
		// Offline, a first load replaces the tabs and pager with an error view built once and
		// added to the root, while a pull just closes its spinner after 300 ms.
		if (!NetUtil.checkNet(MyRecordActivity.this)) {
			if (refresh == 0) {
				if (mRlNetWorkError == null || mLlTitle == null) {
					mRlNetWorkError = (RelativeLayout) View.inflate(MyRecordActivity.this, R.layout.mission_network_error, null);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					mLlTitle = (LinearLayout) mRlNetWorkError.findViewById(R.id.ll_title);
					mLlRoot.addView(mRlNetWorkError, params);
				}
				mLlLine.setVisibility(View.GONE);
				mVpRecord.setVisibility(View.GONE);
				mLlTitle.setVisibility(View.GONE);
				mRlNetWorkError.setVisibility(View.VISIBLE);
			} else {
				mTvNormal.postDelayed(new Runnable() {
					@Override
					public void run() {
						listAdapter.finishRefresh();
					}
				}, 300);
			}
			return;
		}
		// The blocking loading indicator is shown only when the tab has no data yet.
		if (listAdapter.records == null) {
			showLoading(true);
		}
		listAdapter.requesting = true;

		ApiRequest request = new ApiRequest();
		// Example: with page 2 loaded, a pull-up (2) asks for page 3; a pull-down (1) or first
		// load (0) asks for page 1.
		int page = 1;
		if (refresh == 2) {
			page = listAdapter.page + 1;
		}
		request.addParam("page", page);
		// The id holds the tab in the top 8 bits and the page in the low 24, e.g. tab 1 page 3
		// gives 3 + (1 << 24) = 16777219.
		request.setRequestId(page + (tabType << 24)).setUrl(urls[tabType]).setCallback(this).send(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1 of whichever tab is showing.
		getRecordList(mVpRecord.getCurrentItem(), 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getRecordList(mVpRecord.getCurrentItem(), 2);
	}

	/***********************************************************
	 * 切换事件
	 ***********************************************************/

	public class RankingPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			return mViewList.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the prebuilt views from initViewPager; removing and re-adding them keeps
			// each list and its adapter intact.
			container.removeView(mViewList[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViewList[position];
			container.addView(view);
			return view;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Logger.i(TAG, "转到第" + position + "页");
			// With two pages, the page not selected is the one just left; its playback is stopped
			// before loading the new tab.
			int lastPosition = position == 0 ? 1 : 0;
			mListAdapter[lastPosition].release(false);
			// Loads the tab only if it has not loaded yet, which getRecordList checks.
			getRecordList(position, 0);
			if (position == 0) {
				mTvNormal.setTextColor(getResources().getColor(R.color.bg_ty_yellow));
				mTvSpecial.setTextColor(getResources().getColor(R.color.black));
			} else if (position == 1) {
				mTvSpecial.setTextColor(getResources().getColor(R.color.bg_ty_yellow));
				mTvNormal.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for the spacer header; the header yields no RecordBean, so
		// the check below skips it.
		Object item = parent.getItemAtPosition(position);
		if (null != item && item instanceof RecordBean) {
			RecordBean data = (RecordBean) item;
			// 跳转普通关详情
			if (mVpRecord.getCurrentItem() == 0) {
				String lessionId = data.lessonId;
				Logger.i(TAG, "跳转课程详情页面ID：" + lessionId);
				if (!TextUtils.isEmpty(lessionId)) {
					Intent intent = new Intent(this, MissionActivity.class);
					intent.putExtra("lessionId", lessionId);
					startActivity(intent);
				}
			} else {
				String specialId = data.missionId;
				Logger.i(TAG, "跳转外教关卡页面ID：" + specialId);
				if (!TextUtils.isEmpty(specialId)) { // 跳转外教闯关
					Bundle bundle = new Bundle();
					bundle.putString("specialid", specialId);
					startActivity(SpecialActivity.class, bundle);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// 暂停当前界面闯关播放
		int currentPosition = mVpRecord.getCurrentItem();
		// Only the visible tab can be playing, since switching tabs already stopped the other.
		mListAdapter[currentPosition].pausePlayback();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 销毁当前界面闯关播放
		int currentPosition = mVpRecord.getCurrentItem();
		// Both tabs' players are released here, since each adapter registered itself with the
		// shared player.
		for (int i = 0; i < mListAdapter.length; i++) {
			// Each adapter is unregistered from the shared player and its playback stopped.
			if (mListAdapter[i] != null) {
				mListAdapter[i].release(true);
			}
		}
		super.onDestroy();
	}
}
