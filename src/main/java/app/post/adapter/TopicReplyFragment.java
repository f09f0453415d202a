/*
 * Lets the user write a comment or a reply on an answer, optionally attach a press-and-hold voice
 * recording, and post both to the topic review endpoint. onCreateView reads the arguments once and
 * initViews wires the text watcher and the record button's touch listener. Pressing the button
 * starts AudioRecorder writing to a cache file, and recordCallback updates the seconds label and
 * finally decides in onResult whether the clip is kept by setting hasRecording. submitReview sends
 * the text and any kept clip, and onResponse posts the returned comment list as an event and
 * closes the page.
 */
package app.post.adapter;

import app.fragment.ApiUrls;
import app.agreement.DialogHelper;
import app.ui.home.TitleBarFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;

import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.AnswerMain;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.listen.ListenReceiver;
import com.gardenor.afast.utils.NetUtil;

import app.media.events.VoicePlayer.AnimationController;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements RequestCallback so that onResponse and onRequestError receive the outcome of the
 * request built in submitReview.
 */
public class TopicReplyFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes {
	/**
	 * Argument keys read in onCreateView; the answer id is read with the literal key "answerId"
	 * instead of a constant.
	 */
	public static final String ARG_NAME = "name";
	public static final String ARG_REVIEWED_ID = "reviewedId";
	public static final String ARG_IS_MAIN = "is_main";
	public static final int DEFAULT_TIMEOUT = 5000;
	/**
	 * Event id used by notifyCommentList to post the comment list returned after a successful
	 * submit.
	 */
	public static final int REQUEST_COMMENT_LIST = 5002;

	private TextView tvLeft,tvRight,tvTitle;
	/**要回复的人的ID*/
	private String reviewedId;
	/**答案的ID*/
	private String answerId;
	/**要回复的人的名字*/
	private String replyToName;
	/**是主评论还是回复 默认主评论*/
	private boolean isMainComment = true;

	private EditText commentEdit;
	private LinearLayout leftLayout;
	private RelativeLayout recordLayout;
	private Button recordButton;
	private ImageView voiceIcon;
	private ImageView deleteIcon;
	private TextView timesText;
	private TextView hintText;
	/**
	 * Flipped on each progress callback so the seconds label alternates between two colors while
	 * recording.
	 */
	private boolean blinkState = true;
	private ImageView micIcon;

	// 录音状态
	private boolean isRecording = false;
	/**
	 * Set only in onResult once a clip passes the length check, and cleared when the delete dialog
	 * is confirmed; submitReview uses it to decide whether to attach the file.
	 */
	private boolean hasRecording = false;
	/**
	 * Whole seconds from onProgress while recording; after onResult it becomes total/1000+1, e.g.
	 * 4500 ms gives 5, and that value is sent as revTimeLength.
	 */
	private int recordSeconds=0;
	// 对话框请求
	private static final int REQUEST_DELETE_DIALOG = 301;
	private static final int REQUEST_CONFIRM_DIALOG = 302;

	/** 录音文件 */
	private File answerFile;

	private static final int REQUEST_SUBMIT_COMMENT = 1011;

