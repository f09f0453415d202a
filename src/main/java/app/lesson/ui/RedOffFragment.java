/*
 * Runs a practice level made of mixed questions, with two lives. loadMission reads a mission id
 * from the arguments, loads the mission's question list from the local mission table, builds one
 * progress dot per question and shows the first one. showCurrentQuestion chooses a helper view for
 * each question type: drag, pick a word, read a sentence or sort. handleMessage receives the
 * answer results, plays feedback and takes a life for each wrong answer. The next button then
 * either moves on or, at zero lives, shows a failure dialog. After the last question the success
 * page submits the pass, and onResponse or onRequestError fills in the level and experience, which
 * animate through two self-rescheduling tick messages.
 */
package app.lesson.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.RedOffResult;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.CustomDragLayout;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

import app.ui.home.TitleBarFragment;
import app.fragment.ParamKeys;
import app.db.special.MissionTable;
import app.db.special.UserCache.UserSession;
import app.ralvador.StudyTarget;
import app.talk.main.lesson.FinishTodayGoalFragment;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.net.response.TimeUtil.UploadTask;
import app.agreement.AudioPlayer;
import app.agreement.ImageOptions;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs.AppPrefsValues;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.JsonUtils;
import app.frame.NetLis;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;

// 关卡练习页面：逐题作答，生命值用完则失败
public class RedOffFragment extends TitleBarFragment implements Animation.AnimationListener, ParamKeys, ResponseCodes, View.OnTouchListener, RequestCallback {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The result icon appears only when the slide-in ends, and dragging the answer panel is
     * enabled only then. The touch listener stays set after that.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        resultIcon.setVisibility(View.VISIBLE);
        answerLayout.setOnTouchListener(RedOffFragment.this);
    }

    /**
     * Command codes for handleMessage and for posted events. MSG_ANSWER_RIGHT carries the result
     * of a drag question, and param1 is nonzero when the answer is correct.
     */
    public static final int MSG_START_TIMER = 9000;
    public static final int MSG_ANSWER_RIGHT = 9001;
    public static final int MSG_ANSWER_WORD = 9002;
    public static final int MSG_ANSWER_SENTENCE = 9003;// 句子类型
    public static final int MSG_PROGRESS_TICK = 9004;
    /**
     * Posted with the mission as payload when the next button moves past the last question.
     */
    public static final int MSG_MISSION_FINISHED = 9005;
    /**
     * Posted before the page closes whenever the server result reports a level-up.
     */
    public static final int MSG_LEVEL_UP = 9006;
    public static final int MSG_EXP_TICK = 9007;

    private CustomDragLayout dragLayout;
    private LinearLayout dotLayout;
    private RelativeLayout questionContainer;
    private TextView questionTypeText, nextButton, rightAnswerText, answerResultText;
    private LinearLayout answerLayout;
    private RelativeLayout resultLayout;
    /**
     * Screen position of the answer panel, recorded on the first showAnswerResult call and used to
     * put the panel back after the user has dragged it.
     */
    private int answerLeft, answerTop;
    private ImageView resultIcon, heartIcon1, heartIcon2, guideImage;
    /**
     * Raw JSON strings, one per question. Each one carries an integer type under the key "t".
     */
    private ArrayList<String> questionList = new ArrayList<>();
    private WordMatchPage dragHelper;
    private RedOffFillCard wordHelper;
    private RedOffReadView answerHelper;
    /**
     * currentIndex indexes questionList and dotViews together. lives starts at 2, one for each
     * heart icon.
     */
    private int currentIndex = 0, lives = 2;
    private ArrayList<View> dotViews = new ArrayList<View>();
    private Rect touchRect = new Rect();
    /**
     * Last raw touch position while the answer panel is being dragged. Only the Y value moves the
     * panel.
     */
    private float lastRawX, lastRawY;
    private View failedDialogView;
    /**
     * Analytics id of the question now showing. The back and next events are logged under it.
     */
    private String statsEventId; // 统计id，各题型在真正获得焦点时（加载新的题目时）才确定
    private TextView levelText, expValueText;
    private ProgressBar expProgress;
    private TextView expText;
    private TextView beatText;
    private MissionBean mission;
    private View successView;
    private RedOffResult redOffResult;
    /**
     * expStep is the delay argument passed with each tick message, computed as 1000 divided by
     * exp, so 20 exp gives 50 per tick. expCount is the displayed experience counter; each tick
     * raises it by one until it reaches exp.
     */
    private int expStep = 0, expCount = 1;

    /**
     * Marks the current dot green and clears the container. It then reads the type from "t", with
     * -1 when the key is absent, and attaches the matching helper view. An unknown type leaves the
     * container empty and logs the entry under the previous statsEventId.
     */
    private void showCurrentQuestion() {
        // 更新数字点
        dotViews.get(currentIndex).setBackgroundResource(R.drawable.bg_buy_record_title_circle_green);

        // The read and sort types share one helper root view, so the previous question's view must
        // be detached before any view is attached again.
        questionContainer.removeAllViews();
        String item = questionList.get(currentIndex);
        // 问题
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int type = new JsonUtils(item).getInt(-1, "t");
        boolean hasGuided = false;
        switch (type) {
            case 1: // 拖放
                statsEventId = "tj_redoff1_drag_word";

                showGuideOnce(1, R.drawable.guide_red_off1, R.raw.guide_red_off1);

                questionTypeText.setText("拖放到正确的翻译");// 单词
                // The drag type also attaches the drag overlay to the whole page. The
                // MSG_ANSWER_RIGHT handler detaches it again.
                ViewHelper.attachView(dragLayout, (ViewGroup) rootView, null);
                ViewHelper.attachView(dragHelper.getView(), questionContainer, params);
                dragHelper.setData(new JsonUtils(item).getString("content"));
                break;

            case 2: // 选词填空
                statsEventId = "tj_redoff2_pick_word";

                showGuideOnce(2, R.drawable.guide_red_off2, R.raw.guide_red_off2);

                questionTypeText.setText("点击正确的选项");
                ViewHelper.attachView(wordHelper.getView(), questionContainer, params);
                wordHelper.loadQuestion(item);
                break;

            case 3: // 跟读句子
                statsEventId = "tj_redoff3_read";

                // hasGuided is true when this guide was already shown on an earlier visit. The
                // sort case below passes true to the helper no matter what.
                hasGuided = showGuideOnce(3, R.drawable.guide_red_off3, R.raw.guide_red_off3);

                questionTypeText.setText("请读出完整的句子");
                ViewHelper.attachView(answerHelper.getRootView(), questionContainer, params);
                answerHelper.bindQuestion(item, type, hasGuided);
                break;

            case 4: // 排序
                statsEventId = "tj_redoff4_sort";

                hasGuided = showGuideOnce(4, R.drawable.guide_red_off4, R.raw.guide_red_off4);

                questionTypeText.setText("请读出正确的英文顺序");
                ViewHelper.attachView(answerHelper.getRootView(), questionContainer, params);
                answerHelper.bindQuestion(item, type, true);
                break;

            default:
                break;
        }
        Analytics.onEvent(statsEventId, "进入");
    }

    /**
     * The flag is stored under the "guide" section with key "redoff" plus the index, so each
     * question type shows its guide image and audio only on its first appearance. It returns false
     * when the guide is shown now and true when it was already shown. Tapping the guide image in
     * onClick hides it.
     */
    private boolean showGuideOnce(int index, int drawable, int audio) {
        AppPrefsSection prefs = new AppPrefsSection("guide");
        boolean isShown = prefs.getBoolean("redoff" + index);
        if (!isShown) {
            guideImage.setImageResource(drawable);
            guideImage.setVisibility(View.VISIBLE);
            AppPrefsValues.putBoolean("guide", "redoff" + index, true);
            AudioPlayer.play(getActivity(), audio);
            return false;
        } else {
            return true;
        }
    }

    // 减员
    private void reduceLives(boolean isWrong) {
        // The next button appears after every answer, right or wrong.
        nextButton.setVisibility(View.VISIBLE);
        if (!isWrong) {
            return;
        }
        // Losing a life selects a heart: 2 to 1 selects the first, 1 to 0 the second. A value
        // below zero changes neither.
        lives--;
        if (lives == 1) {
            heartIcon1.setSelected(true);
        } else if (lives == 0) {
            heartIcon2.setSelected(true);
        }
    }

    /**
     * Created once, on the first showAnswerResult call, and reused for every later question.
     */
    private TranslateAnimation slideAnimation;

    // 显示单题结果
    private void showAnswerResult(boolean right) {
        // 对错状态
        resultIcon.setSelected(right);
        resultLayout.setSelected(right);
        answerResultText.setText(right ? "正确" : "错误");
        // The panel is made visible before its position is read, because getGlobalVisibleRect
        // measures only visible views.
        answerLayout.setVisibility(View.VISIBLE);

        // 移动出来的动画
        Rect rect = new Rect();
        // Only this first call fills rect and records the panel's home position.
        if (slideAnimation == null) {
            slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0,// 从左到右
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0// 在同一位置
            );
            slideAnimation.setDuration(300);
            slideAnimation.setAnimationListener(this);
            // 第一次运行动画时，记录布局装载好的位置
            answerLayout.getGlobalVisibleRect(rect);
            answerLeft = rect.left;
            answerTop = rect.top;
        }

        // 将面板恢复到最初记录的位置（可能已被拖动）
        if (rect.isEmpty()) {
            answerLayout.getGlobalVisibleRect(rect);
            answerLayout.offsetLeftAndRight(answerLeft - rect.left);
            answerLayout.offsetTopAndBottom(answerTop - rect.top);
        }

        resultLayout.setVisibility(View.VISIBLE);
        // 开始运行动画
        resultLayout.startAnimation(slideAnimation);
    }

    /**
     * Without a "missionId" argument, or with a mission that has no examInfo, the page closes with
     * no message. Otherwise it creates the three helpers, parses the questions, adds 6dp dots with
     * 7dp side margins, and shows question 0.
     */
    private void loadMission() {
        Bundle bundle = getArguments();
        String missionId = bundle != null ? bundle.getString("missionId") : null;
        if (TextUtils.isEmpty(missionId)) {
            goBack(true);
            return;
        }
        mission = MissionTable.findById(missionId);
        if (mission == null || TextUtils.isEmpty(mission.examInfo)) {
            // 习题数据为空则直接返回。注意，这里不提示
            goBack(true);
            return;
        }

        dragHelper = new WordMatchPage(dragLayout, this);
        wordHelper = new RedOffFillCard(this);
        // This needs titleHelper, which onCreateView sets up through ensureTitleHelper before it
        // calls this method.
        answerHelper = new RedOffReadView(this, mission, titleHelper);

        // 题目
        if (mission != null && !TextUtils.isEmpty(mission.examInfo)) {
            questionList = JsonUtils.parseList(mission.examInfo, String.class);
        }

        for (int i = 0; i < questionList.size(); i++) {
            View view = new View(rootView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActivityCallback.deviceInfo.dpToPx(6), ActivityCallback.deviceInfo.dpToPx(6));
            params.leftMargin = params.rightMargin = ActivityCallback.deviceInfo.dpToPx(7);
            view.setBackgroundResource(R.drawable.bg_red_off_prg_bg_gray);
            dotViews.add(view);
            dotLayout.addView(view, params);
        }
        showCurrentQuestion();

        // 初始化音频文件
        AudioRecorder.getInstance().setRecordDir(AppCore.getLessonDir(mission.lessonId, mission.missionId).getAbsolutePath());
    }

    private void bindViews() {
        dragLayout = (CustomDragLayout) findView(R.id.mCdQue);
        dotLayout = (LinearLayout) findView(R.id.mLlDot);
        questionContainer = (RelativeLayout) findView(R.id.mRlQuesContainer);
        questionTypeText = (TextView) findView(R.id.mTvQuestionType);
        nextButton = (TextView) findView(R.id.mTvNext);
        answerLayout = (LinearLayout) findView(R.id.mLlAnswer);
        resultLayout = (RelativeLayout) findView(R.id.mRlResult);
        resultIcon = (ImageView) findView(R.id.mIvResult);
        rightAnswerText = (TextView) findView(R.id.mTvRightAnswer2);
        answerResultText = (TextView) findView(R.id.mTvAnswerResult);
        heartIcon1 = (ImageView) findView(R.id.mIvHeart1);
        heartIcon2 = (ImageView) findView(R.id.mIvHeart2);
        guideImage = (ImageView) findView(R.id.mIvGuide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view inflated earlier is returned as it is, so binding and loading run once per
        // fragment instance and the quiz progress is kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_red_off, null);
            bindViews();
            ensureTitleHelper();
            loadMission();
        }
        return rootView;
    }

    /**
     * Replaces the whole page content with the success layout, so the question views are detached
     * from here on. The upload task is registered with this fragment and the mission id before the
     * pass is submitted.
     */
    private void showSuccessPage() {
        Analytics.onEvent("tj_redoff_success", "进入");

        ViewGroup group = (ViewGroup) rootView;
        group.removeAllViews();
        successView = View.inflate(rootView.getContext(), R.layout.page_red_off_success, null);
        group.addView(successView);

        TimeUtil.getInstance().setUploadTask(new UploadTask(this, mission.missionId));
        TimeUtil.submit(mission.lessonId, mission.missionId, 1);

        // 当前用户数据及其相关的控件
        UserBean me = UserSession.getUser();
        ViewHelper.setText(successView, R.id.mTvName, me.nickName);
        DisplayImageOptions options = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
        RecycleImageView imageView = (RecycleImageView) successView.findViewById(R.id.mRIvPhoto);
        imageView.displayImage(me.avatar, options);
        levelText = (TextView) successView.findViewById(R.id.mTvLv);
        expValueText = (TextView) successView.findViewById(R.id.mAtvExp);

        // A network type of 0 is treated as offline. The got-exp mark then shows only if the
        // mission was passed before, along with the session level and a fixed "20". Then the
        // mission is marked passed locally.
        if (NetLis.getNetworkType(rootView.getContext()) == 0) { // 无网络
            // 这里只显示上次所获的信息
            ViewHelper.setVisibility(rootView, R.id.mIvGotExp, mission.isPass ? View.VISIBLE : View.GONE);
            levelText.setText("Lv" + me.empiricLevel);
            expValueText.setText("20");
            AudioPlayer.play(getActivity(), R.raw.lesson_complete);

            mission.isPass = true;
            MissionTable.save(mission);
        } else {
            // Online, the success view stays hidden behind the loading screen, and the experience
            // widgets are looked up here for onResponse to fill in.
            successView.setVisibility(View.GONE);
            // 显示加载中界面
            showLoading(true);
            // 再去更新经验值等信息
            expProgress = (ProgressBar) successView.findViewById(R.id.mPbExp);
            expText = (TextView) successView.findViewById(R.id.mTvExp);
            beatText = (TextView) successView.findViewById(R.id.mTvBeat);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvNext:
                // With lives left the index moves on: past the last question it posts
                // MSG_MISSION_FINISHED and opens the success page, otherwise it shows the next
                // question. With no lives it plays the failure sound and attaches a failure
                // dialog, which is inflated only once.
                if (lives > 0) {
                    currentIndex++;
                    // 判断最后，为下一个操作而准备
                    if (currentIndex >= questionList.size()) {
                        BaseFragment.postEvent(MSG_MISSION_FINISHED, 0, mission);
                        showSuccessPage();
                    } else {
                        showCurrentQuestion();
                        nextButton.setVisibility(View.GONE); // 显示下一题后就立即隐藏
                    }
                    hideResultViews();
                } else {// 失败了要给提示,再做一次
                    AudioPlayer.play(getActivity(), R.raw.lesson_failed);
                    if (failedDialogView == null) {
                        failedDialogView = View.inflate(rootView.getContext(), R.layout.dialog_red_off_failed, null);
                    }
                    ViewHelper.attachView(failedDialogView, (ViewGroup) rootView, null);
                    Analytics.onEvent("tj_redoff_failed", "弹框出现");
                }
                // Logged in every case, so a tap that opens the failure dialog also counts as
                // continue.
                Analytics.onEvent(statsEventId, "继续");
                break;

            case R.id.mIvGuide:
                // Closing the guide turns audio back on and passes the click to the read helper as
                // well.
                AudioPlayer.setEnabled(true);
                guideImage.setVisibility(View.GONE);
                if (answerHelper != null) {
                    answerHelper.onClick(v);
                }
                break;

            case R.id.mIvPlay:
            case R.id.rlRecord:
                if (answerHelper != null) {
                    answerHelper.onClick(v);
                }
                break;

            case R.id.mIvBack:
            case R.id.mIvBack1:
                Analytics.onEvent(statsEventId, "返回");
                goBack(true);
                break;

            case R.id.mTvFinish: // 结束做题 关闭当前页面
                goBack(true);
                Analytics.onEvent("tj_redoff_failed", "完成");
                break;

            // A restart sets lives back to 2, clears the hearts and the failure dialog, and turns
            // dots 0 through currentIndex gray again before starting at question 0. Failing at
            // index 3 resets dots 0 to 3.
            case R.id.mTvAgain:// 再做一次
                Analytics.onEvent("tj_redoff_success", "再来一次");
                lives = 2;
                nextButton.setVisibility(View.GONE);
                hideResultViews();
                // 关闭失败弹框
                ViewHelper.attachView(failedDialogView, null, null);
                // 更新生命状态
                heartIcon1.setSelected(false);
                heartIcon2.setSelected(false);
                // 重新再做
                for (int i = 0; i <= currentIndex; i++) {
                    dotViews.get(i).setBackgroundResource(R.drawable.bg_red_off_prg_bg_gray);
                }
                currentIndex = 0;
                showCurrentQuestion();
                break;

            case R.id.mTvContinue: // 继续
                Analytics.onEvent("tj_redoff_success", "继续");

                // The server result is null after offline or failed submits, so the page just
                // closes.
                if (redOffResult == null) {
                    goBack(true);
                    return;
                }
                StudyTarget target = UserSession.getStudyData();
                int latestShownDate = target.latestShownDate;
                int today = TimeUtil.getToday();
                // The goal screen opens once per day, when the session study data shows times at
                // or above target. It gets levelUp as its "type" argument and does not post
                // MSG_LEVEL_UP. Today is then saved as the last day shown.
                if (latestShownDate != today && target.times >= target.target) {// 弹出达标界面
                    goBack(true);
                    new FragmentBuilder(this, new FinishTodayGoalFragment()).put("type", redOffResult.levelUp).start();
                    target.latestShownDate = today;
                    target.save();
                } else {
                    // 如果升级了，则提前发送升级事件
                    if (redOffResult.levelUp) {
                        BaseFragment.postEvent(MSG_LEVEL_UP, 0, null);
                    }
                    goBack(true);
                }
                break;

            case R.id.mTvKey:// 单词被点击
                Analytics.onEvent("tj_redoff2_pick_word", "单词被点击");
                if (wordHelper != null) {
                    wordHelper.onClick(v);
                }
                break;

            case R.id.mTvBack:// 返回
                Analytics.onEvent("tj_redoff_success", "返回");
                goBack(true);
                break;

            default:
                break;
        }
    }

    /**
     * Hides only the icon, the answer text and the answer panel; the result layout's visibility is
     * left as it is. The panel becomes INVISIBLE, not GONE.
     */
    private void hideResultViews() {
        if (resultIcon.getVisibility() == View.VISIBLE) {
            resultIcon.setVisibility(View.GONE);
        }
        if (rightAnswerText.getVisibility() == View.VISIBLE) {
            rightAnswerText.setVisibility(View.GONE);
        }
        if (answerLayout.getVisibility() == View.VISIBLE) {
            answerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleMessage(int cmd, int param1, Object param2) {
        switch (cmd) {
            case MSG_ANSWER_RIGHT: // 拖放题
                // A nonzero param1 is a correct answer, and 0 is wrong and costs a life.
                AudioPlayer.play(getActivity(), param1 != 0 ? R.raw.right_answer : R.raw.wrong_answer);

                reduceLives(param1 == 0);

                // Drag questions show no result panel. They only detach the drag overlay.
                ViewHelper.attachView(dragLayout, null, null);
                break;

            case MSG_ANSWER_WORD: // 选词填空
                AudioPlayer.play(getActivity(), param1 != 0 ? R.raw.right_answer : R.raw.wrong_answer);

                reduceLives(param1 == 0);

                // 显示答案
                if (param2 != null) {
                    rightAnswerText.setText("答案:\n" + ((String) param2));
                    rightAnswerText.setVisibility(View.VISIBLE);
                }
                showAnswerResult(param1 == 1);
                break;

            case MSG_ANSWER_SENTENCE: // 跟读句子
                AudioPlayer.play(getActivity(), param1 != 0 ? R.raw.right_answer : R.raw.wrong_answer);

                reduceLives(param1 == 0);

                if (param2 != null) {
                    rightAnswerText.setText(((String) param2));
                    rightAnswerText.setVisibility(View.VISIBLE);
                }
                showAnswerResult(param1 == 1);
                break;

            // Raises the progress bar by one per tick until it reaches currEmpiricValue. The
            // pending tick is removed first so only one stays queued. With curr 150 and exp 20,
            // the bar starts at 130 and takes 20 ticks.
            case MSG_PROGRESS_TICK:
                if (expProgress.getProgress() < redOffResult.currEmpiricValue) {
                    expProgress.setProgress(expProgress.getProgress() + 1);
                    removeMessage(MSG_PROGRESS_TICK);
                    sendMessage(MSG_PROGRESS_TICK, 0, null, expStep);
                }
                break;

            // Counts the shown experience up by one per tick. When it reaches exp, the progress
            // ticks start with no delay. With exp 4, expStep is 250 and the ticks show 2, 3, then
            // 4.
            case MSG_EXP_TICK:
                removeMessage(MSG_EXP_TICK);
                expCount++;
                if (expCount <= redOffResult.exp) {
                    expValueText.setText(expCount + "");
                    if (expCount == redOffResult.exp) {
                        sendMessage(MSG_PROGRESS_TICK, 0, null, 0);
                    } else {
                        sendMessage(MSG_EXP_TICK, 0, null, expStep);
                    }
                }
                break;

            default:
                super.handleMessage(cmd, param1, param2);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the failure dialog is attached, back is consumed and does nothing, so the user
        // must choose finish or retry.
        if (failedDialogView != null && failedDialogView.getParent() != null) {
            return true;
        }
        // After a level-up, back posts the level-up event before closing, as the continue button
        // does.
        if (redOffResult != null && redOffResult.levelUp) {
            BaseFragment.postEvent(MSG_LEVEL_UP, 0, null);
            goBack(true);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The same fallback as offline. It also shows the success view that was hidden while loading,
     * then marks the mission passed.
     */
    @Override
    public void onRequestError(int reqId, int errCode, String errMsg, Throwable e) {
        hideLoading();
        // 这里只显示上次所获的信息
        successView.setVisibility(View.VISIBLE);
        if (mission.isPass) {
            ViewHelper.setVisibility(rootView, R.id.mIvGotExp, View.VISIBLE);
        }
        levelText.setText("Lv" + UserSession.getUser().empiricLevel);
        expValueText.setText("20");
        AudioPlayer.play(getActivity(), R.raw.lesson_complete);
        mission.isPass = true;
        MissionTable.save(mission);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the upload task registered in showSuccessPage.
        TimeUtil.getInstance().setUploadTask(null);
    }

    /**
     * Only the answer panel handles touch here. It returns true for every one of its events, so
     * touches do not pass through. Down records the start point, and each move shifts the panel by
     * the vertical raw delta.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == answerLayout) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchRect.setEmpty();
                    view.getGlobalVisibleRect(touchRect);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float offsetY = rawY - lastRawY;
                    view.offsetTopAndBottom((int) offsetY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_CANCEL:
                    break;

                default:
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        // Only code 10 updates the page. Any other code changes nothing and returns false.
        if (response.code == 10) {
            successView.setVisibility(View.VISIBLE);
            hideLoading();

            // The result is read from the "res" field. A level-up also stores the new level in the
            // user session.
            redOffResult = response.getObject(RedOffResult.class, new String[]{"res"});
            AudioPlayer.play(getActivity(), R.raw.lesson_complete);

            // 显示经验值相关控件
            expProgress.setVisibility(View.VISIBLE);
            expText.setVisibility(View.VISIBLE);
            beatText.setVisibility(View.VISIBLE);

            if (redOffResult != null) {
                if (redOffResult.levelUp) {
                    UserSession.setEmpiricLevel(redOffResult.currLevel);
                }
                levelText.setText("Lv" + redOffResult.currLevel);
                expText.setText("经验值: " + redOffResult.currEmpiricValue + "/" + redOffResult.nextEmpiricValue);
                beatText.setText("击败了" + redOffResult.matchRate + "的小伙伴");

                // With curr 150, next 200 and exp 20, the bar's max is 200 and it starts at 130,
                // and expStep is 50. An exp of 0 jumps straight to the final value, shows "20" and
                // the got-exp mark.
                expProgress.setMax(redOffResult.nextEmpiricValue);
                if (redOffResult.exp == 0) {
                    expProgress.setProgress(redOffResult.currEmpiricValue);
                    expValueText.setText("20");
                    ViewHelper.setVisibility(rootView, R.id.mIvGotExp, View.VISIBLE);
                } else {
                    expProgress.setProgress((redOffResult.currEmpiricValue - redOffResult.exp));
                    expStep = (1000 / redOffResult.exp);
                    sendMessage(MSG_EXP_TICK, 0, null, 0);
                }
            }

            // 更新本地数据的通过状态
            mission.isPass = true;
            MissionTable.save(mission);
        }
        return false;
    }
}
