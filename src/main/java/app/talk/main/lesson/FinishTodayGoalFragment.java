/*
 * Shows a study-goal completion screen and lets the user share it or claim a reward. When the root
 * view is first built, it reads the study target from the user session, draws today's progress
 * ring and seven weekday circles, and shows a consecutive-days count; earlier days of the week
 * come from a packed "target" cache. A share click briefly restyles the page, captures it as a
 * bitmap, restores it and then shares. Message 103 sends an achievement request until one response
 * with code 1 marks the reward taken and hides the coin view.
 */
package app.talk.main.lesson;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.AppCore;

import java.util.Calendar;
import java.util.Random;

import app.agreement.BitmapUtils2;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import com.telnevia.talk.view.CircleProgressDrawable;
import app.ralvador.StudyTarget;
import app.ralvador.TargetShareFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.permissions.CacheStore;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

public class FinishTodayGoalFragment extends BaseFragment implements ParamKeys, ApiRequest.RequestCallback {
    private static final String EVENT_FINISH_DAILY_GOAL = "tj_finish_daily_goal";
    private static final int TYPE_DAILY_GOAL = 1;
    private TextView tagTimeView, timeTargetView;
    private TextView leftView, countView;
    private ImageView learnTimeIcon;
    private View shareView, coinView;
    private int[] iconIds, textIds;
    private TextView titleView, qrView;
    /**
     * Built on first use from the current month and date, then kept, so later requests in this
     * instance send the same level.
     */
    private String achLevel;
    /**
     * Set only by a successful onResponse; it stops handleMessage from sending further achievement
     * requests.
     */
    private boolean rewarded;

