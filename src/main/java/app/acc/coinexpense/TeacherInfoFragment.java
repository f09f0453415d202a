/*
 * Shows a user's profile page, with one layout for teachers and another for ordinary users.
 * initData first binds any profile cached under userId + "info", then requests fresh data;
 * onResponse and onRequestError receive every request result by request id, and each successful
 * profile load is bound and cached again. bindUserInfo builds a single ListView from several
 * section adapters merged by an IdGenerator, appending item ids in display order. When the page
 * belongs to the logged-in user, up to four album photos can be added, replaced or deleted through
 * PhotoPicker, a thumbnail grid and a full-screen ViewPager. Follow, nickname, avatar, gender and
 * profile changes made elsewhere arrive through registered events in handleMessage.
 */
package app.acc.coinexpense;

import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import app.agreement.ImageOptions;
import app.media.events.VoicePlayer;
import app.db.special.UserCache;
import drawable.SolidColorDrawable;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.graphics.BlurBackgroundDrawable;
import app.lesson.ui.LessonMissionFragment;
import app.lesson.ui.PkRankPanel;
import app.lesson.ui.RecommendTitleAdapter;
import app.lesson.ui.SingleViewAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.openclass.ui.ClassListAdapter2;
import app.openclass.ui.RecommendGoodsAdapter;
import app.permissions.BlurHelper;
import app.permissions.CacheStore;
import app.post.adapter.PostListFragment;
import app.ui.home.TitleBarFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.bean.acc.RecordBean;
import com.telnevia.talk.bean.acc.TeaBean;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.rong.RongManager;
import com.telnevia.talk.view.CheckOverSizeTextView;
import com.telnevia.talk.view.ClickDialog;
import com.gardenor.afast.utils.BitmapUtils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ViewHolder;
import com.gardenor.afast.utils.ZipUtil;
import com.telnevia.talk.view.RecycleImageView;

import java.io.File;
import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * 个人展示页面
 */
