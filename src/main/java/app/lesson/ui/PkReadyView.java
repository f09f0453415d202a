/*
 * Shows the waiting screen for a PK match against another user's recorded run of a mission, then
 * turns it into the in-match title bar with both players' photos, score bars and combo bonuses.
 * The constructor inflates the ready layout and fills it from the session's PK info and the
 * logged-in user. It then starts a chain: find the mission locally, or fetch and save its lesson;
 * request the opponent's PK info; unzip or download the opponent's voice zip. Each animation and
 * download poll is posted with a delay through host.sendMessage and handled in handleMessage, and
 * each step schedules the next up to MSG_FINISH, which removes the ready view. During the match
 * the host feeds hits to onKickResult and updatePkProgress; the last sentence stores the combo
 * bonus and settles the PK.
 */
package app.lesson.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LessonSession.PkInfo;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DataCleanUtil;
import com.gardenor.afast.utils.ZipUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.AudioPlayer;
import app.agreement.ImageOptions;
import app.agreement.PulseInterpolator;
import app.db.special.MissionTable;
import app.db.special.MyLessonCache;
import app.db.special.SentenceTable;
import app.db.special.UserCache.UserSession;
import app.resource.download.DownloadHelper;
import app.fragment.ApiUrls;
import app.frame.BaseFragment;
import app.frame.ActivityCallback;
import app.frame.time.TimeStamp;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.permissions.HashUtil;
import app.storage2.DatabaseHelper;
import download.DownloadConstants.UnzipListener;
import download.DownloadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the callback for its own ApiRequests, and its message codes drive a timed sequence that
 * handleMessage carries out step by step.
 */
public class PkReadyView implements RequestCallback, ResponseCodes, ActivityCallback {

    private Context context;
    private ViewGroup rootView;
    private BaseFragment host;
    // PK准备View
    private View readyView;
    private ImageView lightImage, countImage;
    private ImageView dot1, dot2, dot3;
    private TextView myName, pkNameText, pkCountText, myCountText;
    private Button cancelButton;
    /**
     * Keeps the three-dot pulse cycle going; MSG_PHOTO_PULSE sets it false, so the cycle stops
     * after its current MSG_DOT3_IN.
     */
    private boolean looping = true;
    /**
     * Stays null until the mission is found in MissionTable, either at once or after the lesson
     * detail is saved; the download checks skip the mission audio while it is null.
     */
    private MissionBean mission;
    // PK 过程View
    private View titleView;
    /**
     * These title-bar views stay null until initTitleView runs on MSG_SHOW_TITLE, so callers must
     * not touch them before then.
     */
    public RecycleImageView myPhotoing, pkPhotoing;
    private ImageView pfImage;
    public ProgressBar pkProgress, myProgress;
    public TextView myScoreText, pkScoreText;
    private TextView coinText;
    private LinearLayout pfLayout, coinLayout;
    /** 此次PK准备所依赖的PK信息实体 */
    public PkInfo pkInfo;
    // PK准备页所用变量
    private DisplayImageOptions imageOptions;
    public RecycleImageView pkPhoto;
    public RecycleImageView myPhoto;
    /** 当前登录的用户 */
    private UserBean user;
    /** combo超过3屏后爱心图标 */
    private int[] pfIcons = new int[]{R.drawable.icon_pf_03, R.drawable.icon_pf_04, R.drawable.icon_pf_05, R.drawable.icon_pf_06, R.drawable.icon_pf_07, R.drawable.icon_pf_08, R.drawable.icon_pf_09, R.drawable.icon_pf_10,
            R.drawable.icon_pf_11, R.drawable.icon_pf_12, R.drawable.icon_pf_13, R.drawable.icon_pf_14, R.drawable.icon_pf_15, R.drawable.icon_pf_16, R.drawable.icon_pf_17, R.drawable.icon_pf_18, R.drawable.icon_pf_19,R.drawable.icon_pf_20};
    /** 请求码:获取课程详情 */
    private static final int REQ_LESSON_DETAIL = 1200;
    /** 请求码:PK开始所需的PK信息 */
    private static final int REQ_PK_INFO = 1201;
    /** 消息:PK2个气泡循环消息 **/
    public static final int MSG_START = 2000;
    public static final int MSG_DOT1_IN = 2001;
    public static final int MSG_DOT2_IN = 2002;
    public static final int MSG_DOT3_IN = 2003;
    /** 消息:显示取消按钮消息 **/
    public static final int MSG_SHOW_CANCEL = 2004;
    /** 消息:PK者照片放大脉动消息 **/
    public static final int MSG_PHOTO_PULSE = 2005;
    /** 消息:显示TitleView消息 **/
    public static final int MSG_SHOW_TITLE = 2006;
    /** 消息:PK2个人头像和照片同时飞向TitleView消息 **/
    public static final int MSG_MOVE_PHOTOS = 2007;
    /** 消息:横向滚出progressBar消息 **/
    public static final int MSG_SHOW_PROGRESS = 2008;
    /** 消息:TitleView显示完毕，开始PK要放消息 **/
    public static final int MSG_FINISH = 2009;
    /** 消息:显示连续击中数 **/
    public static final int MSG_SHOW_PF = 2010;
    /** 消息:连击显示2倍以上时显示金币动画 **/
    public static final int MSG_SHOW_COIN = 2011;
    /** 消息:金币动画完毕消息 **/
    public static final int MSG_COIN_FLY = 2012;
    /** 消息:隐藏分数消息 **/
    public static final int MSG_HIDE_SCORE = 2013;
    /** 消息:开始下载,解压录音zip **/
    public static final int MSG_DOWNLOAD = 2014;
    /** 消息:显示隐藏标题 */
    public static final int MSG_TOGGLE_TITLE = 2015;
    /** 下载文件zip名 */
    private String zipName;
    /** 连击数 */
    private int comboCount;
    /** 是否最后一个句子 */
    private boolean lastCombo = false;
    /** 击中加分累加 **/
    public int kickScore = 0;
    /** PK 开始时间 **/
    private long startTime = System.currentTimeMillis();

