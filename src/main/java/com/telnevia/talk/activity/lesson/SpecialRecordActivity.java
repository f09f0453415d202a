/*
 * Shows the high-scoring recordings for one special, fetched page by page, with a header for a
 * demo voice that has its own play, pause and resume control. getRecord sends the page request.
 * onResponse fills or extends the adapter and the header, and onRequestFinished then advances the
 * page counter mIndex that the pull-to-refresh callbacks read. One AudioPlayer is shared with the
 * list adapter. Player events arrive through update, which moves the progress bar and resets the
 * header. isPlay holds the header state and decides what each tap does.
 */
package com.telnevia.talk.activity.lesson;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.SpecialDemo;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.UserCache.UserSession;
import app.agreement.ImageOptions;
import com.telnevia.talk.util.LifecycleHelper;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import media.audio.AudioPlayer;

public class SpecialRecordActivity extends BaseTitleActivity implements ApiRequest.RequestCallback, Observer,PullToRefreshBase.OnRefreshListener2<ListView>{

	private static final String TAG = SpecialRecordActivity.class.getSimpleName();
	/**
	 * These three values form the header's playback state machine in onPlayStop: STOP goes to
	 * PLAY, PLAY to PAUSE and PAUSE back to PLAY. Only onStops returns the state to STOP.
	 */
	private static final int STOP = 0; // 停止
	private static final int PLAY = 1; // 播放
	private static final int PAUSE = 2; // 暂停
	
	
	private RelativeLayout mRlItemRoot;
	private RelativeLayout mRlPraise;

	private ImageView mIvStart;
	private ImageView mIvPhoto;
	private ImageView mIvPlay;
	private TextView mTvUser;
	private PullToRefreshListView mListView;
	private RecordListAdapter2 mAdapter;
	private TextView mTvNull;
	private ProgressBar mPbPlay;
	private View mRedPb;

	private DisplayImageOptions mOption;
	private AudioPlayer mPlayer;
	private String mSpecialID;
	
	private SpecialDemo.DemoVoice mDemoVoice;

