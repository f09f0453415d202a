/*
 * A post comment panel where the user types text, attaches a photo from the camera or album, and
 * records a voice clip of up to 120 seconds, then publishes through the hosting BaseFragment. Only
 * the (BaseFragment, VoicePlayer) constructor builds the views. The flags hasPic, hasRecord and
 * recording decide which sub-layout shows and whether the publish button is selected, through
 * updateSendState. A recording starts in setRecording, is tracked by recordCallback, and ends in
 * onRecordFinished, which closePanel also calls with -100 to reset the record area. The host must
 * forward onActivityResult and onRequestPermissionsResult so PhotoPicker can deliver pictures.
 */
package app.post.adapter;

import app.acc.coinexpense.PhotoPicker;
import app.media.events.VoicePlayer;
import app.frame.AudioRecorder;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostCommentList;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talk.view.VoiceWaveDrawable;
import com.gardenor.afast.utils.ToastUtils;

import java.io.File;

/**
 * 帖子评论,[回复][录音][发表]操作面板
 */
public class RecordAnswerView extends LinearLayout
        implements View.OnClickListener, Animation.AnimationListener, View.OnTouchListener {

	/**
	 * Event name shared by every Analytics.onEvent call here; the second argument tells the
	 * actions apart.
	 */
	public static final String STAT_TOPIC_RESP ="tj_topic_resp"; // 统计事件名
	public	PostCommentList.PostCommet replyComment;//回复的信息
	/**
	 * Whole seconds. onProgress sets it to t/1000 while recording, and onRecordFinished sets it to
	 * seconds/1000+1.
	 */
	public	int 	recordSeconds = 0;			//录音时间
	/**
	 * Set by setRecording and cleared when recording ends; onProgress and onVolume ignore
	 * callbacks while it is false.
	 */
	private boolean recording = false;			//记录当前状态

    public 	View 	deleteDialogView;

    public 	PhotoPicker photoChooser;
    /**
     * Fixed cache file PostAnswer.aac: each new recording writes to the same path, and the preview
     * plays it back from there.
     */
    public	File	audioFile;
    private	Context context;

    public 	View rootView;
	private	RelativeLayout recLayout;       // 录音布局（录音键、录音时间、波纹）
	private	RelativeLayout picLayout;       // 图片布局
	private	RelativeLayout finishLayout;    // 完成录音布局（时间、试听/重录按钮）
	private	RelativeLayout unfinishLayout;  // 未完成录音布局（录音按钮、录音时间、波纹）
	private RelativeLayout imageLayout;     // 图片布局
	public EditText commentInput;       // 评论输入框
	private TextView timeText;          // 录音时间   如：3"
	private TextView timeEndText;       // 录音时间   如：3"
	private TextView picText;           // 图片文本
	private TextView cameraText;        // 拍摄图片文本
	private TextView sendText;          // 发送录音文本
	private View leftVolumeView;        // 左波纹view
	private View rightVolumeView;       // 右波纹view
	private View lineView;              // 线
	private ImageView voiceIcon;        // 录音时的语音图片
	private ImageView showPicIcon;      // 显示图片按钮
	private ImageView showRecIcon;      // 显示录音按钮
	private ImageView picImage;         // 显示的图片图标
	private ImageView sendIcon;         // 发送按钮（话筒）
	private Button commentButton;       // 发表评论按钮
	private Button reRecordButton;      // 重录按钮
	private View bgView;                // 背景
	private View bgView2;               // 半透明背景
	private VoiceWaveDrawable leftWave;
	private VoiceWaveDrawable rightWave;

	/**
	 * Together with hasPic and non-empty text, this makes a comment publishable; updateSendState
	 * keeps the button selected while any of them holds.
	 */
	public boolean hasRecord = false;					                //是否有录音
	public boolean hasPic = false;			                            //是否有图片
	private VoicePlayer player;
	private VoicePlayer.AnimationController voiceAnim = new VoicePlayer.AnimationController()
			.setIconIds(R.drawable.animation_list_voice, R.drawable.anim_voice03);	//三个音频控制的动画
    private BaseFragment page;

	/**
	 * Used as the message code when publishing; -1 means unset, and the publish click then does
	 * nothing.
	 */
	private int		replyType = -1; //评论类型


	private void setRecording(boolean bOn)
	{
		// Both branches reset the counter and the label to 0" before anything else.
		recordSeconds = 0;
		timeText.setText(recordSeconds+"\"");
		if(bOn)
		{
			page.log("开始录音  "+recording);
			AudioRecorder.start(audioFile.getAbsolutePath(), 120, 1000, recordCallback);
			recording = true;
			// Resets the player so a running preview of the old clip stops before audioFile is
			// written again.
			player.reset();
			leftVolumeView.setVisibility(View.VISIBLE);
			rightVolumeView.setVisibility(View.VISIBLE);
			bgView2.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.GONE);
			playSendAnimation();
		}
		else
		{
			page.log("结束录音  "+recording);
			// Only the recorder stops here; the finished layout is shown later by onRecordFinished
			// when the recorder reports through onResult.
			AudioRecorder.stop();
			recording = false;
		}
	}

	private void onPlayStopped(boolean isFinished)
	{
	}

	private void resetRecord()
	{
		// Returns the record area to its untaken state. updateSendState(false) below clears the
		// button only when no text or picture remains.
		player.reset();	//停止录音试听
		recordSeconds = 0; //设置录音时间为0
		finishLayout.setVisibility(View.GONE);//完成录音 隐藏
		unfinishLayout.setVisibility(View.VISIBLE);
		timeText.setText("点击录音");//设置提示话语
		hasRecord = false;
		updateSendState(false);
		leftWave.reset();
		rightWave.reset();
	}
	
	public void deletePic()
	{
		imageLayout.setVisibility(View.GONE);
		picText.setVisibility(View.VISIBLE);
		cameraText.setVisibility(View.VISIBLE);
		hasPic = false;
		updateSendState(false);
		// Points the picker at the same photo.jpg path again, so the next pick overwrites the old
		// file.
		photoChooser.setPhotoFile(new File(AppCore.getPhotoDir(), "photo.jpg")); //覆盖图片
	}
	
	private void loadPicture()
	{
		try 
		{
			// Decodes the whole picked file. A null bitmap (missing or undecodable file) returns
			// and leaves the UI unchanged, while an exception resets through deletePic.
			Bitmap bitmap =
					BitmapFactory.decodeFile(photoChooser.photoFile.getAbsolutePath());
			if(bitmap == null)
				return;
			picImage.setImageBitmap(bitmap);
			imageLayout.setVisibility(View.VISIBLE);
			picText.setVisibility(View.GONE);
			cameraText.setVisibility(View.GONE);
			hasPic = true;
			updateSendState(true);
		} 
		catch (Exception e) 
		{
			deletePic();
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public RecordAnswerView(Context context, AttributeSet attrs,
			int defStyle)
	{
		// The XML constructors only call super: they neither inflate the layout nor set page, so
		// the view is only usable when built through the BaseFragment constructor.
		super(context, attrs, defStyle);
	}

	public RecordAnswerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 创建 评论面板
	 */
	public RecordAnswerView(BaseFragment page, VoicePlayer player) {
		super(page.getActivity()); //传递的是活动的context
		// page and player must be set before initViews, because PhotoPicker and showInputPanel use
		// page.
		context = page.getActivity();
		this.page = page;
		this.player = player;
		initViews(); //初始化view
	}
	
	private void initViews() {
		// Inflated with no parent and then added as this layout's single child at the addView call
		// below.
		this.rootView = View.inflate(this.context, R.layout.custom_ansview, null);
		commentInput = (EditText) this.rootView.findViewById(R.id.mEtText);

		recLayout = (RelativeLayout) this.rootView .findViewById(R.id.mRlRec); // 录音布局
		picLayout = (RelativeLayout) this.rootView .findViewById(R.id.mRlPic); // 图片布局

		finishLayout = (RelativeLayout) this.rootView .findViewById(R.id.mRlFinsh);
		unfinishLayout = (RelativeLayout) this.rootView .findViewById(R.id.mRlUnFinsh);
		imageLayout = (RelativeLayout) this.rootView.findViewById(R.id.mRlImage);

		timeText = (TextView) this.rootView.findViewById(R.id.mTvTime);
		timeEndText = (TextView) this.rootView.findViewById(R.id.mTvTimeEnd);
		picText = (TextView) this.rootView.findViewById(R.id.mTvPic);
		cameraText = (TextView) this.rootView.findViewById(R.id.mTvCamera);
		sendText = (TextView) this.rootView.findViewById(R.id.mTvSend);
		leftVolumeView = this.rootView.findViewById(R.id.mTvLVolue);
		rightVolumeView = this.rootView.findViewById(R.id.mTvRVolue);

		voiceIcon = (ImageView) this.rootView .findViewById(R.id.mIvVoice);// 播放按钮
		picImage = (ImageView) this.rootView.findViewById(R.id.mIvPic);
		showPicIcon = (ImageView) this.rootView.findViewById(R.id.mIvShowPic);
		showRecIcon = (ImageView) this.rootView.findViewById(R.id.mIvShowRec);
		sendIcon = (ImageView) this.rootView.findViewById(R.id.mIvSend); // 发送录音
		bgView = this.rootView.findViewById(R.id.mVBg);
		bgView2 = this.rootView.findViewById(R.id.mVBg2);

		lineView = this.rootView.findViewById(R.id.mLine);

		commentButton = (Button) this.rootView.findViewById(R.id.mBtnCom);
		reRecordButton = (Button) this.rootView.findViewById(R.id.mBtnReRecord);

		leftWave = new VoiceWaveDrawable();			//左侧波纹
		rightWave = new VoiceWaveDrawable();		//右侧波纹

		LayoutParams layoutParams = (LayoutParams) leftVolumeView
				.getLayoutParams();
		// Each wave view is sized to the drawable's totalWidth so the drawn samples fill it.
		layoutParams.width = leftWave.totalWidth;
		leftVolumeView.setLayoutParams(layoutParams);	//左波纹view layout

		LayoutParams layoutParams2 = (LayoutParams) rightVolumeView
				.getLayoutParams();
		layoutParams2.width = leftWave.totalWidth;
		rightVolumeView.setLayoutParams(layoutParams2); //右波纹view layout

		leftVolumeView.setBackgroundDrawable(leftWave);	//设置背景
		rightVolumeView.setBackgroundDrawable(rightWave);

		this.addView(this.rootView);					//添加view

		// A fixed cache path reused by setRecording, which records to it, and by the play button.
		audioFile = AppCore.getCacheFile("PostAnswer.aac");
		voiceAnim.setViews(null, voiceIcon); //三个播放控制

		//图片选择
		photoChooser = new PhotoPicker(page);
		photoChooser.setOutputSize(480, 560); //设置输出图片大小
		photoChooser.setPhotoFile(new File(AppCore.getPhotoDir(), "photo.jpg")); //设置图片输出路径

		// 设置红点的状态
		showInputPanel();

		// The watcher keeps the publish button in step with typing; touches on the background feed
		// gestureDetector through onTouch.
		commentInput.addTextChangedListener(textWatcher);
		bgView.setOnTouchListener(this);
	}

     //判断发送按钮的显示状况
	public void updateSendState(boolean hasContent) {
		// true always selects the button; false deselects it only when the text is empty and there
		// is no picture or recording. Example: clearing the text with a picture attached calls
		// this with false, hasPic is true, so it returns and the button stays selected.
		if(!hasContent && (commentInput.getText().toString().length()>0 || hasPic || hasRecord))
			return;

		commentButton.setSelected(hasContent); //更改按钮
	}

	TextWatcher textWatcher = new TextWatcher()
	{
		private CharSequence	lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Holds the same sequence that afterTextChanged then reads.
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Length is counted untrimmed, and the toast repeats on every change at 150 characters
			// or more.
			if (lastText.length() >= 150)
			{
				page.showToast("最多可以输入150个字哦");
			}

			updateSendState(lastText.length() > 0);
		}
	};

	//继续设置评论回复信息
	public void setCommentInfo(PostCommentList.PostCommet comment)
	{
		this.replyComment = comment;

		// A null comment gives the generic hint; otherwise the hint becomes "@nick:" from
		// reviewNick.
		if (null==comment)
		{
			commentInput.setHint("输入回复内容");
		} else
		{
			commentInput.setHint(("@" + comment.reviewNick + ":"));
		}

	}

	//设置回复类型
	public void setReCommentType(int type){
		this.replyType =type;
	}

	//显示或隐藏系统键盘
	public void handleEvent(int msg, int param, Object obj)
	{
		// Only 6805 (hide) and 6806 (show, focused on commentInput) are handled; other codes are
		// ignored.
		switch (msg)
		{

			//隐藏系统键盘
			case 6805:
				page.log("隐藏系统键盘 >>> ");
				page.showSoftInput(false, null);
				break;

			//显示系统键盘 输入框
			case 6806:
				page.showSoftInput(true, commentInput);
				break;
		}
	}

	//设置录音的view
	// 录去完成
	public void onRecordFinished(int seconds)
	{
		// Returns early once the fragment's rootView is gone, so no widgets are touched.
		if(page.rootView == null)
			return;

		recording = false;  //结束录音
		sendText.clearAnimation(); //停止动画
		sendText.setVisibility(View.INVISIBLE); //隐藏view
		leftVolumeView.setVisibility(View.INVISIBLE); //波纹通道view
		rightVolumeView.setVisibility(View.INVISIBLE);
		bgView2.setVisibility(View.GONE);

		//取消
		if(seconds == -100)
		{
			sendText.setVisibility(View.VISIBLE);
			timeText.setText("点击录音");
		}
		else
		{
			// The value is divided by 1000, so it arrives in milliseconds. Example: 2300 gives 3",
			// but 999 gives 1, which falls into the too-short branch; any non-negative value below
			// 1000 is rejected.
			recordSeconds = seconds / 1000 + 1;
			if (seconds < 0)
			{
				onPlayStopped(false);
			} else
			{
				if (recordSeconds <= 1)
				{
					page.showToast("时长太短，请重新录音");
				} else
				{
					unfinishLayout.setVisibility(View.GONE);
					sendText.setVisibility(View.VISIBLE);
					finishLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
					timeEndText.setText(recordSeconds + "\""); //录音时间
					hasRecord = true;
					updateSendState(true);
				}
			}
		}
	}

	//展示 重录dialog
	private void showReRecordDialog()
	{
		if (page == null){
			return;
		}

		// The dialog view is inflated once and reused; its button routes back to onClick as
		// mBtnReRec.
		if (deleteDialogView == null){
			deleteDialogView = View.inflate(page.getContext(),R.layout.dlg_del_audio,null);
		}

		ViewHelper.attachView(deleteDialogView, null, null);

		ViewHelper.setText(deleteDialogView, R.id.mTvTitle, "重录将删除之前的录音");
		ViewHelper.setText(deleteDialogView, R.id.mBtnReRec, "重录");
		ViewHelper.setClickListener(deleteDialogView, R.id.mBtnReRec, this);
		// 6819 is the dialog id that the mBtnReRec branch later dismisses.
		page.showDialog(6819, deleteDialogView, false, R.style.SpecialDialog);
	}

	private void playSendAnimation() //录音动画
	{
		sendText.setText(""); //录音文本置空
		// sendText shrinks to 65% about its center in 200 ms. This view is the listener, so
		// onAnimationEnd hides the text afterwards.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.65f, 1.0f,
				0.65f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(this);
		sendText.startAnimation(scaleAnimation);//view执行动画效果

		//动画
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);

		sendIcon.startAnimation(animation);//图标执行动画
	}

	public void showInputPanel()
	{
		recLayout.setVisibility(View.GONE);
		picLayout.setVisibility(View.GONE);
		// A selected icon marks content that exists in a hidden panel.
		showPicIcon.setSelected(this.hasPic); //显示有图片刚红点
		showRecIcon.setSelected(this.hasRecord);
		commentInput.requestFocus();
		commentInput.setFocusable(true);

		// 6806 is the code handleEvent answers by showing the keyboard on commentInput.
		page.sendMessage(6806, 0, null, 100);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.mRlSendBg: // 开始录音
				Analytics.onEvent(STAT_TOPIC_RESP,"点击录音话");
				// The same button starts and stops a recording.
				setRecording(!recording);
				break;

			case R.id.mIvPicDel: // 删除图片
				Analytics.onEvent(STAT_TOPIC_RESP,"删除图片");
				deletePic();	//移除图片,设置layout
				break;

			case R.id.mEtText:
				showInputPanel();
				break;

			case R.id.mIvShowPic: // 显示图片
				recLayout.setVisibility(View.GONE);
				picLayout.setVisibility(View.VISIBLE);
				showPicIcon.setSelected(false);
				showRecIcon.setSelected(hasRecord);
				//隐藏系统键盘
				page.sendMessage(6805, 0, null, 100);
				break;

			case R.id.mTvCamera: // 拍照
				photoChooser.openCamera();
				break;

			case R.id.mTvPic: // 相册
				photoChooser.openAlbum();
				break;

			case R.id.mRlVoice:
				Analytics.onEvent(STAT_TOPIC_RESP,"点击播放");
				ListenReceiver.sendState(this.context, 0);
				// Plays the recorded audioFile, with voiceAnim animating voiceIcon.
				player.playWithType(audioFile.getAbsolutePath(), -100, voiceAnim, 0);
				break;

			case R.id.mIvShowRec: // 显示语音
				recLayout.setVisibility(View.VISIBLE);
				picLayout.setVisibility(View.GONE);
				// Shows the finished or the unfinished sub-layout depending on whether a clip was
				// kept.
				if (hasRecord) {
					finishLayout.setVisibility(View.VISIBLE);
					unfinishLayout.setVisibility(View.GONE);
				} else {
					finishLayout.setVisibility(View.GONE);
					unfinishLayout.setVisibility(View.VISIBLE);
				}
				showPicIcon.setSelected(hasPic);
				showRecIcon.setSelected(false);
				page.sendMessage(6805, 0, null, 100);
				break;

			case R.id.mBtnCom: // 发表评论

				page.log("发表评论 >>> ");

				// Publishing is ignored until setReCommentType supplies a code.
				if (replyType==-1)
				{
					return;
				}

                Analytics.onEvent(STAT_TOPIC_RESP,"发表评论");
				// The text is trimmed, so whitespace alone with no picture or recording counts as
				// empty.
				if (TextUtils.isEmpty(commentInput.getText().toString().trim()) && !hasPic && !hasRecord) {
					page.showToast("评论内容不能为空");
					return;
				}

				//评论
				page.sendMessage(replyType,0,commentInput.getText(),0);
				closePanel();

				break;

			case R.id.mBtnReRecord: // 重录
				showReRecordDialog();
				break;

			case R.id.mBtnReRec: // 重录
                Analytics.onEvent(STAT_TOPIC_RESP,"重新录音");
				// Clears the clip state before closing the confirm dialog opened by
				// showReRecordDialog.
				resetRecord();

				if (null!=deleteDialogView && page != null)
				{
					page.dismissDialog(6819);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the sendText animation in playSendAnimation registers this listener, so the text is
		// hidden once its shrink ends.
		sendText.clearAnimation();
		sendText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	AudioRecorder.RecordListener recordCallback = new AudioRecorder.RecordListener()
	{
		@Override
		public void onProgress(int t)
		{
			if(recording)
			{
				// t is in milliseconds and truncated, so 1999 shows 1".
				recordSeconds = t / 1000;
				timeText.setText(recordSeconds+"\"");
				//判断是否超过 两分钟,调用停止
				if (recordSeconds>=120){
					// At 120 s the recorder is stopped, and setRecording(false) also resets the
					// counter and the label.
					AudioRecorder.stop();
					recording = false;
					setRecording(recording);
					ToastUtils.showShortToast("录音只能保持在两分钟以内");
				}
			}
		}

		@Override
		public void onVolume(double v)
		{
			if (recording)
			{
				// The same sample is added to the left wave at one end and to the right wave at
				// the other, so the two waves mirror each other.
				leftWave.appendSample((int) v);
				rightWave.prependSample((int) v);
			}
		}

		@Override
		public void onResult(int seconds, double duration, String[] strWords, int[] iScores)
		{
			// Only the first argument is used; the remaining results are ignored.
			onRecordFinished(seconds);
		}
	};


	/**
	 * 当布局上下发生 放生变化 执行
	 * <p/>
	 * 这个也是处理 布局显示及状态切换
	 */
	private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

		// A tap on the background closes the whole panel, including the keyboard.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			closePanel(); //关闭键盘
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			int y = (int) distanceY;
			// Sends 6817 with distanceY truncated to int, once per scroll step.
			page.sendMessage(6817, y, null, 0);

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Positive when the finger moves up: from y 800 to y 300 gives 500. Flings at 500 px/s
			// or slower in y send nothing.
			int y = (int) (e1.getY() - e2.getY());
			if (Math.abs(velocityY) > 500){
				page.sendMessage(6818, y, null, 0);
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {	// just ignore
			
		}
		
		@Override
		public boolean onDown(MotionEvent e) {	// just ignore
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {	// just ignore
			
		}
	});

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returns whatever the detector reports, so the touch is consumed only when it handles the
		// event.
		if (gestureDetector.onTouchEvent(event))
			return true;

		return false;
	}

    public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//显示图标结果  覆盖式截取
		if(resultCode != Activity.RESULT_OK && photoChooser == null)
			return;

		// A non-zero return from the picker ends handling; only a zero return with pickType 0
		// reaches loadPicture.
		if(photoChooser.onActivityResult(requestCode, resultCode, data)!=0)
			return;

		if(photoChooser.pickType == 0)
			loadPicture();
	}

    // 清空各项，包括编辑框和录音
	public void clearAll() {
		if (recording) {
			AudioRecorder.cancel();
		}
		// The flags are cleared before setText, so the watcher's updateSendState(false) is not
		// blocked and the button is deselected.
		hasPic = false;
		hasRecord = false;
		commentInput.setText("");

		closePanel();
	}

	/// 关闭控件所在的dialog层
	public void closePanel() {
		page.showSoftInput(false, null);
		// Cancels the recorder even when nothing is recording; onRecordFinished(-100) below then
		// clears recording and the recording UI.
		AudioRecorder.cancel();

		setVisibility(View.GONE);
		onRecordFinished(-100);
	}


	public void onRequestPermissionsResult(
			int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		if (photoChooser != null)
		{
			// Hands permission results to the picker so it can continue a camera or album request.
			photoChooser.onPermissionResult(requestCode, permissions, grantResults, getContext());
		}
	}

}