    private static final String TAG = "k";

    /**
     * initReadyViews must run before initData, because initData writes the user and opponent data
     * straight into the views it looks up.
     */
    public PkReadyView(BaseFragment frag, ViewGroup rootView) {
        this.context = rootView.getContext();
        this.host = frag;
        // pk ready 页面渲染
        readyView = View.inflate(context, R.layout.frag_lesson_pk_ready, null);
        this.rootView = rootView;
        rootView.addView(readyView);

        initReadyViews();
        initData();
    }

    /**
     * 保存课程信息及任务信息
     */
    private void saveLesson(LessonBean _lesson, ArrayList<MissionBean> _missionList) {
        // All missions and sentences are written inside one DatabaseHelper transaction so the
        // lesson, its missions and their sentences are stored together.
        DatabaseHelper.beginTransaction();

        boolean critify = false;
        // 循环设置任务
        float perfectRate = 0;
        int order = 0;
        for (MissionBean _mission : _missionList) {
            _mission.lessonId = _lesson.id();
            _mission.order = order++;
            // A mission counts toward the pass rate when its current score is at least 60.
            if (_mission.curScore >= 60) {
                perfectRate++;
            }
        }
        // 保存任务
        MissionTable.saveAll(_missionList);

        // 循环保存句子
        for (MissionBean _mission : _missionList) {
            // 遍历所有句子
            int sent_order = 0;
            for (SentenceBean _sentence : _mission.sentenceList) {
                _sentence.mission_id = _mission.missionId;
                // Sentence order restarts at 0 for each mission, so it ranks a sentence only
                // within its own mission.
                _sentence.order = sent_order++;
                SentenceTable.save(_sentence);
            }
        }

        // 重新设置perfectRate
        if (_lesson.updateTime > 0) {
            // The rate is the share of passing missions: with 4 missions of which 3 scored 60 or
            // more, perfectRate becomes 3 / 4 = 0.75; an empty list gives 0 and avoids dividing by
            // zero.
            perfectRate = _missionList.size() > 0 ? perfectRate / _missionList.size() : 0;
            // 比上次记录的低就不更新
            if (perfectRate > _lesson.rate) {
                _lesson.rate = perfectRate;
                critify = true;
            }
        }
        // TimeStamp.millis is refreshed only when the stored rate actually rose.
        if (critify) {// 更新了重大数据
            TimeStamp.millis = System.currentTimeMillis();
        }

        MyLessonCache.save(_lesson);
        DatabaseHelper.endTransaction();
    }

