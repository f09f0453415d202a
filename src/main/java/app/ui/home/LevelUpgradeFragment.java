/*
 * Shows a level-up page with the current user's avatar, nickname and experience level, and lets
 * the user share it or claim a reward. The level, avatar URL and nickname are copied from the
 * session once in onCreateView, and both the main view and the share card use them. Tapping share
 * adds a share card to the root view, captures it as a bitmap after layout, and passes the bitmap
 * with text to createShare. Message 103 with a positive argument asks the server for the
 * achievement reward; a successful reply sets rewardGiven and hides the coin view. Back presses
 * are consumed.
 */
package app.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.agreement.BitmapUtils2;
import app.agreement.ImageOptions;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.BaseFragment;
import app.frame.ActivityCallback;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.UserCache;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.view.RecycleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * 升级成功弹窗
 */
public class LevelUpgradeFragment extends BaseFragment implements ApiRequest.RequestCallback, ParamKeys {

    private RecycleImageView avatarView;
    private TextView levelView;
    private TextView nameView;

    private static final int ACHIEVEMENT_REQUEST_EVENT = 9101;
    public static final int LEVEL_UP_DIALOG_ID = 9100;
    private View shareView;
    private View coinView;

    /**
     * Set only after a successful reward reply, and checked by message 103 before it sends another
     * request.
     */
    private boolean rewardGiven;
    private UserBean user;

    private String levelText;
    private String avatarUrl;
    private String nickName;
    /**
     * Built with a placeholder drawable and 118 dp converted to pixels, and used for every avatar
     * view on this page.
     */
    private DisplayImageOptions avatarOptions;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user values are read only when the view is first built, and later renders reuse
        // them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_level_upgrade, container, false);
            avatarView = (RecycleImageView) rootView.findViewById(R.id.riv_avatar);
            levelView = (TextView) rootView.findViewById(R.id.tv_level);
            nameView = (TextView) rootView.findViewById(R.id.mTvName);
            coinView = rootView.findViewById(R.id.mTvCoin);
            user = UserCache.UserSession.getUser();
            levelText = user.empiricLevel;
            avatarUrl =  user.avatar;
            nickName = user.nickName;
            avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, ActivityCallback.deviceInfo.dpToPx(118f));
            refreshLevelViews();
        }
        return rootView;
    }

    private void showShareDialog() {
        // The card is built and filled once. Later taps reuse it and only capture and share again.
        if (shareView == null) {
            shareView = LayoutInflater.from(getContext()).
                    inflate(R.layout.page_share_level, (ViewGroup)rootView, false);
            ((ViewGroup)rootView).addView(shareView, new RelativeLayout.LayoutParams(-1, -2));

            RecycleImageView rvAvatar = (RecycleImageView) shareView.findViewById(R.id.riv_avatar);
            RecycleImageView rvAvatarSmall = (RecycleImageView) shareView.findViewById(R.id.riv_avatar_small);
            TextView tvLevel = (TextView) shareView.findViewById(R.id.tv_level);
            TextView tvHint = (TextView) shareView.findViewById(R.id.tv_hint);
            TextView tvShareContent = (TextView) shareView.findViewById(R.id.tv_share_content);
            TextView tvNickName = (TextView) shareView.findViewById(R.id.tv_nickname);
            TextView tvTime = (TextView) shareView.findViewById(R.id.tv_time);
            rvAvatar.displayImage(avatarUrl, avatarOptions);
            rvAvatarSmall.displayImage(avatarUrl, avatarOptions);
            tvNickName.setText(nickName);
            tvLevel.setText("Lv " + levelText);
            tvHint.setText("恭喜你升级到" + levelText + "级！");
            tvShareContent.setText("耶~刚刚升级到了" + levelText + "级，快来和我一起练习英语吧~");
            Calendar instance = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. For example, month index 2 and day 5
            // print as 03-05.
            tvTime.setText(String.format(Locale.getDefault(), "%02d-%02d-%02d",instance.get(Calendar.YEAR),
                    instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH)));
        }

        // The capture is posted so it runs after the card has been laid out. The card is then
        // hidden, and the bitmap and text go to createShare(2).
        shareView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap capture = BitmapUtils2.fromView(shareView);
                shareView.setVisibility(View.INVISIBLE);
                createShare(2).setText("耶~刚刚升级到了" + levelText + "级，快来和我一起练习英语吧~")
                        .setImage(capture).share();
            }
        });

    }

    private void refreshLevelViews() {
        avatarView.displayImage(avatarUrl, avatarOptions);
        levelView.setText("Lv " + levelText);
        nameView.setText("恭喜你升级到" + levelText + "级！");
    }

    @Override
    public void handleMessage(int id, int arg, Object obj) {
        switch (id){
            case 103:
                // Requests the exp achievement for the user's current level only when the argument
                // is positive and no reward has been recorded yet.
                if (arg > 0 && !rewardGiven) {
                    new ApiRequest().setRequestId(ACHIEVEMENT_REQUEST_EVENT).setUrl(ApiUrls.ACHIEVE_URL)
                            .addParam("achType", "exp").addParam("achLevel", user.empiricLevel)
                            .setCallback(this).send(this);
                }
                break;
            default:
                super.handleMessage(id, arg, obj);
                break;
        }

    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        switch (response.code) {
            case ACHIEVEMENT_REQUEST_EVENT:
                // On success, the reward is recorded, a toast confirms the coins and the coin view
                // is hidden.
                rewardGiven = true;
                showToast("已获取20金币");
                coinView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onRequestError(int id, int errCode, String errMsg, Throwable extra) {
        log(errMsg);

    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed, so the page closes through mBtnDismiss.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnDismiss:
                goBack(true);
                break;
            case R.id.mLlShare:
                showShareDialog();
                break;
            default:
                // Other clicks go to BaseFragment's handling.
                super.onClick(v);
                break;
        }

    }
}
