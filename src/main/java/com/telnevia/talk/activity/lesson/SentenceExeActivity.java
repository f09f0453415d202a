/*
 * Runs a sentence-practice screen for one mission. It loads the mission from the shared
 * LessonSession, lists its sentences through a LessonListAdapter, and moves one ExeControlView
 * panel to whichever row is selected. Playback state sits in mCurState and mCurIdx and changes
 * only through ctrlPlay, which the listen button, row clicks, the dictionary popup, the back
 * button and onPause all call. A help overlay and a key-tips dialog, each shown once, hold back
 * the first automatic playback. The inner CoinAnimator chains three animations and then re-reads
 * the coin total.
 */
package com.telnevia.talk.activity.lesson;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.adapter.lesson.LessonListAdapter;
import com.telnevia.talk.adapter.lesson.LessonListAdapter.ExeHolder;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import app.frame.AudioRecorder;
import app.db.special.SentenceTable;
import app.db.special.MissionTable;
import app.agreement.DialogHelper;
import app.permissions.PermissionHelper;
import app.agreement.AudioPlayer;
import com.telnevia.talk.view.DictionaryDialog;
import com.telnevia.talk.view.ExeControlView;
import com.telnevia.talk.view.ExeControlView.ExeLoopCallback;
import com.telnevia.talk.view.customtextview.ShowHideTextView;
import com.gardenor.afast.log.Logger;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * 句子闯关练习
 * 
 */
public class SentenceExeActivity extends BaseTitleActivity implements View.OnTouchListener,AdapterView.OnItemClickListener {

	/**
	 * Intent extra key read in initData; the caller must put the mission id under it.
	 */
	public static final String k_MissionId = "missionID";

	static final String TAG = SentenceExeActivity.class.getSimpleName();

	/** 录音失败对话框 */
	static final int ID_RECORD_FAIL = 1002;
	/**
	 * Dialog ids for showDlg/hideDlg: ID_NOWIFI is closed by mBtnCancle or mBtnContinue, and
	 * ID_KeyWord, the tips dialog, by mBtnDismiss.
	 */
	private static final int ID_NOWIFI = 1003;
	private static final int ID_KeyWord = 1001;

	/** 播放状态 */
	private static final int Lis_Stop = 0;
	/**
	 * Values of mCurState that ctrlPlay switches on; callers pass the literals 0, 1 and 2, which
	 * match these.
	 */
	private static final int Lis_Play = 1;
	private static final int Lis_Pause = 2;

	private LinearLayout 		left;
	/** 开始录音 */
	private Button 				mBtnConfirm;
	
	private TextView 			mTvListen;
	private TextView 			mTvTotal;
	private TextView 			mTvCount;

	/** 听力练习列表 */
	ListView 				mLvExe;
	LessonListAdapter 		mAdapter;

	private RelativeLayout 	mRoot;

	private ImageView 		mIvEndCoin;
	private TextView 		mTvAnimCoin;
	
	private DictionaryDialog 	mDic;

	ShowHideTextView 			mShowHideView;
	ShowHideTextView 	mShowPlayHide;
	
	private MissionBean 	mMissionBean;
	
	LessonSession 	sm;

	String 			mMissionId;
	/**
	 * Sentence index that playback last started from; ctrlPlay sets it back to 0 on stop.
	 */
	int 			mCurIdx = 0;

	
	/** 当前播放状态 */
	int mCurState = 0;
	
	/** 点击计时器 */
	private ClickGuard mDelay = new ClickGuard();	
	
	/** 上一次播放监听 */
	ExeControlView mLastPlay;
	
	/** 操作view */
	ExeControlView mOp = null;
	
	ExeLoopCallback mLoopCB = new ExeLoopListener(this);	//监听切换
	
