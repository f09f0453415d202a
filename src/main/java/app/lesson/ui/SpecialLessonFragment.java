/*
 * Shows one special speaking-challenge level and lets the user answer it with a recording of 30 to
 * 60 seconds. onCreateView calls initView to bind the view fields, then initData, which loads any
 * cached level from SpecialDao, picks the per-level recording file and requests fresh detail.
 * onResponse stores that detail, renders the page according to the mission status and passes the
 * data to applyDetail to merge and persist. The flags isRecording, recordReady, canDeleRec and
 * isPlaying are shared by onClick, the recorder callback, the animation listener and onState, and
 * together decide which buttons react. initView must run before initData, because later rendering
 * writes into the bound view fields.
 */
package app.lesson.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.SpeciaInfoRep;
import com.telnevia.talk.bean.lesson.SpecialDemo;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talk.view.RoundProgressBar;
import com.telnevia.talk.view.VoiceWaveDrawable;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.MD5Utils;
import com.telnevia.talk.view.RecycleImageView;

import app.ui.home.TitleBarFragment;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.db.special.SpecialDao;
import app.db.special.UserCache;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.TimeFormatter;
import app.agreement.ImageOptions.AvatarDisplayListener;
import app.media.events.AudioPlaybackManager;
import app.media.events.PlayerListener;
import app.media.events.VoicePlayer;
import app.storage2.UserPrefs;
import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.time.TimeStamp;
import app.frame.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 特殊关卡页面
 */
public class SpecialLessonFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ParamKeys, ResponseCodes, Animation.AnimationListener, PlayerListener.Callback {
    /**
     * Request id for the level detail call; requestDetail sends it, and onRequestError and
     * onResponse both branch on it.
     */
    private static final int REQ_DETAIL = 1700;

    /**
     * Request id for the recording upload that uploadRecord sends.
     */
    private static final int REQ_UPLOAD = 1701;

    public static final int EVENT_OPEN = 2600;

    private static final int EVENT_RECORD_START = 2601;

    /**
     * When handleMessage receives this code, it dismisses the DLG_ALERT dialog.
     */
    private static final int EVENT_RECORD_DONE = 2602;

    /**
     * onClick registers this code before opening the review page, and handleMessage then puts the
     * submit button into its disabled waiting state.
     */
    public static final int EVENT_SUBMIT_REVIEW = 2603;

    /**
     * onClick registers this code before opening the teacher rating page, and handleMessage then
     * hides the rate button.
     */
    public static final int EVENT_RATE_TEACHER = 2604;

    private static final int DLG_TIP = 301;

    private static final int DLG_NOTICE = 302;

    private static final int DLG_ALERT = 303;

    /**
     * Dialog id, evaluating to 2616, for the send and re-record confirmation; showDeleteDialog
     * shows it and onClick dismisses it.
     */
    private static final int DLG_DEL_AUDIO = 2612+4;

    /**
     * Argument key that initData reads the level id from; if it is absent, initData stops before
     * loading the cache or sending any request.
     */
    public static final String EXTRA_SPECIAL_ID = "specialId";

    /**
     * 统计标签
     */
    public static String STATS_TAG = "tj_special";

    public int eventType = EVENT_OPEN;

    /** 问题标题-英文 **/
    private TextView titleEnView;

    /** 问题标题-中文 **/
    private TextView titleCnView;

    /** 答题用户数 **/
    private TextView userCountView;

    /** 回答状态提示 **/
    private TextView answerStatusView;

    /** 录音时间显示-mm:ss **/
    private TextView recordTimerView;

    /** 教师头像 **/
    private RecycleImageView teacherPhotoView;

    /** 我的头像 **/
    private RecycleImageView myRecordView;

    /** 录音时长-(s) **/
    private TextView myTimesView;

    /** 录音时间-格式化字符串 **/
    private TextView recordTimeView;

    /** 我的昵称 **/
    private TextView myNickView;

    /** 发布按钮 **/
    private TextView submitView;

    /** 发送 **/
    private TextView sendView;

    /** 发送按钮背景 **/
    private ImageView sendIconView;

    /** 播放我的录音 **/
    private ImageView playIconView;

    /** 重新录音 **/
    private ImageView reRecordIconView;

    /** 播放样例-播放视图 **/
    private ImageView sampleIconView;

    /** 播放样例-加载视图 **/
    private ImageView sampleLoadingView;

    /** 播放样例-播放进度 **/
    private RoundProgressBar sampleProgress;

    /** 播放我的录音 进度 **/
    private RoundProgressBar startPlayPro;

    /** 点评星级 **/
    private ProgressBar starsProgress;

    /** 答案得分 **/
    private TextView answerScoreView;

    /** 教师录音时长 **/
    private TextView teacherTimesView;

    /** 教师录音播放图标 **/
    private ImageView teacherVoiceView;

    /** 教师录音加载图标 **/
    private ImageView teacherLoadingView;

    /** 我的录音加载图标 **/
    private ImageView myLoadingView;

    /** 我的录音播放图标 **/
    private ImageView myVoiceView;

    /** 句型结构 **/
    private TextView correctView;