	private int isPlay = STOP;
	/**
	 * The next page to request. It starts at 1, is reset to 1 on pull-down and is incremented
	 * after each successful request.
	 */
	private int mIndex = 1;

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_lesson_special_record));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "高分录音", "");
		mRlItemRoot = (RelativeLayout) findViewById(R.id.mRlItemRoot);
		mRlPraise = (RelativeLayout) findViewById(R.id.mRlPraise);
		mIvStart = (ImageView) findViewById(R.id.mIvStart);
		mIvPhoto = (ImageView) findViewById(R.id.mIvPhoto);
		mIvPlay = (ImageView) findViewById(R.id.mIvPlay);
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mTvUser = (TextView) findViewById(R.id.mTvUser);
		mTvNull = (TextView) findViewById(R.id.mTvNull);
		mPbPlay = (ProgressBar) findViewById(R.id.mPbPlay);
		mRedPb = findViewById(R.id.mRedPb);
		mRlPraise.setVisibility(View.GONE);
		mIvStart.setVisibility(View.GONE);
		mRlItemRoot.setVisibility(View.GONE);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mIvPlay.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mSpecialID = getIntent().getStringExtra("specialID");
		UserBean user = UserSession.getUser();
		mOption = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
		
		mPlayer = new AudioPlayer(mContext);
		// The adapter receives the same player instance, which is why the header play button stops
		// the adapter's playback before it uses the player.
		mAdapter = new RecordListAdapter2(this, this, user.getId() , mSpecialID, mPlayer);
		
		// The header and pull-to-refresh setup run before setAdapter because older Android
		// ListView versions reject addHeaderView once an adapter is set.
		initPullToRefresh();
		addListHead();
		mListView.getRefreshableView().setAdapter(mAdapter);
		
		getRecord(1);
	}

	@Override
	protected void onResume() {
		LifecycleHelper.onResume(this);
		super.onResume();
	}

	/**
	 * 给列表设置头部
	 */
	private void addListHead() {
		// A 12dp spacer row in the main gray color sits above the first recording; dip2px converts
		// it to pixels for the screen density.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DimensionPixelUtil.dip2px(this, 12));
		View headView = new View(this);
		headView.setBackgroundResource(R.color.gray_main_back);
		headView.setLayoutParams(params);
		mListView.getRefreshableView().addHeaderView(headView);
	}
	
	/**
	 * 获取高分录音
	 */
	private void getRecord(int page) {
		showLoading(true);
		ApiRequest req = new ApiRequest();
		req.addParam("specialId", mSpecialID);
		req.addParam("page", page);
		req.setUrl(ApiUrls.SPECIAL_RECORD).setCallback(this).send(this);
	}

	private void initPullToRefresh() {
		// BOTH turns on pull-down, which refreshes from page 1, and pull-up, which loads the next
		// page. The (true, false) proxy sets the header labels and the (false, true) proxy sets
		// the footer labels.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		mListView.setScrollingWhileRefreshingEnabled(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.mIvPlay:
			// Stopping the adapter first leaves only the header clip on the shared player. The
			// observer is registered so that player events reach update.
			mAdapter.stopPlaying();
			mPlayer.addObserver(this);
			onPlayStop();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 播放/暂停切换
	 */
	private void onPlayStop() {
		switch (isPlay) {
		case STOP:
			onPlay();
			break;
		case PLAY:
			mIvPlay.setImageResource(R.drawable.icon_ranking_play);
			isPlay = PAUSE;
			mPlayer.pause();
			break;
		case PAUSE:
			mIvPlay.setImageResource(R.drawable.icon_ranking_stop);
			isPlay = PLAY;
			mPlayer.resume();
			break;
		default:
			break;
		}
	}

	/**
	 * 开始播放
	 */
	private void onPlay() {
		// Playback starts only when a network connection is present; otherwise isPlay stays STOP
		// and a toast is shown. The progress is reset to 0 so the position from an earlier run
		// does not remain.
		if(NetUtil.checkNet(mContext)){
			mIvPlay.setImageResource(R.drawable.icon_ranking_stop);
			mRedPb.setVisibility(View.VISIBLE);
			mPbPlay.setProgress(0);
			mPbPlay.setVisibility(View.VISIBLE);
			isPlay = PLAY;
			// Starting playback needs a demo voice loaded by onResponse; before that mDemoVoice is
			// null.
			mPlayer.play(mDemoVoice.voiceUrl, null, true);
		}else {
			showShortToast(mContext.getResources().getString(R.string.net_exception2));
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String errorMsg, Throwable e) {
		if (code > 10000) {
			showShortToast(errorMsg);
		} else {
			showShortToast("获取高分录音失败,网络不给力啊");
		}
	}

	@Override
	public void onRequestFinished(int requestId, boolean isSuccess) {
		hideLoading();
		if(isSuccess){
			// Both paging callbacks rely on this increment happening after onResponse has compared
			// mIndex with 1.
			mIndex ++;
		}
		mListView.onRefreshComplete();
	}

	@Override
	public boolean onResponse(String msg, BaseResponse resp) {
		// The list and the demo voice are both read from the res object. The demo voice refreshes
		// the header data on every page, not only the first.
		ArrayList<SpecialDemo.HighVoices> list = resp.getList(SpecialDemo.HighVoices.class, "res", "highVoices");
		mDemoVoice = resp.getObject(SpecialDemo.DemoVoice.class, new String[] { "res", "demoVoice" });
		
		if (mDemoVoice != null) {
			// mIndex still holds the page just requested at this point. The header is shown only
			// for page 1 with a non-empty voiceUrl, and the list is replaced rather than appended
			// only for page 1.
			if(mIndex == 1 && !TextUtils.isEmpty(mDemoVoice.voiceUrl)){
				mRlItemRoot.setVisibility(View.VISIBLE);
			}
			setData();
		}
		if(list != null && list.size() > 0){
			if (mIndex == 1) {
				mAdapter.setList(list);
			} else {
				mAdapter.addList(list);
			}
		} else {
			// An empty later page changes nothing, so pulling up past the end leaves the list as
			// it is. An empty first page swaps the list for the empty-state text.
			if (mIndex == 1) {
				mListView.setVisibility(View.GONE);
				mTvNull.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}

	private void setData() {
		mTvUser.setText(mDemoVoice.nickname);
		ImageLoader.getInstance().displayImage(mDemoVoice.avatar, mIvPhoto, mOption);
	}

	@Override
	public void update(Observable observable, Object data) {
		AudioPlayer.PlayerEvent message = (AudioPlayer.PlayerEvent) data;
		// Type 101 sets the bar maximum from message.value and 103 sets the current position. 104
		// shows an error toast and then falls through into 102, so a load error also resets the
		// header as a normal stop does.
		switch (message.type) {
		case 101: // 设置时长
			Logger.i(TAG, "网络播放时长: " + message.value);
			mPbPlay.setMax(message.value);
			break;
		case 103:
			if (mPbPlay != null) { mPbPlay.setProgress(message.value); }
			break;
		case 104:
			Toast.makeText(mContext, "加载音频文件出错，请重新加载", Toast.LENGTH_SHORT).show();
		case 102:
			onStops();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 播放停止
	 */
	final void onStops() {
		// The early return when already stopped lets onPause, onDestroy and player events all call
		// this without repeating the view changes. Only the views and isPlay change here; the
		// player is not called.
		if (isPlay == STOP) { return; }
		isPlay = STOP;
		if(mIvPlay != null){
			mIvPlay.setImageResource(R.drawable.icon_ranking_play);
		}
		if(mRedPb != null){
			mRedPb.setVisibility(View.INVISIBLE);
		}
		if (mPbPlay != null) {
			mPbPlay.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		onStops();
		mAdapter.setActive(false);
		LifecycleHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		onStops();
		mAdapter.setActive(true);
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes onResponse replace the list instead of appending to it.
		mIndex = 1;
		getRecord(mIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mIndex is sent unchanged because it already points one past the last loaded page; after
		// the first load succeeds it is 2.
		getRecord(mIndex);
	}
}