	/**
	 * Formatted once when the view is first created and sent as _timestamp, so it marks when the
	 * page opened rather than when the comment was submitted.
	 */
	private String timestamp="";
	// 调用展示播放动画
	private AnimationController voiceAnimation = new AnimationController().setIconIds(R.drawable.animation_list_voice,
			R.drawable.anim_voice03);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView survives view recreation, so argument parsing and view setup run only on the
		// first call and later calls return the same view.
		if (rootView == null) {
			Analytics.onEvent("tj_topic_resp", "进入");
			rootView = inflater.inflate(R.layout.frag_topic_reply, null);
			Bundle args = getArguments();
			if (args != null) {
				replyToName = args.getString(ARG_NAME);
				reviewedId = args.getString(ARG_REVIEWED_ID);
				answerId=args.getString("answerId");
				isMainComment = args.getBoolean(ARG_IS_MAIN);
				String leftStr = "取消";
				// E.g. a reply to a user named Li gets the title "回复Li"; with no arguments the
				// right-hand text is empty.
				String titleStr = (isMainComment ? "评论" : "回复") + replyToName;
				String rightStr = "发布";
				setup(leftStr, titleStr, rightStr);
			}else{
				String leftStr = "取消";
				String rightStr = "";
				setup(leftStr, "评论", rightStr);
			}
            timestamp = TimeUtil.formatTimestamp(System.currentTimeMillis());
			// 获取页面控件
			initViews();
			showSoftInput(true, commentEdit);
			setPageName("话题回复页");
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Releases the shared recorder before the superclass teardown so it does not outlive this
		// page.
		AudioRecorder.release();
		super.onDestroy();
	}

	private void initViews() {
		ensureTitleHelper();
		commentEdit = (EditText) findView(R.id.mEtCom);
		tvRight = (TextView) findView(R.id.tv_right);
		tvLeft = (TextView) findView(R.id.tv_left);
		tvTitle=(TextView) findView(R.id.tv_title);
		timesText = (TextView) findView(R.id.mTvTimes);
		hintText = (TextView) findView(R.id.mTvHide);
		leftLayout = (LinearLayout) findView(R.id.left);
		recordLayout = (RelativeLayout) findView(R.id.mRlRecord);
		recordButton = (Button) findView(R.id.mBtnRecord);
		voiceIcon = (ImageView) findView(R.id.mIvVoice);
		deleteIcon = (ImageView) findView(R.id.mIvDelete);
		micIcon = (ImageView) findView(R.id.mIvMic);
		commentEdit.setHint(isMainComment ? "输入评论内容..." : " ＠" + replyToName + "：输入回复内容...");
		// 添加事件监听
		commentEdit.addTextChangedListener(commentWatcher);
		tvLeft.setCompoundDrawables(null, null, null, null);
		// Submit starts disabled; commentWatcher and a kept recording in onResult are what enable
		// it.
		tvRight.setEnabled(false);
		recordButton.setOnTouchListener(new RecordTouchListener());
		// Every recording overwrites this same cache file, which both playback and submitReview
		// read.
		answerFile = AppCore.getCacheFile("TopicAnswer.aac");
		voiceAnimation.setViews(null, voiceIcon);
	}