public class TeacherInfoFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, AdapterView.OnItemClickListener,
        ClickDialog.SingleClickListener, ParamKeys, AbsListView.OnScrollListener {
    /**
     * Analytics tag passed to every Analytics.onEvent call here and handed to the class and goods
     * section adapters.
     */
    private static final String STAT_TAG = "tj_teacher_info";

    /**
     * Start of the numeric range shared by the request ids, view ids and event keys below.
     */
    public static final int ID_BASE = 8500;
    /**用户详情接口*/
    public static final int REQ_USER_INFO = 8501;
    /**
     * Request id for an album upload; the response either replaces the photo on the open viewer
     * page or is appended to the album.
     */
    public static final int REQ_UPLOAD_PHOTOS = 8502;
    /**修改头像*/
    private static final int REQ_UPLOAD_AVATAR = 8503;
    /**
     * Request id for deleting the photo shown on the current viewer page.
     */
    public static final int REQ_DELETE_PHOTO = 8504;
    /**
     * Request id for the follow toggle; requestFollow sends the opposite of the current
     * followStatus.
     */
    public static final int REQ_FOLLOW = 8505;
    /**
     * Dialog id closed by both dialog buttons in onClick.
     */
    public static final int ID_DIALOG = 8506;
    /**跳转名师课列表*/
    public static final int ID_MORE_COURSE = 8507;
    /**跳转到帖子列表*/
    public static final int ID_MORE_POST = 8508;
    /**查看全部录音*/
    public static final int ID_MORE_RECORD = 8509;
    /**
     * Event keys registered in initData; EVT_FOLLOW carries childKey 2 after a follow and 1 after
     * an unfollow, with the followed user's id as its value.
     */
    public static final int EVT_GENDER = 8510;
    public static final int EVT_PROFILE = 8511;
    public static final int EVT_FOLLOW = 8512;
    public static final int ID_RESERVED = 8513;
    /**
     * Message key whose value is the File to upload. Its number equals ID_MORE_COURSE, and the
     * next two match ID_MORE_POST and ID_MORE_RECORD; the pairs stay apart because one set is used
     * as message keys and the other as view tags.
     */
    public static final int EVT_UPLOAD_PHOTOS = 8507;
    public static final int EVT_NICKNAME = 8508;
    public static final int EVT_AVATAR = 8509;
    /**
     * Delayed message (sent 50 ms late) that shows or hides the profile arrow once the text can be
     * measured; it is deferred through pendingReload while the page is not resumed.
     */
    public static final int EVT_CHECK_PROFILE = 8514;
    /**
     * Name of the picked or captured image inside AppCore.getPhotoDir(); it is also the entry name
     * inside the zip built for album uploads.
     */
    public static final String PHOTO_FILE = "photo.jpg";
    /**
     * Name of the 200-pixel thumbnail that is zipped together with the photo.
     */
    public static final String THUMB_FILE = "thumbnails.jpg";

    /**
     * 相册最多照片数
     */
    private static final int MAX_PHOTOS = 4;
    /**
     * Profile on display; null until the cache or the server supplies one, which is why most
     * handlers check it before use.
     */
    private TeaBean teacherInfo; // 用户信息
    private TextView timesText; // 上课总数
    private TextView coinText; // 当前积分
    private TextView totalDaysText; // 到校天数
    private TextView followerCountText; // 完成任务数
    private TextView continuousDaysText; // 连续到校天数
    private TextView levelText;
    private ListView infoList;
    /**
     * Avatar listener that, once the bitmap arrives, blurs it into the header background.
     */
    public ImageLoadingListener imageListener = new AvatarLoadListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions thumbOptions;
    /**
     * Checked first in onClick so rapid repeat taps are dropped.
     */
    private ClickGuard clickGuard = new ClickGuard();
    private VoicePlayer.AnimationController voiceAnimation = new VoicePlayer.AnimationController().setIconIds(
            R.drawable.animation_list_voice, R.drawable.anim_voice03);

    /**
     * Becomes true once an avatar bitmap has loaded.
     */
    private boolean avatarLoaded = false;
    private LinearLayout bottomLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout vpTitleLayout;
    private TextView midTitleText;
    private ImageView followIcon;
    private ImageView progressIcon;
    private ImageView moreIcon;
    private TextView followText;
    private TextView infoEditText;
    private TextView infoEditText2;
    // 头像
    private RecycleImageView photoView;
    // 头像背景
    private ImageView photoBgIcon;
    // 性别
    private ImageView sexIcon;
    // 简介
    private CheckOverSizeTextView profileText;
    private ImageView arrowIcon;
    // 录音播放动画
    private ImageView voiceLoadingIcon;
    // 喇叭
    private ImageView voiceIcon;
    // 昵称
    private TextView nameText;
    // 关注数
    private TextView followsText;
    // 粉丝数
    private TextView fansText;
    // 相册区
    private RelativeLayout photoLayout;
    private RelativeLayout backLayout;
    // "加"图片Grid
    private GridView photoGrid;

    private ViewPager photoPager;
    private TextView pageText;

    private RelativeLayout photoPagerLayout;

    private PublishedGridAdapter photoAdapter;

    private PhotoPickerPagerAdapter photoPagerAdapter;

    private PhotoPicker photoPicker;

    /**
     * True when the shown user is the logged-in user; controls the edit buttons, the album add
     * cell, the bottom action bar and the empty recording text.
     */
    private boolean isSelf = false;
    /**
     * Set when EVT_CHECK_PROFILE arrives while the page is not resumed, so onResume can send the
     * check again.
     */
    private boolean pendingReload = false;
    private String userId;

    private RelativeLayout networkErrorView;
    /**
     * Merges all section adapters into the one ListView. bindUserInfo rebuilds its id list, and
     * rows appear in the order their item ids are appended.
     */
    private IdGenerator listAdapter;
    /**
     * Two drawables are set on it in initAdapters; item ids 0 and 1 are used around section titles
     * and as the separator id handed to section addItems calls.
     */
    private DividerItem spacerAdapter;
    private ClassListAdapter2 courseSection;
    private RecommendGoodsAdapter goodsSection;
    private LessonRecordAdapter missionSection;
    private TeacherPostAdapter postSection;
    private RecommendTitleAdapter titleSection;
    private SectionTitleAdapter moreSection;
    private TitleAdapter emptyLearnSection;
    private TitleAdapter emptyPostSection;
    private TitleAdapter waitingSection;
    private SingleViewAdapter unusedSection;
    /**
     * Wraps the header view; its view stays null until buildHeaderView runs, which onScroll
     * checks.
     */
    private SingleViewAdapter headerSection;
    /**
     * Last alpha applied to the title bar, kept so onScroll can skip unchanged values.
     */
    private float titleAlpha;
    private Animation rotateAnim;
    /**
     * Type of the header currently built: -1 none, 0 ordinary user, 1 teacher.
     */
    private int headerType = -1;
    private BlurHelper blurHelper = new BlurHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView, so a repeated call returns the same views and
        // none of the setup below runs twice.
        if (rootView == null) {
            Analytics.onEvent(STAT_TAG, "进入");
            rootView = inflater.inflate(R.layout.frag_teacher_info, null);
            // Private chat is started from the mLlSns button, so RongManager is initialised here
            // if it is not already.
            if (!RongManager.isInited()) {
                RongManager.init(true);
            }
            // Order matters: findViews creates listAdapter and headerSection, which initAdapters
            // registers sections into, and initAdapters creates missionSection, which initData
            // configures.
            findViews();
            ensureTitleHelper();
            initAdapters();
            initData();
            setPageName("个人展示页面");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the profile-overflow check that was skipped while the page was in the
        // background, with the same 50 ms delay.
        if (pendingReload) {
            pendingReload = false;
            sendMessage(EVT_CHECK_PROFILE, 0, null, 50);
        }
    }

    private void initAdapters() {
        spacerAdapter = new DividerItem();
        courseSection = new ClassListAdapter2(this, STAT_TAG, false, false);
        goodsSection = new RecommendGoodsAdapter(this, STAT_TAG, false, false, false);
        missionSection = new LessonRecordAdapter(this, titleHelper);
        postSection = new TeacherPostAdapter(this);
        titleSection = new RecommendTitleAdapter(this);
        moreSection = new SectionTitleAdapter(this);
        emptyLearnSection = new TitleAdapter("还没闯过关哦～");
        emptyPostSection = new TitleAdapter("还没有回复过帖子哦～");
        waitingSection = new TitleAdapter("等待老师更新内容");
        // Every section later referenced by an item id is registered here, including
        // missionSection's own singleView and the header section as separate entries.
        listAdapter.addAdapter(spacerAdapter);
        listAdapter.addAdapter(courseSection);
        listAdapter.addAdapter(goodsSection);
        listAdapter.addAdapter(missionSection);
        listAdapter.addAdapter(postSection);
        listAdapter.addAdapter(titleSection);
        listAdapter.addAdapter(moreSection);
        listAdapter.addAdapter(emptyLearnSection);

        listAdapter.addAdapter(emptyPostSection);
        listAdapter.addAdapter(missionSection.singleView);
        listAdapter.addAdapter(headerSection);
        listAdapter.addAdapter(waitingSection);

        // Two drawables go to the spacer: a thick grey band with light borders, then a one-pixel
        // line inset 12 dp on the sides.
        spacerAdapter.setDrawable(new SolidColorDrawable.BorderDrawable().setBorders(0xfff2f2f2, 1, 1).setColorAndHeight(0xffd7d7d7,
                ActivityCallback.deviceInfo.dpToPx(10)));
        spacerAdapter.setDrawable(new SolidColorDrawable.SideBorderDrawable().setSides(0xffffffff, ActivityCallback.deviceInfo.dpToPx(12), 0).setColorAndHeight(0xffcccdcf,
                1));

        // The merged adapter also handles row clicks, forwarding them to the section that owns
        // each row.
        infoList.setAdapter(listAdapter);
        infoList.setOnItemClickListener(listAdapter);
    }

    private void findViews() {
        infoList = (ListView) findView(R.id.mLvInfo);
        moreIcon = (ImageView) findView(R.id.mIvMore);
        bottomLayout = (LinearLayout) findView(R.id.mLlBottom);
        midTitleText = (TextView) findView(R.id.mTvMid);
        titleLayout = (RelativeLayout) findView(R.id.mRlTitle);
        vpTitleLayout = (RelativeLayout) findView(R.id.mRlVpTitle);
        followIcon = (ImageView) findView(R.id.mIvFollow);
        progressIcon = (ImageView) findView(R.id.mIvProgress);
        followText = (TextView) findView(R.id.mTvFollow);
        infoEditText = (TextView) findView(R.id.mTvInfoEt);
        infoEditText2 = (TextView) findView(R.id.mTvInfoEt2);
        // Created here rather than in initAdapters because initAdapters adds sections to both.
        listAdapter = new IdGenerator();
        headerSection = new SingleViewAdapter(null);

    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the rest of setup is skipped, including photoPicker creation and event
        // registration.
        if (bundle == null) {
            return;
        }
        userId = bundle.getString("id");
        // A page with no user id cannot load anything and closes itself.
        if (TextUtils.isEmpty(userId)) {
            goBack(true);
            return;
        }
        missionSection.setLessonId(userId);
        avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
        thumbOptions = ImageOptions.create(R.drawable.icon_loading_normal);
        // Same cache key as saveUserCache, so a previously seen profile appears before the network
        // answers.
        CacheStore s = new CacheStore(AppCore.getAppContext(),
                userId + "info", true);
        s.load();
        teacherInfo = s.getObject("info", TeaBean.class);
        // Compared against the session user id; an owner sees the edit buttons and the more menu,
        // while a visitor sees the follow and chat bar instead.
        isSelf = userId.equals(UserCache.UserSession.getUserId());
        if (isSelf) {
            ViewHelper.setVisibility(rootView, R.id.mLine, View.GONE);
            bottomLayout.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            infoEditText.setVisibility(View.GONE);
            infoEditText2.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // With a network the request is always sent, even when cached data is shown. Offline, the
        // error view appears only when nothing is cached.
        if (NetUtil.checkNet(getActivity())) {
            requestUserInfo();
        } else {
            // 首次从缓存读取数据
            if (teacherInfo == null) {
                showNetworkError(true);
            }
        }
        // The profile-edit events are registered only when the cached info has an id (else once the
        // info arrives).
        if (teacherInfo != null && !TextUtils.isEmpty(teacherInfo.id)) {
            registerEvent(EVT_NICKNAME);
            registerEvent(EVT_AVATAR);
            registerEvent(EVT_GENDER);
            registerEvent(EVT_PROFILE);
        }
        // Follow changes and the 2403 unlock refresh are registered for every profile, with or
        // without an id.
        registerEvent(EVT_FOLLOW);
        registerEvent(2403);
        // Binds the cached profile at once; the server response rebinds it later.
        if (teacherInfo != null) {
            bindUserInfo();
        }
        //去掉分割线
        infoList.setDivider(null);
        // Captured or picked images are written to photo.jpg in the photo directory, which
        // compressPhotoToZip, uploadAvatar and loadCapturedPhoto read back.
        photoPicker = new PhotoPicker(this);
        photoPicker.setPhotoFile(new File(AppCore.getPhotoDir(), PHOTO_FILE));
    }

    /**
     * Inflates the header for the profile's type only when that type differs from headerType.
     * Rebinding with the same type reuses the existing header; a type change, for example a cached
     * ordinary profile replaced by a teacher profile, inflates the other layout and re-points
     * every header field.
     */
    private void buildHeaderView() {
        if (teacherInfo == null) {
            return;
        }
        View headerView = null;
        // 0代表普通用户 1代表名师
        if (teacherInfo.isTeacher) {
            // 已经构建过名师界面
            if (headerType == 1) {
                return;
            }
            headerType = 1;
            headerView = View.inflate(rootView.getContext(), R.layout.item_teacheinfo_head, null);
            // 录音播放动画
            voiceLoadingIcon = (ImageView) headerView.findViewById(R.id.mIvLoading);
            // 喇叭
            voiceIcon = (ImageView) headerView.findViewById(R.id.mIvVoice);
            // 简介箭头
            arrowIcon = (ImageView) headerView.findViewById(R.id.mIvArrow);
            //头像背景
            photoBgIcon = (ImageView) headerView.findViewById(R.id.mIvPhotoBg);

        } else {
            // 已经构建过普通用户界面
            if (headerType == 0) {
                return;
            }
            headerType = 0;
            headerView = View.inflate(rootView.getContext(), R.layout.item_userinfo_head, null);
            timesText = (TextView) headerView.findViewById(R.id.mTvTimes);
            coinText = (TextView) headerView.findViewById(R.id.mTvCoin);
            totalDaysText = (TextView) headerView.findViewById(R.id.mTvTotalDays);
            followerCountText = (TextView) headerView.findViewById(R.id.mTvFCount);
            continuousDaysText = (TextView) headerView.findViewById(R.id.mTvConDays);
            levelText = (TextView) headerView.findViewById(R.id.tv_level);

        }
        //背景
        backLayout = (RelativeLayout) headerView.findViewById(R.id.mRlback);
        photoGrid = (GridView) headerView.findViewById(R.id.mAddimg);
        photoView = (RecycleImageView) headerView.findViewById(R.id.mIvPhoto);
        sexIcon = (ImageView) headerView.findViewById(R.id.mIvSex);
        photoLayout = (RelativeLayout) headerView.findViewById(R.id.mRlPhoto);
        profileText = (CheckOverSizeTextView) headerView.findViewById(R.id.mTvProfile);
        nameText = (TextView) headerView.findViewById(R.id.mTvName);
        followsText = (TextView) headerView.findViewById(R.id.mTvFollows);
        fansText = (TextView) headerView.findViewById(R.id.mTvFans);
        // Each new header gets its own grid adapter, which reads teacherInfo.photoList directly.
        photoAdapter = new PublishedGridAdapter();
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
        // onScroll calls View.setAlpha, which exists from API 11 (Honeycomb), so the scroll fade
        // is enabled only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            infoList.setOnScrollListener(this);
        }
        headerSection.view = headerView;
    }

    /**
     * Checks the network again so a retry from the error view fails fast. The request sends userId
     * and isWechat as 1 or 0, and its result arrives in onResponse or onRequestError under
     * REQ_USER_INFO.
     */
    private void requestUserInfo() {

        if (!NetUtil.checkNet(getActivity())) {
            showNetworkError(true);
        } else {
            showNetworkError(false);
            showLoading(true);
            new ApiRequest().setCallback(this).setRequestId(REQ_USER_INFO).setUrl(ApiUrls.USER_INFO)
                    .addParam("userId", userId).addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0)
                    .send(this);
        }
    }

    /**
     * Writes the whole profile under userId + "info"; for the owner it also copies profile, gender
     * and birthday into the session.
     */
    private void saveUserCache() {
        CacheStore s = new CacheStore(AppCore.getAppContext(), userId + "info",
                true);
        s.put("info", teacherInfo);
        s.commit();
        if (!isSelf)
            return;
        UserCache.UserSession.setProfile(teacherInfo.profile);
        UserCache.UserSession.setGender(teacherInfo.gender);
        UserCache.UserSession.setBirthday(teacherInfo.birthday);
    }

    /**
     * Changes only the button's text, colour and icon; teacherInfo.followStatus is left as it is.
     */
    private void updateFollowButton(boolean follow) {
        followText.setText(follow ? "已关注" : "关注");
        followText.setTextColor(getActivity().getResources().getColor(
                follow ? R.color.black :R.color.bg_ty_yellow));
        followIcon.setImageResource(follow ? R.drawable.icon_acc_isadd : R.drawable.icon_acc_add);
    }

    /**
     * The arrow check is sent as a delayed message instead of being read straight after setText.
     */
    private void updateProfile() {
        profileText
                .setText(TextUtils.isEmpty(teacherInfo.profile) ? "暂无简介" : teacherInfo.profile);
        sendMessage(EVT_CHECK_PROFILE, 0, null, 50);
    }

    /**
     * Fills the header first, then rebuilds every list row: the header, up to two class entries,
     * then posts and recordings in an order that depends on the user type, and a waiting notice
     * for an empty teacher page.
     */
    private void bindUserInfo() {
        if (teacherInfo == null) {
            return;
        }
        // Owner edit buttons are shown only once a profile exists to edit.
        if (isSelf) {
            infoEditText.setVisibility(View.VISIBLE);
            infoEditText2.setVisibility(View.VISIBLE);
        }
        buildHeaderView();
        nameText.setText(teacherInfo.nickName);
        midTitleText.setText(teacherInfo.nickName);
        imageLoader.displayImage(teacherInfo.avatar, photoView, avatarOptions,
                imageListener);
        sexIcon.setImageResource(teacherInfo.gender == 1 ? R.drawable.icon_sex_man
                : R.drawable.icon_sex_woman);
        // A visitor whose album is an empty list does not see the photo area.
        if (!isSelf && teacherInfo.photoList != null && teacherInfo.photoList.size() == 0) {
            photoLayout.setVisibility(View.GONE);
        }
        followsText.setText("关注 " + teacherInfo.followData.follerNumber);
        fansText.setText("粉丝 " + teacherInfo.followData.fanNumber);
        if (teacherInfo.isTeacher) {
            updateProfile();
            // 是否有语音简介
            ViewHelper.setVisibility(headerSection.view, R.id.mRlPlay,
                    TextUtils.isEmpty(teacherInfo.profileVoice) ? View.GONE : View.VISIBLE);
        } else {
            profileText.setText("简介："
                    + (TextUtils.isEmpty(teacherInfo.profile) ? "暂无简介"
                    : teacherInfo.profile));
            // 总金币
            if (teacherInfo.curGold > -1) {
                coinText.setText(teacherInfo.curGold + "");
            }
            // 已到校天
            if (teacherInfo.totalDays > -1) {
                totalDaysText.setText(teacherInfo.totalDays + "");
            }
            // 连续到校天
            if (teacherInfo.days > -1) {
                continuousDaysText.setText(teacherInfo.days + "");
            }
            // 完成任务数
            if (teacherInfo.finishMissionCount > -1) {
                followerCountText.setText(teacherInfo.finishMissionCount + "");
            }
            // Large counts shrink the text: 1,234,567 is over 999999 and gets size 14, while
            // 12,345,678 is over 9999999 and gets size 12.
            if (teacherInfo.times > -1) {
                if (teacherInfo.times > 9999999) {
                    timesText.setTextSize(12);
                } else if (teacherInfo.times > 999999) {
                    timesText.setTextSize(14);
                }
                timesText.setText(teacherInfo.times + "");
            }
            if (TextUtils.isEmpty(teacherInfo.empiricLevel)) {
                levelText.setVisibility(View.GONE);
            } else {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("Lv " + teacherInfo.empiricLevel);
            }
        }

        // 关注按钮
        followIcon.setImageResource(teacherInfo.followStatus ? R.drawable.icon_acc_isadd
                : R.drawable.icon_acc_add);
        followText.setText(teacherInfo.followStatus ? "已关注" : "关注");
        followText.setTextColor(followText.getResources().getColor(
                teacherInfo.followStatus ? R.color.black : R.color.bg_ty_yellow));

        // Rows are rebuilt from scratch: the header row goes first, and each later step appends
        // its item ids in display order.
        ArrayList<Long> ids = listAdapter.getIds();
        listAdapter.clear();

        ids.add(headerSection.itemId(0));

        // cn counts goods and fn counts courses, capped at two together. With 3 goods, cn is 2 and
        // courses are skipped; with 1 good and 4 courses, cn is 1 and fn is 1. The counts only
        // decide whether each section is added, because the full lists are passed to addItems.
        int cn = 0;
        int fn = 0;

        if (teacherInfo.goodsList != null && teacherInfo.goodsList.size() != 0) {
            cn = teacherInfo.goodsList.size();
            if (cn > 2) {
                cn = 2;
            }
        }
        if (cn < 2 && teacherInfo.courseList != null && teacherInfo.courseList.size() != 0) {
            fn = teacherInfo.courseList.size();
            if (cn + fn > 2) {
                fn = 2 - cn;
            }
        }

        // Classes share one section title and separator; a "view all" row is added when the server
        // sets moreCourse.
        if (cn + fn > 0) {
            addSectionTitle("名师班课");
            Long sectionId = spacerAdapter.itemId(1);
            if (cn > 0) {
                goodsSection.addItems(ids, teacherInfo.goodsList, sectionId, false);
            }

            if (fn > 0) {
                courseSection.addItems(ids, teacherInfo.courseList, sectionId, false);
            }
            if (teacherInfo.moreCourse) {
                moreSection.addTitle(ids, "查看全部班课").ext(ID_MORE_COURSE, null, 0, 0);
            }
        }

        // Teachers show posts before recordings; ordinary users show recordings first.
        if (teacherInfo.isTeacher) {
            loadPostSection(teacherInfo.isTeacher);
            loadVoiceSection(teacherInfo.isTeacher);
        } else {
            loadVoiceSection(teacherInfo.isTeacher);
            loadPostSection(teacherInfo.isTeacher);
        }

        // For a teacher with no classes, no posts and public or own empty recordings, only the
        // header row exists here, so a spacer and the "waiting for updates" row are appended.
        if (teacherInfo.isTeacher && ids.size() <= 2) {
            ids.add(spacerAdapter.itemId(0));
            ids.add(waitingSection.itemId(0));


        }

        listAdapter.notifyDataSetChanged();
    }

    /**
     * Ordinary users always get the "replied posts" title, followed by an empty-state row when
     * postCount is 0. Teachers get nothing when there are no posts, and the lecture title only
     * when posts exist. The full post list is passed either way; a postCount above 2 also adds a
     * "view all" row.
     */
    private void loadPostSection(boolean isTeacher) {
        ArrayList<Long> ids = listAdapter.getIds();
        if (!isTeacher) {
            addSectionTitle("回复的帖子");

        }
        if (teacherInfo == null || teacherInfo.postCount == 0) {
            if (!isTeacher) {
                ids.add(emptyPostSection.itemId(0));
            }
            return;
        }
        if (isTeacher) {
            addSectionTitle("名师小讲堂");

        }
        if (teacherInfo.postCount > 2) {
            postSection.addItems(ids, teacherInfo.postList, spacerAdapter.itemId(1));
            moreSection.addTitle(ids, "查看全部帖子").ext(ID_MORE_POST, null, 0, 0);
        } else {
            postSection.addItems(ids, teacherInfo.postList, spacerAdapter.itemId(1));
        }
    }

    /**
     * Empty recordings that are visible (own page or isShow) add a placeholder only for ordinary
     * users, and the owner gets a "no practice yet" text. Hidden recordings add the title and "not
     * public" row for both types. A list of three or more shows its first two items plus a "view
     * all" row.
     */
    private void loadVoiceSection(boolean isTeacher) {
        ArrayList<Long> ids = listAdapter.getIds();
        if (!isTeacher) {
            addSectionTitle("闯关录音");
        }
        if (teacherInfo.voiceList == null || teacherInfo.voiceList.size() == 0) {
            if (isSelf || teacherInfo.isShow) {
                emptyLearnSection.setExpand(isSelf);
                if (isSelf) {
                    emptyLearnSection.setMid("还没有练习课程哦～");
                }
                if (!isTeacher) {
                    ids.add(emptyLearnSection.itemId(0));
                }
            } else {
                if (isTeacher) {
                    addSectionTitle("闯关录音");
                }
                emptyLearnSection.setMid("录音未公开");
                ids.add(emptyLearnSection.itemId(0));
            }

            return;
        }

        if (isTeacher) {
            addSectionTitle("闯关录音");

        }
        if (teacherInfo.voiceList.size() > 2) {
            ArrayList<RecordBean> recorders = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                recorders.add(teacherInfo.voiceList.get(i));
            }
            missionSection.addItems(ids, recorders, spacerAdapter.itemId(1));
            moreSection.addTitle(ids, "查看全部录音").ext(ID_MORE_RECORD, null, 0, 0);
        } else {
            missionSection.addItems(ids, teacherInfo.voiceList, spacerAdapter.itemId(1));
        }
    }

    /**
     * Each title takes three rows: spacer item 0, the title with 12 dp padding, then spacer item
     * 1.
     */
    private void addSectionTitle(String title) {
        ArrayList<Long> ids = listAdapter.getIds();
        ids.add(spacerAdapter.itemId(0));
        titleSection.addTitleWithPadding(ids, title, "", 0, ActivityCallback.deviceInfo.dpToPx(12));
        ids.add(spacerAdapter.itemId(1));
    }

    /**
     * The rotation is loaded once and given a linear interpolator so it spins at a steady speed;
     * the label and icon are hidden while it runs.
     */
    private void showFollowProgress() {
        if (rotateAnim == null) {
            rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_progress);
            rotateAnim.setInterpolator(new LinearInterpolator());
        }
        followText.setVisibility(View.GONE);
        followIcon.setVisibility(View.GONE);
        progressIcon.setVisibility(View.VISIBLE);
        progressIcon.startAnimation(rotateAnim);
    }

    private void hideFollowProgress() {
        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);
        followText.setVisibility(View.VISIBLE);
        followIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any button is handled.
        if (clickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // 返回左键
            case R.id.mTvLeft:
            case R.id.mTvLeft3:
                Analytics.onEvent(STAT_TAG, "返回");
                goBack(true);
                break;
            // Closing the album viewer restores the title bar and detaches the adapter;
            // onItemClick attaches it again on the next open.
            case R.id.mTvLeft2:
                // 退出相册
                photoPagerLayout.setVisibility(View.GONE);
                toggleTitleBar();
                photoPager.setAdapter(null);
                break;
            // 更多
            case R.id.mIvMore:
                Analytics.onEvent(STAT_TAG, "大图状态下菜单按钮");
                // Pick type 1 sends the result to the album upload in onActivityResult. The first
                // menu argument is true when the viewer is open, and in that case uploadPhotos
                // replaces the current photo instead of adding one.
                photoPicker.setPickType(1).setCrop(false);
                photoPicker.showMenu(photoPagerLayout != null && photoPagerLayout.getVisibility() == View.VISIBLE ? true : false,
                        photoView);
                break;
            // 个人信息
            case R.id.mTvInfoEt:
            case R.id.mTvInfoEt2:
                new BaseFragment.FragmentBuilder(this, new UserInfoFragment())
                        .start();
                break;
            // 去练习
            case R.id.mBtnEx:
                Analytics.onEvent(STAT_TAG, "去练习");
                Intent intent = new Intent(getActivity(), HomeAct.class);
                intent.putExtra("kFID", 1900);
                intent.putExtra("select_tab", 6); // 标记跳转练习界面
                startActivity(intent);
                break;
            // Opens the mission behind the selected recording, then falls through so this button
            // also dismisses the dialog.
            case R.id.mBtnDlgLeft:
                if (missionSection.selectedRecord != null) {
                    MyRecordFragment.saveRecordFlag();
                    new BaseFragment.FragmentBuilder(this, new LessonMissionFragment())
                            .putString("lessonId", missionSection.selectedRecord.lessonId)
                            .putString("missionId", missionSection.selectedRecord.missionId).start();
                }
            case R.id.mBtnDlgRight:
                dismissDialog(ID_DIALOG);
                break;
            // 关注
            case R.id.mLlAdd:
                Analytics.onEvent(STAT_TAG, "关注按钮");
                if (teacherInfo == null) {
                    return;
                }
                // The button flips before the request returns; followStatus itself changes only in
                // onResponse, and onRequestError restores the button from it.
                updateFollowButton(!teacherInfo.followStatus);
                showFollowProgress();
                requestFollow();
                break;
            // 私聊
            case R.id.mLlSns:
                Analytics.onEvent(STAT_TAG, "私聊按钮");
                if (teacherInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(teacherInfo.id)) {
                    RongManager.cacheUserInfo(teacherInfo.id, teacherInfo.nickName,
                            teacherInfo.avatar);
                    if (!RongManager.startPrivateChat(getActivity(), teacherInfo.id,
                            teacherInfo.nickName)) {
                        showToast("私聊暂不可用,请稍后再试");
                    }
                } else {
                    showToast(R.string.net_exception2);
                }
                break;
            // Tapping the profile expands or collapses it only for ordinary users; teachers use
            // the arrow instead.
            case R.id.mTvProfile:
                if (teacherInfo.isTeacher) {
                    return;
                }
                if (profileText.isOverSize()) {
                    profileText.displayAll();
                } else {
                    profileText.collapse(1);
                }
                break;
            // Plays the voice introduction through titleHelper, with the speaker and loading icons
            // animated while it plays.
            case R.id.mRlPlay: // 播放语音简介
                voiceAnimation
                        .setViews(voiceLoadingIcon, voiceIcon).setIconIds(R.drawable.animation_list_voice,
                        R.drawable.anim_voice03);
                titleHelper.play(teacherInfo.profileVoice, 0, voiceAnimation);
                break;
            case R.id.mIvArrow:
                if (profileText.isOverSize()) {
                    profileText.displayAll();
                    arrowIcon.setSelected(true);
                } else {
                    profileText.collapse(2);
                    arrowIcon.setSelected(false);
                }
                break;
            case R.id.mTvFollows:
                Analytics.onEvent(STAT_TAG, "关注数");
                if (teacherInfo == null) {
                    return;
                }
                FansFragment.openFansFragment(this, 0,
                        teacherInfo.id);
                break;
            case R.id.mTvFans:
                Analytics.onEvent(STAT_TAG, "粉丝数");
                if (teacherInfo == null) {
                    return;
                }
                FansFragment.openFansFragment(this, 1,
                        teacherInfo.id);
                break;
            case R.id.mRlNetError:
                requestUserInfo();
                break;
            case R.id.mLlLearnTime: // 学习详情
                if (isSelf) {
                    new BaseFragment.FragmentBuilder(this,
                            new LearnRecordFragment()).start();
                }
                break;
            case R.id.mTvSecMid:
                if (teacherInfo == null) {
                    return;
                }
                // Each "view all" row carries its target id as the view tag, set through ext(...)
                // when the row was added.
                switch ((Integer) v.getTag()) {
                    case ID_MORE_COURSE:
                        Analytics.onEvent(STAT_TAG, "查看更多课程");
                        log("查看更多课程");
                        new BaseFragment.FragmentBuilder(this, new CourseListFragment())
                                .putString("data", teacherInfo.id).start();
                        break;
                    case ID_MORE_POST:
                        Analytics.onEvent(STAT_TAG, "查看更多帖子");
                        new BaseFragment.FragmentBuilder(this, new PostListFragment())
                                .putString("userId", userId).putInt("type",
                                teacherInfo.isTeacher ? 7004 : 7003).start();
                        break;
                    case ID_MORE_RECORD:
                        Analytics.onEvent(STAT_TAG, "查看更多录音");
                        // Stores this user's identity in the PK info before the recording list
                        // opens.
                        setShareInfo(null);
                        new BaseFragment.FragmentBuilder(this, new MyRecordFragment())
                                .putString("uid", teacherInfo.id).start();
                        break;
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Sends followStatus 0 when currently following (unfollow) and 1 otherwise.
     */
    private void requestFollow() {
        new ApiRequest().setCallback(this).setRequestId(REQ_FOLLOW).addParam("userId", teacherInfo.id)
                .addParam("followStatus",
                        teacherInfo.followStatus ? 0 : 1).setUrl(ApiUrls.FOLLOW).send(this);
    }

    /**
     * Built lazily on the first thumbnail tap. The pager adapter also listens for page changes so
     * the "n/total" counter follows swipes.
     */
    public void initPhotoPager() {
        photoPager = (ViewPager) findView(R.id.mVpager);
        pageText = (TextView) findView(R.id.mTvPage);
        photoPagerLayout = (RelativeLayout) findView(R.id.mRlVp);
        photoPagerAdapter = new PhotoPickerPagerAdapter();
        photoPager.setOnPageChangeListener(photoPagerAdapter);
        photoPager.setPageMargin(20);
    }

    @Override
    public boolean onResponse(String tag, BaseResponse response) {
        // Loading is hidden for every response before branching on response.code, which is matched
        // against the request ids; true is always returned.
        hideLoading();
        switch (response.code) {
            case REQ_USER_INFO:
                String[] keys = {"res"};
                TeaBean userInfo = response.getObject(TeaBean.class,
                        keys);
                // An unparsable profile leaves the current data and list as they are.
                if (userInfo == null) {
                    return true;
                }
                // Fresh data replaces teacherInfo wholesale; it is then bound, the grid refreshed
                // and the result cached.
                teacherInfo = userInfo;
                titleHelper.reset();
                bindUserInfo();
                photoAdapter.notifyDataSetChanged();
                saveUserCache();
                // Edit events are registered here for the case where the cache had no id when
                // initData ran.
                if (!TextUtils.isEmpty(teacherInfo.id)) {
                    registerEvent(EVT_NICKNAME);
                    registerEvent(EVT_AVATAR);
                    registerEvent(EVT_GENDER);
                    registerEvent(EVT_PROFILE);
                }
                break;
            // The temporary photo is cleared first. A non-empty avatar URL in res.avatar is stored
            // in the session and cache, broadcast as EVT_AVATAR, and loaded into the header.
            case REQ_UPLOAD_AVATAR:
                photoPicker.clearTempPhoto();
                String avatar = response.getString("res",
                        "avatar");
                if (!TextUtils.isEmpty(avatar)) {
                    showToast("修改头像成功");
                    teacherInfo.avatar = avatar;
                    UserCache.UserSession.setAvatar(teacherInfo.avatar);
                    saveUserCache();
                    BaseFragment.postEvent(EVT_AVATAR, 0, teacherInfo.avatar);
                    imageLoader.displayImage(avatar, photoView, avatarOptions,
                            imageListener);
                }
                break;
            // With the viewer open, the returned photo replaces the one at the current page: on
            // page 2 of 3, index 1 is removed and the new photo inserted at index 1. Otherwise the
            // photo is appended and the grid grows.
            case REQ_UPLOAD_PHOTOS:
                photoPicker.clearTempPhoto();
                String[] keys1 = {"res"};
                UserBean.PhotoList photoInfo = response.getObject(UserBean.PhotoList.class,
                        keys1);
                // 修改相册图片
                if (photoPagerLayout != null && photoPagerLayout.getVisibility() == View.VISIBLE) {
                    teacherInfo.photoList.remove(photoPager.getCurrentItem());
                    teacherInfo.photoList.add(photoPager.getCurrentItem(), photoInfo);
                    photoPagerAdapter.photoItems = teacherInfo.photoList;
                } else {
                    teacherInfo.photoList.add(photoInfo);
                }
                saveUserCache();
                photoAdapter.notifyDataSetChanged();
                if (photoPagerAdapter != null) {
                    photoPager.invalidate();
                    photoPagerAdapter.notifyDataSetChanged();
                }
                break;
            // Removes the photo at the current page and hides the viewer once the album is empty;
            // the counter is rewritten against the new size.
            case REQ_DELETE_PHOTO:
                log("mVpager.getCurrentItem() >>>"
                        + photoPager.getCurrentItem());
                teacherInfo.photoList.remove(photoPager.getCurrentItem());
                photoPagerAdapter.photoItems = teacherInfo.photoList;
                if (teacherInfo.photoList.size() == 0) {
                    photoPagerLayout.setVisibility(View.GONE);
                }
                photoAdapter.notifyDataSetChanged();
                if (photoPagerAdapter != null) {
                    photoPagerAdapter.notifyDataSetChanged();
                }
                pageText.setText(photoPager.getCurrentItem() + 1 + "/" + photoPagerAdapter.photoItems.size());
                saveUserCache();
                break;
            // Status comes from res.followStatus, defaulting to false. The returned followData is
            // written to the logged-in user's session, and the change is broadcast with 2 for
            // followed or 1 for unfollowed. While this page is resumed its own handler ignores
            // that broadcast, so the toggle is not applied twice.
            case REQ_FOLLOW: // 关注回复
                teacherInfo.followStatus = response.getBoolean(false,
                        "res", "followStatus");
                // 刷新关注和粉丝数
                String[] kesy2 = new String[]{"res", "followData"};
                UserBean.FollowData followData = response.getObject(UserBean.FollowData.class, kesy2);
                UserCache.UserSession.getUser().followData = followData;
                UserCache.UserSession.saveCachedUser();
                BaseFragment.postEvent(EVT_FOLLOW, teacherInfo.followStatus ? 2 : 1,
                        teacherInfo.id);
                hideFollowProgress();
                saveUserCache();
                break;
        }
        return true;
    }

    /**
     * Teachers get the blurred avatar in the header's background image. Ordinary users get it in a
     * BlurBackgroundDrawable on backLayout with a roughly 30% black overlay; an existing drawable
     * of that type is reused, and only its bitmap is swapped.
     */
    public class AvatarLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String url, View view,
                                      Bitmap bmp) {
            if (bmp != null) {
                avatarLoaded = true;
                if (teacherInfo.isTeacher) {
                    // 模糊处理头像背景
                    blurHelper.blur(bmp, photoBgIcon, 30, 0.5f);

                } else {
                    // 模糊处理
                    Bitmap out = blurHelper.blur(bmp, null, 30, 0.5f);
                    //显示到后面背景界面上
                    if (backLayout == null) {
                        return;
                    }
                    Drawable bga = backLayout.getBackground();
                    BlurBackgroundDrawable bg;
                    if (bga == null || !(bga instanceof BlurBackgroundDrawable)) {
                        bg = new BlurBackgroundDrawable();
                        bg.setOverlay(new ColorDrawable(0x4c000000));
                        backLayout.setBackgroundDrawable(bg);
                    } else {
                        bg = (BlurBackgroundDrawable) bga;
                    }
                    bg.setBitmap(out);
                    backLayout.invalidate();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the album grid is handled. An empty or missing album, or a tap on the position
        // equal to the photo count (the trailing add cell), opens the picker menu; with 2 photos,
        // position 2 is the add cell.
        if (parent.getId() == R.id.mAddimg) {
            if (teacherInfo == null || teacherInfo.photoList == null || teacherInfo.photoList.size() == 0
                    || position == teacherInfo.photoList.size()) {
                Analytics.onEvent(STAT_TAG, "加号按钮");
                photoPicker.setPickType(1).setCrop(false);
                photoPicker.showMenu(photoPagerLayout != null && photoPagerLayout.getVisibility() == View.VISIBLE ?
                        true : false, photoView);
                return;
            }
            Analytics.onEvent(STAT_TAG, "相册小图");
            if (photoPager == null) {
                initPhotoPager();
            }
            // The pager shares the same list object as teacherInfo.photoList, so later
            // replacements and deletions show up after notifyDataSetChanged.
            photoPagerAdapter.photoItems = teacherInfo.photoList;
            pageText.setText(position + 1 + "/" + photoPagerAdapter.photoItems.size());
            photoPagerAdapter.notifyDataSetChanged();
            // The adapter is set again on every open because closing the viewer detaches it.
            photoPager.setAdapter(photoPagerAdapter);
            photoPager.setCurrentItem(position, false);
            photoPagerLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Cell count is the number of photos, plus one add cell when the owner has fewer than four.
     * The owner with 3 photos gets 4 cells and with 4 photos also 4; a visitor with 2 photos gets
     * 2. A missing list gives the owner 1 cell and a visitor 0.
     */
    private class PublishedGridAdapter extends BaseAdapter {
        private ImageView showImg;
        private ImageView addImg;

        @Override
        public int getCount() {
            if (teacherInfo != null && teacherInfo.photoList != null) {
                int count = teacherInfo.photoList.size();
                log("mImgList.size() >>" + count + " Max >>>" + 4);
                if (count < 4 && isSelf) {
                    count = count + 1;
                }
                return count;
            }
            return isSelf ? 1 : 0;
        }

        @Override
        public UserBean.PhotoList getItem(int position) {
            if (teacherInfo.photoList != null && teacherInfo.photoList.size() > position) {
                return teacherInfo.photoList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for every position; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.item_published_grida, null);
            showImg = (ImageView) ViewHolder.get(view, R.id.mIvPic);
            addImg = (ImageView) ViewHolder.get(view, R.id.mIvSelect);
            if (teacherInfo != null && teacherInfo.photoList != null) {
                // The position just past the last photo is the add cell: the picture is hidden and
                // the plus shown.
                if (position == teacherInfo.photoList.size()) {
                    showImg.setVisibility(View.GONE);
                    addImg.setVisibility(View.VISIBLE);
                } else {
                    final UserBean.PhotoList oldPhoto = getItem(position);
                    showImg.setVisibility(View.VISIBLE);
                    addImg.setVisibility(View.GONE);
                    if (oldPhoto != null) {
                        ((RecycleImageView) showImg).displayImage(oldPhoto.thumbnails,
                                thumbOptions);
                    }
                }
            }
            return view;
        }
    }

    /**
     * Pages are PhotoViews. instantiateItem takes one from recycledViews when any are present,
     * otherwise builds a new one. getItemPosition returns POSITION_NONE so that every
     * notifyDataSetChanged rebuilds all pages, letting replaced and deleted photos appear.
     */
    private class PhotoPickerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private ArrayList<UserBean.PhotoList> photoItems;
        private ArrayList<PhotoView> recycledViews;

        public PhotoPickerPagerAdapter() {
            this.photoItems = new ArrayList<UserBean.PhotoList>(MAX_PHOTOS);
            this.recycledViews = new ArrayList<PhotoView>(MAX_PHOTOS - 1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The drawable is cleared before the view is removed from the pager.
            PhotoView item = (PhotoView) object;
            item.setImageDrawable(null);

            container.removeView(item);
        }

        @Override
        public int getCount() {
            return photoItems != null ? photoItems.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView recycled = null;
            if (recycledViews.size() > 0) {
                // get a view that can be reuse
                recycled = recycledViews.remove(0);
            } else {
                recycled = new PhotoView(getActivity());
                recycled.setId(R.id.mVpRoot);
                recycled.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // A tap on a photo shows or hides the viewer's title bar.
            recycled.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleTitleBar();
                }
            });
            recycled.setTag(position + 1000);
            container.addView(recycled);
            // Pages load the full-size photo URL, using the thumbnail placeholder options.
            ImageOptions.display(photoItems.get(position).photo, recycled, thumbOptions);
            return recycled;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The counter is 1-based: page index 0 of 3 shows "1/3".
            pageText.setText(position + 1 + "/" + getCount());
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public void handleMessage(int key, int childKey, Object value) {
        // 删除当前照片
        if (key == 103) {
            // Runs before the switch and independently of it.
            deleteCurrentPhoto();
        }
        switch (key) {
            case EVT_UPLOAD_PHOTOS:
                uploadPhotos((File) value);
                break;
            // The arrow appears only when the profile text overflows; while the page is not
            // resumed the check waits for onResume.
            case EVT_CHECK_PROFILE:
                if (isResumed()) {
                    if (arrowIcon != null)
                        arrowIcon.setVisibility(profileText.isOverSize() ? View.VISIBLE : View.GONE);
                } else {
                    pendingReload = true;
                }
                break;
            // Profile edit events are applied only while this page is not resumed, which is when
            // the change was made on another screen.
            case EVT_NICKNAME:
                // childKey 0 is the nickname, 1 the English name (NickResetFragment's type)
                if (isResumed() || childKey != 0) {
                    return;
                }
                String cid = (String) value;
                if (teacherInfo != null) {
                    teacherInfo.nickName = cid;
                }
                nameText.setText(cid);
                break;
            case EVT_AVATAR:
                if (isResumed()) {
                    return;
                }
                if (teacherInfo == null) {
                    return;
                }
                teacherInfo.avatar = (String) value;
                imageLoader.displayImage(teacherInfo.avatar, photoView,
                        avatarOptions, imageListener);
                break;
            case EVT_GENDER:
                if (isResumed()) {
                    return;
                }
                if (teacherInfo == null) {
                    return;
                }
                teacherInfo.gender = (Integer) value;
                sexIcon.setImageResource(teacherInfo.gender == 1 ? R.drawable.icon_sex_man
                        : R.drawable.icon_sex_woman);
                break;
            case EVT_PROFILE:
                if (isResumed()) {
                    return;
                }
                if (teacherInfo == null) {
                    return;
                }
                String profile = (String) value;
                // The profile label text is stripped from the incoming value before it is stored
                // and shown.
                profile = profile.replace("简介", "");
                teacherInfo.profile = profile;
                updateProfile();
                break;
            case 2403: // 解锁状态刷新
                missionSection.unlockRecord((MissionBean) value);
                break;
            // On the owner's page the counts are re-read from the session, which the follow
            // response updated. On another user's page an event for that user flips followStatus
            // and adjusts fans: childKey 2 turns 10 into 11, and any other value turns 10 into 9.
            case EVT_FOLLOW: // 关注状态刷新
                if (isResumed()) {
                    return;
                }
                int status = childKey;
                String followId = (String) value;
                if (followId != null && teacherInfo != null && teacherInfo.id != null) {
                    if (isSelf) {
                        teacherInfo.followData = UserCache.UserSession.getUser().followData;
                        followsText.setText("关注 " + teacherInfo.followData.follerNumber);
                        fansText.setText("粉丝 " + teacherInfo.followData.fanNumber);
                    } else if (teacherInfo.id.equals(followId)) {
                        teacherInfo.followStatus = !teacherInfo.followStatus;
                        updateFollowButton(teacherInfo.followStatus);
                        if (status == 2) {
                            teacherInfo.followData.fanNumber++;
                        } else {
                            teacherInfo.followData.fanNumber--;
                        }
                        fansText.setText("粉丝 " + teacherInfo.followData.fanNumber);
                    }
                }
                break;
        }
    }

    @Override
    public void toggleTitleBar() {
        // Visible: the bar slides up and fades out, then is set to GONE. Hidden: the bar is made
        // visible first, then slides down and fades in from the top.
        if (vpTitleLayout.getVisibility() == View.VISIBLE) {
            TranslateAnimation transLateAnim = PkRankPanel.slide(null, 0, 0, 0, -100,
                    500, true, 0);
            AlphaAnimation alphaAnim = PkRankPanel.fadeAlpha(null, false, 1.0f, 0.2f);

            PkRankPanel.fadeMove(vpTitleLayout, alphaAnim, transLateAnim);
            vpTitleLayout.clearAnimation();
            vpTitleLayout.setVisibility(View.GONE);
        } else {
            TranslateAnimation transLateAnim = PkRankPanel.slide(vpTitleLayout, 0, 0, -100,
                    0, 500, true, 0);
            AlphaAnimation alphaAnim = PkRankPanel.fadeAlpha(null, false, 0.2f, 1f);
            vpTitleLayout.setVisibility(View.VISIBLE);
            PkRankPanel.fadeMove(vpTitleLayout, alphaAnim, transLateAnim);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks do nothing, and without a network nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (!NetUtil.checkNet(getActivity())) {
            showToast("请检查你的网络状况~");
            return;
        }
        // Only a zero return from photoPicker lets handling continue to an upload.
        if (photoPicker.onActivityResult(requestCode, resultCode, data) != 0) {
            return;
        }
        // Pick type 0 goes to the avatar path (local preview, then uploadAvatar); any other type
        // zips the image for the album upload.
        if (photoPicker.pickType == 0) {
            loadCapturedPhoto();
        } else {
            uploadPhotos(compressPhotoToZip());
        }
    }

    /**
     * 压缩照片
     */
    private File compressPhotoToZip() {
        // Returns null when anything throws before the zip path is set, and uploadPhotos receives
        // that value as is.
        File captureFile = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPicker.photoFile.getAbsolutePath(), opts);
            opts.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前我们将其设置成了true
            int widthRatio = opts.outWidth;
            int heightRatio = opts.outHeight;
            // inSampleSize is the longer side divided by 1500, with a minimum of 1: 4000x3000
            // gives 2, while 1200x900 gives 0 and is raised to 1.
            opts.inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
            opts.inSampleSize = opts.inSampleSize / 1500;
            if (opts.inSampleSize < 1) {
                opts.inSampleSize = 1;
            }
            Bitmap bmp = BitmapFactory.decodeFile(
                    photoPicker.photoFile.getAbsolutePath(), opts);
            log("bmp.getWidth() >>>" + bmp.getWidth() + "  bmp.getHeight() >>> "
                    + bmp.getHeight());
            ExifInterface exif = new ExifInterface(photoPicker.photoFile.getAbsolutePath());
            int degree = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            // Only the 90-degree EXIF orientation is rotated; other values leave the bitmap as
            // decoded.
            if (degree == ExifInterface.ORIENTATION_ROTATE_90) {
                log("需要旋转图片 >>> ");
                Matrix matrix = new Matrix();
                matrix.postRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0,
                        bmp.getWidth(), bmp.getHeight(), matrix, true);
                bmp.recycle();
                bmp = rotatedBitmap;
            }
            // The resized and possibly rotated image overwrites photo.jpg, which is the file that
            // is zipped.
            BitmapUtils.saveBitmap2Local(photoPicker.photoFile, bmp);
            float xf = 200 / (float) bmp.getWidth();
            float yf = 200 / (float) bmp.getHeight();
            log("xf >>>" + xf + "  yf >>> " + yf);
            // The larger of the two factors makes the shorter side 200 px: 2000x1500 gives 0.1 and
            // 0.133, so 0.133 is used and the thumbnail is about 267x200.
            Bitmap thumb = BitmapUtils.zoom(bmp, xf > yf ? xf : yf);
            bmp.recycle();
            //存储缩略图
            BitmapUtils.saveBitmap2Local(new File(AppCore.getPhotoDir(), THUMB_FILE), thumb);
            thumb.recycle();
            String[] filePaths = new String[]{PHOTO_FILE,
                    THUMB_FILE};
            captureFile = new File(AppCore.getPhotoDir(),
                    "dsyy.zip");
            // Both files are zipped by name from the photo directory, so the two saves above must
            // finish first.
            ZipUtil.zip(captureFile, AppCore.getPhotoDir(), filePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return captureFile;
    }

    private void uploadAvatar() {
        // Without a photo file nothing is sent and no loading indicator appears.
        if (photoPicker.photoFile == null || !photoPicker.photoFile.exists()) {
            return;
        }
        showLoading(true);
        ApiRequest request = new ApiRequest();
        request.setCallback(this).setRequestId(REQ_UPLOAD_AVATAR).setUrl(ApiUrls.UPLOAD_AVATAR);

        try {
            request.getParams().putFile("file", photoPicker.photoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.send(this);
    }

    public void uploadPhotos(File file) {
        showLoading(true);
        ApiRequest request = new ApiRequest();
        request.setCallback(this).setRequestId(REQ_UPLOAD_PHOTOS).setUrl(ApiUrls.UPLOAD_PHOTOS);
        // With the viewer open, the current photo's id is sent so onResponse can put the result at
        // that page.
        if (photoPagerLayout != null && photoPagerLayout.getVisibility() == View.VISIBLE) {
            request.addParam("id", teacherInfo.photoList.get(photoPager.getCurrentItem()).id);
        }
        try {
            request.getParams().putFile("photoes", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.send(this);
    }

    private void deleteCurrentPhoto() {
        showLoading(true);
        ApiRequest request = new ApiRequest();
        request.setCallback(this).setRequestId(REQ_DELETE_PHOTO).setUrl(ApiUrls.DELETE_PHOTO);
        // Uses the id of the photo on the current pager page, so the viewer must be open.
        request.addParam("id", teacherInfo.photoList.get(photoPager.getCurrentItem()).id);
        request.send(this);
    }

    private void loadCapturedPhoto() {
        try {
            RecycleImageView img = photoView;
            Bitmap bmp = BitmapFactory.decodeFile(photoPicker.photoFile.getAbsolutePath());
            if (bmp == null) {
                return;
            }
            // The picked image is shown at once as a rounded preview; a failed upload reloads the
            // previous avatar URL over it.
            img.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bmp, 300, 0));
            uploadAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerSection == null || headerSection.view == null) {
            return;
        }
        // Header top above zero keeps the title bar transparent and the name opaque. Otherwise
        // alpha is min(-top, 200) / 200: a top of -50 gives 0.25 (name at 0.75), and -300 is
        // clamped to 1. Unchanged alpha values are skipped.
        int offY = headerSection.view.getTop();
        if (offY > 0) {
            if (titleAlpha == 0) {
                return;
            }
            titleLayout.setAlpha(0);
            nameText.setAlpha(1);
            titleAlpha = 0;
            return;
        }
        // 头部上移0~200像素时标题栏逐渐显示
        if (offY < -200) {
            offY = -200;
        }
        float alpha = (float) offY / -200;
        if (titleAlpha == alpha) {
            return;
        }
        titleLayout.setAlpha(alpha);
        nameText.setAlpha(1 - alpha);
        titleAlpha = alpha;
    }

    @Override
    public void onRequestError(int id, int code, String message, Throwable error) {
        hideLoading();
        // Loading is hidden first, then errors are handled by request id.
        switch (id) {
            case REQ_USER_INFO:
                // 错误提示
                if(LoginManager.checkErrCode(code)){
                    showToast(BaseResponse.selectMessage(code, message, "获取用户信息失败,请稍后重试"));
                }
                if (teacherInfo == null) {
                    showNetworkError(true);
                }
                if (isSelf) {
                    ViewHelper.setVisibility(rootView, R.id.right, View.GONE);
                }
                break;
            case REQ_UPLOAD_AVATAR:
                showToast(TextUtils.isEmpty(message) ? "修改头像失败" : message);
                // Restores the last saved avatar over the local preview shown before the upload.
                imageLoader.displayImage(teacherInfo.avatar, photoView, avatarOptions,
                        imageListener);
                if (avatarLoaded) {
                }
                break;
            case REQ_UPLOAD_PHOTOS:
                showToast(TextUtils.isEmpty(message) ? "上传照片失败" : message);
                break;
            case REQ_DELETE_PHOTO: // 删除照片失败
                showToast(TextUtils.isEmpty(message) ? "删除照片失败" : message);
                break;
            case REQ_FOLLOW:
                // Restores the button from followStatus, which was never changed by the click.
                updateFollowButton(teacherInfo.followStatus);
                hideFollowProgress();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the album viewer and consumes the press; otherwise it is left to the
        // caller.
        if (photoPagerLayout != null && photoPagerLayout.getVisibility() == View.VISIBLE) {
            photoPagerLayout.setVisibility(View.GONE);
            toggleTitleBar();
            return true;
        }
        return false;
    }

    public void showNetworkError(boolean error) {
        // Inflated once and added over the whole root, which is cast to RelativeLayout; -1 is
        // MATCH_PARENT for both dimensions.
        if (networkErrorView == null) {
            networkErrorView = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.common_network_error, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            ((RelativeLayout) rootView).addView(networkErrorView, params);
        }
        if (error) {
            networkErrorView.setVisibility(View.VISIBLE);
            infoList.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            infoEditText.setVisibility(View.GONE);
        } else {
            networkErrorView.setVisibility(View.GONE);
            infoList.setVisibility(View.VISIBLE);
            // On recovery the bottom bar comes back only for visitors, and the edit button only
            // for the owner.
            bottomLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            if (isSelf) {
                infoEditText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setShareInfo(RecordBean bean) {
        // Overwrites the stored PK info with this user's avatar, nickname and id, and with the
        // record's mission and lesson ids when a record is given; pkRate is cleared before saving.
        LessonSession.PkInfo pk = LessonSession.getInstance().loadPkInfo();
        if (teacherInfo != null) {
            pk.avatar = teacherInfo.avatar;
            pk.nickname = teacherInfo.nickName;
            pk.userId = teacherInfo.id;
        }
        if (bean != null) {
            pk.missionId = bean.missionId;
            pk.lessonId = bean.lessonId;
        }
        pk.pkRate = null;
        pk.saveToPrefs();
    }
}