    /** 销毁时是否发出事件 */
    private boolean finishOnExit;
    /** 学习目标 */
    private StudyTarget studyData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                Analytics.onEvent(EVENT_FINISH_DAILY_GOAL, "\u8fd4\u56de");
                this.goBack(true);
                break;
            case R.id.ll_share:
                Analytics.onEvent(EVENT_FINISH_DAILY_GOAL, "\u5206\u4eab");
                // studyData is assigned in showGoalProgress, so this branch depends on
                // onCreateView having run first.
                int totalDays = studyData.totalDays;
                String[] quotes = TargetShareFragment.QUOTES;
                String shareText = "\u6211\u5b8c\u6210\u4eca\u5929\u7684\u5b66\u4e60\u76ee\u6807\u5566\uff0c\u7d2f\u8ba1\u5b66\u4e60\u4e86" + totalDays + "\u5929 \u3002"
                        + quotes[new Random().nextInt(quotes.length)];
                // The snapshot gets the alternate title, the QR text and no share or back
                // controls; the normal title and visibilities come back right after capture, and
                // the share is sent only after that restore.
                titleView.setText("\u6bcf\u65e5\u76ee\u6807\u5df2\u5b8c\u6210\uff01");
                shareView.setVisibility(View.INVISIBLE);
                leftView.setVisibility(View.INVISIBLE);
                qrView.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapUtils2.fromView(rootView);
                titleView.setText("\u606d\u559c\u4f60\uff0c\u5b8c\u6210\u6bcf\u65e5\u76ee\u6807\uff01");
                shareView.setVisibility(View.VISIBLE);
                qrView.setVisibility(View.INVISIBLE);
                leftView.setVisibility(View.VISIBLE);
                createShare(2).setText(shareText).setImage(bitmap).share();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, argument reading, the entry event
        // and progress drawing happen only once per root.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.frag_finish_today_goal, container, false);
            Bundle bundle = getArguments();
            if (null != bundle) finishOnExit = bundle.getBoolean("type", false);
            setPageName("\u6bcf\u65e5\u76ee\u6807\u5b8c\u6210");
            Analytics.onEvent(EVENT_FINISH_DAILY_GOAL, "\u9875\u9762\u8fdb\u5165");
            initViews();
            showGoalProgress();
        }
        return rootView;
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        learnTimeIcon = (ImageView) rootView.findViewById(R.id.mIvLearnTime);
        leftView = (TextView) rootView.findViewById(R.id.tv_left);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        tagTimeView = (TextView) rootView.findViewById(R.id.mTvTagTime);
        timeTargetView = (TextView) rootView.findViewById(R.id.mTvTimeTarget);
        qrView = (TextView) rootView.findViewById(R.id.tv_qr);
        coinView = rootView.findViewById(R.id.tv_coin);
        shareView = rootView.findViewById(R.id.ll_share);
        // Both arrays have seven slots indexed Monday = 0 through Sunday = 6, matching the
        // dayOfWeek value that showGoalProgress computes.
        textIds = new int[]{R.id.tv_learn_1, R.id.tv_learn_2, R.id.tv_learn_3, R.id.tv_learn_4, R.id.tv_learn_5,
                R.id.tv_learn_6, R.id.tv_learn_7};
        iconIds = new int[]{R.id.iv_learn_1, R.id.iv_learn_2, R.id.iv_learn_3, R.id.iv_learn_4, R.id.iv_learn_5,
                R.id.iv_learn_6, R.id.iv_learn_7};
    }

    /**
     * 显示目标进度
     */
    private void showGoalProgress() {
        // Calendar numbers Sunday first, so the switch remaps the week to start on Monday; for
        // example, a Wednesday gives 2.
        int dayOfWeek = 0;
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayOfWeek = 0;
                break;
            case Calendar.TUESDAY:
                dayOfWeek = 1;
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = 2;
                break;
            case Calendar.THURSDAY:
                dayOfWeek = 3;
                break;
            case Calendar.FRIDAY:
                dayOfWeek = 4;
                break;
            case Calendar.SATURDAY:
                dayOfWeek = 5;
                break;
            case Calendar.SUNDAY:
                dayOfWeek = 6;
                break;
        }
        StudyTarget studyData = this.studyData = UserCache.UserSession.getStudyData();
        int today = studyData.today;
        int target = studyData.target;
        // times and target are in seconds and shown in whole minutes; with times 1500 and target
        // 1800, the tag shows min(25, 30) = 25 and the label shows 30.
        int targetInMin = target / 60;
        int timeInMin = studyData.times / 60;
        tagTimeView.setText(String.valueOf(Math.min(timeInMin, targetInMin)));
        timeTargetView.setText(targetInMin + "\u5206\u949f");
        // 显示学习时长的进度
        CircleProgressDrawable progressDrawable = new CircleProgressDrawable(learnTimeIcon.getContext(), 0xff54c093,
                0xffccef8d, 0.07027027f);
        learnTimeIcon.setImageDrawable(progressDrawable);
        int times = studyData.times;
        // The ring fraction is capped at 1; with 1500 of 1800 seconds it is about 0.83.
        progressDrawable.setProgress(times < target ? (float) times / target : 1f, 1000);
        // 更新当天的进度
        updateDayCircle(dayOfWeek, studyData.times, studyData.target);
        CacheStore cacheStore = new CacheStore(AppCore.getAppContext(), "target", true);
        cacheStore.load();
        // 之前每天的数据: 高16位为学习时长, 低16位为目标时长
        for (int diff = dayOfWeek; diff > 0; diff--) {
            int packedData = cacheStore.getInt(String.valueOf(today - diff), 0);
            updateDayCircle(dayOfWeek - diff, (packedData >> 16) & 0xffff, packedData & 0xffff);
        }
        // Today counts as day 1. Days since firstPassDate are added only when it is later than
        // firstFailDate, so a pass date of 100 and a today of 104 give 5.
        int continuousDays = 1;
        if (studyData.firstPassDate > studyData.firstFailDate) {
            continuousDays += today - studyData.firstPassDate;
        }
        countView.setText("\u5df2\u8fde\u7eed" + continuousDays + "\u5929\u5b8c\u6210\u76ee\u6807\uff01");
    }

    private void updateDayCircle(int day, int times, int target) {
        int iconId = iconIds[day];
        int textId = textIds[day];
        // A zero study time shows "0" on a pink background without a ring. Otherwise the time is
        // capped at the target, shown in minutes, and drawn as the fraction times/target.
        if (times == 0) {
            ViewHelper.setText(rootView, textId, String.valueOf(0));
            ViewHelper.setBackgroundRes(rootView, iconId, R.drawable.bg_circle_pink_3dp);
        } else {
            if (times > target) times = target;
            ViewHelper.setText(rootView, textId, String.valueOf(times / 60));

            CircleProgressDrawable progressDrawable = new CircleProgressDrawable(getContext(),
                    0xffffffff, 0xffffffff, 1f / 14f);
            ViewHelper.setBackground(rootView, iconId, progressDrawable);
            progressDrawable.setProgress((float) times / (float) target, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy and only when the argument requested it.
        if (finishOnExit) postEvent(9006, 0, null);
        super.onDestroy();
    }

    @Override
    public void handleMessage(int what, int arg1, Object obj) {
        switch (what) {
            case 103:
                // arg1 must be positive and no reward taken yet. For example, March 7 gives an
                // achLevel of "3" + "7" = "37".
                if (arg1 > 0 && !rewarded) {
                    if (TextUtils.isEmpty(achLevel)) {
                        Calendar calendar = Calendar.getInstance();
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int date = calendar.get(Calendar.DATE);
                        achLevel = String.valueOf(month) + date;
                    }
                    new ApiRequest().setType(1).setRequestId(1).setUrl(ApiUrls.ACHIEVEMENT_URL)
                            .addParam("achType", "studyGoal").addParam("achLevel", achLevel)
                            .setCallback(this).send(this);
                }
                break;
            default:
                super.handleMessage(what, arg1, obj);
        }
    }

    @Override
    public boolean onResponse(String api, BaseResponse response) {
        // Only code 1 counts as a reward; any other code leaves rewarded false, so a later message
        // 103 can retry.
        if (response.code == 1) {
            rewarded = true;
            showToast("\u5df2\u83b7\u53d620\u91d1\u5e01");
            coinView.setVisibility(View.GONE);
        }
        return false;
    }
}