    /**
     * 加载任务,本地没有时先请求课程详情
     */
    private void loadMission() {
        // When the mission is not stored locally, the lesson detail is requested first; onResponse
        // saves it and then calls requestPkInfo, so both branches end up requesting the PK info.
        mission = MissionTable.findById(pkInfo.missionId);
        if (mission == null) {
            // 获取课程详情,加入课程表
            ApiRequest request = new ApiRequest().setCallback(this).setRequestId(REQ_LESSON_DETAIL);
            request.setUrl(ApiUrls.LESSON_DETAIL);
            request.addParam("lessonId", pkInfo.lessonId);
            request.send(this);
        } else {
            requestPkInfo();
        }
    }

    /**
     * Returns early when the title view already exists, so repeated MSG_SHOW_TITLE messages never
     * add a second copy to rootView. It is inflated INVISIBLE with -1/-1 (match parent) layout
     * params and shown later by animatePhotosIn. It relies on user and pkInfo, which initData set.
     */
    private void initTitleView() {
        // 先隐藏标题
        if (titleView != null) {
            return;
        }
        titleView = View.inflate(context, R.layout.frag_lesson_pk_title, null);
        titleView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        rootView.addView(titleView, params);

        // 初始化标题View
        myPhotoing = (RecycleImageView) titleView.findViewById(R.id.mIvMyPhotoing);
        pkPhotoing = (RecycleImageView) titleView.findViewById(R.id.mIvPkPhotoing);
        lightImage = (ImageView) titleView.findViewById(R.id.mIvLight);
        pfImage = (ImageView) titleView.findViewById(R.id.mIvPf);
        countImage = (ImageView) titleView.findViewById(R.id.mIvCount);
        pkProgress = (ProgressBar) titleView.findViewById(R.id.mPbPk);
        myProgress = (ProgressBar) titleView.findViewById(R.id.mPbMy);
        pfLayout = (LinearLayout) titleView.findViewById(R.id.mLlPf);
        coinLayout = (LinearLayout) titleView.findViewById(R.id.mLlCoin);
        coinText = (TextView) titleView.findViewById(R.id.mTvCoin);
        myScoreText = (TextView) titleView.findViewById(R.id.mTvMyScore);
        pkScoreText = (TextView) titleView.findViewById(R.id.mTvPKScore);

        myPhotoing.displayImage(user.avatar, imageOptions);
        pkPhotoing.displayImage(pkInfo.avatar, imageOptions);
    }

    /** 初始化准备页 */
    private void initReadyViews() {
        myPhoto = (RecycleImageView) readyView.findViewById(R.id.mIvMyPhoto);
        pkPhoto = (RecycleImageView) readyView.findViewById(R.id.mIvPkPhoto);
        dot1 = (ImageView) readyView.findViewById(R.id.mIvDot1);
        dot2 = (ImageView) readyView.findViewById(R.id.mIvDot2);
        dot3 = (ImageView) readyView.findViewById(R.id.mIvDot3);
        myName = (TextView) readyView.findViewById(R.id.mTvMyName);
        pkNameText = (TextView) readyView.findViewById(R.id.mTvPKName);
        pkCountText = (TextView) readyView.findViewById(R.id.mTvPkCount);
        myCountText = (TextView) readyView.findViewById(R.id.mTvMyCount);
        cancelButton = (Button) readyView.findViewById(R.id.mBtnCancel);
    }

    /** 头像脉冲动画 **/
    private void pulseView(View v) {
        // Scales the view up to 1.5 times around its centre over 300 ms, with the curve shaped by
        // PulseInterpolator; each dot in the ready screen is pulsed this way in turn.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new PulseInterpolator());
        v.startAnimation(scaleAnimation);
    }

    /** 实现淡入显示,然后延迟自动消失 */
    private void showAndSchedule(View v, int delayMsg) {
        // Fades the view in while it slides 50 px up into place, then posts delayMsg with the view
        // as its object 1200 ms later. MSG_HIDE_SCORE fades that view out again; MSG_SHOW_PF fades
        // out pfLayout and may go on to the coin animation.
        PkRankPanel.fadeMove(v, PkRankPanel.fadeInAlt(null, 0, 1), PkRankPanel.slideY(null, 50, 0));
        host.sendMessage(delayMsg, 0, v, 1200);
    }

