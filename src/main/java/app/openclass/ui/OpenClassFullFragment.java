/*
 * Shows a full-screen class view that reports PDF download progress until the document is ready,
 * then attaches the shared renderer's pages to the root view. Setup runs once: initViews, then
 * bindClassInfo, which reads the host activity's class message. Later changes come through
 * handleMessage(Message) for mic, questions, teacher presence and video loading. Delayed UI work
 * goes through the int-based handleMessage, which handles messages this fragment posts to itself.
 * The mic state lives in TalkEngine's shared state and is changed through updateMicState. A remote
 * video panel is inflated on first tap and can be zoomed, which moves it and shifts the teacher
 * voice icon's margin.
 */
package app.openclass.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.OpenClassAct;
import com.telnevia.talk.bean.openclass.ClassMsg;
import com.telnevia.talkcore.core.PdfPageAdapter;
import com.telnevia.talkcore.core.TalkEngine;
import com.gardenor.afast.utils.NetUtil;
import com.zalsaza.live.video.YCVideoView;

import app.classroom.protocol.ClientSession;
import app.classroom.protocol.ProtocolConstants;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.lesson.ui.PkRankPanel;

/**
 * 全屏公开课界面，PDF 文档可能还未下载，在此界面显示下载进度并在下载完毕后显示
 */
public class OpenClassFullFragment extends BaseFragment implements ProtocolConstants, View.OnClickListener {
	/**
	 * Offsets from MSG_BASE keep this fragment's message ids in one range; ARG_SHOW and ARG_HIDE
	 * travel as the message data.
	 */
	public static final int MSG_BASE = 7300;
	// 统计使用
	private static final String STAT_PAGE_ID= "tj_openclass_full";

	public static final int MSG_AUTO_HIDE = MSG_BASE + 1;
	public static final int ARG_SHOW = MSG_BASE + 2;
	public static final int ARG_HIDE = MSG_BASE + 3;
	public static final int MSG_HIDE_TIP = MSG_BASE + 4;
	/**
	 * Used both after showing the control layer and after the download completes.
	 */
	public static final int DELAY_HIDE_MS = 5_000; // 5s 后自动隐藏
	private static final int MSG_CLOSE_DIALOG = MSG_BASE + 6;
	private static final int MSG_DOWN_FAILED = MSG_BASE + 7;
	public static final int MSG_PDF_LAYER = MSG_BASE + 8;
	public static final int MSG_REFRESH_STATE = MSG_BASE + 9;

	/**
	 * Dp values used in the margin and animation arithmetic below.
	 */
	public static final int VIDEO_WIDTH_DP = 160;
	public static final int VIDEO_TOP_DP = 46;
	public static final int VIDEO_OFFSET_DP = 46;

	/**
	 * 下载控件容器
	 */
	private ViewGroup downContainer;
	/**
	 * Inflated once, when a download starts, into downContainer.
	 */
	private ViewStub downStub;
	private TextView downText;
	private View downLayout;
	private SeekBar progressBar;
	/**
	 * 每个百分点滚动的步长
	 */
	private int scrollStep;

	/**
	 * PDF 控制层
	 */
	private RelativeLayout pdfLayout;
	private YCVideoView remoteVideo;

	/**
	 * 举手按钮
	 */
	private ImageView handsUpView;
	/**
	 * Tea Speaking
	 */
	private ImageView teaVoiceView;
	private ImageView videoView;
	private ImageView videoTipView;
	private ImageView teaPhotoView;
	/**
	 * 视频操作区域
	 */
	private View videoContainer;
	private ImageView zoomView;
	private ImageView loadingView;
	private PdfPageAdapter pdfAdapter;

	public TextView pdfNumText;

	private boolean zoomed;
	/**
	 * 视频是否被显示
	 */
	private boolean videoShown;

	/**
	 * The container's x before the first zoom, recorded so unzooming can animate back to it.
	 */
	private float videoX;

	/**
	 * 可见区域的高度
	 */
	private int visibleHeight;