	/** 提交评论的Watcher */
	private TextWatcher commentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Depends only on the text length, so clearing the text disables submit even while a
			// recording is kept, and whitespace alone enables it.
			tvRight.setEnabled(s.length() > 0);
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// 点击左半边布局
			case R.id.left:
				goBack(true);
				break;
			// 点击右侧提交按钮，提交评论，回复
			case R.id.right:
				// Clicks on the disabled submit view are ignored here as well.
				if (!tvRight.isEnabled()) {
					return;
				}
				Analytics.onEvent("tj_topic_resp", "发布");
				// 提交评论
				showSoftInput(false, null);
				submitReview();
				log("发布内容 >>> ");
				break;
			case R.id.mBtnDlgLeft:
				// 关闭对话框
				dismissDialog(REQUEST_DELETE_DIALOG);
				break;
			// Confirms both the delete dialog and the re-record dialog, since both share
			// REQUEST_DELETE_DIALOG; the clip is dropped and submit falls back to whether the
			// trimmed text is non-empty.
			case R.id.mBtnDlgRight:
				// 删除当前录音
				hasRecording = false;
				dismissDialog(REQUEST_DELETE_DIALOG);
				recordLayout.setVisibility(View.INVISIBLE);
				tvRight.setEnabled(!TextUtils.isEmpty(commentEdit.getText().toString().trim()));
				deleteIcon.setVisibility(View.GONE);
				break;
			case R.id.mIvDelete:
				Analytics.onEvent("tj_topic_resp", "删除录音");
				showDeleteConfirm();
				break;
			case R.id.mRlRecord:
				// Sends state 0 through ListenReceiver before playing the recorded file with the
				// voice animation.
				ListenReceiver.sendState(getActivity(), 0);
				titleHelper.playWithType(answerFile.getAbsolutePath(), 1, voiceAnimation, 0);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/** 录音按钮监听 */
	class RecordTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The listener is attached only to mBtnRecord, so the first test passes for every
			// event it receives.
			if (v.getId() == R.id.mBtnRecord || event.getActionIndex() == 0) {
				titleHelper.reset();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Analytics.onEvent("tj_topic_resp", "按住说话");
						log("按下录音按钮 >>> ");
						// While a clip exists, pressing only asks to re-record; the user must
						// confirm, which clears hasRecording, and then press again to record.
						if (hasRecording) {
							View bundle = DialogHelper.createLeftRightDialog(getActivity(), "重录", "取消", "重录将删除刚才的录音", REQUEST_DELETE_DIALOG);
							showDialog(REQUEST_DELETE_DIALOG, bundle, false, R.style.SpecialDialog);
						} else {
							// 重置录音秒数
							isRecording = true;
							recordSeconds = 0;
							timesText.setText(recordSeconds + "\"");
							recordButton.setText("          松开 结束");
							recordButton.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow_deep2);
							recordLayout.setVisibility(View.VISIBLE);
							int colorGray = ViewHelper.getColor(tvLeft, R.color.gray_21);
							tvLeft.setTextColor(colorGray);
							tvTitle.setTextColor(colorGray);
							leftLayout.setOnClickListener(null);
                            // Starts recording into answerFile; progress and the final result
                            // arrive through recordCallback.
                            AudioRecorder.start(answerFile.getAbsolutePath(), 120, 1000, recordCallback);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					// CANCEL is handled like UP so an interrupted gesture still stops the recorder
					// and restores the title colors and the back click listener.
					case MotionEvent.ACTION_UP:
						isRecording = false;
						log("松开录音按钮 >>> ");
						recordButton.setText("          按住 说话");
						recordButton.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow_deep);
						leftLayout.setOnClickListener(TopicReplyFragment.this);
						int colorBlack = ViewHelper.getColor(tvLeft, R.color.black);
						tvLeft.setTextColor(colorBlack);
						tvTitle.setTextColor(colorBlack);
						AudioRecorder.stop();
						break;