	/**
	 * Its views and animations are built lazily on the first playCoinAnim, so creating it at field
	 * setup needs no layout yet.
	 */
	CoinAnimator mCoinAnim = new CoinAnimator();//动画
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(R.layout.activity_lesson_sentence_exe);
	}

	@Override
	public void init() {
		super.init();

		mLvExe = (ListView) findViewById(R.id.mLvExe);

		mTvListen = (TextView) findViewById(R.id.mTvListen);
		mTvTotal = (TextView) findViewById(R.id.tv_total);
		left=(LinearLayout)findViewById(R.id.left);
		mBtnConfirm = (Button) findViewById(R.id.mBtnConfirm);

		mIvEndCoin = (ImageView) findViewById(R.id.mIvEndCoin);
		mTvAnimCoin = (TextView) findViewById(R.id.mTvAnimCoin);

		mRoot = (RelativeLayout) findViewById(R.id.mRlLayout);

		// 显示翻译或者词义
		mShowHideView = new ShowHideTextView(this);
		// Starts invisible; list scrolling and row clicks hide it again.
		mShowHideView.setVisibility(View.INVISIBLE);
		mRoot.addView(mShowHideView);
		
		// One panel for the whole activity: the adapter and setClickItem attach it to the selected
		// row. Layout params -1 and -2 mean match-parent width and wrap-content height.
		mOp = new ExeOpView(this,this);
		RelativeLayout.LayoutParams lopView = new RelativeLayout.LayoutParams(-1,-2);
		mOp.setLayoutParams(lopView);
		// Must run after mOp exists, because createHelp calls mOp.setHelpTips.
		createHelp(mRoot);
		//停止后台音乐播放
		pauseMusic();
	}

	/** 检查引导 */
	private void createHelp(RelativeLayout root){
		// A help state below 1 means the guide has not been shown. It is set to 1 at once so the
		// guide appears only one time; otherwise mShowPlayHide stays null and null is passed to
		// the panel.
		int idx = ExeControlView.getHelpState();
		if(idx < 1){
			ExeControlView.setHelpState(1);			
			mShowPlayHide = new ShowHideTextView(this);
            mShowPlayHide.setVisibility(View.INVISIBLE);
            mShowPlayHide.setHelpIdx(idx);
			root.addView(mShowPlayHide);
			// The guide is shown 300 ms later, after the layout has settled.
			root.postDelayed(new HelpShowTask(this), 300);
		}
		mOp.setHelpTips(mShowPlayHide);
	}
	
	@Override
	public void setEventListener() {
		super.setEventListener();
		mLvExe.setOnItemClickListener(this);

		mTvListen.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mLvExe.setOnTouchListener(this);
		left.setOnClickListener(this);
	}

	/** 求和 */
	public void sumCoins() {
        // Reads the mission's coin total from SentenceTable. mTvCount is only found in initData,
        // so this must not run before that.
        int coins = SentenceTable.goldSum(mMissionBean.missionId);
        mTvCount.setText("" + coins);
	}

	final void showDicView(String sep, String content, String trans,Closeable cls) {
		// Pauses playback (state 1 to 2) before the dictionary opens. The dialog is created once
		// and reused.
		if (mCurState == 1) {
			ctrlPlay(2);
		}
		if (mDic == null)
			mDic = new ExeDictionaryDialog(this);
		mDic.show(mRoot, sep, content, trans, cls);
	}

	@Override
	public void initData() {
		super.initData();

		mMissionId = getIntent().getStringExtra(k_MissionId);
		// If the mission still needs loading, the activity finishes and sm, the adapter and
		// mTvCount stay unset.
		if(LessonSession.needsMissionLoad(mMissionId)){
			finish();
		}else{
			sm = LessonSession.getInstance();
			sm.setSessionType("exe");
			sm.setCurrentIndex(0);
			Logger.i(TAG, "mMissionId >>> " + mMissionId);
			mMissionBean = sm.getMission();
			// Recordings for this screen go into the lesson and mission directory.
			AudioRecorder.getInstance().setRecordDir(AppCore.getLessonDir(sm.getLessonId(), sm.getMissionId()).getAbsolutePath());

			mAdapter = new ExeListAdapter(this,this);
			mAdapter.setOp(mOp);
			mLvExe.setAdapter(mAdapter);
			// Each sentence is worth 5 coins, so 8 rows show "/40".
			mTvTotal.setText("/" + mAdapter.getCount()*5);		
			mTvCount = (TextView) findViewById(R.id.tv_count);
			sumCoins();

			// 是否显示重点语法
			if ( mMissionBean.checkExtra().hasTips == 0 ) {
				ArrayList<String> filelist = new ArrayList<String>();
				ArrayList<String> keytips = new ArrayList<String>();
				sm.loadTips(filelist, keytips, null);				
				showDlg(ID_KeyWord, DialogHelper.createTipsDialog(this, filelist,
						keytips, this), false, R.style.SpecialDialog);
				// 设置已经显示过重点语法
				mMissionBean.setTips(1);
				MissionTable.save(mMissionBean);
			}else{
				autoPlay();
			}			
		}
	}

	private void checkRecordPermission(boolean reopen) {
		PermissionHelper.checkRecordAudio(this, new RecordPermissionCallback(this,reopen));
	}

	/** 自动播放 */
	private void autoPlay(){
		// Plays only when no help overlay is pending; clearTips sets it to null. The 50 ms post
		// lets the list lay out its rows first.
		if(mShowPlayHide==null){
			mTvCount.postDelayed(new AutoPlayTask(this), 50);
		}
	}



	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped as a whole, including the base class handling.
		if (!mDelay.isFastClick()) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.left:
				// Stops playback and releases the last control view before leaving.
				ctrlPlay(0);
				finish();
				break;
			case R.id.iv_ranking_pass://查看按钮
				Intent it = new Intent(this,PassRankingActivity.class); // 排名界面
				it.putExtra("missionId", mMissionId);
				startActivity(it);
				break;
			case R.id.mBtnConfirm: //进入录音测试界面
				checkRecordPermission(true);
				break;
			case R.id.mTvListen:
				// Any use of the listen button removes the help overlay first, then toggles
				// between play and pause.
				clearTips();
				if (mCurState == 1) {
					ctrlPlay(2);
				} else {
					ctrlPlay(1);
				}
				break;
			case R.id.mBtnDismiss:
				hideDlg(ID_KeyWord);
				autoPlay();
				break;
			case R.id.mBtnRecHide: //开启麦克风权限
				SentenceAct.gotoFrag(this, 2700);
				hideDlg(ID_RECORD_FAIL);
				break;
			case R.id.mBtnRecCancle:
				hideDlg(ID_RECORD_FAIL);
				break;
			case R.id.mBtnCancle:
				hideDlg(ID_NOWIFI);
				break;
			case R.id.mBtnContinue:
				mDic.resume(); // 继续下载
				hideDlg(ID_NOWIFI);
				break;
			}
		}
	}

	/**
	 * Detaches the overlay, clears the panel's reference to it and nulls the field; the null is
	 * what later lets autoPlay run.
	 */
	private void clearTips(){
		if(mShowPlayHide!=null){
			ViewGroup parent = (ViewGroup) mShowPlayHide.getParent() ;
			if(parent!=null){
				parent.removeView(mShowPlayHide);
			}
			mOp.setHelpTips(null);
			mShowPlayHide = null;
		}
	}

	/** 点击条目 */
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.i(TAG, "点击Item" + position);
		setClickItem(parent, view, position);
	}

	/**
	 * item的点击事件设置，包括隐藏弹窗，停止播放，设置条目为播放条目等
	 */
	private void setClickItem(AdapterView<?> parent, View view, int position){
		mShowHideView.setVisibility(View.INVISIBLE);
		// Selecting the row already selected only hides the popup; playback is not restarted.
		if(position==mAdapter.getCurPos()){
			return;
		}		
		// Stops playback, resets the panel and deselects the old row, all before curPos moves;
		// getHolder can return null for a row that is not on screen.
		ctrlPlay(0);
		mOp.reset();
		ExeHolder lastHolder = mAdapter.getHolder(mAdapter.getCurPos());
		if(lastHolder!=null){
			lastHolder.setSelected(null, false);
		}
		
		mAdapter.setCurPos(position);
		ExeHolder holder = mAdapter.getHolder(position);
		if(holder!=null){
			holder.setSelected(mOp, true);
			mOp.setHolders(holder);
			makeItemVisible(position);
			mOp.setHelpTips(mShowPlayHide);
			clearTips();
			final ExeControlView op = mOp;
			// Posted so setup runs after the scroll from makeItemVisible has been laid out.
			mShowHideView.post(new SetupPlayTask(this,op));
		}		
	}
	private void makeItemVisible(int idx){
		// Scrolls so row idx sits 200 px below the top of the list.
		mLvExe.setSelectionFromTop(idx, 200); // 显示当前播放消息句子
	}
	
	/** 播放指定条目 */
	final void playEnglish(int idx) {
		// Rebinds all rows for the new position and posts the actual play, so it runs against the
		// rebound rows.
		mOp.pausePlay();
		mAdapter.setCurPos(idx);
		mAdapter.notifyDataSetChanged();
		makeItemVisible(idx);
		mShowHideView.post(new PlayEnglishTask(this));
	}

	/** 控制播放状态 */
	final void ctrlPlay(int state) {
		// Repeating the current state does nothing.
		if (state != mCurState) {
            mCurState = state;

            switch (state) {
                case Lis_Stop: // 停止
                    mCurIdx = 0; //从头播放
                    break;
                case Lis_Play: // 播放
                    // Resumes from the selected row unless it is the last one. With 5 sentences,
                    // curPos 2 gives 2, but curPos 4 fails 4 > 4 and restarts at 0. The early
                    // return skips the teardown below.
                    setPlayAgainDraw(R.drawable.icon_exe_listenagain_pause);
                    if (sm.getSentenceCount() > 0) {
                        int pos = mAdapter.getCurPos();
                        mCurIdx = sm.getSentenceCount()-1 > pos ? pos : 0;
                        playEnglish(mCurIdx);
                    }

                    return;
                case Lis_Pause:
                    break;
                default:
                    return;
            }

            // Stop and pause both detach the loop callback and stop the last playing view, then
            // show the play icon.
            if (mLastPlay != null) {
                mLastPlay.setLoopCB(null);
                mLastPlay.stopPlay();
                mLastPlay = null;
            }

            setPlayAgainDraw(R.drawable.icon_exe_listenagain_paly);
		}
	}

	public void setPlayAgainDraw(int resId){
		// setCompoundDrawables draws nothing unless bounds are set, so bounds are taken from the
		// drawable's minimum size.
		Drawable draw = getResources().getDrawable(resId); 
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());  
		mTvListen.setCompoundDrawables(draw, null, null, null);
	}
	
	@Override
	protected void onDestroy() {
		// Releases global audio, the recorder, the dictionary and the panel when the screen is
		// destroyed.
		AudioPlayer.stopPlayback(true);
		AudioRecorder.release();
		if (mDic != null) {
			mDic.release();
			mDic = null;
		}
        if(mOp!=null)mOp.release();
		super.onDestroy();
	}


	/**
	 * 滑动列表时 让弹出提示消失
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any move gesture hides both popups. Returning false leaves scrolling and item clicks to
		// the ListView.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			mShowHideView.setVisibility(View.GONE);
			if(mShowPlayHide!=null){
				mShowPlayHide.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * 停掉后台音乐播放
	 */
	private void pauseMusic(){
		Intent intent = new Intent();
		// Broadcasts the pause command to the platform music service so its music stops during
		// practice.
		intent.setAction("com.android.music.musicservicecommand.pause");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback state, the panel, the player and any recording in progress when the
		// screen leaves the foreground.
		ctrlPlay(0);
		if (mOp!=null) 
			mOp.pausePlay();
		AudioPlayer.stopPlayback(true);
		AudioRecorder.cancel();
		
	}
	/**
	 * Flies a coin image from a source view to mIvEndCoin, then scales the end icon, then slides a
	 * "+n" label. It listens to its own animations to start each next step.
	 */
	class CoinAnimator implements Animation.AnimationListener {
		private ImageView coinView;
		private ViewGroup coinContainer;// 金币所在的浮层

		private Animation scaleAnim ;
		private Animation translateAnim ;

		private AnimationSet animSet;

		private CoinAnimator() {
		}

		public void playCoinAnim(View fromAnimView, int coinNum) {
			ensureViews();
			mTvAnimCoin.setText("+" + coinNum);
			buildAnim(fromAnimView, mIvEndCoin);
			coinView.startAnimation(animSet);
		}
		private void ensureViews(){
			// Loads both follow-up animations once and sets this class as their listener so
			// onAnimationEnd can chain them.
			if(coinView==null){
				// 动画一
				scaleAnim = AnimationUtils.loadAnimation(
						mContext, R.anim.alpha_scale);
				// 动画二
				translateAnim = AnimationUtils.loadAnimation(
						mContext, R.anim.alpha_translate);
				scaleAnim.setAnimationListener(this);
				translateAnim.setAnimationListener(this);

				coinView = new ImageView(mContext);
				coinView.setImageResource(R.drawable.icon_coin); // 在开始时显示一个硬币

				// 金币移动时所在的透明浮层
				coinContainer = new LinearLayout(mContext);
				LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(-1,-1);
				coinContainer.setLayoutParams(lop);
				coinContainer.setId(Integer.MAX_VALUE);
				coinContainer.setBackgroundResource(android.R.color.transparent);
			}
		}		

		private void buildAnim(View fromAnimView,View endView) {
			// 获取动画的原点何终点
			int[] fromeLoc = new int[2];
			fromAnimView.getLocationInWindow(fromeLoc);
			int[] endLoc = new int[2];
			endView.getLocationInWindow(endLoc);

			int offsetX = endLoc[0] - fromeLoc[0];
			int offsetY = endLoc[1] - fromeLoc[1];
			
			attachCoinView(fromeLoc);
			// 水平移动
			TranslateAnimation translateAnimation2 = new TranslateAnimation(
					0, offsetX, 0, 0);
			translateAnimation2.setInterpolator(new LinearInterpolator());
			translateAnimation2.setRepeatCount(0);
			translateAnimation2.setFillAfter(true);

			// 竖直移动
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0,
					0, 0, offsetY);
			translateAnimation1.setInterpolator(new AccelerateInterpolator());
			translateAnimation1.setRepeatCount(0);
			translateAnimation2.setFillAfter(true);

			// 加入动画集和
			AnimationSet bournAnimation = new AnimationSet(false);
			bournAnimation.setFillAfter(false);
			bournAnimation.addAnimation(translateAnimation1);
			bournAnimation.addAnimation(translateAnimation2);
			bournAnimation.setDuration(800);
			bournAnimation.setAnimationListener(this);
			animSet = bournAnimation;
		}

		/**
		 * With a location, the coin is placed at that point converted to decor-view coordinates by
		 * subtracting the decor view's window position; the array is overwritten in the process.
		 * With null, the coin and its layer are detached.
		 */
		private void attachCoinView(int[] fromeLoc){
			if (coinContainer != null) {
				ViewGroup view = (ViewGroup) getWindow().getDecorView();
				if (fromeLoc != null) {
					LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(-2,-2);
					lop.leftMargin = fromeLoc[0];
					lop.topMargin = fromeLoc[1];
					view.getLocationInWindow(fromeLoc);
					lop.leftMargin -= fromeLoc[0];
					lop.topMargin -= fromeLoc[1];
					coinContainer.addView(coinView, lop);
					coinView.setVisibility(View.VISIBLE);
					view.addView(coinContainer);
				} else {
					coinContainer.removeView(coinView);
					coinView.setVisibility(View.GONE);
					view.removeView(coinContainer);
				}

			}
		}
		@Override
		public void onAnimationStart(Animation animation) {
			if(animation==animSet){	
				coinView.setVisibility(View.VISIBLE);				
			}else if(animation==scaleAnim){
				mIvEndCoin.setVisibility(View.VISIBLE);
			}else if(animation==translateAnim){
				mTvAnimCoin.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The flight ends by removing the coin layer and scaling the end icon, the scale
			// starts the label, and the label's end hides it and refreshes the total.
			if(animation==animSet){
				attachCoinView(null);				
				mIvEndCoin.startAnimation(scaleAnim);
			}else if(animation==scaleAnim){
				mIvEndCoin.setVisibility(View.GONE);
				mTvAnimCoin.startAnimation(translateAnim);
			}else if(animation==translateAnim){
				mTvAnimCoin.setVisibility(View.GONE);
				sumCoins();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