    /**
     * 准备界面,2张头像移到屏幕头部
     */
    private void animatePhotosIn() {
        // 移动的起始位置
        Rect r = new Rect();
        Rect rpk = new Rect();
        // The ready-screen photos' on-screen rectangles give the start positions from which the
        // title-bar photos fly in. This runs on MSG_MOVE_PHOTOS, 500 ms after the title view was
        // added, so both sets of photos have been measured.
        myPhoto.getGlobalVisibleRect(r);
        pkPhoto.getGlobalVisibleRect(rpk);
        // 计算padding值
        int padLeft = myPhoto.getWidth();
        int padRight = myPhotoing.getWidth();
        // Half the size difference centres the smaller title photo over the larger ready photo;
        // for example, with a ready photo 200 px wide and a title photo 100 px wide, the shift is
        // (200 - 100) / 2 = 50 px and the scale is 200 / 100 = 2.
        int padLeftDis = (padLeft - padRight) / 2;
        int padTop = myPhoto.getHeight();
        int padBottom = myPhotoing.getHeight();
        int padTopDis = (padTop - padBottom) / 2;
        // 缩放比例
        float scale = (float) padLeft / (float) padRight;
        /** 位移 */
        Logger.i(TAG, "r.left >>> " + r.left + "   r.top >>> " + r.top + "  r.right >>> " + r.right
                + "  r.bottom >>> " + r.bottom);
        // x轴只加padding
        TranslateAnimation translateAnimation = PkRankPanel.slide(myPhotoing, r.left + padLeftDis,
                0, r.top - padTopDis, 0, 3000, false, 0);
        // The title photos start scaled by the ready/title size ratio and shrink back to 1, so at
        // first they cover the ready photos and then settle into the bar over 3000 ms.
        ScaleAnimation scaleAnimationMy = PkRankPanel.scaleAnim(null, scale, 1f);
        TranslateAnimation translateAnimationPk = PkRankPanel.slide(pkPhotoing, -r.left + padLeftDis, 0,
                rpk.top - padTopDis, 0, 3000, false, 0);
        ScaleAnimation scaleAnimationPk = PkRankPanel.scaleAnim(null, scale, 1f);

        // 2个View同时动作
        PkRankPanel.scaleSlide(myPhotoing, scaleAnimationMy, translateAnimation);
        PkRankPanel.scaleSlide(pkPhotoing, scaleAnimationPk, translateAnimationPk);

        myPhoto.setVisibility(View.INVISIBLE);
        pkPhoto.setVisibility(View.INVISIBLE);

        titleView.setVisibility(View.VISIBLE);
    }

