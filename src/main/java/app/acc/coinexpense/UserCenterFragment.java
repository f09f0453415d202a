/*
 * Shows the logged-in user's profile screen: it fills the views from the session user, then
 * fetches fresh user info and saves the merged result back to the session. onCreateView runs
 * bindViews and then loadData once. onStart refreshes badges and icons and requests user info
 * again, and userInfoLoading lets only one request run at a time. handleMessage patches single
 * fields when events registered in loadData and refreshUserView arrive. onClick logs analytics and
 * opens other pages through SentenceAct by page id, sometimes with extra arguments.
 */
package app.acc.coinexpense;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.db.special.UserCache;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import app.agreement.ImageOptions;
import app.agreement.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.storage2.AppPrefs;
import app.storage2.CacheApi;
import app.storage2.UserPrefs;
import app.frame.Analytics;
import app.frame.ActivityCallback;
import app.frame.BaseFragment.FragmentBuilder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.rong.RongManager;
import com.gardenor.afast.utils.IntentUtils;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;
import app.frame.ViewHelper;

public class UserCenterFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ParamKeys, ActivityCallback {
    /**
     * The value pendingPageId is reset to after each onStart.
     */
    public static final int DEFAULT_PAGE_ID = 3200;

    private TextView tvLevel;
    private TextView tvItemLevel;
    private Animation rotateAnim;
    private LinearLayout llUserInfo;
    private TextView tvNickname;
    private TextView tvFollow;
    private TextView tvFans;
    private TextView tvCoin;
    private TextView tvRecord;
    private TextView tvProfile;
    private TextView tvNetError;
    private RecycleImageView ivAccPhoto;
    private ImageView ivDot;
    private ImageView ivRight;
    private ImageView ivProgress;
    private ImageView ivDotSetting;
    private RelativeLayout rlMall;
    /**
     * Starts as the session user and is replaced by the merged server copy after each successful
     * fetch; handleMessage writes single fields into it.
     */
    private UserBean user;
    /**
     * Created in loadData and reused when the avatar changes through event 8509.
     */
    private DisplayImageOptions avatarLoadOptions;

    /**
     * Set to 3400 when the check-in page is opened, so the next onStart knows to refresh user
     * info.
     */
    private int pendingPageId = 0;
    private ImageView ivFriendNew;
    /**
     * Loaded from user preferences in loadData; onClick sets it to true the first time the invite
     * entry is opened.
     */
    private boolean friendNewRead = false;
    /**
     * Set while a user-info request is in flight and cleared in both onResponse and onRequestError
     * for that request id.
     */
    private boolean userInfoLoading = false;

    /**
     * Stops the spinner before hiding it, then shows the info block and nickname.
     */
    private void showUserInfo() {
        ivProgress.clearAnimation();
        ivProgress.setVisibility(View.GONE);
        llUserInfo.setVisibility(View.VISIBLE);
        tvNickname.setVisibility(View.VISIBLE);
    }

    private void requestUserInfo() {
        // Returns early if a request is already running, the view has not been built, or there is
        // no network; the flag is set only when a request is actually sent.
        if (userInfoLoading || rootView == null || !NetUtil.checkNet(ActivityCallback.deviceInfo.context)) {
            return;
        }
        userInfoLoading = true;
        new ApiRequest().setCallback(this).setRequestId(REQUEST_USER_INFO)
                .setUrl(ApiUrls.USER_INFO)
                .send(this);
    }

    private void loadData() {
        // 是否拥有商城权限
        int shopShow = UserCache.UserSession.getShopShow();
        if (shopShow == 1) {
            rlMall.setVisibility(View.VISIBLE);
        }
        // Called before user is assigned below, so at this point only the branch where the task
        // request is null can change the badge.
        updateFriendCoinBadge();

        // 注册事件回调
        registerEvent(8508);
        registerEvent(8509);
        registerEvent(8512);
        registerEvent(8511);

        // 获取登录后的返回的用户信息，进行初始化显示
        user = UserCache.UserSession.getUser();
        refreshUserView();

        avatarLoadOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
        ivAccPhoto.displayImage(user.avatar, avatarLoadOptions);
        requestUserInfo();

        // The download dot follows a stored app preference; onStart checks it again each time.
        boolean isMp3Down = AppPrefs.AppPrefsValues.getBoolean("mp3down", "mp3down");
        ivDot.setVisibility(isMp3Down ? View.VISIBLE : View.INVISIBLE);
        friendNewRead = UserPrefs.UserPrefsValues.getBoolean("info", "newWord");
    }