    /** 词汇 **/
    private TextView vocabularyView;

    /** 发音 **/
    private TextView pronunciationView;

    /** 教师录音头像 **/
    private RecycleImageView teacherRecordView;

    /** 录音倒计时图 **/
    private LinearLayout countdownLayout;

    /** 录音倒计时器 **/
    private TextView countdownView;

    /** 已回答用户头像 **/
    private RecycleImageView[] hotAvatarViews;

    /** 线 左 **/
    private View leftWaveView;

    /** 线 右 **/
    private View rightWaveView;

    /**
     * Wave meters drawn behind the two wave views; renderPage creates them only for status 2 or 6.
     * onVolume appends each sample to the left meter and prepends it to the right one.
     */
    private VoiceWaveDrawable leftWaveDrawable, rightWaveDrawable;

    /**
     * 点击屏障
     */
    private ClickGuard clickGuard = new ClickGuard();

    /**
     * 播放样例 播放我的录音
     */
    private VoicePlayer.AnimationController playbackController = new VoicePlayer.AnimationController();

    /**
     * 头像加载监听器
     */
    public ImageLoadingListener imageLoadListener = new AvatarDisplayListener();

    /**
     * 图片显示的参数（头像）
     */
    public DisplayImageOptions displayOptions;

    /**
     * 特殊关卡编号
     */
    private String specialId;

    private String extraInfo;

    /** 关卡详情数据 **/
    private SpecialInfoBean specialInfo;

    /**
     * 当前用户
     */
    private UserBean currentUser;

    /**
     * 录音确认对话框
     */
    private View deleteDialogView;

    /**
     * 自定义时间显示格式
     */
    private TimeFormatter timeFormatter;

    /**
     * 当前录音文件
     */
    private File recordFile;

    /**
     * 录音进度显示（秒）
     */
    private int recordSeconds = 0;

    /**
     * 录音状态
     */
    private boolean isRecording = false;

    private boolean isEnable = true;

    /**
     * 播放状态
     */
    private boolean isPlaying = false;

    /**
     * 是否有录音，播放用
     */
    private boolean recordReady = false;

    /** 是否可以重录 **/
    private boolean canDeleRec = false;

    /**
     * 录音状态监听
     */
    AudioRecorder.RecordListener recordCallback = new AudioRecorder.RecordListener() {

        @Override
        public void onProgress(int msec) {
            // Ticks that arrive after isRecording has been cleared are ignored, so a stopped
            // take's timer and countdown are not touched again.
            if (!isRecording) {
                return;
            }
            // Integer division truncates the value, so 53400 ms becomes 53 s and is shown as
            // "0:53".
            recordSeconds = msec / 1000;
            recordTimerView.setText(String.format("0:%02d", recordSeconds));
            // Only the last ten seconds get a countdown; up to 50 s, nothing beyond the timer text
            // changes.
            if (recordSeconds <= 50) {
                return;
            }
            // Example: at 53 s the countdown reads 7; at 60 s secs is 0, so the countdown hides,
            // the recorder stops and isRecording clears, which enforces the 60 s cap here.
            int secs = 60 - recordSeconds;
            if (secs > 0) {
                countdownLayout.setVisibility(View.VISIBLE);
                countdownView.setText("" + secs);
            } else {
                countdownLayout.setVisibility(View.GONE);
                AudioRecorder.stop();
                isRecording = false;
            }
        }

        @Override
        public void onVolume(double percent) {
            // Every volume sample also resets the status hint to the 30–60 s requirement text.
            answerStatusView.setText("需要上传30~60秒的录音");

            // The right drawable is created together with the left one in renderPage, so checking
            // only the left one covers both.
            if (leftWaveDrawable != null) {
                leftWaveDrawable.appendSample((int) percent);
                rightWaveDrawable.prependSample((int) percent);
            }

            super.onVolume(percent);
        }

        @Override
        public void onResult(int totalTime, double score, String[] words, int[] scores) {
            // The result can arrive after the view is gone; without a rootView there is nothing to
            // update.
            if (rootView == null) {
                return;
            }

            log(totalTime + "ms");

            if (totalTime >= 50) {
                countdownLayout.setVisibility(View.GONE);
            }
            // A take longer than 59 s is marked ready for playback and re-recording here, because
            // the automatic stop in onProgress clears isRecording but sets neither of these flags.
            if (totalTime > 59 * 1000) {
                isRecording = false;
                canDeleRec = true;
                recordReady = true;
            }

            // The button is always expanded first. The deletion below still happens before the 200
            // ms animation ends, so onAnimationEnd sees the final flags and shows "发送" only if the
            // file survived.
            animateSendExpand();
            // A short take is discarded. For example, 25000 ms deletes the file and clears both
            // flags, so the send label stays empty and the play and re-record icons end up
            // deselected.
            if (totalTime < 30 * 1000) {
                recordFile.delete();
                canDeleRec = false;
                recordReady = false;
                showToast("音频不足30秒,请重新录制");
            }
        }
    };