	/**
	 * 课堂信息
	 */
	private ClassMsg classMsg;
	private TalkEngine talkEngine;
	/**
	 * PDF 容器是否显示？
	 */
	private boolean controlsVisible = true;
	/**
	 * onClick drops a tap whenever this guard reports a fast repeat.
	 */
	private ClickGuard clickGuard = new ClickGuard();
	/**
	 * Zero means not measured yet; each is cached on first measurement.
	 */
	public int videoHeight = 0;
	public int videoWidth = 0;
	/**
	 * Set by the question message and cleared when an answer is given or the layer is dismissed;
	 * answer taps A and B do nothing while it is null.
	 */
	private ClientSession.SessionInfo currentQuestion;
	private View answerView;

	public OpenClassFullFragment() {

	}

	/**
	 * 绑定课堂信息到界面
	 */
	private void bindClassInfo() {
		// 课堂信息
		classMsg = ((OpenClassAct) getActivity()).mCm;

		// PDF 码
		if(!TextUtils.isEmpty(classMsg.mPdfNum)) {
			// An empty PDF code leaves the layout's default label.
			pdfNumText.setText(classMsg.mPdfNum);
		}

		// 老师是否在教室
		teaPhotoView.setSelected(classMsg.mTeacherInClass);

		// 指向当前的PDF渲染器
		talkEngine = TalkEngine.getInstance();
		// Shared renderer, used only once the download reaches 100.
		pdfAdapter = talkEngine.renderer;

		// 设置课程名称
		ViewHelper.setText(rootView, R.id.mTvPDFName, classMsg.courseName);

		// 获取屏幕高度
		visibleHeight = ActivityCallback.deviceInfo.screenHeight;

		// 是否有视频
		videoView.setVisibility((0 != classMsg.isVideo && !classMsg.mClassIsEnd) ? View.VISIBLE : View.GONE);
		// The tip shows for any non-zero isVideo even after the class ends, while the video icon
		// hides then; the teacher photo is clickable only when isVideo is exactly 1.
		videoTipView.setVisibility(0 != classMsg.isVideo ? View.VISIBLE : View.GONE);
		teaPhotoView.setEnabled(1 == classMsg.isVideo);

		// 更新下载状态
		updateDownload(classMsg.mDownPro);

		// 发送延迟隐藏提示消息
		sendMessage(MSG_HIDE_TIP, 0, null, 3000);

		// 刷新麦克风状态
		final int micState = classMsg.mMicState;
		// Zero is skipped; otherwise updateOnly is true, so entering does not toast "on mic".
		if(micState != 0) {
			updateMicState(micState, true);
		}

		// 老师说话
		refreshTeaVoice();
	}

	private void initViews() {
		// From here on rootView is the mRoot view, under which the answer layer, the PDF pages and
		// the hints live.
		rootView = findView(R.id.mRoot);
		handsUpView = (ImageView) findView(R.id.mIvHandsUp);
		teaVoiceView = (ImageView) findView(R.id.mIvTeaVoice);
		downStub = (ViewStub) findView(R.id.mVsbDown);
		teaPhotoView = (ImageView) findView(R.id.mIvTeaPhoto);
		pdfNumText = (TextView) findView(R.id.mTvPDFNum);
		videoTipView = (ImageView) findView(R.id.mTvVideoTip);
		pdfLayout = (RelativeLayout) findView(R.id.mRlPdfLayer);
		videoView = (ImageView) findView(R.id.mIvVideo);
	}

	/**
	 * 显示或隐藏答题界面
	 */
	private void showAnswerView(boolean show) {
		// Does nothing before the view exists.
		if(null == rootView) return;

		// 首次创建
		if(null == answerView && show) {
			// Both -1 values are MATCH_PARENT.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
			answerView = View.inflate(rootView.getContext(), R.layout.dlg_answer_view, null);
			answerView.setLayoutParams(params);
			// 监听按钮
			ViewHelper.setClickListener(answerView, R.id.mTvAnswerA, this);
			ViewHelper.setClickListener(answerView, R.id.mTvAnswerB, this);
			ViewHelper.setClickListener(answerView, R.id.mTvAnswerC, this);
			ViewHelper.setClickListener(answerView, R.id.mBtnDismissExplain, this);
		}

		// Showing attaches the layer to the root; hiding detaches it and toasts that answering
		// ended, including after an answer tap.
		if(show) {
			ViewHelper.attachView(answerView, (ViewGroup) rootView, null);
		} else {
			showToast("答题已结束");
			ViewHelper.attachView(answerView, null, null);
		}
	}

