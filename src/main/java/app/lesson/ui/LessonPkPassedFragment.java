/*
 * Shows the result screen after a PK round and handles the follow-up actions of sharing, replaying
 * recordings and challenging again. The type argument picks one of two paths. The TYPE_PK path
 * fetches a stored PK result by pkid and renders it in showResultData. The other path reads my
 * score from the arguments and the opponent from LessonSession, decides win, draw or lose, records
 * it, saves the mission score and uploads recordings. Win and draw states queue delayed events
 * that handleMessage turns into staggered animations. Sharing zips the recordings once, posts them
 * for share info, shares a snapshot, and on share event 103 requests a coin reward.
 */
package app.lesson.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.PkResult;
import com.telnevia.talk.bean.lesson.ShareMissionBenaRep;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.customtextview.TipPopupView;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ZipUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.AudioPlayer;
import app.agreement.BitmapUtils2;
import app.agreement.DialogHelper;
import app.agreement.ImageOptions;
import app.agreement.TaskHelper;
import app.db.special.MissionTable;
import app.db.special.MyLessonCache;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.time.TimeStamp;
import app.lesson.exercise.SentenceListAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.storage2.CacheApi;
import app.storage2.UserPrefs;
import app.ui.home.TitleBarFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import app.frame.ViewHelper;

/**
 * The fragment is its own click, list-item and request callback, so every button, sentence row and
 * API reply comes back here. onRequestError switches on the request id, while onResponse switches
 * on bmo.code, matching it against the same REQUEST_ constants.
 */
public class LessonPkPassedFragment extends TitleBarFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiRequest.RequestCallback, ResponseCodes, ParamKeys {

    /**
     * Int argument read in initFromArguments. The value -2 hides the share area, and any negative
     * value is replaced by the session's average score.
     */
    public static final String KEY_TOTAL_SCORE = "total";// 我的总分数
    /**
     * String argument read by requestPkResult. When it is empty or missing, no request is sent.
     */
    public static final String KEY_PK_ID = "pkid";// PKid
    /**
     * Only the value TYPE_PK takes the server path. A missing argument defaults to 0 and takes the
     * local-score path.
     */
    public static final String KEY_TYPE = "type";// 从哪里进来
    public static final int TYPE_PK = 1;

    /**
     * Ids for delayed messages queued with sendMessage and handled in handleMessage, giving 2001
     * to 2005. handleMessage also handles 103 and 2016 to 2019, which are outside this block.
     */
    public static final int EVENT_BASE = 2000;
    private static final int EVENT_SHOW_BAR = EVENT_BASE + 4;
    private static final int EVENT_SHOW_PK_BG = EVENT_BASE + 1;
    private static final int EVENT_FLAG_LEFT_MOVE = EVENT_BASE + 2;
    private static final int EVENT_FLAG_RIGHT_MOVE = EVENT_BASE + 3;
    private static final int EVENT_PK_SUCCESS = EVENT_BASE + 5;

    private static final String STAT_PK_PASSED = "tj_lesson_pk_passed";
    private static final String STAT_PK_SUCCESS = "tj_lesson_pk_success";

    /**
     * Request ids set on each ApiRequest. onResponse and onRequestError dispatch on these values.
     */
    private static final int REQUEST_SPARE = 100;// 保留
    private static final int REQUEST_SHARE_INFO = 101;// 分享课程接口
    private static final int REQUEST_SHARE_REWARD = 102;// 分享送金币
    private static final int REQUEST_PK_RESULT = 103;// PK战绩
    /**
     * This is a dialog id for showDialog and dismissDialog, not a network request.
     */
    private static final int REQUEST_SHARE_DIALOG = 301;

    private static final String TAG = LessonPkPassedFragment.class.getSimpleName();

    private PkRankPanel pkRankView;
    private DisplayImageOptions imageOptions;
    private RecycleImageView myAvatar;
    private RecycleImageView pkAvatar;
    private ImageView lightImage;
    private ImageView winImage;
    private ImageView pkWinImage;
    private ImageView flagLeftImage;
    private ImageView flagRightImage;
    private ImageView bgStartImage;
    private ImageView barImage;
    private ImageView pkSuccessImage;
    private ImageView pkSuccessCircleImage;
    private ImageView myKCoinImage;
    private ImageView pkCoinImage;
    private ImageView pkKCoinImage;
    private ImageView myCoinImage;
    private TextView myNameView;
    private TextView pkNameView;
    private TextView pkScoreView;
    private TextView myScoreView;
    private TextView netErrorView;
    private TextView errorBackView;
    private TextView myCoinView;
    private TextView myKCoinView;
    private TextView pkCoinView;
    private TextView pkKCoinView;
    private TextView recordTextView;
    private Button exitButton;
    private Button continueButton;
    private Button againButton;
    private Button shareButton;
    private ListView sentenceListView;
    private Button startRecordButton;
    private Button pauseRecordButton;
    private RelativeLayout mainLayout;
    private RelativeLayout passFirstLayout;
    private RelativeLayout threeRecordLayout;
    private RelativeLayout backLayout;
    private RelativeLayout bgInfoLayout;
    private RelativeLayout lightLayout;
    private LinearLayout addCoinLayout;
    private RelativeLayout shareLayout;
    private LinearLayout bottomButtonLayout;
    // footer 控件
    private LinearLayout shareFooterLayout;
    /**
     * Created only in initSentenceList, so it stays null until the playback panel is first opened.
     */
    private TipPopupView recordPopup;
    /**
     * Also null until the panel is first opened. The share, challenge-again and onDestroy paths
     * check it for null before calling stopAll.
     */
    private SentenceListAdapter sentenceController;