    private void updateMessageIcon() {
        // Chooses between two message icons depending on hasFlagEnabled(3); onStart calls this
        // each time, so the icon tracks changes made on other screens.
        if (RongManager.hasFlagEnabled(3)) {
            ivRight.setImageResource(R.drawable.icon_information2);
        } else {
            ivRight.setImageResource(R.drawable.icon_information);
        }
    }

    private void bindViews() {
        rlMall = (RelativeLayout) findView(R.id.mRlMall);
        llUserInfo = (LinearLayout) findView(R.id.mLlUserInfo);
        tvNickname = (TextView) findView(R.id.tv_nickname);
        tvFollow = (TextView) findView(R.id.mTvFollow);
        tvFans = (TextView) findView(R.id.mTvFans);
        tvCoin = (TextView) findView(R.id.mTvCoin);
        tvRecord = (TextView) findView(R.id.mTvRecord);
        tvProfile = (TextView) findView(R.id.mTvProfile);
        tvNetError = (TextView) findView(R.id.mTvNetError);
        ivAccPhoto = (RecycleImageView) findView(R.id.iv_acc_photo);
        ivProgress = (ImageView) findView(R.id.mIvProgress);
        ivDot = (ImageView) findView(R.id.mIvDot);
        ivFriendNew = (ImageView) findView(R.id.mIvFriendNew);
        tvLevel = (TextView) findView(R.id.tv_level);
        tvItemLevel = (TextView) findView(R.id.tv_item_level);

        // A linear interpolator keeps the progress rotation at a constant speed instead of easing
        // in and out.
        rotateAnim = AnimationUtils.loadAnimation(llUserInfo.getContext(), R.anim.rotate_progress);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        ivRight = (ImageView) findView(R.id.mIvRight);
        ivDotSetting = (ImageView) findView(R.id.mIvDotSetting);
    }