    /** 显示ProgressBar动画 */
    private void animateProgressIn() {
        // 2个ProgressBar横向从2端滚入
        int width = pkProgress.getWidth();
        // The two bars slide in from opposite sides by offsets of plus and minus the opponent
        // bar's width, over 150 ms.
        final TranslateAnimation paPK = PkRankPanel.slide(pkProgress, width, 0, 0, 0, 150, false, 0);
        final TranslateAnimation paMy = PkRankPanel.slide(myProgress, -width, 0, 0, 0, 150, false, 0);

        pkProgress.setVisibility(View.VISIBLE);
        myProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 击中回调,显示得分提示动画
     * 
     * @param sum
     *            总积压分
     * @param score
     *            最近一次加分
     * @param kickNum
     *            连击次数
     * @param lastCombo
     *            是否最后一个句子
     */
    public void onKickResult(int kickNum, int sum, int score, boolean lastCombo) {
        // 显示得分动画
        showScore(sum, score, myProgress, myScoreText);
        // 显示PF动画
        if (kickNum > 0)
            showCombo(kickNum, lastCombo);
        // 分数记录
        if (kickNum > 2 && lastCombo) {
            // Only combos above 2 earn a bonus: 1 point per hit, or 2 on the last sentence. For
            // example, hits with combos 1, 2, 3 and a last-sentence 4 give 0 + 0 + 1 + 2 = 3.
            // showCoinBonus shows the same +1/+2 rule.
            kickScore += 2;
        } else if (kickNum > 2) {
            kickScore += 1;
        }
        if (lastCombo) {
            // On the last sentence the bonus is saved into pkInfo and its prefs. The PK is then
            // settled with the average score per sentence, here sum divided by the session's
            // sentence count, which is skipped when the count is 0.
            pkInfo.kickScore = kickScore;
            pkInfo.myCoinPerfect = kickScore;
            pkInfo.saveToPrefs();
            // PK结束,计算pk结果
            if (LessonSession.getInstance().getSentenceCount() != 0)
                LessonSession.settlePk(sum / LessonSession.getInstance().getSentenceCount(),
                        kickScore);
        }
    }

    /**
     * Same score display as the user's own hits, but on the opponent's bar and text; it has no
     * combo or bonus handling.
     */
    public void updatePkProgress(int sum, int score) {
        // 显示PK人的得分动画及 pk信息
        showScore(sum, score, pkProgress, pkScoreText);
    }

    /**
     * 准备环境,读取音轨路径,确认PK人的zip录音已下载,根据情况下载zip
     */
    public void prepareRecord(String zipPath) {
        // The zip's local name is the hash of its URL, so the same opponent recording is reused
        // from the zip directory on later PKs.
        zipName = HashUtil.hash(zipPath);
        // 判断zip是否要下载
        File zipFile = new File(AppCore.getZipDir(), zipName + ".zip");
        // 解压目录
        File voiceDir = AppCore.getPkVoiceDir();
        // 解压之前先清空解压目录
        DataCleanUtil.deleteAllFiles(voiceDir);
        // The voice directory is emptied before every run, so only the current opponent's files
        // are left in it after unzipping.
        if (zipFile.exists()) {
            try {
                host.log("解压PK人的录音zip >>> ");
                ZipUtil.unzip(zipFile.getAbsolutePath(), voiceDir.getAbsolutePath());
                // Once the opponent's audio is ready, the mission's own audio is checked next. If
                // it is missing, zipName is switched to that download task's name so the
                // MSG_DOWNLOAD poll tracks it. Otherwise the photo pulse starts after 1500 ms.
                if (mission != null
                        && !AppCore.isResourceReady(mission.lessonId, mission.missionId, mission.lastUpdateTime, false)) {
                    // 下载mission音频
                    zipName = DownloadHelper.createTask(mission.lessonId, mission.missionId,
                            mission.zipPath, mission.lastUpdateTime, false);
                    // 显示下载提示
                    host.sendMessage(MSG_DOWNLOAD, 0, null, 300);
                } else {
                    // 开始动画准备
                    host.sendMessage(MSG_PHOTO_PULSE, 0, null, 3 * 500);
                }
                // The return ends the method after a successful unzip; if unzipping throws,
                // execution falls through and the zip is downloaded again.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The download unzips into the voice directory through UnzipListener, and MSG_DOWNLOAD
        // polls its progress every 300 ms under zipName.
        host.log("开始下载PK人的录音zip >>> ");
        DownloadManager.download(zipName, zipPath, zipFile, new UnzipListener(voiceDir.getAbsolutePath(),
                false));

        // 显示下载提示
        host.sendMessage(MSG_DOWNLOAD, 0, null, 300);
    }

    /**
     * Fades the view out while it slides up 50 px. It also hides pfLayout whatever view is passed,
     * so fading out a score hides the combo badge as well.
     */
    public void fadeOutView(final View v) {
        PkRankPanel.fadeMove(v, PkRankPanel.fadeAlpha(null, true, 1, 0), PkRankPanel.slideY(null, 0, -50));
        pfLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the +2 or +1 label by the same rule onKickResult uses for the bonus. clearAnimation
     * drops any earlier fly-out so the coin layout can be shown again. Its only caller,
     * MSG_SHOW_COIN, is posted only when comboCount is above 2.
     */
    public void showCoinBonus() {
        if (comboCount > 2 && lastCombo) {
            coinText.setText("+2");
        } else if (comboCount > 2) {
            coinText.setText("+1");
        }
        coinLayout.clearAnimation();
        coinLayout.setVisibility(View.VISIBLE);
    }

    /** 请求PK信息 **/
    public void requestPkInfo() {
        // 从PK消息“挑战TA”进来时会话里还没有这一关，闯关页要用它
        if (mission != null && LessonSession.needsMissionLoad(mission.missionId)) {
            // The mission is put into the session only when LessonSession reports that it still
            // needs loading, so a mission already there is left in place.
            LessonSession.getInstance().setMission(mission, true);
        }
        // 获取PK信息
        ApiRequest request = new ApiRequest().setCallback(this).setRequestId(REQ_PK_INFO);
        // The response arrives in onResponse under REQ_PK_INFO, which fills pkInfo and then calls
        // prepareRecord.
        request.setUrl(ApiUrls.PK_INFO);
        request.addParam("uid", pkInfo.userId);
        request.addParam("missionId", pkInfo.missionId);
        request.send(this);
    }

    @Override
    public void onRequestError(int requestCode, int errorCode, String msg, Throwable error) {
    }

    /**
     * PK人的句子分数
     */
    public int[] parseSentenceScores() {
        // An empty or null sentenceScore returns null rather than an empty array. An entry that
        // fails to parse stays 0: "80,x,90" gives [80, 0, 90].
        String[] sentenceStrings = TextUtils.isEmpty(pkInfo.sentenceScore) ? null : pkInfo.sentenceScore.split(",");
        int[] sentenceScores = null;
        if (sentenceStrings != null) {
            sentenceScores = new int[sentenceStrings.length];
            for (int i = 0; i < sentenceStrings.length; i++) {
                try {
                    sentenceScores[i] = Integer.parseInt(sentenceStrings[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sentenceScores;
    }

    @Override
    public boolean onResponse(String json, BaseResponse res) {
        // res.code is matched against the request ids set on each ApiRequest, and both known
        // branches carry the chain on to the next network step.
        switch (res.code) {
            case REQ_LESSON_DETAIL:
                host.log("获取课程详情成功");
                LessonBean _lesson = res.getObject(LessonBean.class, "res",
                        "lessonInfo");
                ArrayList<MissionBean> _missionList = res.getList(MissionBean.class,
                        "res", "missionList");
                saveLesson(_lesson, _missionList);
                // 获取该任务信息实体及赛况
                mission = MissionTable.findById(pkInfo.missionId);
                // Here the mission audio download only starts; nothing polls it at this point.
                // prepareRecord checks resource readiness again later and waits on it then.
                if (mission != null && !AppCore.isResourceReady(mission.lessonId, mission.missionId, mission.lastUpdateTime, false)) {
	                // 下载mission音频
	                DownloadHelper.createTask(mission.lessonId, mission.missionId,
	                        mission.zipPath, mission.lastUpdateTime, false);
                }
                // 请求PK信息
                requestPkInfo();
                break;
            case REQ_PK_INFO:
                // 获取PK登陆数据
                pkInfo.lessonId = res.getString("res", "lessonId");
                pkInfo.lastPoint = res.getInt(0, "res", "lastPoint");
                pkInfo.sentenceScore = res.getString("res", "sentenceScore");
                // 对手的成绩：逐句得分的平均，结果页与自己的比
                int[] scores = parseSentenceScores();
                int sum = 0;
                for (int i = 0; scores != null && i < scores.length; i++) {
                    sum += scores[i];
                }
                // The opponent's score is the integer average of the sentence scores; [80, 0, 90]
                // gives 170 / 3 = 56. With no scores it is 0.
                pkInfo.score = scores == null ? 0 : sum / scores.length;
                pkInfo.voiceZipPath = res.getString("res", "voiceZipPath");// 录音文件Url
                pkInfo.followStatus = res.getBoolean(false, "res", "followStatus");
                UserExtra.Pk pk = res.getObject(UserExtra.Pk.class, "res", "pkRate");
                pkInfo.pkRate = res.getObject(UserExtra.Pk.class, "res", "pkRate");
                pkInfo.nickname = res.getString("res", "nick");
                pkInfo.avatar = res.getString("res", "avatar");
                pkInfo.saveToPrefs();// 保存到pkInfo
                // 显示PK者的赛况
                if (pk != null && pkCountText != null) {
                    // When the fields are numeric, the three counts add up before the string join:
                    // draw 2, win 5 and lose 3 give "10战5胜".
                    pkCountText.setText(pk.draw + pk.win + pk.lose + "战" + pk.win + "胜");
                }
                // 准备环境,读取音轨路径,确认PK人的zip录音已下载,根据情况下载zip
                prepareRecord(pkInfo.voiceZipPath);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 用户数据的初始化，这个在显示之前就要预先加载好数据
     */
    public void initData() {
        // The same placeholder drawable is used for every image state, with a 300 value passed to
        // the shared options.
        imageOptions = ImageOptions.create(R.drawable.bg_nologin_person,
                R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);

        // 初始化PK信息,得到用户信息
        pkInfo = LessonSession.getInstance().loadPkInfo();
        user = UserSession.getUser();

        // 初始化准备页信息
        myPhoto.displayImage(user.avatar, imageOptions);
        // pkInfo comes from the session before any request; it carries at least the opponent's id
        // and mission, and REQ_PK_INFO later refreshes its name, avatar and record.
        pkPhoto.displayImage(pkInfo.avatar, imageOptions);
        myName.setText(user.nickName);
        pkNameText.setText(pkInfo.nickname);
        // 显示PK状态
        UserExtra.Pk pkState = UserSession.getPk();
        myCountText.setText(pkState.draw + pkState.win + pkState.lose + "战" + pkState.win + "胜");
        // 显示PK者的赛况
        UserExtra.Pk pkRate = pkInfo.pkRate;
        if (pkRate != null && pkCountText != null) {
            pkCountText.setText(pkRate.draw + pkRate.win + pkRate.lose + "战" + pkRate.win + "胜");
        }

        // 加载任务及PK信息
        loadMission();

        // PK者头像先淡出
        PkRankPanel.fadeAlpha(pkPhoto, true, 1, 0.2f);

        // 同时开始循环点闪动画
        host.sendMessage(MSG_DOT1_IN, 0, null, 0);
        // 显示取消按钮
        host.sendMessage(MSG_SHOW_CANCEL, 0, null, 5 * 1000);
    }

    /**
     * Both bars are created only in initTitleView, so this has to be called after MSG_SHOW_TITLE.
     */
    public void setProgressMax(int max) {
        myProgress.setMax(max);
        pkProgress.setMax(max);
    }

    /**
     * The coin label flies from its own screen spot to the user's title-bar photo by the
     * difference of the two rectangles, shrinking to 0 and fading to 0 as it goes.
     */
    public void animateCoinFly() {
        // 隐藏金币显示
        // 移动到连击显示处
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        coinText.getGlobalVisibleRect(rect);
        myPhotoing.getGlobalVisibleRect(rect2);

        final AlphaAnimation aa = PkRankPanel.fadeAlpha(null, true, 1,
                0);
        TranslateAnimation translateAnimation = PkRankPanel.slide(null, 0, -rect.left + rect2.left, 0, -rect.top + rect2.top, 300, true, 0);
        final ScaleAnimation scaleAnimation = PkRankPanel.scaleAnim(null, 1, 0);

        PkRankPanel.fadeScaleMove(coinLayout, aa, scaleAnimation, translateAnimation, 600);
    }

    /**
     * Each case does one step and posts the next. The normal start order is PHOTO_PULSE, then
     * SHOW_TITLE, MOVE_PHOTOS, SHOW_PROGRESS and FINISH, spaced 500, 500, 500 and 100 ms apart.
     * After each hit, SHOW_PF can lead to SHOW_COIN and then COIN_FLY.
     */
    public void handleMessage(int what, int arg, Object obj) {
        switch (what) {
            case MSG_DOT1_IN:
                pulseView(dot1);
                host.sendMessage(MSG_DOT2_IN, 0, null, 200);
                break;
            case MSG_DOT2_IN:
                pulseView(dot2);
                host.sendMessage(MSG_DOT3_IN, 0, null, 200);
                break;
            case MSG_DOT3_IN:
                pulseView(dot3);
                // The three dots pulse 200 ms apart, and the cycle repeats until looping is
                // cleared.
                if (looping)
                    host.sendMessage(MSG_DOT1_IN, 0, null, 200);
                break;
            case MSG_SHOW_CANCEL:// 显示取消按钮
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case MSG_PHOTO_PULSE:
                // Clearing looping here is what ends the dot cycle started in initData.
                looping = false;
                PkRankPanel.fadeInAlt(pkPhoto, 0.2f, 1);
                // 发送显示标题消息
                host.sendMessage(MSG_SHOW_TITLE, 0, null, 500);
                break;
            case MSG_SHOW_TITLE:
                // 显示pk准备音效
                AudioPlayer.play(context, R.raw.pk_start);

                // 显示标题
                initTitleView();
                // 发送2人移动消息
                host.sendMessage(MSG_MOVE_PHOTOS, 0, null, 500);
                break;
            case MSG_MOVE_PHOTOS:
                animatePhotosIn();
                // 发送显示progress bar消息
                host.sendMessage(MSG_SHOW_PROGRESS, 0, null, 500);
                break;
            case MSG_SHOW_PROGRESS:// 滚动进度条滚入
                animateProgressIn();
                // 发送PK开始消息
                host.sendMessage(MSG_FINISH, 0, null, 100);
                break;
            // The ready view is removed and nulled, so any later message that touches ready-screen
            // views must not run after this.
            case MSG_FINISH:// PK开始
                // 删除PK准备界面
                rootView.removeView(readyView);
                readyView = null;

                host.sendMessage(2301, 0, null, 0);
                // 放大五环
                PkRankPanel.scaleAnim(lightImage, 1.8f, 1);
                // pk开始
                LessonSession.getInstance().setRecordFile(AppCore.getPkVoiceDir());
                // The session's record directory is set to the opponent's unzipped voices before
                // the PK is tracked with the start time taken when this object was built.
                LessonSession.trackPkPre(pkInfo, pkInfo.lessonId, startTime);
                break;
            case MSG_SHOW_PF:// 显示PF图标
                fadeOutView(pfLayout);
                if (comboCount > 2)
                    // 发送金币动画消息
                    host.sendMessage(MSG_SHOW_COIN, 0, null, 300);
                break;
            case MSG_SHOW_COIN:// 显示金币获取提示,随后触发金币动画
                showCoinBonus();
                host.sendMessage(MSG_COIN_FLY, 0, null, 500);
                break;
            case MSG_COIN_FLY:// 金币飞出动画
                animateCoinFly();
                break;
            case MSG_HIDE_SCORE:// 隐藏分数
                fadeOutView((View) obj);
                break;
            case MSG_DOWNLOAD:// 读取下载是否已完成
                int progress = DownloadManager.getProgress(zipName);
                // Progress from 0 to 99 means still downloading and polls again in 300 ms; a
                // negative value is a failure and shows the cancel button at once; 100 or more is
                // done.
                if (progress > -1 && progress < 100) {// 下载中,继续延时几轮
                    host.sendMessage(MSG_DOWNLOAD, 0, null, 300);
                } else if (progress < 0) {// 失败
                    host.showToast("网络异常,请取消后重试");
                    host.sendMessage(MSG_SHOW_CANCEL, 0, null, 0);// 显示取消
                } else {// 完成

                    // 任务音频未就绪时先下载
                    if (mission != null
                            && !AppCore.isResourceReady(mission.lessonId, mission.missionId, mission.lastUpdateTime, false)) {
                        // 下载mission音频
                        zipName = DownloadHelper.createTask(mission.lessonId, mission.missionId,
                                mission.zipPath, mission.lastUpdateTime, false);
                        // 显示下载提示
                        host.sendMessage(MSG_DOWNLOAD, 0, null, 300);
                    } else {
                        host.sendMessage(MSG_PHOTO_PULSE, 0, null, 3 * 500);// 开始动画准备
                    }
                }
                break;
            // Only toggles when titleView exists, which holds once MSG_SHOW_TITLE has run.
            case PkReadyView.MSG_TOGGLE_TITLE:// double click标题区显示隐藏切换
                titleView.setVisibility(titleView.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /** 显示Kick分数提示并延迟自动隐藏 **/
    public void showScore(int sum, int score, ProgressBar pb, TextView tv) {
        // 显示得分提示动画
        pb.setProgress(sum);
        // The bar takes the running total, while the text shows only the latest gain, e.g. "+15分";
        // MSG_HIDE_SCORE fades the text out 1200 ms later.
        tv.setText("+" + score + "分");
        showAndSchedule(tv, MSG_HIDE_SCORE);
    }

    /** 显示连击动画 **/
    public void showCombo(int combo, boolean lastCombo) {
        // The combo count and last-sentence flag are kept for showCoinBonus, which runs after the
        // badge fades. Combo 1 and 2 use their own icons; from 3 on, a red icon plus a count image
        // is shown.
        this.lastCombo = lastCombo;
        comboCount = combo;
        host.log("连击次数 >>> " + combo);
        pfLayout.setVisibility(View.VISIBLE);
        countImage.setVisibility(View.GONE);
        if (combo == 1) {
            pfImage.setImageResource(R.drawable.icon_pf_01);
        } else if (combo == 2) {
            pfImage.setImageResource(R.drawable.icon_pf_02);
        } else if (combo >= 3) {
            pfImage.setImageResource(R.drawable.icon_pf_red);
            countImage.setVisibility(View.VISIBLE);
            // 根据连击数显示爱心
            try {
                // The count image index is combo minus 3, so combo 5 picks pfIcons[2], icon_pf_05.
                // The array covers combos 3 to 20; a higher combo throws, is caught, and leaves
                // the count image as it was.
                countImage.setImageResource(pfIcons[combo - 3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 发送延迟隐藏消息
        showAndSchedule(pfLayout, MSG_SHOW_PF);
    }
}
