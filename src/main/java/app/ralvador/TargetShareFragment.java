/*
 * Shows the user's progress toward today's study goal as minutes done, goal minutes, total study
 * days and a circular progress image, and shares a screenshot of that card with a message to a
 * chosen social platform. Data comes from the StudyTarget and user that UserSession returns, read
 * by bindData, which runs once after bindViews when the view is first created. share() reads goal,
 * so it relies on that first bind having run.
 */
package app.ralvador;

import app.agreement.BitmapUtils2;
import app.agreement.ImageOptions;
import app.db.special.UserCache.UserSession;
import com.telnevia.talk.view.CircleProgressDrawable;
import app.frame.Analytics;
import app.fragment.FontHelper;
import app.ui.home.TitleBarFragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.view.RecycleImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Random;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 学习目标分享页
 */
public class TargetShareFragment extends TitleBarFragment implements View.OnClickListener {
    private UserBean user;
    private RecycleImageView photoView;
    private TextView nameText;
    private TextView tagTimeText;
    private TextView tagAllTimeText;
    private TextView countDaysText;
    private ImageView progressView;
    private LinearLayout shareLayout;
    private LinearLayout rootLayout;

    private TextView qrText;
    public DisplayImageOptions imageOptions;

    private StudyTarget goal;

    public static final int REQUEST_CODE_SHARE = 5700;

    /**
     * One of these is picked at random and appended to each share message.
     */
    public static final String[] QUOTES = {"拿金币拿到手软，摇身变富翁！",
            "正能量满满的，调整姿势明天接着战！",
            "快点跟上我的脚步，一起来学习吧！",
            "强迫症发作，不学不开森，学完就精神抖擞！",
            "悄悄告诉你，其实学霸君觉得还可以更多！",
            "口语能力爆表，根本停不下来！"};

    public int hintType;

    private void bindData() {
        goal = UserSession.getStudyData();
        user = UserSession.getUser();
        photoView.displayImage(user.avatar, imageOptions);
        nameText.setText(user.nickName);
        // Seconds are cut to whole minutes and the shown time is capped at the goal. Example:
        // times 430 and target 300 give 7 and 5, so 5 of 5 minutes is shown.
        int currentTime = goal.times / 60;
        int targetTime = goal.target / 60;
        if (currentTime > targetTime) {
            currentTime = targetTime;
        }
        tagTimeText.setText(String.valueOf(currentTime));
        tagAllTimeText.setText(String.valueOf(targetTime) + "分钟");
        countDaysText.setText(String.valueOf(goal.totalDays));

        CircleProgressDrawable drawable = new CircleProgressDrawable(progressView.getContext(),
                0xFF54C093, 0xFFCCEF8D, 0.071428575F);
        progressView.setImageDrawable(drawable);
        // A fraction capped at 1, e.g. 150 of 300 seconds gives 0.5. With target 0 the comparison
        // is false for times of 0 or more, so the result is 1 rather than a division by zero.
        float percent = goal.times < goal.target ? (float) goal.times / goal.target : 1.f;
        drawable.setProgress(percent, 1000);
    }

    private void bindViews() {
        photoView = (RecycleImageView) findView(R.id.mIvPhoto);
        nameText = (TextView) findView(R.id.mTvName);
        tagTimeText = (TextView) findView(R.id.mTvTagTime);
        tagAllTimeText = (TextView) findView(R.id.mTvTagAllTime);
        countDaysText = (TextView) findView(R.id.mTvCountDays);
        progressView = (ImageView) findView(R.id.mIvPb);
        shareLayout = (LinearLayout) findView(R.id.mLlShare);
        rootLayout = (LinearLayout) findView(R.id.mLlRoot);
        qrText = (TextView) findView(R.id.mTvQr);
        FontHelper.applyTypeface(tagTimeText);
        FontHelper.applyTypeface(tagTimeText);
        FontHelper.applyTypeface(countDaysText);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_tagshare, container, false);
            imageOptions = ImageOptions.create(R.drawable.bg_nologin_person,
                    R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
            bindViews();
            bindData();
            setPageName("目标分享");
        }
        return rootView;
    }

    /**
     * The message uses goal.totalDays as loaded by bindData, not a fresh value.
     */
    private void share(SHARE_MEDIA shareTo) {
        StringBuilder str = new StringBuilder(64);
        str.append("我完成今天的学习目标啦，累计学习了").append(goal.totalDays).append("天 。");
        str.append(QUOTES[new Random().nextInt(QUOTES.length)]);
        // 截图时隐藏分享按钮并显示二维码
        shareLayout.setVisibility(View.INVISIBLE);
        qrText.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapUtils2.fromView(rootLayout);
        shareLayout.setVisibility(View.VISIBLE);
        qrText.setVisibility(View.INVISIBLE);
        // The message and the captured bitmap go out together to the chosen platform.
        createShare(2).setText(str.toString()).setImage(bitmap).shareTo(shareTo);
    }

    private static final String TAG_SHARE = "tj_target_share";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvWx:
                share(SHARE_MEDIA.WEIXIN);
                // hintType is read only here; 1 picks the daily-goal label, and any other value
                // the total-days label.
                Analytics.onEvent(TAG_SHARE, hintType == 1 ? "每日目标-分享" : "已累计学习-分享");
                break;
            case R.id.mIvWxq:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                Analytics.onEvent(TAG_SHARE, hintType == 1 ? "每日目标-分享" : "已累计学习-分享");
                break;
            case R.id.mIvqq:
                share(SHARE_MEDIA.QQ);
                Analytics.onEvent(TAG_SHARE, hintType == 1 ? "每日目标-分享" : "已累计学习-分享");
                break;
            case R.id.mIvWb:
                share(SHARE_MEDIA.SINA);
                Analytics.onEvent(TAG_SHARE, hintType == 1 ? "每日目标-分享" : "已累计学习-分享");
                break;
            case R.id.mFl:
                // The mFl view closes the page with goBack(true), while the hint page's buttons
                // pass false.
                goBack(true);
                break;
        }
    }

}
