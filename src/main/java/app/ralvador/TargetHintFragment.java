/*
 * Shows a daily-goal hint page whose texts depend on the hintType argument, then closes itself or
 * opens the goal screen on a click. onCreateView inflates the layout once, reads hintType, builds
 * the avatar image options, and calls bindViews before bindData, since bindData uses the views
 * bindViews finds. The user comes from UserSession, and each click is logged to Analytics under
 * one event tag.
 */
package app.ralvador;

import app.agreement.ImageOptions;
import app.db.special.UserCache.UserSession;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;
import app.ui.home.TitleBarFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.view.RecycleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 每日学习目标提示页
 */
public class TargetHintFragment extends TitleBarFragment implements View.OnClickListener {
    public static final int REQUEST_CODE_SET_GOAL = 5800;
    private UserBean user;
    private RecycleImageView photoView;
    private TextView setGoalButton;
    public int hintType;
    public DisplayImageOptions imageOptions;
    private TextView countText;
    private TextView dayText;
    private TextView descText1;
    private TextView descText2;
    private TextView descText3;
    private TextView firstText;

    public static final String HINT_TYPE_KEY = "hintType";
    /**
     * Values read from the "hintType" argument; with no argument hintType stays 0, no branch in
     * bindData matches, and the layout shows as inflated.
     */
    public static final int HINT_TYPE_TODAY = 1;
    public static final int HINT_TYPE_LOW = 2;
    public static final int HINT_TYPE_FAILED = 3;
    private static final String TAG_NOTIFY = "tj_target_notify";
    private TextView contentText;
    private TextView goodText;

    /**
     * Starts from the texts in the layout and changes only what each type needs; the LOW type
     * greys the numbers and shows the content text instead of the praise text.
     */
    private void bindData() {
        user = UserSession.getUser();
        photoView.displayImage(user.avatar, imageOptions);
        switch (hintType) {
            case HINT_TYPE_TODAY:
                descText2.setText("so easy ? ");
                descText3.setVisibility(View.VISIBLE);
                break;
            case HINT_TYPE_LOW:
                int color = ViewHelper.getColor(countText, R.color.gray);
                countText.setTextColor(color);
                dayText.setTextColor(color);
                descText1.setText(R.string.lesson_taghint3);
                descText2.setText(R.string.lesson_taghint4);
                descText2.setTextColor(color);
                descText3.setVisibility(View.GONE);

                setGoalButton.setText("修改目标");
                contentText.setVisibility(View.VISIBLE);
                goodText.setVisibility(View.GONE);
                break;
            case HINT_TYPE_FAILED:
                // firstText is looked up only here, so it stays null for the other types.
                firstText = (TextView) findView(R.id.mTvFirst);
                dayText.setText("5分钟");
                countText.setVisibility(View.GONE);
                firstText.setText("今天你已完成");
                descText1.setText("学习目标");
                setGoalButton.setText("修改目标");
                break;
        }

    }

    private void bindViews() {
        photoView = (RecycleImageView) findView(R.id.mIvPhoto);
        contentText = (TextView) findView(R.id.mTvCont);
        goodText = (TextView) findView(R.id.mTvGood);
        countText = (TextView) findView(R.id.mTvCount);
        dayText = (TextView) findView(R.id.mTvDay);
        descText1 = (TextView) findView(R.id.mTvDesc1);
        descText2 = (TextView) findView(R.id.mTvDesc2);
        descText3 = (TextView) findView(R.id.mTvDesc3);
        setGoalButton = (TextView) findView(R.id.mTvSet);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so views are bound and data set only on the first
        // creation; later calls return the same view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_taghint, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                hintType = bundle.getInt(HINT_TYPE_KEY);
            }
            imageOptions = ImageOptions.create(R.drawable.bg_nologin_person,
                    R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);

            bindViews();
            bindData();
            setPageName("每日目标提示");
        }
        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCancel:
                goBack(false);
                // Any type other than LOW is logged with the raise-goal label.
                Analytics.onEvent(TAG_NOTIFY, hintType == HINT_TYPE_LOW ? "降低目标提醒-再练练" : "提升目标提醒-再练练");
                break;
            case R.id.mTvSet:
                goBack(false);
                // After closing this page, opens SentenceAct with request code 5600 and targetId
                // 2.
                new FragmentBuilder(getActivity(), SentenceAct.class, 5600).putInt("targetId", 2).start();
                Analytics.onEvent(TAG_NOTIFY, hintType == HINT_TYPE_LOW ? "降低目标提醒-修改目标" : "提升目标提醒-提升目标");
                break;
        }
    }
}