    /**
     * 处理拉取特殊关卡详情数据
     */
    private void applyDetail(SpeciaInfoRep response) {
        // Merges a fresh detail response into the level in memory (which onResponse has just set
        // to the response's) and saves it, inserting the row on the first visit.
        SpecialInfoBean info = response.specialInfo;
        SpecialInfoBean.UserSpecialInfo user = response.userSpecialInfo;

        // The response's user part and share link are attached to the response's level before any
        // merging.
        info.user = user;
        info.shareUrl = response.shareUrl;

        if (specialInfo != null) {
            if (user != null) {
                info.specialMissionStatus = specialInfo.specialMissionStatus;

                TimeStamp.millis = System.currentTimeMillis();
                // The raw score is stored as both score and a provisional curStar, and the band
                // mapping below then replaces curStar. For example, 85 passes > 79 and gives 3
                // stars, 100 gives 5, and 49 or less gives 0.
                specialInfo.curStar = specialInfo.score = info.user.score;
                if (specialInfo.score > 99) {
                    specialInfo.curStar = 5;
                } else if (specialInfo.score > 89) {
                    specialInfo.curStar = 4;
                } else if (specialInfo.score > 79) {
                    specialInfo.curStar = 3;
                } else if (specialInfo.score > 69) {
                    specialInfo.curStar = 2;
                } else if (specialInfo.score > 49) {
                    specialInfo.curStar = 1;
                } else {
                    specialInfo.curStar = 0;
                }
                // Sets the "mission"/"update" preference to true whenever the response carries a
                // user part.
                UserPrefs.UserPrefsValues.putBoolean("mission", "update", true);
                // The user data first pulls from the fresh level, then pushes into the stored
                // level, and is finally attached to it.
                info.user.pull(info);
                info.user.push(specialInfo);
                specialInfo.user = info.user;
            } else if (specialInfo.user != null) {
                // With no user part in the response, any user data already held is refreshed from
                // the fresh level instead.
                specialInfo.user.pull(info);
            }
            // The merged level is written back through SpecialDao.
            SpecialDao.saveSpecial(specialInfo);
        } else {
            if (user != null) {
                user.pull(info);
            }
            // With no level in memory, the response's level is inserted as a new row and becomes
            // specialInfo.
            SpecialDao.insertSpecial(info);
            specialInfo = info;
        }
    }

    /**
     * 请求特殊关卡详情
     */
    private void requestDetail() {
        // Loading is shown here; for REQ_DETAIL, both onResponse and onRequestError call
        // hideLoading.
        showLoading(true);
        new ApiRequest().setCallback(this).setRequestId(REQ_DETAIL).addParam("specialId", specialId).setUrl(ApiUrls.URL_SPECIAL_INFO).send(this);
    }

    /**
     * 上传录音
     */
    private void uploadRecord() {
        File recordFile = this.recordFile;
        // recordFile comes from initData; if the file was deleted, for example after a take under
        // 30 s, the upload is refused with a toast.
        if (!recordFile.exists()) {
            showToast("录音文件不存在");
            return;
        }
        showToast("录音上传中...");
        showLoading(true);
        // The length parameter is recordSeconds, the last whole second reported by onProgress, not
        // the total time passed to onResult.
        new ApiRequest().setCallback(this).setRequestId(REQ_UPLOAD).addParam("specialId",specialId).addParam("length",recordSeconds)
                .putFile("file", recordFile).setUrl(ApiUrls.URL_SPECIAL_UPLOAD).send(this);
    }

    /**
     * 开始录音
     */
    private void startRecording() {

        // The wave view fields must already be assigned, either by renderPage for status 2 or 6 or
        // by the mTvCancel branch of onClick.
        leftWaveView.setVisibility(View.VISIBLE);
        rightWaveView.setVisibility(View.VISIBLE);
        // Sends state 0 to ListenReceiver before recording, as the sample button does before
        // playback.
        ListenReceiver.sendState(getActivity(), 0);

        // The cap is 60 s; start receives 61 along with 1000 and the callback, while onProgress
        // itself stops the recorder at 60 s.
        int duration = 12 * 5;
        titleHelper.reset();
        recordTimerView.setText("0:00");
        // The counter is reset so that an upload never sends a previous take's length before new
        // progress arrives.
        recordSeconds = 0;
        AudioRecorder.start(recordFile.getAbsolutePath(), duration + 1, 1000, recordCallback);
    }