					default:
						break;
				}
			}
			// Returning false leaves the button's own touch handling in place.
			return false;
		}
	}

    AudioRecorder.RecordListener recordCallback = new AudioRecorder.RecordListener() {
        @Override
        public void onVolume(double db) {
        }

        @Override
        public void onProgress(int nSeconds) {
            // Once isRecording is false, whether from release or the two-minute cap, later
            // progress callbacks no longer touch the label.
            if (isRecording) {
                // The value is divided by 1000, so it arrives in milliseconds despite its name;
                // e.g. 7300 gives 7.
                recordSeconds = nSeconds / 1000;
                log("录音时长 >>> " + recordSeconds);
                timesText.setText(recordSeconds + "\"");
                try {
                    // 每次录音回调执行闪烁操作
                    if (blinkState) {
                        ViewHelper.setTextColorRes(timesText, R.color.white5);
                        blinkState = false;
                    } else {
                        ViewHelper.setTextColorRes(timesText, R.color.white);
                        blinkState = true;
                    }
                } catch (Exception e) {
                    log(e.toString());
                }
                // Caps the clip at 120 seconds by stopping the recorder here; onResult then
                // handles the clip as usual.
                if (recordSeconds >= 120) {
                    AudioRecorder.stop();
                    isRecording = false;
                    showToast("录音只能保持在两分钟以内");
                }
            }
        }

        @Override
        public void onResult(int total, double db, String[] keys, int[] values) {
            // onResult can arrive after the view has been torn down, in which case nothing is
            // updated.
            if (rootView == null) {
                return;
            }
            hideLoading();
            // The +1 rounds partial seconds up, e.g. 2300 ms gives 3; a negative total means the
            // recording failed.
            recordSeconds = (total / 1000) + 1;
            // 录音出错
            if (total < 0) {
                recordButton.setText("          按住 说话");
                recordButton.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow_deep);
                // On failure the button text, the clip area and the submit state are reset without
                // keeping a clip.
                sendMessage(2702, 0, null);
                recordLayout.setVisibility(View.INVISIBLE);
                tvRight.setEnabled(!TextUtils.isEmpty(commentEdit.getText().toString().trim()));
                deleteIcon.setVisibility(View.GONE);
                return;
            }
            // 太短不保存
            if (recordSeconds <= 1) {
                recordLayout.setVisibility(View.INVISIBLE);
                tvRight.setEnabled(!TextUtils.isEmpty(commentEdit.getText().toString().trim()));
                deleteIcon.setVisibility(View.GONE);
                return;
            }
            timesText.setText(recordSeconds + "\"");
            ViewHelper.setTextColorRes(timesText, R.color.white);
            hintText.setVisibility(View.GONE);
            voiceIcon.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);
            hasRecording = true;
            // 重新启用右侧提交按钮
            tvRight.setEnabled(true);
        }
    };

	/** 删除录音确认对话框 */
	private void showDeleteConfirm() {
		titleHelper.reset();
		View bundle = DialogHelper.createLeftRightDialog(getActivity(), "确定", "取消", "确定要删除录音吗？", REQUEST_DELETE_DIALOG);
		showDialog(REQUEST_DELETE_DIALOG, bundle, false, R.style.SpecialDialog);
	}

	/** 提交评论或回复 */
	private void submitReview() {
		// Without a network only a toast is shown; no loading indicator or request is started.
		if (!NetUtil.checkNet(getActivity())) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_exception2), Toast.LENGTH_SHORT).show();
			return;
		}
		titleHelper.reset();
		showLoading(false);
		ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(REQUEST_SUBMIT_COMMENT);
		request.setUrl(ApiUrls.TOPIC_REVIEW);
		request.addParam("answerId", answerId);
		request.addParam("reviewedId", reviewedId);
		request.addParam("revContent", commentEdit.getText().toString().trim());
		// revType is 1 for a main comment and 2 for a reply.
		request.addParam("revType", isMainComment ? 1 : 2);
		// A kept clip sends its rounded length and the file; otherwise the length is 0 and the
		// file parameter is an empty string.
		if (hasRecording) {
			request.addParam("revTimeLength", recordSeconds);
			request.putFile("file", answerFile);
		} else {
			request.addParam("revTimeLength", 0);
			request.addParam("file","");
		}
		request.addParam("_timestamp", timestamp);
		request.send(this);
	}

		// 更新评论列表
	private void notifyCommentList(ArrayList<AnswerMain.CommentList> comList) {
		BaseFragment.postEvent(REQUEST_COMMENT_LIST, 0, comList);
	}

	@Override
	public void onRequestError(int id, int error, String msg, Throwable t) {
		hideLoading();
		// The error code and message are passed to selectMessage with "评论失败" as the fallback text.
		showToast(BaseResponse.selectMessage(error, msg, "评论失败"));
	}

	@Override
	public boolean onResponse(String json, BaseResponse res) {
		hideLoading();
		// The new list is read from the path res → commentList of the response.
		ArrayList<AnswerMain.CommentList> comList = res.getList(AnswerMain.CommentList.class, "res", "commentList");
		// The success toast needs a non-empty list, but the list, even null, is still posted and
		// the page closed below.
		if (comList != null && comList.size() > 0) {
			if (isMainComment) {
				showToast("评论成功");
			} else {
				showToast("回复成功");
			}
		}
		notifyCommentList(comList);
		goBack(true);
		return true;
	}

}
