/*
 * Shows the result of a finished lesson mission and offers the follow-up actions: retry, go to the
 * next mission, replay the recordings, share, or finish. onCreateView inflates the layout once,
 * and initData reads the score and mission from the arguments and the shared LessonSession, paints
 * the score band, stores a new best score and uploads the zipped recordings through TimeUtil. The
 * next mission opens at once when its resources are ready; otherwise a download task is polled
 * every 500 ms by downloadRunnable. Sharing first fetches share data from the server, attaching
 * the same zip, and a reported share success earns a one-time coin reward. The recording replay
 * panel and its footer share button are built lazily on first use, so their fields stay null until
 * then.
 */
package app.lesson.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.ShareMissionBenaRep;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.RoundProgressBar;
import com.telnevia.talk.view.customtextview.TipPopupView;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ZipUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.AudioPlayer;
import app.agreement.BitmapUtils2;
import app.agreement.DialogHelper;
import app.agreement.TaskHelper;
import app.db.special.MissionTable;
import app.db.special.MyLessonCache;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.lesson.exercise.KeywordAdapter;
import app.lesson.exercise.SentenceListAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.resource.download.DownloadHelper;
import app.ui.home.TitleBarFragment;
import download.DownloadManager;
import app.storage2.CacheApi;
import app.storage2.UserPrefs.UserPrefsSection;
import app.frame.ClickGuard;
import app.frame.BaseFragment;
import app.frame.time.TimeStamp;
import app.frame.ViewHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 课程闯关结果界面
 */