    /**
     * 渲染页面，绑定数据（已答状态不同，提交框的渲染）
     */
    private void renderPage() {
        // Nothing is drawn until detail data exists; onResponse calls this method after replacing
        // specialInfo.
        if (specialInfo == null) {
            return;
        }
        // 问题内容
        ViewHelper.setVisibility(rootView, R.id.mLlAnswer, View.VISIBLE);
        titleEnView.setText(specialInfo.enDesc);
        titleCnView.setText(specialInfo.cnDesc);

        // 教师头像
        teacherPhotoView.displayImage(specialInfo.defaultTeacherAvatar, displayOptions);

        // 已答语列表
        ArrayList<SpecialDemo.HighVoices> list = specialInfo.highScores;
        // The hot strip needs more than five entries because six avatar slots read indices 0 to 5;
        // with five or fewer, the section stays hidden.
        if (list != null && list.size() > 5) {
            ViewHelper.setVisibility(rootView, R.id.mRlHot, View.VISIBLE);
            ViewHelper.setVisibility(rootView, R.id.line1, View.VISIBLE);

            hotAvatarViews = new RecycleImageView[6];
            hotAvatarViews[0] = (RecycleImageView) findView(R.id.mIvHot1);
            hotAvatarViews[1] = (RecycleImageView) findView(R.id.mIvHot2);
            hotAvatarViews[2] = (RecycleImageView) findView(R.id.mIvHot3);
            hotAvatarViews[3] = (RecycleImageView) findView(R.id.mIvHot4);
            hotAvatarViews[4] = (RecycleImageView) findView(R.id.mIvHot5);
            hotAvatarViews[5] = (RecycleImageView) findView(R.id.mIvHot6);

            for (int i = 0; i < hotAvatarViews.length; i++) {
                hotAvatarViews[i].displayImage(list.get(i).avatar, displayOptions);
            }
            userCountView.setText(specialInfo.reviews + "人参与");
        }

        // 关卡状态
        SpecialInfoBean.UserSpecialInfo user = specialInfo.user;
        int specStatus = specialInfo.specialMissionStatus;
        // The status picks the section: 2 or 6 show the answer box with wave meters, 3 shows my
        // record with a disabled waiting button, 4 adds the teacher review, 7 shows my record
        // only, and any other value adds nothing.
        switch (specStatus) {
            case 2:
            case 6:
                // 显示答题框
                leftWaveView = findView(R.id.mIvLeft);
                rightWaveView = findView(R.id.mIvRight);
                leftWaveDrawable = new VoiceWaveDrawable();
                rightWaveDrawable = new VoiceWaveDrawable();
                leftWaveView.setBackgroundDrawable(leftWaveDrawable);
                rightWaveView.setBackgroundDrawable(rightWaveDrawable);

                ViewHelper.setVisibility(rootView, R.id.mRlRec, View.VISIBLE);
                answerStatusView.setText("外教正等待您的回复...");
                break;
            case 3:
                renderMyRecord(user);
                submitView.setText("正在等待外教回复...");
                submitView.setSelected(true);
                submitView.setEnabled(false);
                break;
            case 4:
                // The order matters here: renderReplay hides submitView and renderMyRecord then
                // shows it again, so in status 4 the submit view ends up visible.
                renderReplay(user);
                renderMyRecord(user);
                // The rate button shows only while hasRemarkedTeacher is false.
                ViewHelper.setVisibility(rootView, R.id.mTvRate, specialInfo.hasRemarkedTeacher?View.GONE:View.VISIBLE);
                break;
            case 7:
                renderMyRecord(user);
                break;
            default:
                break;
        }
    }

    /**
     * 得分点评
     */
    private void renderReplay(SpecialInfoBean.UserSpecialInfo user) {
        // The review and share sections are shown even when user is null; only the score and
        // comment fields need it.
        ViewHelper.setVisibility(rootView, R.id.mRlReplay, View.VISIBLE);
        ViewHelper.setVisibility(rootView, R.id.mLlShare, View.VISIBLE);
        submitView.setVisibility(View.GONE);

        if (user == null) {
            return;
        }

        // These are the same score bands as in applyDetail. For example, 95 gives 4 stars, 50
        // gives 1, and 49 leaves the initial 0.
        int curStar = 0;
        if (user.score > 99) {
            curStar = 5;
        } else if (user.score > 89) {
            curStar = 4;
        } else if (user.score > 79) {
            curStar = 3;
        } else if (user.score > 69) {
            curStar = 2;
        } else if (user.score > 49) {
            curStar = 1;
        }

        // The star count from 0 to 5 is used directly as the progress value.
        starsProgress.setProgress(curStar);
        answerScoreView.setText("" + user.score);
        teacherTimesView.setText(user.revTimeLength + "''");
        teacherRecordView.displayImage(user.teacherAvatar, displayOptions);
        correctView.setText("语法/句型结构：" + user.revCorrect);
        vocabularyView.setText("词汇/表达：" + user.revVocabulary);
        pronunciationView.setText("发音：" + user.revPronunciation);
    }

    /**
     * 渲染我的提交时间、时长
     */
    private void renderMyRecord(SpecialInfoBean.UserSpecialInfo user) {
        // The avatar and nickname come from currentUser, read from the session in initData; only
        // the duration and upload time need user.
        ViewHelper.setVisibility(rootView, R.id.mRlMyRec, View.VISIBLE);
        answerStatusView.setText("我的回答(已发布)");
        submitView.setVisibility(View.VISIBLE);
        myRecordView.displayImage(currentUser.avatar, displayOptions);
        myNickView.setText(currentUser.nickName);

        if (user == null) {
            return;
        }

        myTimesView.setText(user.timeLength + "''");
        // upTime is shown relative to the current time through timeFormatter.
        timeFormatter.showRelativeTime(recordTimeView, user.upTime);
    }