    private void showNetError() {
        llUserInfo.setVisibility(View.INVISIBLE);
        ivProgress.setVisibility(View.GONE);
        tvNetError.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when there is no user. Counts below -1 guards leave the previous text: curGold
     * -1 keeps the old coin text, while 0 shows "0".
     */
    private void refreshUserView() {
        if (user == null) {
            return;
        }
        int xiumi = user.curGold;
        tvNickname.setText(user.nickName);

        if (TextUtils.isEmpty(user.empiricLevel)) {
            tvLevel.setVisibility(View.GONE);
        } else {
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setText("Lv " + user.empiricLevel);

            tvItemLevel.setText("Lv " + user.empiricLevel);
        }

        if (xiumi > -1) {
            tvCoin.setText(user.curGold + "");
        }
        // A voice count of zero or less is shown as "0".
        if (user.voiceNum > 0) {
            tvRecord.setText(user.voiceNum + "");
        } else
            tvRecord.setText("0");

        if (user.followData != null) {
            if (user.followData.follerNumber > -1) {
                tvFollow.setText(user.followData.follerNumber + "");
            }
            if (user.followData.fanNumber > -1) {
                tvFans.setText(user.followData.fanNumber + "");
            }
        } else {
            tvFollow.setText("-");
            tvFans.setText("-");
        }

        tvProfile.setText(!TextUtils.isEmpty(user.profile) ? "简介：" + user.profile : "");
        boolean emptyMobile = TextUtils.isEmpty(user.mobile);
        // Event 8701 is registered only while the mobile number is empty, and the settings dot is
        // shown in that case.
        if (emptyMobile) {
            registerEvent(8701);
        }
        ivDotSetting.setVisibility(emptyMobile ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the info block and spins the progress image with the animation prepared in bindViews.
     */
    private void showLoading() {
        llUserInfo.setVisibility(View.INVISIBLE);
        ivProgress.setVisibility(View.VISIBLE);
        ivProgress.startAnimation(rotateAnim);
    }

    /**
     * The data casts rely on the sender of each event. 8508 acts only when arg1 is 0. 8512 ignores
     * data and re-reads the counts from the session.
     */
    @Override
    public void handleMessage(int what, int arg1, Object data) {
        switch (what) {
            case 8508: // 昵称
                if (arg1 == 0) {// 0 is nickname
                    String nickName = (String) data;
                    user.nickName = nickName;
                    tvNickname.setText(user.nickName);
                }
                break;
            case 8509: // 头像
                String avatar = (String) data;
                user.avatar = avatar;
                ivAccPhoto.displayImage(user.avatar, avatarLoadOptions);
                break;
            case 8511: // 简介
                String content = (String) data;
                user.profile = content;
                // Unlike refreshUserView, an empty profile here shows a placeholder after the
                // label instead of clearing the text.
                tvProfile.setText("简介：" + (TextUtils.isEmpty(user.profile) ? "暂无简介" : user.profile));
                break;
            case 8512: // 关注和粉丝数
                // Copies follow data from the session user, not from the event data.
                user.followData = UserCache.UserSession.getUser().followData;
                tvFollow.setText(user.followData.follerNumber + "");
                tvFans.setText(user.followData.fanNumber + "");
                break;
            case 8701: // 手机号
                UserBean bean = UserCache.UserSession.getUser();
                // Reads the session copy, not the field user, to decide whether the settings dot
                // stays.
                ivDotSetting.setVisibility(TextUtils.isEmpty(bean.mobile) ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, int errCode, String msg, Throwable e) {
        switch (requestCode) {
            case REQUEST_USER_INFO:
                // Clearing the flag lets a later onStart retry.
                userInfoLoading = false;
                // A toast appears only when checkErrCode accepts the error code; selectMessage
                // falls back to the given text when no other message applies.
                if (LoginManager.checkErrCode(errCode)) {
                    showToast(BaseResponse.selectMessage(errCode, msg, "获取用户信息失败,请稍后重试"));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRlEnter: // 编辑个人资料
                Analytics.onEvent(STAT_PAGE_ID, "个人中心顶部区域");
                if (user != null) {
                    new FragmentBuilder(v.getContext(), SentenceAct.class, 8500)
                            .putString("id", user.id).start();
                }
                break;
            case R.id.mIvRight: // 信息
                Analytics.onEvent(STAT_PAGE_ID, "消息");
                SentenceAct.gotoFrag(v.getContext(), 3100);
                break;
            case R.id.mLlMyRecord: // 我的发布
                // Without a user this returns from onClick without logging or navigating.
                if (user == null) {
                    return;
                }
                // Opens page 4600 with the user id under "uid".
                new FragmentBuilder(v.getContext(), SentenceAct.class, 4600)
                        .putString("uid", user.id).start();
                break;
            case R.id.mLlMyFollow: // 关注
                Analytics.onEvent(STAT_PAGE_ID, "关注");
                FansFragment.startFansActivity(v.getContext(), 0);
                break;
            case R.id.mLlMyFan: // 粉丝
                Analytics.onEvent(STAT_PAGE_ID, "粉丝");
                FansFragment.startFansActivity(v.getContext(), 1);
                break;
            case R.id.mLlMyCoin: // 我的金币
                Analytics.onEvent(STAT_PAGE_ID, "金币");
                // The coin page opens only with a network connection; otherwise a toast is shown.
                if (!NetUtil.checkNet(ActivityCallback.deviceInfo.context)) {
                    showToast("查询金币兑换记录需要开通网络");
                    return;
                }
                SentenceAct.gotoFrag(v.getContext(), 3700);
                break;
            case R.id.mRlPunch: // 签到拿金币
                Analytics.onEvent(STAT_PAGE_ID, "打卡拿金币");
                // Recorded so onStart fetches user info when the user comes back from check-in.
                pendingPageId = 3400;
                SentenceAct.gotoFrag(v.getContext(), 3400);
                break;
            case R.id.mRlMall:// 商城
                Analytics.onEvent(STAT_PAGE_ID, "金币兑换");
                new FragmentBuilder(v.getContext(), SentenceAct.class, 4400)
                        .putString("title", "金币兑换")
                        .putString("url", ApiUrls.COIN_EXCHANGE)
                        .putInt("flags", 5).start();
                // The preference is written after the mall page has been started.
                AppPrefs.AppPrefsValues.putBoolean("isEnterMall", "isEnterMall", true);
                break;
            case R.id.mRlMyMedal:// 等级成就
                Analytics.onEvent(STAT_PAGE_ID, "等级成就");
                SentenceAct.gotoFrag(v.getContext(), 3600);
                break;
            case R.id.mRlRank:// 排行榜
                Analytics.onEvent(STAT_PAGE_ID, "排行榜");
                SentenceAct.gotoFrag(v.getContext(), 3000);
                break;
            case R.id.mRlMyAudio:// 本地音频
                SentenceAct.gotoFrag(v.getContext(), 5500);
                Analytics.onEvent(STAT_PAGE_ID, "我的本地音频");
                break;
            case R.id.mRlMyWord:// 我的单词本
                SentenceAct.gotoFrag(v.getContext(), 6400);
                Analytics.onEvent(STAT_PAGE_ID, "我的单词本");
                break;
            case R.id.rl_setting: // 设置
                Analytics.onEvent(STAT_PAGE_ID, "设置");
                SentenceAct.gotoFrag(v.getContext(), 4000);
                break;
            case R.id.rl_feedBack:// 给我们提建议
                Analytics.onEvent(STAT_PAGE_ID, "给我们提建议");
                SentenceAct.gotoFrag(v.getContext(), 6000);
                break;
            case R.id.rl_invite:// 添加好友
                Analytics.onEvent(STAT_PAGE_ID, "添加好友");
                // Only the first visit writes the preference, updates the field and hides the
                // new-item dot; later visits just navigate.
                if (!friendNewRead) {
                    CacheApi.PrefsValues.putBoolean(true, "info", "newWord", true);
                    friendNewRead = true;
                    ivFriendNew.setVisibility(View.GONE);
                }
                SentenceAct.gotoFrag(v.getContext(), 7200);
                break;
            case R.id.rl_sorce: // 去应用商店给好评
                Analytics.onEvent(STAT_PAGE_ID, "去应用商店给好评");
                IntentUtils.startScore(v.getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, and built only once; later calls return the cached
            // rootView.
            rootView = inflater.inflate(R.layout.frag_acc_main, null);
            bindViews();
            loadData();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateFriendCoinBadge();
        // After returning from check-in a fetch is started; the unconditional requestUserInfo
        // below then returns early while that request runs.
        if (pendingPageId == 3400) {
            requestUserInfo();
        }
        pendingPageId = UserCenterFragment.DEFAULT_PAGE_ID;

        updateMessageIcon();
        boolean isMp3Down = AppPrefs.AppPrefsValues.getBoolean("mp3down", "mp3down");
        ivDot.setVisibility(isMp3Down ? View.VISIBLE : View.INVISIBLE);

        requestUserInfo();
    }

    /**
     * Uses rootView, so it must not run before onCreateView has built the view. A null task
     * request hides the badge. Otherwise, if user or inviteInfo is null, the badge keeps its
     * state; taskStatus 1 hides it and any other value shows it.
     */
    public void updateFriendCoinBadge() {
        if (TaskHelper.createTaskRequest(rootView.getContext(), 4) == null) {
            ViewHelper.setVisibility(rootView, R.id.mTvFriendCoin, View.GONE);
        } else if (user != null && user.inviteInfo != null) {
            UserBean.InviteInfo inviteInfo = user.inviteInfo;
            // 任务状态 1:完成 其他：未完成
            if (inviteInfo.taskStatus == 1) {
                ViewHelper.setVisibility(rootView, R.id.mTvFriendCoin, View.GONE);
            } else {
                ViewHelper.setVisibility(rootView, R.id.mTvFriendCoin, View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        /** 获取用户信息 */
        if (response.code == REQUEST_USER_INFO) {
            userInfoLoading = false;
            UserBean temp = response.getObject(UserBean.class, new String[]{"res"});
            if (temp != null) {
                // The fetched object is merged with the previous user before replacing it.
                // Profile, mobile and level are then taken from the session copy instead of the
                // server reply.
                temp.mergeLogin(user);
                user = temp;
                user.profile = UserCache.UserSession.getUser().profile;
                user.mobile = UserCache.UserSession.getUser().mobile;
                user.empiricLevel = UserCache.UserSession.getUser().empiricLevel;
                refreshUserView();

                // The view is refreshed first, then the merged user is saved to the session.
                UserCache.UserSession.saveUserBean(user);
            }
        }
        // Returns true for every reply.
        return true;
    }

    private static final int REQUEST_PROFILE_UPDATE = 2001;
    /**
     * Request id for the user-info call, matched in onResponse and onRequestError.
     */
    private static final int REQUEST_USER_INFO = 2000;
    /**
     * Analytics tag for every onEvent call in this fragment.
     */
    private static final String STAT_PAGE_ID = "tj_acc_home";
}