	/**
	 * Fades the layer, then a message 400 ms later sets its final visibility; the voice icon's
	 * selected state is always the opposite of the layer.
	 */
	private void showPdfLayer(boolean show) {
		controlsVisible = show;
		teaVoiceView.setSelected(!show);
		pdfLayout.clearAnimation();

		if(show) {
			PkRankPanel.fadeAlpha(pdfLayout, true, 0, 1);
			sendMessage(MSG_PDF_LAYER, ARG_SHOW, null, 400);
		} else {
			PkRankPanel.fadeAlpha(pdfLayout, true, 1, 0);
			sendMessage(MSG_PDF_LAYER, ARG_HIDE, null, 400);
		}

		// 自动隐藏UI层
		removeMessage(MSG_AUTO_HIDE);
		if(show) {
			sendMessage(MSG_AUTO_HIDE, ARG_HIDE, null, DELAY_HIDE_MS);
		}
	}

	@Override
	public void handleMessage(int eventType, int eventData, Object eventExt) {
		switch(eventType) {
			// The retry hint maps to the mLlDownHint click, which restarts at 0.
			case MSG_DOWN_FAILED:
				// 下载失败
				downContainer.setVisibility(View.GONE);
				ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.VISIBLE);
				ViewHelper.setText(rootView, R.id.mTvDownHint, "下载失败，点击尝试重新下载");
				ViewHelper.setVisibility(rootView, R.id.mTvDownCon, View.GONE);
				break;
			case MSG_AUTO_HIDE: {
				if(eventData == ARG_SHOW) {
					showPdfLayer(true);
				} else if(eventData == ARG_HIDE) {
					showPdfLayer(false);
				}
			} break;
			case MSG_HIDE_TIP: {
				videoTipView.setVisibility(View.GONE);
			} break;
			// Clears any running fade before fixing the final visibility.
			case MSG_PDF_LAYER: {
				pdfLayout.clearAnimation();
				ViewHelper.setVisibility(rootView, R.id.mRlPdfLayer, (eventData == ARG_SHOW) ? View.VISIBLE : View.GONE);
			} break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Consumes every message while no view exists.
		if(null == rootView) return true;

		switch(msg.what) {
			case 1001:
				if(null != talkEngine) {
					// Resets the shared mic state directly, not through updateMicState, so no
					// toast or icon change happens; only the on-mic animation stops.
					if(talkEngine.state.micState == 2) {
						ViewHelper.stopAnimation(handsUpView);
					}
					talkEngine.state.micState = 0;
				}
				break;
			case 1208:
				// 麦克风申请结果
				if(null != talkEngine) {
					// updateOnly is false here, so reaching state 2 shows the "on mic" toast.
					updateMicState(talkEngine.state.micStatus, false);
				}
				break;
			case 1212: {
				// 教师问答
				currentQuestion = (ClientSession.SessionInfo) msg.obj;
				// arg1 equal to 1 hides the answer layer; any other value shows it.
				showAnswerView(1 != msg.arg1);
			} break;
			// Consumed without any UI change.
			case 2001:
			case MSG_REFRESH_STATE:
				break;
			case 10003:
				// 老师是否在教室
				final boolean inClass = 1 == msg.arg2;
				teaPhotoView.setSelected(inClass);
				break;
			case 18002:
				// 停止视频加载动画
				if(null != loadingView && msg.arg1 == 1) {
					ViewHelper.stopAnimation(loadingView);
				}
				break;
			default:
				return super.handleMessage(msg);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Runs before every case, so guarded taps reach neither this fragment nor the host.
		if(clickGuard.isFastClick()) return;

		switch(v.getId()) {
			// 显示或隐藏 PDF 层
			case 8000:
				controlsVisible = !controlsVisible;
				showPdfLayer(controlsVisible);
				break;
			// 显示或隐藏 PDF 层
			case R.id.mRoot:
				controlsVisible = !controlsVisible;
				showPdfLayer(controlsVisible);
				break;

			case R.id.mBtnDlgLeft: {
				// Forces portrait before leaving.
				final Activity act = getActivity();
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				goBack(true);
			} break;
			case R.id.mBtnDlgRight:
				// 发送关闭对话框消息
				sendMessage(MSG_CLOSE_DIALOG);
				break;
			// 回答问题
			case R.id.mTvAnswerA: {
				if(null != currentQuestion) {
					// Answers A, B and C are sent as option indices 0, 1 and 2.
					talkEngine.applySelection(currentQuestion, 0);
					currentQuestion = null;
					showAnswerView(false);
				}
			} break;
			case R.id.mTvAnswerB: {
				if(null != currentQuestion) {
					talkEngine.applySelection(currentQuestion, 1);
					currentQuestion = null;
					showAnswerView(false);
				}
			} break;
			// No break here, so C falls into the dismiss case, which clears the question and hides
			// the layer just as A and B do.
			case R.id.mTvAnswerC: {
				if(null != currentQuestion) {
					talkEngine.applySelection(currentQuestion, 2);
				}
			}
			case R.id.mBtnDismissExplain: {
				currentQuestion = null;
				showAnswerView(false);
			} break;

			// 点击视频，显示视频
			case R.id.mIvTeaPhoto: {
				// The stub inflates only on the first tap; later taps reuse the container and its
				// views.
				if(null == videoContainer) {
					final ViewStub stub = (ViewStub) findView(R.id.mVsbVideo);
					videoContainer = stub.inflate();
					remoteVideo = (YCVideoView) videoContainer.findViewById(R.id.mRemoteVideoView);
					zoomView = (ImageView) videoContainer.findViewById(R.id.video_zoom);
					loadingView = (ImageView) videoContainer.findViewById(R.id.mIvLoading);
				}

				// 开始加载了
				ViewHelper.startAnimation(loadingView);

				videoShown = true;
				videoContainer.setVisibility(View.VISIBLE);
				// Binds the remote stream to the view; the loading animation stops on the video
				// message with arg1 1.
				talkEngine.bindVideo(true, remoteVideo);
				// UI 调整
				videoTipView.setVisibility(View.GONE);
				updateVideoMargins();
			} break;
			// 关闭视频
			case R.id.video_close: {
				// Reached only from inside the inflated container, so videoContainer is set here.
				videoShown = false;
				videoContainer.setVisibility(View.GONE);
				talkEngine.bindVideo(false, remoteVideo);
				// UI 调整
				updateVideoMargins();
			} break;
			// 缩放视频
			case R.id.video_zoom: {
				// Toggles zoom, animates the container, then moves the voice icon to match.
				zoomed = !zoomed;
				updateVideoPosition();
				updateVideoMargins();
			} break;

			// 重试下载
			case R.id.mLlDownHint:
				// 检查网络
				if(!NetUtil.checkNet(rootView.getContext())) {
					showToast(R.string.net_exception2);
					return;
				}
				// 重新下载
				ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.GONE);
				// Restarting at 0 shows the progress container again.
				updateDownload(0);
				break;
			default:
				// the classroom's controls (hand, pages, back) are the host's
				((OpenClassAct) getActivity()).onClick(v);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null) {
			// 统计
			Analytics.onEvent(STAT_PAGE_ID, "进入");

			// Inflated without a parent and kept for later calls.
			rootView = inflater.inflate(R.layout.frag_openclassfull, null);
			initViews();
			bindClassInfo();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The player is released only if the video container was ever inflated.
		if(videoContainer != null) {
			videoContainer = null;
			if(remoteVideo != null) {
				remoteVideo.release();
				remoteVideo = null;
			}
		}

		// 清除状态
		videoShown = false;
		// Flags return to their defaults for a later instance of this view state.
		zoomed = false;
		controlsVisible = true;

		super.onDestroy();
	}

	/**
	 * 设置麦克风状态
	 * @param state	麦克风新的状态
	 * @param updateOnly 为 true 时不提示上麦
	 */
	protected void updateMicState(int state, boolean updateOnly) {
		// State 2: audio is enabled only on a change from another state; the toast is skipped when
		// updateOnly is true, and the hand button is disabled.
		if(state == 2) {
			if(talkEngine.state.micState != 2) {
				talkEngine.setAudioEnabled(true);
				if(!updateOnly) showToast("您已上麦，请发言");
			}
			// 播放动画
			ViewHelper.startAnimation(handsUpView, R.drawable.animation_list_public_mic2_volume);
			if(handsUpView != null) {
				handsUpView.setEnabled(false);
			}
		} else if(state == 1) {
			// 排队
			if(talkEngine.state.micState != 1) {
				if(talkEngine.state.micState == 2) {
					ViewHelper.stopAnimation(handsUpView);
					talkEngine.setAudioEnabled(false);
				}
			}
			if(handsUpView != null) {
				handsUpView.setEnabled(true);
				if(classMsg.mHandClick) {
					classMsg.mHandClick = false;
					showToast("已举手");
				}
				handsUpView.setImageResource(R.drawable.public_mic_queueing);
			}
		} else {
			// 空闲
			if(talkEngine.state.micState != 0) {
				// Any state other than 1 or 2 is treated as idle, with the same stop rules as
				// state 1.
				if(talkEngine.state.micState == 2) {
					// 停止麦克风动画
					ViewHelper.stopAnimation(handsUpView);
					// 关闭麦克风
					talkEngine.setAudioEnabled(false);
				}
			}
			if(handsUpView != null) {
				handsUpView.setEnabled(true);
				if(classMsg.mHandClick) {
					classMsg.mHandClick = false;
					showToast("已取消举手");
				}
				handsUpView.setImageResource(R.drawable.public_mic_hands_up);
			}
		}
		// Stored last, so the checks above compare against the previous state.
		talkEngine.state.micState = state;
	}

	/**
	 * 刷新老师说话动画
	 */
	public void refreshTeaVoice() {
		// classMsg is null until bindClassInfo runs.
		if(null == classMsg) {
			return;
		}

		if(classMsg.mTeaSpeaking) {
			ViewHelper.startAnimation(teaVoiceView, R.drawable.animation_list_ac_voice);
		} else {
			ViewHelper.stopAnimation(teaVoiceView);
		}
	}

	/**
	 * 更新下载状态
	 * @param progress	下载进度
	 */
	public void updateDownload(int progress) {
		// Codes: -4 and -3 show the retry hint; -2 shows the no-PDF text and hides the layer; -1
		// is ignored; 0 starts; 1–99 are progress; 100 finishes; anything above 100 is ignored.
		if(progress == -4) {
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.VISIBLE);
		} else if(progress == -3) {
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.VISIBLE);
		} else if(progress == -2) {
			// 显示无 PDF 提示
			ViewHelper.setVisibility(rootView, R.id.mTvPdfNull, View.VISIBLE);
			ViewHelper.setVisibility(rootView, R.id.mIvFull, View.INVISIBLE);
			showPdfLayer(false);
		} else if(progress == -1) {
			// 不做处理
		} else if(progress == 0) {
			// 下载开始
			if(downStub == null) return;

			// Built once; later restarts reuse these views.
			if(downContainer == null) {
				// 获取下载容器
				downContainer = (ViewGroup) downStub.inflate();
				// 获取进度条
				progressBar = (SeekBar) downContainer.findViewById(R.id.mSbar);
				// Disabled so the user cannot drag the bar.
				progressBar.setEnabled(false);
				// 获取文案
				downText = (TextView) downContainer.findViewById(R.id.mTvDown);
				// 获取图标
				downLayout = downContainer.findViewById(R.id.mLlDown);
			}

			downContainer.setVisibility(View.VISIBLE);
			// Posted so it runs after layout, when the text's measured width is valid. Example:
			// density 3, text width 60, visibleHeight 1080 give proWidth 300, total 810, step 8
			// and a start scroll of -150 + 30 + 45 = -75.
			downText.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 下载进度文案长度
					final int scale = (int) (getResources().getDisplayMetrics().density);
					final int proWidth = (100 * scale);
					final int textWidth = (int) (downText.getMeasuredWidth() / 2);

					// 下载总共滚动
					final int total = visibleHeight - proWidth + textWidth;
					scrollStep = total / 100;

					final int from = -proWidth / 2;
					downLayout.scrollTo(from + textWidth + (scale * 15), 0);
				}
			}, 0);
		} else {
			// Each percent scrolls by -scrollStep, so 50% at step 8 scrolls to -400; updates are
			// ignored if the layout is missing or the container is hidden, for example after a
			// failure.
			if(progress > 0 && progress < 100) {
				if(null == downLayout || downContainer.getVisibility() != View.VISIBLE) {
					return;
				}

				// 滚动
				downLayout.scrollTo(-scrollStep * progress, 0);
				// 进度文案
				downText.setText(progress + "%");
				// 进度条
				progressBar.setProgress(progress);
			} else if(progress == 100) {
				// PDF 开启更新状态
				classMsg.mPdfInUI = 2;

				// 下载完成
				ViewHelper.attachView(downContainer, null, null);

				// 更新界面
				if(pdfAdapter.getCount() > 1) {
					// The page label is set only for documents with more than one page.
					pdfAdapter.setPageLabel(pdfNumText);
				}

				// Page taps on the renderer come back to onClick.
				pdfAdapter.attachTo((ViewGroup) rootView);
				pdfAdapter.setOnPageClickListener(this);

				// 发送自动隐藏
				sendMessage(MSG_AUTO_HIDE, ARG_HIDE, null, DELAY_HIDE_MS);
			}
		}

	}

	private void updateVideoMargins() {
		// The voice icon's right margin follows the video panel.
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) teaVoiceView.getLayoutParams();

		if(videoShown) {
			// 开启
			zoomView.setImageResource(zoomed ? R.drawable.icon_video_max : R.drawable.icon_video_min);

			// Zoomed or hidden leaves 10 dp; unzoomed and shown leaves VIDEO_WIDTH_DP + 10 = 170
			// dp.
			if(zoomed) {
				params.setMargins(0, 0, ActivityCallback.deviceInfo.dpToPx(10), 0);
			} else {
				// 非缩放的环境下，视频宽度测量起来
				if(videoWidth == 0) {
					videoWidth = videoContainer.getMeasuredWidth();
				}

				// 右移
				params.setMargins(0, 0, ActivityCallback.deviceInfo.dpToPx(VIDEO_WIDTH_DP + 10), 0);
			}
		} else {
			// 关闭
			params.setMargins(0, 0, ActivityCallback.deviceInfo.dpToPx(10), 0);
		}

		teaVoiceView.setLayoutParams(params);
	}

	/**
	 * 更新视频位置
	 */
	public void updateVideoPosition() {
		// Animators are used from API 11 on; older versions change margins instead.
		if(Build.VERSION.SDK_INT >= 11) {
			// 记录初始 x 坐标
			if(videoX == 0) videoX = videoContainer.getX();

			final ObjectAnimator mover;
			final ObjectAnimator downer;

			// 恢复为之前的
			if(!zoomed) {
				// Unzoom returns the panel to the recorded x and to y 0.
				mover = ObjectAnimator.ofFloat(videoContainer, "x", videoX);
				downer = ObjectAnimator.ofFloat(videoContainer, "y", 0);
			} else {
				// 获取视频高度
				if(videoHeight == 0) {
					videoHeight = videoContainer.getMeasuredHeight();
				}

				mover = ObjectAnimator.ofFloat(videoContainer, "x", visibleHeight + 50 - ActivityCallback.deviceInfo.dpToPx(VIDEO_TOP_DP));
				// Places the panel's bottom edge VIDEO_TOP_DP below the top; for example, a 300 px
				// panel with 46 dp = 138 px gives y = -162.
				downer = ObjectAnimator.ofFloat(videoContainer, "y", ActivityCallback.deviceInfo.dpToPx(VIDEO_TOP_DP) - videoHeight);
			}

			// 动画
			final AnimatorSet set = new AnimatorSet();
			set.play(mover).with(downer);
			// Both axes move together over one second.
			set.setDuration(1000); // 1s
			set.start();
		} else {
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();

			if(zoomed) {
				params.setMargins(0, ActivityCallback.deviceInfo.dpToPx(VIDEO_TOP_DP - videoHeight), ActivityCallback.deviceInfo.dpToPx(-VIDEO_WIDTH_DP + VIDEO_OFFSET_DP), 0);
			} else {
				params.setMargins(0, 0, 0, 0);
			}

			videoContainer.setLayoutParams(params);
		}
	}

}