    /**
     * 确认发送录音或重新录音
     */
    private void showDeleteDialog(boolean isSend) {
        // The dialog view is inflated once and reused; each call only changes its texts and the
        // confirm button's tag.
        if (deleteDialogView == null) {
            deleteDialogView = View.inflate(rootView.getContext(), R.layout.dlg_del_audio, null);
        }
        ViewHelper.setText(deleteDialogView, R.id.mTvTitle, isSend ? "录音提交后无法更改哦，是否要发送" : "重录将删除之前的录音");
        ViewHelper.setText(deleteDialogView, R.id.mBtnReRec, isSend ? "确定" : "重录");
        // Tag 1 means send and tag 2 means re-record; the mBtnReRec branch of onClick reads the
        // tag back as an Integer.
        deleteDialogView.findViewById(R.id.mBtnReRec).setTag(Integer.valueOf(isSend ? 1 : 2));
        showDialog(DLG_DEL_AUDIO, deleteDialogView, false, R.style.SpecialDialog);
    }

    /**
     * 开始录音时缩小发送按钮
     */
    private void animateSendShrink() {
        // The label is cleared so the shrunken button shows no text; onAnimationEnd or the
        // re-record branch decides the next label.
        sendView.setText("");
        // The button shrinks to 65% around its own centre over 200 ms, and fillAfter keeps it
        // shrunk. onClick flips isRecording to true right after this call, so when this animation
        // ends, onAnimationEnd hides sendView.
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0.65f, 1.0f, 0.65f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(this);
        sendView.startAnimation(anim);
        // The icon shrinks to 80% over 300 ms and has no listener, so it triggers no state change.
        ScaleAnimation anim2 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(300);
        anim2.setFillAfter(true);
        sendIconView.startAnimation(anim2);
    }