public class PassedLessonFragment extends TitleBarFragment implements AdapterView.OnItemClickListener,
        ApiRequest.RequestCallback, ResponseCodes, ParamKeys {
    public static final int EVENT_RESULT_READY = 2400;

    /**
     * 通知闯关成功
     */
    public static final int EVENT_PASS_LESSON = 2401;

    public static final int EVENT_NEXT_LESSON = 2402;

    /**
     * Posted by handlePassResult with the next mission when a first pass leads into a mission
     * whose dialogType is 1, instead of writing the passAll preference.
     */
    public static final int EVENT_DIALOG_SHOW = 2403;

    /**
     * 分数
     */
    public static final String EXTRA_TOTAL = "total";

    /**
     * Created in initData with the resolved score; handleMessage events 2016 to 2019 drive its
     * display, and back press or its cancel button dismiss it.
     */
    private PkRankPanel resultPanel;// 战绩面板

    private ListView lvKeyWord;// 关键词列表
    /**
     * Built only in initRecordPanel, so it is null until the recording panel is first opened;
     * callers that can run before then check for null.
     */
    private SentenceListAdapter sentenceGuide;
    private ListView sentenceList;

    private TipPopupView tipsView;

    private RelativeLayout rlLayout;
    /**
     * Clicking it closes the recording panel.
     */
    private LinearLayout leftInvisible;// 占位视图
    private LinearLayout llAddCoin2;
    private RoundProgressBar bbDown2;// 下一关
    private RelativeLayout rlNext2;
    private Button btnShare2;// 分享按钮
    private Button btnAgain2;
    private Button btnComplete2;
    private Button btnRecord;
    private Button btnStartRecord;
    private Button btnPauseRecord;
    /**
     * Its INVISIBLE state marks the recording panel as open; closeRecordPanel tests it.
     */
    private LinearLayout llPassFirst;

    private RelativeLayout rlThrRecord;

    private Button btnShare,
            btnAgain;

    /**
     * progressBar is not a view of its own: onClick points it at bbDown or bbDown2 before
     * goNextLesson, and downloadRunnable reports into whichever was chosen.
     */
    private RoundProgressBar bbDown,
            progressBar;

    private LinearLayout llAddCoin;

    private RelativeLayout rlNext;
    private ImageView ivStart;
    private TextView tvKeyWordHide,
            tvSourceHide;
    private TextView tvSource;
    private Button btnComplete;

    private RelativeLayout rlBack;
    private LinearLayout llBack,
            llKeywordBg;// 背景

    private RecycleImageView ivImg,
            ivBg;

    private String missionId;
    /**
     * Indexed by score band in updateResultView: 0 for 85 and up, 1 for 75 to 84, 2 for 60 to 74,
     * 3 below 60.
     */
    private String[] resultTexts = {"挑战成功!", "顺利挑战!", "挑战通过!", "挑战失败!"};// 课程完成状态
    /**
     * Mission score from the arguments, or from LessonSession when the argument is negative; 60 is
     * the pass mark used throughout.
     */
    private int score;
    private LessonBean lesson;// 课程信息
    private KeywordAdapter keywordAdapter;
    /**
     * nextMission is the mission at curMission.order + 1 in the same lesson and is null after the
     * last one.
     */
    private MissionBean curMission, nextMission;
    private LessonSession lessonManager;

    /**
     * The three lists are parallel and filled together by LessonSession.fillKeywords: a sentence,
     * its tip and its score share one index.
     */
    private ArrayList<String> sentences = new ArrayList<String>();
    private ArrayList<String> sentenceTips = new ArrayList<String>();
    private ArrayList<Integer> sentenceScores = new ArrayList<Integer>();

    /**
     * Names of the recordings to pack; set to null after the first zip attempt, successful or not,
     * so packing is tried only once.
     */
    private String[] zipFiles = null;
    /**
     * Cached archive, reused by the result upload and by the share request.
     */
    private File zipFile = null;
    /**
     * Id under which the non-WiFi upload dialog is shown and later dismissed.
     */
    private static final int REQUEST_SHARE_DIALOG = 301;



    /**
     * Request ids; onResponse matches them against response.code and onRequestError against the
     * request code.
     */
    private static final int REQUEST_GET_SHARE = 100;
    private static final int REQUEST_SHARE_COIN = 101;
    private static final String TAG = PassedLessonFragment.class.getSimpleName();
    /**
     * onClick drops a click whenever this guard reports it as a fast click.
     */
    private ClickGuard clickGuard = new ClickGuard();
    /**
     * Server share data, fetched once by shareMission and reused for later shares; its record id
     * is sent with the coin request.
     */
    private ShareMissionBenaRep shareResp = null;
    /**
     * True while the coin reward for sharing is still on offer; it decides whether llAddCoin
     * reappears after the rank panel closes.
     */
    private boolean canShare = false;
    /**
     * Task key of the running next-mission download; null means no polling should continue.
     */
    private String downloadPath = null;
    private TaskHelper.TaskRequest loadingHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can be called again after the view is destroyed; the null check reuses the
        // existing rootView and skips setup, so listeners and data are set only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_lesson_passed, null);
            setPageName("闯关结果页面");
            findViews();
            setViewListeners();
            // initData must run after findViews because it writes into the found views.
            initData();
        }
        return rootView;
    }

    @Override
    public void handleMessage(int event, int arg1, Object obj) {
        switch (event) {
            // Share callback: arg1 above zero means success. The coin request only goes out when
            // the mission passed and was not yet shared, the same condition updateShareCoin uses.
            case 103: {
                if (arg1 > 0) {// 分享成功
                    if (score < 60 || curMission.isShare != 0) {// 不需要加金币
                        showToast("分享成功");
                    } else {
                        Logger.i(TAG, "收到分享成功的回调消息 >>> ");
                        // Cleared before the request, so neither onBackPressed nor the rank cancel
                        // button restores the coin hint while the reward is being claimed.
                        canShare = false;
                        ApiRequest request = new ApiRequest().setRequestId(REQUEST_SHARE_COIN).setCallback(this);
                        request.addParam("recordId", shareResp.getRecordId())
                                .addParam("missionId", missionId);
                        request.setUrl(ApiUrls.SHARE_COIN_URL).send(this);
                    }
                }
                break;
            }

            // Events 2016 to 2019 step the rank panel: showing it in rlLayout, playing its
            // entrance and result, and animating the rank in.
            case 2019: {
                resultPanel.animateRankIn();
                break;
            }
            case 2016: {
                resultPanel.show(rlLayout);
                break;
            }
            case 2017: {
                resultPanel.playEntrance();
                break;
            }
            case 2018: {
                resultPanel.playResult();
                // While the result plays, the share button and coin hint are hidden; onBackPressed
                // and the rank cancel button bring them back.
                btnShare.setVisibility(View.INVISIBLE);
                llAddCoin.setVisibility(View.GONE);
                AudioPlayer.play(getActivity(), R.raw.pk_rank);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Before initData has created the panel, back handling is left to the default.
        if (resultPanel == null) {
            return false;
        }

        // Back first closes the rank panel, then the recording panel; only when neither is open
        // does the fragment let back through.
        if (resultPanel.dismissIfShown()) {
            btnShare.setVisibility(View.VISIBLE);
            llAddCoin.setVisibility(canShare ? View.VISIBLE : View.GONE);
            return true;
        } else if (rlThrRecord.getVisibility() == View.VISIBLE) {
            return closeRecordPanel();
        }
        return false;
    }

    private Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {
            // onDestroy clears downloadPath, so a pending run stops here without touching the
            // views.
            if (downloadPath == null) {
                return;
            }

            int progress = DownloadManager.getProgress(downloadPath);
            // A negative progress is treated as a failed download: the bar resets and polling
            // stops; tapping next again creates a fresh task.
            if (progress < 0) {
                Logger.i(TAG, "下载失败");
                showToast("下载失败");
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(progress);
                if (progress < 100) {
                    progressBar.postDelayed(this, 500);
                } else {
                    DownloadManager.removeTask(downloadPath);
                    downloadPath = null;
                    startNextMission();
                }
            }
        }
    };

    /**
     * 进入下一个关卡
     */
    private void startNextMission() {
        // The session must point at the next mission before the speak fragment opens; this page
        // closes itself first, then starts LessonSpeakFragment with the mission id and lesson
        // type.
        lessonManager.setMission(nextMission, true);
        goBack(false);
        new BaseFragment.FragmentBuilder(this, new LessonSpeakFragment())
                .putString("missionId", nextMission.missionId)
                .putInt("type", lesson.lessonType)
                .start();
    }

    /**
     * 上传闯关成绩
     */
    private void reportLessonResult() {
        // Only called from handlePassResult for a new best score of 60 or more. isPassAll is 1
        // when there is no next mission, e.g. after the final mission of a lesson, and an empty
        // path is sent when no archive could be made. The upload task set here is cleared in
        // onDestroy.
        if (curMission != null) {
            TimeUtil.getInstance().setUploadTask(new TimeUtil.UploadTask(resultPanel, missionId));
            File zipFile = zipRecordFiles();
            int isPassAll = nextMission == null ? 1 : 0;
            TimeUtil.uploadRecord(missionId, score, zipFile != null ? zipFile.getPath() : "",
                    isPassAll, lessonManager.getUploadExtra(), curMission.lessonId);
        }
    }

    /** 分享闯关的结果 **/
    private void shareResult() {
        if (shareResp == null) {
            return;
        }

        // The shared image is a snapshot of the result card rlBack as it is currently drawn.
        Bitmap bitmap = BitmapUtils2.fromView(rlBack);
        createShare(3).setText(shareResp.getCon()).setImage(bitmap).setUrl(shareResp.getUrl()).share();
    }

    /**
     * @return 是否被处理
     */
    private boolean closeRecordPanel() {
        // The panel counts as open only once startPlayRecording has hidden llPassFirst; closing
        // restores it and stops playback. Returns false when it was not open, so back falls
        // through.
        if (llPassFirst.getVisibility() == View.INVISIBLE) {
            llPassFirst.setVisibility(View.VISIBLE);
            rlThrRecord.setVisibility(View.GONE);
            sentenceGuide.stopAll();
            return true;
        }

        return false;
    }

    private void initData() {
        if (loadingHelper == null) {
            loadingHelper = TaskHelper.createTaskRequest(getActivity(), 3);
        }
        if (loadingHelper != null) {
            loadingHelper.sendRequest();
        }
        Bundle args = getArguments();
        // Without arguments the method stops before any mission data is loaded.
        if (args == null) {
            return;
        }

        score = args.getInt(EXTRA_TOTAL, 0);
        missionId = args.getString("missionId");
        // If the lesson session is no longer usable, the page closes at once.
        if (LessonSession.isInvalid(null)) {
            goBack(false);
            return;
        }

        lessonManager = LessonSession.getInstance();
        zipFiles = lessonManager.getRecordFiles();

        // A negative score argument means the score is read back from the session; any other
        // value, including the default 0, is written into it.
        if (score < 0) {
            score = lessonManager.getScore();
        } else {
            lessonManager.setScore(score);
        }

        // The rank panel takes the score, so it is built only after the score is settled.
        resultPanel = new PkRankPanel(getActivity(), this, score);
        lessonManager.fillKeywords(sentences, sentenceTips, sentenceScores);
        // curMission must be set before updateShareCoin and the next-mission lookup, which both
        // read it.
        curMission = lessonManager.getMission();

        updateShareCoin();

        nextMission = MissionTable.findByPos(curMission.lessonId, curMission.order + 1);
        if (sentences != null && sentences.size() > 0) {
            keywordAdapter = new KeywordAdapter(getActivity(), sentences, sentenceTips, sentenceScores);
            lvKeyWord.setAdapter(keywordAdapter);
        }

        // lesson is loaded before updateNextButton and handlePassResult, which read lessonType;
        // handlePassResult runs last because it may post events and start the upload.
        lesson = MyLessonCache.loadLesson(curMission.lessonId);
        updateNextButton();
        updateResultView();
        handlePassResult();
    }

    private void startPlayRecording() {
        Logger.i(TAG, "初始化播放闯关录音逻辑 >>> ");
        // Record views are created on the first replay only, marked by sentenceList being null.
        // The footer is added before listeners are bound and before initRecordPanel, since both
        // use its btnShare2 and llAddCoin2.
        if (sentenceList == null) {
            findRecordViews();
            addFooterShareView();
            bindClickListeners();
            initRecordPanel();
        }

        // 录音回放
        llPassFirst.setVisibility(View.INVISIBLE);
        rlThrRecord.setVisibility(View.VISIBLE);
        // Copies the share label chosen by updateResultView, e.g. the fail-case text for scores
        // under 60.
        btnShare2.setText(btnShare.getText());

        // 播放第一句
        sentenceGuide.playSentence(0, true);
        // 显示暂停按钮
        showPauseButton();
    }

    private void initRecordPanel() {
        // The replay panel mirrors the visibility of the main next, complete and coin controls as
        // they are when it is built.
        rlNext2.setVisibility(rlNext.getVisibility());
        btnComplete2.setVisibility(btnComplete.getVisibility());
        llAddCoin2.setVisibility(llAddCoin.getVisibility());

        // The tip popup overlays the root layout and stays hidden until the adapter asks to show a
        // keyword tip.
        RelativeLayout rootView = (RelativeLayout) findView(R.id.mRlLayout);
        tipsView = new TipPopupView(getActivity());
        tipsView.setVisibility(View.INVISIBLE);
        rootView.addView(tipsView);

        sentenceGuide = new SentenceListAdapter(getActivity()) {
            @Override
            protected void onKeywordTip(View targetView, Rect start, String tips) {
                tipsView.showAt(tips, targetView, start);
            }

            // When playback ends, the start button returns so the user can play again.
            @Override
            public void onFinished() {
                showStartButton();
            }
        };
        sentenceList.setAdapter(sentenceGuide);
        sentenceGuide.setListView(sentenceList);
    }

    private void bindClickListeners() {
        leftInvisible.setOnClickListener(this);
        btnStartRecord.setOnClickListener(this);
        btnPauseRecord.setOnClickListener(this);
        btnAgain2.setOnClickListener(this);
        rlNext2.setOnClickListener(this);
        btnComplete2.setOnClickListener(this);
        btnShare2.setOnClickListener(this);
        sentenceList.setOnItemClickListener(this);
    }

    private void findRecordViews() {
        // The footer share button and coin layout are not looked up here; addFooterShareView finds
        // them inside the footer view.
        sentenceList = (ListView) findView(R.id.mLvSentence);
        leftInvisible = (LinearLayout) findView(R.id.mLeftInvisible);
        btnStartRecord = (Button) findView(R.id.mBtnStartRecord);
        rlNext2 = (RelativeLayout) findView(R.id.mRlNext2);
        btnAgain2 = (Button) findView(R.id.mBtnAgain2);
        btnComplete2 = (Button) findView(R.id.mBtnComplete2);
        btnPauseRecord = (Button) findView(R.id.mBtnPauseRecord);
        bbDown2 = (RoundProgressBar) findView(R.id.mBbDown2);
    }

    private void findViews() {
        lvKeyWord = (ListView) findView(R.id.mLvKeyWord);
        tvSource = (TextView) findView(R.id.mTvSource);
        tvSourceHide = (TextView) findView(R.id.mTvSourceHide);
        tvKeyWordHide = (TextView) findView(R.id.mTvKeyWordHide);
        ivStart = (ImageView) findView(R.id.mIvStart);

        llBack = (LinearLayout) findView(R.id.mLlBack);
        llKeywordBg = (LinearLayout) findView(R.id.mLlKeywordBg);

        rlBack = (RelativeLayout) findView(R.id.mRlback);
        // Background and image are looked up inside rlBack, the card that shareResult captures.
        ivBg = (RecycleImageView) rlBack.findViewById(R.id.mIvBg);
        ivImg = (RecycleImageView) rlBack.findViewById(R.id.mIvImg);

        rlNext = (RelativeLayout) findView(R.id.mRlNext);
        rlThrRecord = (RelativeLayout) findView(R.id.mRlThrRecor);
        rlLayout = (RelativeLayout) findView(R.id.mRlLayout);
        llPassFirst = (LinearLayout) findView(R.id.mLlPassFrist);
        llAddCoin = (LinearLayout) findView(R.id.mLlAddCoin);
        btnShare = (Button) findView(R.id.mBtnShare);
        btnAgain = (Button) findView(R.id.mBtnAgain);
        btnRecord = (Button) findView(R.id.mBtnRecord);
        btnComplete = (Button) findView(R.id.mBtnComplete);
        bbDown = (RoundProgressBar) findView(R.id.mBbDown);
    }

    private void setViewListeners() {
        btnShare.setOnClickListener(this);
        btnAgain.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    private void updateNextButton() {
        // Lessons of type 2 skip this, leaving rlNext as the layout defines it.
        if (lesson.lessonType == 2) {
            return;
        }
        //（未通过）且（大关未通过）
        if (score < 60 && curMission.curScore < 60) {
            // Next is hidden only when both this attempt and the stored best are under 60; e.g. a
            // score of 50 with a best of 70 still shows it.
            rlNext.setVisibility(View.INVISIBLE);
            return;
        }

        // 更新下一关按钮状态
        updateNextButtonState();
    }

    private void showPauseButton() {
        // Replay buttons exist only after the recording panel is built; before that this does
        // nothing.
        if (btnStartRecord == null) {
            return;
        }
        btnStartRecord.setVisibility(View.GONE);
        btnPauseRecord.setVisibility(View.VISIBLE);
    }

    private void showStartButton() {
        if (btnStartRecord == null) {
            return;
        }
        btnPauseRecord.setVisibility(View.GONE);
        btnStartRecord.setVisibility(View.VISIBLE);
    }

    private void updateResultView() {
        Logger.i(TAG, "mSource >>> " + score);

        btnShare.setText("发炫耀帖");
        // Four score bands pick the background, image, header text, star icon and keyword strip
        // colour; e.g. 78 falls in the 75 to 84 band and uses resultTexts[1]. Below 60 the share
        // label changes as well.
        if (score >= 85) {
            ivBg.displayResource(R.drawable.bg_lesson_succes01, null);
            ivImg.displayResource(R.drawable.icon_lesson_succes01, null);
            tvSourceHide.setText(resultTexts[0]);
            ViewHelper.setTextColorRes(tvSourceHide, R.color.white);
            ViewHelper.setTextColorRes(tvSource, R.color.white);
            ivStart.setImageResource(R.drawable.icon_lesson_passall_start1);
            llKeywordBg.setBackgroundColor(Color.rgb(0, 162, 0));
        } else if ((score < 85) && (score >= 75)) {
            ivBg.displayResource(R.drawable.bg_lesson_succes02, null);
            ivImg.displayResource(R.drawable.icon_lesson_succes02, null);
            tvSourceHide.setText(resultTexts[1]);
            ViewHelper.setTextColorRes(tvSourceHide, R.color.white);
            ViewHelper.setTextColorRes(tvSource, R.color.white);
            ivStart.setImageResource(R.drawable.icon_lesson_passall_start2);
            llKeywordBg.setBackgroundColor(Color.rgb(228, 132, 0));
        } else if ((score < 75) && (score >= 60)) {
            ivBg.displayResource(R.drawable.bg_lesson_succes03, null);
            ivImg.displayResource(R.drawable.icon_lesson_succes03, null);
            tvSourceHide.setText(resultTexts[2]);
            ViewHelper.setTextColorRes(tvSourceHide, R.color.white);
            ivStart.setImageResource(R.drawable.icon_lesson_passall_start3);
            llKeywordBg.setBackgroundColor(Color.rgb(224, 74, 63));
        } else if (score < 60) {
            ivBg.displayResource(R.drawable.bg_lesson_succes04, null);
            ivImg.displayResource(R.drawable.icon_lesson_succes04, null);
            tvSourceHide.setText(resultTexts[3]);
            btnShare.setText("求安慰");
            ViewHelper.setTextColorRes(tvSourceHide, R.color.gray8);
            ViewHelper.setTextColorRes(tvSource, R.color.gray8);
            ivStart.setImageResource(R.drawable.icon_lesson_passall_start4);
            llKeywordBg.setBackgroundColor(Color.rgb(0, 49, 100));
        }

        // score + "" turns the int into text; setText with a bare int would be taken as a resource
        // id.
        tvSource.setText(score + "");
        // Each passing entry sets the all-correct text until the first score under 60, which sets
        // the other text and ends the loop; e.g. scores 80, 55 end on the not-mastered text, and
        // an empty list leaves the text untouched.
        for (int i = 0; i < sentenceScores.size(); i++) {
            if (sentenceScores.get(i) < 60) {
                tvKeyWordHide.setText("还有关键词没有掌握好");
                break;
            }
            tvKeyWordHide.setText("关键词全部正确!");
        }
    }

    private void stopRecording() {
        // Used on pause; works before the panel exists because both steps handle the null case.
        showStartButton();
        if (sentenceGuide != null){
            sentenceGuide.stopAll();
        }
    }

    /**
     * 结果处理
     */
    private void handlePassResult() {
        // 保存之前的最高分
        int curScore = curMission.curScore;
        // Nothing is saved unless this attempt matches or beats the stored best; e.g. a best of 70
        // and a score of 65 change nothing and upload nothing.
        if (score >= curScore) {
            MissionTable.updateScore(curMission, score);
            BaseFragment.postEvent(EVENT_PASS_LESSON, 0, curMission);
            // 通关
            if (score >= 60) {
                // Type 2 lessons skip the first-pass bookkeeping but still upload.
                if (lesson.lessonType != 2) {
                    // Only a first pass, where the previous best was under 60, refreshes the
                    // lesson rate and either calls markLessonDone and writes the passAll section
                    // with the lesson id, or, when the next mission has dialogType 1, posts
                    // EVENT_DIALOG_SHOW.
                    if (curScore < 60) {
                        MyLessonCache.refreshRate(curMission.lessonId);
                        TimeStamp.millis = System.currentTimeMillis();
                        if (nextMission == null || nextMission.dialogType != 1) {
                            LessonSession.markLessonDone(curMission.lessonId, 0);
                            Logger.i(TAG, "开启通关的标记");
                            CacheApi.CacheStore cs = new UserPrefsSection(null);
                            cs.setSection("passAll");
                            cs.putBoolean("on", true);
                            cs.putString("lessonID", curMission.lessonId);
                            cs.commit(false);
                        } else {
                            BaseFragment.postEvent(EVENT_DIALOG_SHOW, 0, nextMission);
                        }
                    }
                }
                reportLessonResult();
            }
        }
    }

    private void showUploadDialog(int type) {
        // The type is passed through to the dialog; the share buttons pass 1001.
        showDialog(REQUEST_SHARE_DIALOG, DialogHelper.createLeftRightDialog(getActivity(), "取消", "上传分享"
                , "分享时上传录音，小伙伴们就能听到你的录音了！当前是非WiFi环境，是否继续上传并分享？", type),
                false, R.style.SpecialDialog);
    }

    /** 更新分享加金币的标志 **/
    private void updateShareCoin() {
        // The reward is offered only for a pass on a mission not yet shared, the same test
        // handleMessage applies before claiming coins.
        if (score < 60 || curMission.isShare != 0) {// 不需要加金币
            llAddCoin.setVisibility(View.GONE);
        } else {
            canShare = true;
            llAddCoin.setVisibility(View.VISIBLE);
        }
    }

    private void goNextLesson() {
        if (sentenceGuide != null) {
            sentenceGuide.stopAll();
        }

        // Same gate as updateNextButton, with a null check on curMission; e.g. a score of 55 with
        // a best of 40 shows the retry toast.
        if (score < 60 && (curMission == null || curMission.curScore < 60)) {
            showToast("分数未达到要求，请重新闯关。");
            return;
        }

        Logger.i(TAG, "开始下一关  >>> ");
        String lessonId = curMission.lessonId;
        String missionId = nextMission.missionId;
        // Ready resources start the mission at once; otherwise a download task is created and
        // polled, and startNextMission runs when it reaches 100.
        if (AppCore.isResourceReady(lessonId, missionId, nextMission.lastUpdateTime, false)) {
            startNextMission();
        } else {
            downloadPath = DownloadHelper.createTask(lessonId, missionId, nextMission.zipPath,
                    nextMission.lastUpdateTime, false);
            // progressBar must already point at the tapped bar; onClick sets it before calling
            // this method.
            startDownloadProgress();
        }
    }

    /**
     * 更新下一关按钮状态,判断下一关是否已下载
     */
    private void updateNextButtonState() {
        String lessonIds = curMission.lessonId;
        // No next mission, or one with dialogType 3, turns the next button into a complete button.
        if (nextMission == null || nextMission.dialogType == 3) {
            Logger.i(TAG, "本课程最后一个关卡");
            btnComplete.setVisibility(View.VISIBLE);
            rlNext.setVisibility(View.INVISIBLE);
        } else {
            String missionIds = nextMission.missionId;
            Logger.i(TAG, "missionId >>> " + missionIds);
            rlNext.setVisibility(View.VISIBLE);

            // The bar shows 100 when the next mission is already downloaded and 0 when a tap will
            // have to download it first.
            if (AppCore.isResourceReady(lessonIds, missionIds, nextMission.lastUpdateTime, false)) {
                Logger.i(TAG, "已经下载,直接进入相应关卡");
                bbDown.setProgress(100);
            } else {
                Logger.i(TAG, "没有下载,进行下载");
                bbDown.setProgress(0);
            }
        }
    }

    private void addFooterShareView() {
        // Added as a list footer so the share button scrolls with the sentences.
        View view = View.inflate(getActivity(), R.layout.activity_lesson_sentence_thr_pass_sharbtn, null);
        sentenceList.addFooterView(view);
        llAddCoin2 = (LinearLayout) view.findViewById(R.id.mLlAddCoin2);
        btnShare2 = (Button) view.findViewById(R.id.mBtnShare2);
    }

    private void startDownloadProgress() {
        // Removing pending callbacks first keeps a repeated tap from starting a second poll loop.
        progressBar.removeCallbacks(downloadRunnable);
        progressBar.postDelayed(downloadRunnable, 500);
    }

    /** 打包录音文件 **/
    private File zipRecordFiles() {
        // Packs at most once: after the first try zipFiles is null, so later calls return the
        // cached archive, or null if packing failed.
        if (zipFile == null && zipFiles != null) {
            File dir = lessonManager.getRecordDir();
            if (dir == null || !dir.exists()) {// 如果没有目录文件，也不需要再继续记录了。
                zipFiles = null;
                return null;
            }

            // The archive sits beside the record directory, named after it plus a millisecond
            // stamp.
            File file = new File(dir.getParent(), dir.getName() + "_"
                    + System.currentTimeMillis() + ".zip");

            try {
                ZipUtil.zip(file, dir, zipFiles);
                zipFiles = null;
                zipFile = file;
            } catch (Exception e) {
                zipFiles = null;
                e.printStackTrace();
            }
        }

        return zipFile;
    }

    private void shareMission() {
        boolean available = NetUtil.checkNet(getActivity());

        if (available) {
            // Share data is fetched only once; after that, shares reuse shareResp without another
            // request.
            if (shareResp == null) {
                showLoading(true);
                ApiRequest request = new ApiRequest().setRequestId(REQUEST_GET_SHARE).setCallback(this);
                request.addParam("missionId", missionId)
                        .addParam("score", score);
                try {
                    // If attaching the archive throws, the error is printed and the request is
                    // still sent.
                    request.getParams().putFile("file", zipRecordFiles());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request.setUrl(ApiUrls.SHARE_MISSION).send(this);
            } else {
                shareResult();
            }
        } else {
            showToast("请检查您的网络是否正常");
        }
    }

    @Override
    public void onRequestFinished(int requestCode, boolean isSuccess) {
        // Runs for both outcomes, closing the loading indicator shown by shareMission.
        hideLoading();
    }

    @Override
    public void onRequestError(int requestCode, int status, String des, Throwable e) {
        // Only the coin and share-info requests show an error; the coin case passes no fallback
        // text.
        switch (requestCode) {
            case REQUEST_SHARE_COIN:
                showToast(BaseResponse.selectMessage(status, des, null));
                break;
            case REQUEST_GET_SHARE:
                showToast(BaseResponse.selectMessage(status, des, "获取分享信息失败"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (clickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.mLeftInvisible: {
                closeRecordPanel();
                break;
            }
            // The back arrow, the back area and both complete buttons all close the page.
            case R.id.left:
            case R.id.mLlBack:
            case R.id.mBtnComplete:
            case R.id.mBtnComplete2:
                goBack(false);
                break;

            case R.id.mBtnPauseRecord: // 暂停播放
                showStartButton();
                sentenceGuide.stopAll();
                break;

            case R.id.mBtnRecord:// 播放闯关录音
                startPlayRecording();
                break;

            case R.id.mBtnStartRecord:// 继续播放
                showPauseButton();
                sentenceGuide.playSentence(-1, true);
                break;
            case R.id.mBtnAgain2:
            case R.id.mBtnAgain:
                // 重新闯关
                if (sentenceGuide != null) {
                    sentenceGuide.stopAll();
                }
                // Retrying closes this page first, then opens PassFragment for the same mission.
                goBack(false);
                new BaseFragment.FragmentBuilder(this, new PassFragment())
                        .putString("missionId", missionId).start();
                break;
            case R.id.mRlNext2:
                // Each next button points progressBar at its own bar before a download may start.
                progressBar = bbDown2;
                goNextLesson();
                break;
            case R.id.mRlNext:
                progressBar = bbDown;
                goNextLesson();
                break;
            case R.id.mBtnShare:
            case R.id.mBtnRankShare:
            case R.id.mBtnShare2:
                // 分享
                if (sentenceGuide != null) {
                    sentenceGuide.stopAll();
                }
                // Off WiFi the user confirms first, because sharing uploads the recordings.
                if (!NetUtil.isWIFIConnection(getActivity())) {// 非wifi弹框确定
                    showUploadDialog(1001);
                } else {// 分享
                    shareMission();
                }
                break;

            // No break: after starting the share it falls through to close the dialog, like the
            // other button.
            case R.id.mBtnDlgLeft:// 上传分享
                shareMission();
            case R.id.mBtnDlgRight:// 取消
                dismissDialog(REQUEST_SHARE_DIALOG);
                break;

            case R.id.mBtnRankCancel: {
                // Closing the rank panel restores the share button and, while the reward is still
                // on offer, the coin hint.
                resultPanel.dismiss();
                btnShare.setVisibility(View.VISIBLE);
                llAddCoin.setVisibility(canShare ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a sentence plays it from that position and hides any open keyword tip.
        showPauseButton();
        tipsView.setVisibility(View.INVISIBLE);
        sentenceGuide.playSentence(position, false);
    }

    @Override
    public void onPause() {
        // Playback stops whenever the page leaves the foreground.
        stopRecording();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clearing the path lets a queued downloadRunnable exit on its next run.
        if (downloadPath != null) {
            downloadPath = null;
        }

        if (sentenceGuide != null) {
            sentenceGuide.stopAll();
        }

        if (loadingHelper != null) {
            loadingHelper.release();
            loadingHelper = null;
        }

        if (resultPanel != null) {
            resultPanel.stopAnimations();
        }

        // Drops the upload task registered in reportLessonResult, which holds this page's result
        // panel.
        TimeUtil.getInstance().setUploadTask(null);
        super.onDestroy();
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        // Responses are dispatched by response.code against the request ids.
        switch (response.code) {
            case REQUEST_GET_SHARE:
                String[] keys = {"res"};
                // The share object is read from the res key and shared at once.
                shareResp = response.getObject(ShareMissionBenaRep.class, keys);
                shareResult();
                break;
            case REQUEST_SHARE_COIN:
                Logger.i(TAG, "分享闯关加金币成功 >>> ");
                resultPanel.hideCoinLayout();
                llAddCoin.setVisibility(View.INVISIBLE);
                if (llAddCoin2 != null){
                    llAddCoin2.setVisibility(View.INVISIBLE);
                }
                // The 10 coins are added locally and the mission is saved as shared, so later
                // share successes and a reopened page no longer offer the reward.
                UserCache.UserSession.addCoins(10);
                curMission.isShare = 1;
                MissionTable.save(curMission);
                showToast("分享成功，获得10个金币");
                break;
        }

        // Every response is reported as handled.
        return true;
    }
}