    private UserBean userBean;
    private TaskHelper.TaskRequest loader;
    /**
     * May be null. pageType can only become TYPE_PK when it was read from a non-null bundle.
     */
    private Bundle arguments;
    private String missionId;
    private MissionBean currentMission;
    /**
     * Null when the current mission is the last one in its lesson. That case sets the passAll
     * marker and makes passAndReport send type 3 instead of 2.
     */
    private MissionBean nextMission;
    private int myScore;// 我的得分
    private String pkId;
    private PkResult pkResult;// pk战绩实体
    private LessonSession.PkInfo pkInfo;// pk信息
    /**
     * Cached once the share-info request succeeds. After that, shareMission skips the request and
     * shares directly.
     */
    private ShareMissionBenaRep shareResponse = null;// 分享闯关返回实体

    /**
     * Built at most once by getZipFile from shareFiles.
     */
    private File zipFile = null;
    /**
     * Cleared after any zip attempt, whether it worked or not, so a failed zip is never retried.
     */
    private String[] shareFiles = null;
    /**
     * Set when the reward request succeeds. A later share callback then only shows a toast and
     * asks for no second reward.
     */
    private boolean shared = false;// 本次闯关是否已经分享
    /**
     * Seconds captured when the view is first created. It is sent as shareTime with the reward
     * request.
     */
    private long shareTime;
    private ClickGuard clickLimiter = new ClickGuard();
    private View spaceView;
    /**
     * The same LessonSession singleton. It is assigned only in initFromArguments, so it stays null
     * on the TYPE_PK path.
     */
    private LessonSession userPkState;// pk 缓存数据
    /**
     * Uses 1 for win, 3 for draw and 2 for lose. The server's pkResult.pkResult uses 2 for win, 3
     * for draw and 1 for lose.
     */
    private int resultState = 0;// pk结果状态
    private int pageType = 0;
    private Button extraButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept. Setup and the result request run only on the first call, and
        // later calls return the cached view.
        if (rootView == null) {
            Analytics.onEvent(STAT_PK_PASSED, "进入");
            rootView = inflater.inflate(R.layout.frag_lesson_pk_passed, null);
            this.setPageName("PK结果页面");
            // The cast to int truncates the density, so 1.5 becomes 1 and 2.75 becomes 2. Every
            // dp-based margin and height below uses this truncated value.
            density = (int) getActivity().getResources().getDisplayMetrics().density;
            shareTime = TimeUtil.nowSeconds();
            imageOptions = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
            findViews();
            arguments = getArguments();
            if (arguments != null) {
                pageType = arguments.getInt(KEY_TYPE, 0);
            }
            // When offline, the error views replace the result panel. Tapping mTvNetError checks
            // the network again and retries requestPkResult.
            if (pageType == TYPE_PK) {
                if (NetUtil.checkNet(getActivity())) {
                    requestPkResult();
                } else {
                    netErrorView.setVisibility(View.VISIBLE);
                    errorBackView.setVisibility(View.VISIBLE);
                    passFirstLayout.setVisibility(View.GONE);
                }
            } else {
                initFromArguments();
            }
            // Runs on both paths after the views are found, because it changes the layout params
            // of views that findViews looked up.
            adjustLayoutForKeys();
        }
        return rootView;
    }

    /**
     * Runs from onResponse once the PK result arrives. It copies the server values into the cached
     * PkInfo and saves them, so shareMission and handleMessage later read the opponent from
     * pkInfo. myCoinPerfect is forced to 0, so my combo coin row stays hidden. Result codes are 2
     * for win, 3 for draw and 1 for lose. Any other code leaves the win and lose views as they
     * were.
     */
    private void showResultData() {
        pkInfo = LessonSession.getInstance().loadPkInfo();
        pkInfo.score = pkResult.pkScore;
        pkInfo.nickname = pkResult.pkNickName;
        pkInfo.avatar = pkResult.pkAvatar;
        pkInfo.myCoinPerfect = 0;
        pkInfo.userId = pkResult.pkUid;
        pkInfo.missionId = pkResult.missionId;
        pkInfo.lessonId = pkResult.lessonId;
        pkInfo.pkRate = pkResult.pkRate;
        pkInfo.saveToPrefs();

        userBean = UserCache.UserSession.getUser();
        missionId = pkInfo.missionId;
        myScore = pkResult.myScore;
        myAvatar.displayImage(userBean.avatar, imageOptions);
        pkAvatar.displayImage(pkResult.pkAvatar, imageOptions);
        myNameView.setText(userBean.nickName);
        myScoreView.setText(myScore + "");
        pkNameView.setText(pkResult.pkNickName);
        pkScoreView.setText(pkResult.pkScore + "");
        int result = pkResult.pkResult;
        if (result == 2) {
            log("PK成功 >>>");
            showWinState(true);
        } else if (result == 3) {
            log("PK平局 >>>");
            showWinState(false);
        } else if (result == 1) {
            log("PK失败 >>>");
            showLoseState();
        }
        // An opponent score below 60 hides the challenge button. For example, 59 hides it and 60
        // keeps it.
        if (pkResult.pkScore < 60) {
            againButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null sentenceListView marks that the panel was never built. The list views, the listener
     * and the adapter are therefore created once. Each open then swaps the panels, plays from
     * sentence 0 and shows the pause button.
     */
    private void openRecordPlayback() {
        Logger.i(TAG, "初始化播放闯关录音逻辑 >>> ");
        if (sentenceListView == null) {
            findListViews();
            bindListListener();
            initSentenceList();// 初始化录音回放控件
        }
        passFirstLayout.setVisibility(View.INVISIBLE);
        threeRecordLayout.setVisibility(View.VISIBLE);
        sentenceController.playSentence(0, true);
        hideStartRecord();
    }

    /**
     * 初始化录音回放的数据填充
     */
    private void initSentenceList() {
        // The tip popup is added into the mRlLayout container so that onKeywordTip can place it
        // next to the tapped word.
        RelativeLayout parent = (RelativeLayout) findView(R.id.mRlLayout);
        recordPopup = new TipPopupView(getActivity());
        recordPopup.setVisibility(View.INVISIBLE);
        parent.addView(recordPopup);
        sentenceController = new SentenceListAdapter(getActivity()) {

            @Override
            protected void onKeywordTip(View view, Rect wordRect, String sentence) {
                recordPopup.showAt(sentence, view, wordRect);
            }

            @Override
            public void onFinished() {
                // When playback ends, the start button comes back in place of the pause button.
                showStartRecord();
            }
        };
        sentenceListView.setAdapter(sentenceController);
        // The adapter is also handed the ListView it is attached to, right after it is set as the
        // list's adapter.
        sentenceController.setListView(sentenceListView);
    }

    private void bindListListener() {
        sentenceListView.setOnItemClickListener(this);
    }

    private void findListViews() {
        sentenceListView = (ListView) findView(R.id.mLvSentence);
        startRecordButton = (Button) findView(R.id.mBtnStartRecord);
        pauseRecordButton = (Button) findView(R.id.mBtnPauseRecord);
    }

    /**
     * Set once in onCreateView from the display density and truncated to an int.
     */
    private int density;

    /**
     * Must run before either entry path in onCreateView, because both fill these fields. The
     * playback list views are looked up separately in findListViews.
     */
    private void findViews() {
        myAvatar = (RecycleImageView) findView(R.id.mIvMyPhoto);
        pkAvatar = (RecycleImageView) findView(R.id.mIvPkPhoto);
        lightLayout = (RelativeLayout) findView(R.id.mRlLight);
        winImage = (ImageView) findView(R.id.mIvWin);
        pkWinImage = (ImageView) findView(R.id.mIvPKWin);
        flagLeftImage = (ImageView) findView(R.id.mIvFlagLeft);
        flagRightImage = (ImageView) findView(R.id.mIvFlagRight);
        bgStartImage = (ImageView) findView(R.id.mIvBgStart);
        barImage = (ImageView) findView(R.id.mIvBar);
        pkSuccessImage = (ImageView) findView(R.id.mIvPkSuccess);
        pkSuccessCircleImage = (ImageView) findView(R.id.mIvPkSuccessCircle);
        myCoinImage = (ImageView) findView(R.id.mIvMyCoin);
        myKCoinImage = (ImageView) findView(R.id.mIvMyKCoin);
        pkCoinImage = (ImageView) findView(R.id.mIvPkCoin);
        pkKCoinImage = (ImageView) findView(R.id.mIvPkKCoin);

        recordTextView = (TextView) findView(R.id.mTvRecord);
        myNameView = (TextView) findView(R.id.mTvMyName);
        pkNameView = (TextView) findView(R.id.mTvPKName);
        pkScoreView = (TextView) findView(R.id.mTvPKScore);
        myScoreView = (TextView) findView(R.id.mTvMyScore);
        netErrorView = (TextView) findView(R.id.mTvNetError);
        errorBackView = (TextView) findView(R.id.mTvErrorBack);
        myCoinView = (TextView) findView(R.id.mTvMyCoin);
        myKCoinView = (TextView) findView(R.id.mTvMyKCoin);
        pkCoinView = (TextView) findView(R.id.mTvPkCoin);
        pkKCoinView = (TextView) findView(R.id.mTvPkKCoin);

        againButton = (Button) findView(R.id.mBtnAgain);
        continueButton = (Button) findView(R.id.mBtnCon);
        shareButton = (Button) findView(R.id.mBtnShare);
        exitButton = (Button) findView(R.id.mBtnEx);

        threeRecordLayout = (RelativeLayout) findView(R.id.mRlThrRecor);
        passFirstLayout = (RelativeLayout) findView(R.id.mRlPassFrist);
        mainLayout = (RelativeLayout) findView(R.id.mRlLayout);
        backLayout = (RelativeLayout) findView(R.id.mRlBack);
        bgInfoLayout = (RelativeLayout) findView(R.id.mRLBgInfo);
        shareLayout = (RelativeLayout) findView(R.id.mRlShare);
        addCoinLayout = (LinearLayout) findView(R.id.mLlAddCoin);
        spaceView = findView(R.id.mVSp);
        bottomButtonLayout = (LinearLayout) findView(R.id.mLlBomBtn);
    }

    /**
     * Sets the title text. A count of 0 hides both the count text and its icon. Any other count
     * shows "连击" with a signed number. Nothing here makes hidden views visible again.
     */
    private void setCoinText(TextView title, TextView count, String titleInfo, int countValue, ImageView view) {
        title.setText(titleInfo);
        if (countValue == 0) {
            count.setVisibility(View.GONE);
            view.setVisibility(View.GONE);

        } else {
            count.setText(formatCoin("连击", countValue));
        }

    }

    /**
     * Negative numbers already carry their minus sign, so only zero and positive values get a "+".
     * For example, 5 gives "连击+5", -3 gives "连击-3" and 0 gives "连击+0".
     */
    private String formatCoin(String more, int count) {
        return count < 0 ? more + count : more + "+" + count;
    }

    private void setCoinIcons(int pkWin, int pkFail) {
        myCoinImage.setImageResource(pkWin);
        myKCoinImage.setImageResource(pkWin);
        pkCoinImage.setImageResource(pkFail);
        pkKCoinImage.setImageResource(pkFail);
    }

    /**
     * 显示我失败状态
     */
    private void showLoseState() {
        winImage.setVisibility(View.GONE);
        flagLeftImage.setVisibility(View.GONE);
        flagRightImage.setVisibility(View.GONE);
        barImage.setVisibility(View.GONE);
        pkWinImage.setVisibility(View.VISIBLE);
        //--------------中间按钮和金币UI处理-----------
        if (pageType == TYPE_PK) {
            continueButton.setText(" 返  回 ");
            againButton.setText("挑战TA");
            // 我方处理
            setCoinText(myCoinView, myKCoinView, "失败-" + pkResult.myCoins, 0, myKCoinImage);
            // pk方处理
            setCoinText(pkCoinView, pkKCoinView, formatCoin("胜利", pkResult.pkCoins), pkResult.pkCoinPerfect, pkKCoinImage);
            exitButton.setVisibility(View.VISIBLE);
            ViewHelper.setVisibility(rootView, R.id.line1, View.INVISIBLE);
        } else {
            // 我方处理
            int myCoins = pkInfo.myCoinPerfect;
            setCoinText(myCoinView, myKCoinView, "失败-10", myCoins, myKCoinImage);
            // pk方处理
            setCoinText(pkCoinView, pkKCoinView, "胜利+2", 0, pkKCoinImage);
        }
        //--------------底层背景和PK图标UI处理--------------
        pkSuccessImage.setImageResource(R.drawable.icon_pk_passed_fail);
        backLayout.setBackgroundResource(R.drawable.bg_pk_passed_fail);
        bgInfoLayout.setBackgroundResource(R.drawable.btn_rectangle_blue);
        pkSuccessCircleImage.setImageResource(R.drawable.icon_pk_passed_circle_fail);
        bgStartImage.setImageResource(R.drawable.bg_pk_start_fail);
        //--------------设置可见--------------
        pkSuccessCircleImage.setVisibility(View.VISIBLE);
        pkSuccessImage.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        bgInfoLayout.setVisibility(View.VISIBLE);
        //--------------控制开始背景图位置--------------
        bgStartImage.setVisibility(View.VISIBLE);
        // The start background gets a fixed left margin of 30 times the density, which is 60 px at
        // density 2. It is shown at once rather than slid in by EVENT_SHOW_BAR.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgStartImage.getLayoutParams();
        params.leftMargin = density * 30;
        bgStartImage.setLayoutParams(params);
        //--------------音效-----------
        AudioPlayer.play(getActivity(), R.raw.pk_fail);
    }

    /**
     * 显示我获胜或平局状态
     */
    private void showWinState(boolean isSuccess) {
        if (isSuccess) {
            if (pageType == TYPE_PK) {
                continueButton.setText(" 返  回 ");
                againButton.setText("挑战TA");
                // 我方
                setCoinText(myCoinView, myKCoinView, "胜利+" + pkResult.myCoins, 0, myKCoinImage);
                // PK方
                setCoinText(pkCoinView, pkKCoinView, formatCoin("失败", pkResult.pkCoins), pkResult.pkCoinPerfect, pkKCoinImage);
            } else {
                // 我方
                int myCoins = pkInfo.myCoinPerfect;
                setCoinText(myCoinView, myKCoinView, "胜利+15", myCoins, myKCoinImage);
                // PK
                setCoinText(pkCoinView, pkKCoinView, "失败+0", 0, pkKCoinImage);
            }
            // Only a win shows the coin layout. Its bounce starts later in EVENT_PK_SUCCESS.
            addCoinLayout.setVisibility(View.VISIBLE);
        } else {
            if (pageType == TYPE_PK) {
                continueButton.setText(" 返  回 ");
                againButton.setText("挑战TA");
                // 我方
                setCoinText(myCoinView, myKCoinView, "平局+" + pkResult.myCoins, 0, myKCoinImage);
                // PK
                setCoinText(pkCoinView, pkKCoinView, formatCoin("平局", pkResult.pkCoins), pkResult.pkCoinPerfect, pkKCoinImage);
                // Only a draw on the TYPE_PK path shows this spacer view.
                spaceView.setVisibility(View.VISIBLE);
            } else {
                setCoinText(myCoinView, myKCoinView, "平局+0", pkInfo.myCoinPerfect, myKCoinImage);
                setCoinText(pkCoinView, pkKCoinView, "平局+0", 0, pkKCoinImage);
            }
            winImage.setVisibility(View.GONE);

            pkSuccessImage.setImageResource(R.drawable.icon_pk_passed_draw);
            pkSuccessCircleImage.setImageResource(R.drawable.icon_pk_passed_circle_draw);
        }
        // The success icon starts scaling right away, ahead of the delayed events.
        PkRankPanel.scaleAnim(pkSuccessImage, 5, 1.0f);
        sendMessage(EVENT_SHOW_BAR, 0, null, 400);//显示slider条
        sendMessage(EVENT_FLAG_LEFT_MOVE, 0, null, 500);//左边旗帜移动
        sendMessage(EVENT_FLAG_RIGHT_MOVE, 0, null, 550);//右边旗帜移动
        sendMessage(EVENT_SHOW_PK_BG, 0, null, 450);
        sendMessage(EVENT_PK_SUCCESS, 0, null, 550);
    }

    /**
     * The start button is null until the playback panel is built, so the early return makes calls
     * before then do nothing. findListViews sets both buttons together.
     */
    private void hideStartRecord() {
        Button startRecordButton = this.startRecordButton;
        if (startRecordButton == null) {
            return;
        }
        startRecordButton.setVisibility(View.GONE);
        pauseRecordButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示录音按钮
     */
    private void showStartRecord() {
        // Returns early for the same reason as hideStartRecord: the buttons do not exist until the
        // playback panel is built.
        if (startRecordButton == null) {
            return;
        }
        pauseRecordButton.setVisibility(View.GONE);
        startRecordButton.setVisibility(View.VISIBLE);
    }

    /**
     * 检查闯关是否通过并保存成绩
     */
    private void checkPassAndSave() {
        // 更新前的关卡成绩
        int curScore = currentMission.curScore;
        // Saving goes ahead only when the new score is at least the stored one, so a tie also
        // saves and reports. For example, with a stored 70, a new 65 returns here and a new 70
        // continues.
        if (myScore < curScore) {
            return;
        }

        // 更新本课程关卡成绩
        MissionTable.updateScore(currentMission, myScore);
        BaseFragment.postEvent(2401, 0, currentMission);

        // The first time a score reaches 60 from a stored score below 60, the lesson is marked
        // done and its progress refreshed. If there is no next mission, a passAll flag is written
        // with the lesson id. Every score of 60 or more that reaches this point reports via
        // passAndReport. Scores below 60 are only saved.
        if (myScore >= 60) {
            if (curScore < 60) {
                LessonSession.markLessonDone(currentMission.lessonId, 0);
                MyLessonCache.refreshRate(currentMission.lessonId);// 更新课程进度

                TimeStamp.millis = System.currentTimeMillis();
                if (nextMission == null) { // 课程已完结
                    Logger.i(TAG, "开启通关的标记");
                    CacheApi.CacheStore section = new UserPrefs.UserPrefsSection(null);
                    section.setSection("passAll");// 设置标记
                    section.putBoolean("on", true);
                    section.putString("lessonID", currentMission.lessonId);// 记录是哪个课程通关的
                    section.commit(false);
                }
            }
            passAndReport();
        }
    }

    /**
     * Asks for confirmation before uploading recordings off WiFi. The dialog's buttons come back
     * through onClick as mBtnDlgLeft and mBtnDlgRight.
     */
    private void showShareDialog(int tag) {
        showDialog(REQUEST_SHARE_DIALOG, DialogHelper.createLeftRightDialog(getActivity(), "取消", "上传分享", "分享时上传录音，小伙伴们就能听到你的录音了！当前是非WiFi环境，是否继续上传并分享？", tag), false, R.style.SpecialDialog);
    }

    /**
     * 增加分享Footer
     */
    private void addShareFooter() {
        // The footer's coin row starts hidden. A successful reward response hides it again if it
        // exists.
        View footer = View.inflate(getActivity(), R.layout.activity_lesson_sentence_thr_pass_sharbtn, null);
        sentenceListView.addFooterView(footer);
        shareFooterLayout = (LinearLayout) footer.findViewById(R.id.mLlAddCoin2);
        shareFooterLayout.setVisibility(View.GONE);
    }

    /**
     * 请求闯关PK成绩
     */
    private void requestPkResult() {
        // arguments is non-null here because this runs only when pageType is TYPE_PK. The record
        // entry and share area are hidden on this path. An empty pkid leaves the screen without
        // data. A reply goes to onResponse, which calls showResultData.
        pkId = arguments.getString(KEY_PK_ID);
        recordTextView.setVisibility(View.INVISIBLE);
        shareLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(pkId)) {
            return;
        }
        ApiRequest api = new ApiRequest().setCallback(this).setRequestId(REQUEST_PK_RESULT);
        api.setUrl(ApiUrls.PK_RESULT);
        api.addParam("pkId", pkId);
        api.send(this);
    }

    /**
     * Zips the listed record files from the record directory into a sibling file named after the
     * directory, for example rec_<millis>.zip next to rec. shareFiles is set only in
     * initFromArguments, so the zip branch never runs on the TYPE_PK path, where userPkState is
     * null. Returns the cached zip or null.
     */
    private File getZipFile() {
        if (zipFile == null && shareFiles != null) {
            File sentenceDir = userPkState.getRecordDir();
            if (sentenceDir == null || !sentenceDir.exists()) {
                shareFiles = null;
                return null;
            }

            File zipOut = new File(sentenceDir.getParent(), sentenceDir.getName() + "_" + System.currentTimeMillis() + ".zip");
            try {
                ZipUtil.zip(zipOut, sentenceDir, shareFiles);
                shareFiles = null;
            } catch (Exception e) {
                shareFiles = null;
                e.printStackTrace();
                return null;
            }
            zipFile = zipOut;
        }
        return zipFile;
    }

    /**
     * 分享闯关（PK关卡）
     */
    private void shareMission() {
        if (NetUtil.checkNet(getActivity())) {
            if (shareResponse == null) {
                showLoading(true);
                int pkResultScore;
                String pkUid;
                if (pageType == TYPE_PK) {
                    pkResultScore = pkResult.pkScore;
                    pkUid = pkResult.pkUid;
                } else {
                    pkResultScore = pkInfo.score;
                    pkUid = pkInfo.userId;
                }
                ApiRequest api = new ApiRequest().setRequestId(REQUEST_SHARE_INFO).setCallback(this);
                // pkResult is 1 only for a strictly higher score, so a draw sends 0. For example,
                // 80 against 80 sends 0.
                api.addParam("missionId", missionId)
                        .addParam("score", myScore)
                        .addParam("shareType", 2)
                        .addParam("pkResult", myScore > pkResultScore ? 1 : 0)
                        .addParam("pkUid", pkUid)
                        .addParam("pkScore", pkResultScore)
                        .addParam("combosGold", pkInfo.myCoinPerfect);

                // If attaching the zip throws, the exception is caught and the request is still
                // sent below.
                try {
                    api.putFile("file", getZipFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                api.setUrl(ApiUrls.SHARE_MISSION).send(this);
            } else {
                loadShareImage();
            }
        } else {
            showToast("请检查您的网络是否正常");
        }
    }

    /**
     * Registers an upload task holding pkRankView and missionId on the TimeUtil singleton, which
     * onDestroy clears. It then uploads the record with the zip path, or an empty string when
     * there is no zip. The type is 3 when this is the lesson's last mission and 2 otherwise.
     */
    private void passAndReport() {
        if (currentMission == null) {
            return;
        }
        TimeUtil.getInstance().setUploadTask(new TimeUtil.UploadTask(pkRankView, missionId));
        // 上报本地详情
        File zip = getZipFile();
        TimeUtil.uploadRecord(missionId, myScore, zip != null ? zip.getPath() : "", //
                nextMission == null ? 3 : 2, userPkState.getUploadExtra(), //
                currentMission.lessonId);
    }

    private void loadShareImage() {
        if (shareResponse == null) {
            return;
        }
        // The share image is a bitmap snapshot of backLayout as currently drawn, so the result
        // panel must be laid out before sharing.
        Bitmap bitmap = BitmapUtils2.fromView(backLayout);
        createShare(3).setText(shareResponse.getCon()).setImage(bitmap).setUrl(shareResponse.getUrl()).share();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored for every button.
        if (clickLimiter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mBtnRankCancel:
                Analytics.onEvent(STAT_PK_SUCCESS, "炫耀一下");
                pkRankView.dismiss();
                bottomButtonLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.mBtnRankShare:
            case R.id.mBtnShare:
                if (v.getId() == R.id.mBtnShare) {
                    Analytics.onEvent(STAT_PK_PASSED, "分享");
                } else {
                    Analytics.onEvent(STAT_PK_SUCCESS, "炫耀一下");
                }
                // Stops any sentence playback before sharing. Off WiFi it asks for confirmation
                // first, and on WiFi it shares directly.
                if (sentenceController != null) {
                    sentenceController.stopAll();
                }
                if (!NetUtil.isWIFIConnection(getActivity())) {
                    showShareDialog(1001);
                } else {
                    shareMission();
                }
                break;
            case R.id.mBtnDlgLeft:
                // There is no break here, so after sharing this case falls through and also
                // dismisses the dialog. mBtnDlgRight only dismisses it.
                shareMission();
            case R.id.mBtnDlgRight:
                dismissDialog(REQUEST_SHARE_DIALOG);
                break;

            case R.id.mLeftInvisible:// 返回键
                closeRecordPanel();
                break;
            case R.id.mTvRecord:
                Analytics.onEvent(STAT_PK_PASSED, "回看PK成绩单");
                openRecordPlayback();
                break;
            case R.id.mLlBack:
            case R.id.mTvErrorBack:
                goBack(false);
                Analytics.onEvent(STAT_PK_PASSED, "返回");
                break;
            case R.id.mTvNetError:
                if (!NetUtil.checkNet(getActivity())) {
                    showToast("请检查你的网络");
                    return;
                }
                netErrorView.setVisibility(View.GONE);
                errorBackView.setVisibility(View.GONE);
                passFirstLayout.setVisibility(View.VISIBLE);
                requestPkResult();
                break;
            case R.id.rl_pk:
                Analytics.onEvent(STAT_PK_PASSED, "用户名");
                break;
            case R.id.mBtnAgain:
                Analytics.onEvent(STAT_PK_PASSED, "再来一次");
                userBean = UserCache.UserSession.getUser();
                // A new challenge needs at least 10 gold. With 9 the user gets a toast and stays
                // on this page. Otherwise playback stops, this page closes, and PassFragment opens
                // in pass_mode 1.
                if (userBean.curGold < 10) {
                    showToast(getResources().getString(R.string.cannot_pk));
                    return;
                }
                if (sentenceController != null) {
                    sentenceController.stopAll();
                }
                goBack(false);
                new BaseFragment.FragmentBuilder(this, new PassFragment()).putString("missionId", missionId).putInt("pass_mode", 1).start();
                break;
            case R.id.mBtnEx:
                // Only works after a server result has arrived, because the lesson and mission ids
                // come from pkResult.
                if (pkResult == null) return;
                goBack(false);
                new BaseFragment.FragmentBuilder(this, new LessonMissionFragment()).putString("lessonId", pkResult.lessonId).putString("missionId", pkResult.missionId).start();
                break;
            case R.id.mBtnCon:
                goBack(false);
                Analytics.onEvent(STAT_PK_PASSED, "休息一下");
                break;
            case R.id.mBtnStartRecord:
                hideStartRecord();
                sentenceController.playSentence(-1, true);
                break;
            case R.id.mBtnPauseRecord:
                showStartRecord();
                sentenceController.stopAll();
                break;
            case R.id.mIvPkPhoto:
                if (pkInfo != null) {
                    new BaseFragment.FragmentBuilder(this, new TeacherInfoFragment()).putString("id", pkInfo.userId).start();
                }
                Analytics.onEvent(STAT_PK_PASSED, "对手头像");
                break;
            case R.id.mIvMyPhoto:
                new BaseFragment.FragmentBuilder(this, new TeacherInfoFragment()).putString("id", userBean.getId()).start();
                Analytics.onEvent(STAT_PK_PASSED, "自己头像");
                break;
        }
    }

    /**
     * 闯关界面点击返回关闭录音,若无录音，本次点击不响应
     */
    private boolean closeRecordPanel() {
        if (threeRecordLayout.getVisibility() == View.VISIBLE) {
            threeRecordLayout.setVisibility(View.GONE);
            passFirstLayout.setVisibility(View.VISIBLE);
            sentenceController.stopAll();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestError(int requestCode, int errcode, String errmsg, Throwable e) {
        hideLoading();
        switch (requestCode) {
            case REQUEST_SHARE_INFO:// 获取分享信息
                showToast(BaseResponse.selectMessage(errcode, errmsg, "获取分享信息失败"));
                break;
            case REQUEST_SHARE_REWARD:// 分享闯关加金币
                showToast(BaseResponse.selectMessage(errcode, errmsg, null));
                break;
            default:
                log("开启上升排行榜页面  >>>Error");
                break;
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse bmo) {
        switch (bmo.code) {
            case REQUEST_PK_RESULT: {// PK战绩
                String[] keys = {"res"};
                pkResult = bmo.getObject(PkResult.class, keys);
                showResultData();
                break;
            }
            case REQUEST_SHARE_INFO: {// 获取分享信息
                String[] keys = {"res"};
                shareResponse = bmo.getObject(ShareMissionBenaRep.class, keys);
                loadShareImage();
                break;
            }
            case REQUEST_SHARE_REWARD:// 分享闯关加金币
                Logger.i(TAG, "分享闯关加金币成功 >>> ");
                // The flag is set before the UI updates, so any later share callback only shows a
                // toast. The local coin count rises by the same 10 that the toast reports.
                shared = true;
                addCoinLayout.clearAnimation();// 清除动画
                addCoinLayout.setVisibility(View.INVISIBLE);// 隐藏添加金币界面
                pkRankView.hideCoinLayout();
                if (shareFooterLayout != null) {
                    shareFooterLayout.setVisibility(View.INVISIBLE);
                }
                UserCache.UserSession.addCoins(10);
                showToast("分享成功，获得10个金币");
                break;
        }
        hideLoading();
        return true;
    }

    @Override
    public void handleMessage(int event, int data, Object rawData) {
        switch (event) {
            case 103:// 分享回调
                // No reward unless the share data is positive and my score strictly beats
                // pkInfo.score. For example, 80 against 80 returns here. On TYPE_PK that opponent
                // score comes from the server.
                if (data <= 0 || myScore <= pkInfo.score) {
                    Logger.i(TAG, "PK没有成功不增加金币 >>> ");
                    return;// PK不成功不增加金币
                }
                if (shared) {
                    showToast("分享成功");
                } else {
                    Logger.i(TAG, "收到分享成功的回调消息 >>> ");
                    // The reward request sends the record id from the cached share response and
                    // the shareTime captured at view creation.
                    ApiRequest api = new ApiRequest().setRequestId(REQUEST_SHARE_REWARD).setCallback(this);
                    api.addParam("recordId", shareResponse.getRecordId())// 分享id
                            .addParam("missionId", missionId)
                            .addParam("shareType", 2)
                            .addParam("shareTime", shareTime);
                    api.setUrl(ApiUrls.SHARE_REWARD).send(this);
                }
                break;
            case EVENT_SHOW_BAR:
                barImage.setVisibility(View.VISIBLE);
                bgStartImage.setVisibility(View.VISIBLE);
                PkRankPanel.slideY(bgStartImage, 300, 0);
                PkRankPanel.slideY(pkSuccessCircleImage, 300, 0);
                break;
            case EVENT_SHOW_PK_BG:// 显示发光背景
                // A new ImageView is created and added each time this event fires. onDestroy
                // clears the spin animation of the latest one.
                lightImage = new ImageView(getActivity());
                lightImage.setImageResource(R.drawable.bg_pk_passed);
                RelativeLayout.LayoutParams lightParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lightLayout.addView(lightImage, lightParam);
                PkRankPanel.fadeIn(lightImage);
                PkRankPanel.spin(lightImage);
                break;
            case EVENT_FLAG_LEFT_MOVE:
                PkRankPanel.slideY(flagLeftImage, 300, 0);
                ViewHelper.setVisibility(flagLeftImage, View.VISIBLE);
                break;
            case EVENT_FLAG_RIGHT_MOVE:
                PkRankPanel.slideY(flagRightImage, 300, 0);
                ViewHelper.setVisibility(flagRightImage, View.VISIBLE);
                break;
            case EVENT_PK_SUCCESS:
                PkRankPanel.fadeIn(bgInfoLayout);
                AudioPlayer.play(getActivity(), R.raw.pk_success);
                // The success sound plays first. The coin bounce is skipped for a server draw or
                // for equal scores, for example 70 against 70.
                if (pageType == TYPE_PK && pkResult.pkResult == 3) {
                    return;
                }
                if (myScore == pkInfo.score) {
                    return;
                }
                TranslateAnimation animation = PkRankPanel.slideVertical(addCoinLayout, 10, 0, 300, false, -1);
                // REVERSE makes the coin layout move back and forth instead of jumping to its
                // start on each repeat.
                animation.setRepeatMode(Animation.REVERSE);
                addCoinLayout.startAnimation(animation);
                break;
            // Events 2016 to 2019 drive the rank panel. It is shown over mainLayout while the
            // bottom buttons are hidden, then plays its entrance, then its result with a sound,
            // then the rank slide-in. pkRankView is created only in initFromArguments.
            case 2016:
                pkRankView.show(mainLayout);
                bottomButtonLayout.setVisibility(View.INVISIBLE);
                break;
            case 2017:
                pkRankView.playEntrance();
                break;
            case 2018:
                pkRankView.playResult();
                AudioPlayer.play(getActivity(), R.raw.pk_rank);
                break;
            case 2019:
                pkRankView.animateRankIn();
                break;
        }
    }

    private void initFromArguments() {
        // The task loader is created once and sent on each call. Without arguments the method
        // stops right after.
        if (loader == null) {
            loader = TaskHelper.createTaskRequest(getActivity(), 3);
        }
        if (loader != null) {
            loader.sendRequest();
        }
        if (arguments == null) {
            return;
        }
        pkInfo = LessonSession.getInstance().loadPkInfo();
        myScore = arguments.getInt(KEY_TOTAL_SCORE, 0);
        userPkState = LessonSession.getInstance();
        // A score of -2 hides the share area and record entry and shows the spacer. Any negative
        // score is replaced by the session average, so -2 and -1 both use it. A non-negative score
        // such as 85 is stored in the session.
        if (myScore == -2) {
            shareLayout.setVisibility(View.GONE);
            recordTextView.setVisibility(View.INVISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
        if (myScore < 0) {
            myScore = userPkState.getAverageScore();
        } else {
            userPkState.setScore(myScore);
        }
        pkRankView = new PkRankPanel(getActivity(), this, myScore);
        missionId = arguments.getString("missionId");
        userBean = UserCache.UserSession.getUser();
        currentMission = userPkState.getMission();
        // With no mission in the session, the page closes via goBack(true) before any rendering.
        if (currentMission == null) {
            goBack(true);
            return;
        }
        nextMission = MissionTable.findByPos(currentMission.lessonId, currentMission.order + 1);
        shareFiles = userPkState.getRecordFiles();
        myAvatar.displayImage(userBean.avatar, imageOptions);
        pkAvatar.displayImage(pkInfo.avatar, imageOptions);
        myNameView.setText(userBean.nickName);
        myScoreView.setText(myScore + "");
        pkNameView.setText(pkInfo.nickname);
        pkScoreView.setText(pkInfo.score + "");

        // A strictly higher score wins (1), an equal score draws (3), and anything else loses (2).
        // The result is recorded locally before checkPassAndSave, which needs nextMission and
        // currentMission set above.
        if (myScore > pkInfo.score) {
            log("PK成功 >>>");
            resultState = 1;
            showWinState(true);
        } else if (myScore == pkInfo.score) {
            resultState = 3;
            log("PK平局 >>>");
            showWinState(false);
        } else {
            resultState = 2;
            log("PK失败 >>>");
            showLoseState();
        }
        // 自己的 PK 战绩（胜/负/平与 PK 分）记到本地
        UserCache.UserSession.recordPkResult(resultState, myScore);
        checkPassAndSave();
    }

    /**
     * 根据按键动态调整布局
     */
    private void adjustLayoutForKeys() {
        boolean hasSearch = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasMenu = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        if (!hasSearch || !hasMenu) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
            params.height -= 25 * density;
            bottomButtonLayout.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) recordTextView.getLayoutParams();
            params.height -= 20 * density;
            recordTextView.setLayoutParams(params);
        }
    }


    /**
     * 重写返回按键事件
     */
    @Override
    public boolean onBackPressed() {
        if (pkRankView != null && pkRankView.dismissIfShown()) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return threeRecordLayout.getVisibility() == View.VISIBLE && closeRecordPanel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideStartRecord();
        recordPopup.setVisibility(View.INVISIBLE);
        sentenceController.playSentence(position, false);
    }

    @Override
    public void onDestroy() {
        if (sentenceController != null) {
            sentenceController.stopAll();
        }
        if (loader != null) {
            loader.release();
            loader = null;
        }
        TimeUtil.getInstance().setUploadTask(null);
        if (lightImage != null) {
            lightImage.clearAnimation();
        }
        if (pkRankView != null) {
            pkRankView.stopAnimations();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the "record" section has isRecord set, it is cleared and isPkPassed is set to true
        // in the same section.
        UserPrefs.UserPrefsSection section = new UserPrefs.UserPrefsSection("record");
        boolean isRecord = section.getBoolean("isRecord");
        if (isRecord) {
            UserPrefs.UserPrefsValues.putBoolean("record", "isRecord", false);
            UserPrefs.UserPrefsValues.putBoolean("record", "isPkPassed", true);
        }
    }
}