    /**
     * 提交答案界面还原
     */
    private void animateSendExpand() {

        // The wave views must already be set by renderPage or the re-answer tap; this also runs
        // from onScore when recording ends.
        leftWaveView.setVisibility(View.GONE);
        rightWaveView.setVisibility(View.GONE);
        // sendView becomes visible again, after onAnimationEnd hid it when the shrink finished.
        sendView.setVisibility(View.VISIBLE);

        // The button grows back from 65% to 100%, with the pivot relative to the parent; the
        // listener applies the ready and re-record states when it ends.
        ScaleAnimation anim = new ScaleAnimation(0.65f, 1.0f, 0.65f, 1.0f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f,
                ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(this);
        sendView.startAnimation(anim);
        ScaleAnimation anim2 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f,
                ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
        anim2.setDuration(300);
        anim2.setFillAfter(true);
    }

    /**
     * Runs after onResponse has saved status 7, and swaps the recording box for the my-record
     * panel without calling renderPage again.
     */
    private void onUploadSuccess() {
        showToast("上传录音成功");
        submitView.setVisibility(View.VISIBLE);
        ViewHelper.setVisibility(rootView, R.id.mRlRec, View.GONE);
        ViewHelper.setVisibility(rootView, R.id.mRlMyRec, View.VISIBLE);

        // The user is read from the session again here rather than taken from currentUser.
        UserBean bean = UserCache.UserSession.getUser();
        myRecordView.displayImage(bean.avatar, displayOptions);
        myNickView.setText(bean.nickName);
        // This shows recordSeconds, the same value that uploadRecord sent as the length.
        myTimesView.setText(recordSeconds + "''");
        // Uses the cached upload time when it is nonzero; otherwise it shows the current time.
        if (specialInfo != null && specialInfo.user != null && specialInfo.user.upTime != 0) {
            timeFormatter.showRelativeTime(recordTimeView, specialInfo.user.upTime);
        } else {
            timeFormatter.showRelativeTime(recordTimeView, System.currentTimeMillis());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both the shrink and the expand animation end here, and isRecording tells which one
        // finished. For example, after expanding with a 45 s file, the label becomes "发送" and both
        // icons are selected.
        if (isRecording == false) {
            if (recordFile.exists()) {
                sendView.setText("发送");
            }
            reRecordIconView.setSelected(canDeleRec);
            playIconView.setSelected(recordReady);
        } else {
            // clearAnimation drops the kept 65% scale before the button is hidden.
            sendView.clearAnimation();
            sendView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by clickGuard before any branch runs.
        if (clickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mBtnReRec: { // 弹窗选择确认按钮
                Analytics.onEvent(STATS_TAG, "录音");
                // The tag was set by showDeleteDialog. Tag 1 uploads the take; tag 2 only resets
                // labels and icons, so the next tap on the send button, whose label is now empty,
                // starts a fresh recording.
                int tag = (Integer) v.getTag();
                switch (tag) {
                    case 1: // 提交
                        uploadRecord();
                        break;
                    case 2: // 重新录音
                        playIconView.setImageResource(R.drawable.selector_spec_play);
                        reRecordIconView.setSelected(false);
                        playIconView.setSelected(false);
                        recordTimerView.setText("点击录音");
                        sendView.setText("");
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed after either choice.
                dismissDialog(DLG_DEL_AUDIO);
                break;
            }
            case R.id.mBtnCancel:
                dismissDialog(DLG_DEL_AUDIO);
                break;
            case R.id.left:
                // Any running recording is stopped before leaving through the title bar's back
                // button.
                AudioRecorder.stop();
                goBack(true);
                break;
            case R.id.mIvReRec:
                // Re-recording is offered only when nothing is playing or recording and a take
                // exists.
                if (!isPlaying && !isRecording && canDeleRec) {
                    Analytics.onEvent(STATS_TAG, "确定重录按钮");
                    showDeleteDialog(false);
                }
                break;
            case R.id.mLlExp:
                if (specialInfo != null && !isRecording) {
                    Analytics.onEvent(STATS_TAG, "范文按钮");
                    new BaseFragment.FragmentBuilder(this, new SpecialExplainFragment()).putInt("k_explain", 3)
                            .putString("k_explain_desc", specialInfo.replySample).start();
                }
                break;
            case R.id.mLlHot:
                if (isRecording) {
                    return;
                }
                Analytics.onEvent(STATS_TAG, "热门回答");
                new BaseFragment.FragmentBuilder(this, new SpecialRecordFragment()).putString("specialID", specialId).start();
                break;
            case R.id.mLlKeyword:
                Analytics.onEvent(STATS_TAG, "关键词按钮");
                if (specialInfo != null && !isRecording) {
                    new BaseFragment.FragmentBuilder(this, new SpecialExplainFragment()).putInt("k_explain", 2)
                            .putString("k_explain_desc", specialInfo.keyWords).start();
                }
                break;
            case R.id.mLlSample:
                if (!isRecording && specialInfo != null) {
                    Analytics.onEvent(STATS_TAG, "示例按钮");
                    ListenReceiver.sendState(getActivity(), 0);
                    // isRead is set to 1 in memory before playback is attempted, even when no
                    // sample URL exists.
                    specialInfo.isRead = 1;
                    if (!TextUtils.isEmpty(specialInfo.demoVoiceUrl)) {
                        playbackController.setViewsWithProgress(sampleLoadingView, sampleIconView, sampleProgress)
                                .setIconIds(R.drawable.icon_spec_sample_play, R.drawable.icon_spec_play);
                        titleHelper.play(specialInfo.demoVoiceUrl, 2, playbackController);
                        return;
                    }
                    showToast("示例录音不存在");
                }
                break;
            case R.id.mRlMyRecord:
                Analytics.onEvent(STATS_TAG, "播放我的录音");
                playbackController.setIconIds(R.drawable.animation_list_voice, R.drawable.anim_voice03)
                        .setViews(myLoadingView, myVoiceView);
                // A local take on disk is preferred; otherwise the user's uploaded voice URL is
                // played, if it is known.
                if (recordFile != null && recordFile.exists()) {
                    titleHelper.playWithType(recordFile.getAbsolutePath(), 4, playbackController, 0);
                    return;
                }
                if (specialInfo != null && specialInfo.user != null) {
                    titleHelper.play(specialInfo.user.userVoiceUrl, 4, playbackController);
                }
                break;
            case R.id.mRlPlay:
                if (!isRecording && recordReady) {
                    Analytics.onEvent(STATS_TAG, "播放");
                    playbackController.setViewsWithProgress(null, playIconView, startPlayPro)
                            .setIconIds(R.drawable.icon_exe_pause, R.drawable.icon_spec_tryn);
                    // A result of 1 from playWithType leaves isPlaying false; any other result
                    // counts as playing. The fragment is registered with AudioPlaybackManager only
                    // while playing, and is removed otherwise and in onDestroy.
                    isPlaying = titleHelper.playWithType(recordFile.getAbsolutePath(), 1, playbackController, 0) != 1;
                    if (isPlaying) {
                        startPlayPro.setRoundProgressColor(Color.rgb(255, 130, 0));
                        AudioPlaybackManager.getInstance().put(this, this);
                    } else {
                        AudioPlaybackManager.getInstance().remove(this);
                    }
                    // Re-recording stays disabled during playback; onState with state 8 enables it
                    // again.
                    canDeleRec = !isPlaying;
                    reRecordIconView.setSelected(!isPlaying);
                    sendView.setSelected(isPlaying);
                }
                break;
            case R.id.mRlSendBg:
                if (isPlaying) {
                    return;
                }
                Analytics.onEvent(STATS_TAG, "发送");
                // The "发送" label means a finished take exists, so the tap asks for send
                // confirmation instead of recording.
                if (sendView.getText().equals("发送")) {
                    showDeleteDialog(true);
                    return;
                }
                // Otherwise the tap toggles recording: stopping marks the take as ready and
                // deletable, while starting clears both flags, begins recording and shrinks the
                // button.
                if (isRecording) {
                    AudioRecorder.stop();
                    canDeleRec = true;
                    recordReady = true;
                } else {
                    canDeleRec = false;
                    recordReady = false;
                    startRecording();
                    animateSendShrink();
                }
                // The flag flips after the branch, so the shrink animation started above sees
                // isRecording true when it ends.
                isRecording = !isRecording;
                break;
            case R.id.mRlTeaRecord:
                if (specialInfo != null && specialInfo.user != null) {
                    Analytics.onEvent(STATS_TAG, "播放老师录音");
                    playbackController.setIconIds(R.drawable.animation_list_voice, R.drawable.anim_voice03)
                            .setViews(teacherLoadingView, teacherVoiceView);
                    titleHelper.play(specialInfo.user.teacherVoiceUrl, 3, playbackController);
                }
                break;
            case R.id.mTvCancel:
                if (isRecording) {
                    return;
                }
                // Starts a new answer from the my-record panel. It hides the panel parts, rebinds
                // the wave views and starts recording at once, without creating wave drawables.
                ViewHelper.setVisibility(rootView, R.id.mLlSubmit, View.GONE);
                ViewHelper.setVisibility(rootView, R.id.mRlMyRecord, View.GONE);
                myRecordView.setVisibility(View.GONE);
                myNickView.setVisibility(View.GONE);
                recordTimeView.setVisibility(View.GONE);
                answerStatusView.setText("需要上传30~60秒的录音");
                recordTimerView.setVisibility(View.VISIBLE);
                recordTimerView.setText("0:00");
                leftWaveView = findView(R.id.mIvLeft);
                rightWaveView = findView(R.id.mIvRight);
                startRecording();
                isRecording = true;
                break;
            case R.id.mTvRate:
                if (specialInfo == null) {
                    return;
                }
                Analytics.onEvent(STATS_TAG, "给外教评分");
                // The event is registered before the rating page opens, so handleMessage can later
                // receive EVENT_RATE_TEACHER.
                registerEvent(EVENT_RATE_TEACHER);
                // The teacher id is read from specialInfo.user.
                new BaseFragment.FragmentBuilder(this, new SpecialMarkFragment()).putString("specialID", specialInfo.specialId)
                        .putString("teacherID", specialInfo.user.teacherId).start();
                break;
            case R.id.mTvShare: {
                if (specialInfo == null) {
                    return;
                }
                Analytics.onEvent(STATS_TAG, "分享");
                // The share logo is decoded from resources on each tap.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
                createShare(3).setText("来听听我的口语秀和外教给我的专属点评吧!")
                        .setImage(bitmap).setUrl(specialInfo.shareUrl).share();
                break;
            }
            case R.id.mTvSubmit:
                Analytics.onEvent(STATS_TAG, "外教点评");
                // This event is registered before the null check, so the button state can change
                // even when no level is loaded.
                registerEvent(EVENT_SUBMIT_REVIEW);
                if (specialInfo == null) {
                    return;
                }
                new BaseFragment.FragmentBuilder(this, new SpecialExchangeFragment()).put("data", specialInfo).start();
                break;
            default:
                // Ids not handled here go to the base class.
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView, so initView and initData run only on the
        // first creation.
        if (rootView == null) {
            Analytics.onEvent(STATS_TAG, "进入");
            rootView = inflater.inflate(R.layout.activity_lesson_special_all, null);

            setPageName("外教关卡页面");
            setup("返回", "外教挑战", null);

            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The recorder is released and the fragment unregistered from AudioPlaybackManager before
        // the base teardown runs.
        AudioRecorder.release();
        AudioPlaybackManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        if (isRecording) {
            AudioRecorder.stop();
        }

        // Returning false lets the default back handling continue after any recording has been
        // stopped.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 绑定视图
     */
    public void initView() {
        // Binds every view field that the render, record and playback code writes into; this must
        // run before any response is handled.
        titleEnView = (TextView) findView(R.id.mTvTitleEn);
        titleCnView = (TextView) findView(R.id.mTvTitleCn);
        userCountView = (TextView) findView(R.id.mTvUserCount);

        answerStatusView = (TextView) findView(R.id.mTvAnswerStatus);
        recordTimerView = (TextView) findView(R.id.mTvRec);

        teacherPhotoView = (RecycleImageView) findView(R.id.mIvPhoto);

        myRecordView = (RecycleImageView) findView(R.id.mIvMyRec);
        myTimesView = (TextView) findView(R.id.mTvTimes);
        recordTimeView = (TextView) findView(R.id.mTvRecTime);
        myNickView = (TextView) findView(R.id.mTvMyNick);
        submitView = (TextView) findView(R.id.mTvSubmit);

        sendIconView = (ImageView) findView(R.id.mIvSend);
        sendView = (TextView) findView(R.id.mTvSend);
        playIconView = (ImageView) findView(R.id.mIvPlay);
        reRecordIconView = (ImageView) findView(R.id.mIvReRec);
        startPlayPro = (RoundProgressBar) findView(R.id.mRpPlay);

        sampleIconView = (ImageView) findView(R.id.mIvSample);
        sampleLoadingView = (ImageView) findView(R.id.mIvSampleLoading);
        sampleProgress = (RoundProgressBar) findView(R.id.mRpSample);

        starsProgress = (ProgressBar) findView(R.id.mProStars);
        answerScoreView = (TextView) findView(R.id.mTvAswerPoint);
        teacherTimesView = (TextView) findView(R.id.mTvTimesTea);
        teacherVoiceView = (ImageView) findView(R.id.mIvVoiceTea);
        teacherLoadingView = (ImageView) findView(R.id.mIvLoadingTea);
        myLoadingView = (ImageView) findView(R.id.mIvLoading);
        myVoiceView = (ImageView) findView(R.id.mIvVoice);
        correctView = (TextView) findView(R.id.mTvCorrect);
        vocabularyView = (TextView) findView(R.id.mTvVocabulary);
        pronunciationView = (TextView) findView(R.id.mTvPron);

        teacherRecordView = (RecycleImageView) findView(R.id.mIvTeaRec);

        countdownLayout = (LinearLayout) findView(R.id.mLlLTimer);
        countdownView = (TextView) findView(R.id.mTvTimer);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The title helper must exist before any sample, teacher or own-recording playback goes
        // through titleHelper.
        ensureTitleHelper();
        timeFormatter = new TimeFormatter();
        currentUser = UserCache.UserSession.getUser();
        // initialized is set before the arguments are checked, so it is true even when no level id
        // was given.
        initialized = true;

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        specialId = arguments.getString(EXTRA_SPECIAL_ID);
        if (specialId == null) {
            return;
        }
        // A cached level may be loaded here, or null if none exists; it is not drawn until the
        // detail response arrives and renderPage runs.
        specialInfo = SpecialDao.findSpecial(specialId, false);// 如果有关卡缓存，读取缓存数据。
        // The recording path is the MD5 of the level id plus ".aac", so each level keeps its own
        // take on disk across visits.
        recordFile = AppCore.getFile(MD5Utils.encode(specialId) + ".aac");

        // The same placeholder image is used while loading, for an empty URI and on failure.
        initImageOptions(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person);
        // The request is sent last, after recordFile and displayOptions are set, because handling
        // the response relies on both.
        requestDetail();
    }

    /**
     * 初始化加载图片参数
     */
    public void initImageOptions(int loadingImgResId, int emptyUriResId, int failUriResId) {
        // Avatars are cached in memory and on disk and drawn rounded with a radius of 300.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingImgResId).showImageForEmptyUri(emptyUriResId)
                .showImageOnFail(failUriResId).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(300)).build();
    }

    @Override
    public void onRequestError(int requestCode, int code, String message, Throwable e) {
        // Both branches show the server message chosen by selectMessage, with a fallback text, and
        // then hide loading.
        switch (requestCode) {
            case REQ_DETAIL:
                showToast(BaseResponse.selectMessage(code, message, "获取外教关卡详情失败，请检查您的网络状况"));
                hideLoading();
                break;
            case REQ_UPLOAD:
                showToast(BaseResponse.selectMessage(code, message, "上传失败"));
                hideLoading();
            default:
                break;
        }
    }

    private boolean initialized;
    @Override
    public void handleMessage(int what, int event, Object extra) {
        // The switch runs on what, which carries the event code registered through registerEvent
        // or a dialog action.
        switch (what) {
            case EVENT_RECORD_DONE:
                dismissDialog(DLG_ALERT);
                break;
            case EVENT_SUBMIT_REVIEW:// 改为等待外教回复状态
                if (submitView != null) {
                    submitView.setText("正在等待外教回复...");
                    submitView.setSelected(true);
                    submitView.setEnabled(false);
                }
                break;
            // After rating the teacher the rate button is hidden.
            case EVENT_RATE_TEACHER:
                if (rootView != null) {
                    ViewHelper.setVisibility(rootView,R.id.mTvRate,View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        // The dispatch is on response.code, which is compared against the request ids.
        int code = response.code;
        switch (code) {
            case REQ_DETAIL:
                log("获取特殊关卡详情的回调");
                // The detail object is parsed from the "res" node of the response.
                SpeciaInfoRep rep = response.getObject(SpeciaInfoRep.class, new String[]{"res"});// 解析数据实体。
                if (rep != null) {
                    Logger.i("response 不为空");
                    // The unlock status becomes the mission status. The in-memory level is then
                    // replaced and rendered before applyDetail merges and saves it.
                    rep.specialInfo.specialMissionStatus = rep.unlockStatus;
                    specialInfo = rep.specialInfo;
                    specialInfo.user = rep.userSpecialInfo;
                    renderPage();
                    // 并将response 保存到特殊关卡表 特殊关卡详情
                    applyDetail(rep);
                }
                hideLoading();
                break;
            case REQ_UPLOAD:
                hideLoading();
                // Status 7 is persisted, so a later renderPage shows only the my-record panel. The
                // timestamp is refreshed as in applyDetail.
                specialInfo.specialMissionStatus = 7;
                SpecialDao.updateSpecial(specialInfo);
                TimeStamp.millis = System.currentTimeMillis();
                onUploadSuccess();
                break;
            default:
                break;
        }
        // Every response reports itself as handled by returning true.
        return true;
    }

    @Override
    public boolean onState(String url, int state) {
        // State 8 undoes what the mRlPlay branch set during playback: the playing flag clears,
        // re-recording is enabled again and the send button is deselected.
        if (state == 8) {
            isPlaying = false;
            canDeleRec = true;
            reRecordIconView.setSelected(canDeleRec);
            sendView.setSelected(false);
        }
        return false;
    }

    @Override
    public boolean onProgress(String url, int millis, int buffering, int duration) {
        // Playback progress is not used here; this callback only returns false.
        return false;
    }

}
