/*
 * Shows one lesson's missions as swipeable cards with a dot indicator, a blurred cover image,
 * download controls and rank data, and sends taps to the screens for practice, tests, PK and
 * ranking. Cached lesson and mission rows are shown first. A detail request runs only when the
 * cache is missing or stale, and its reply is written back in one database transaction before the
 * cards are rebuilt. The missions list and the pages array are kept parallel by index, so pager
 * positions are used to look up both. Downloads run either for the current card or for all cards
 * in sequence through an inner task; a permission check comes first, and request codes carry the
 * chosen path through the permission dialog. Events posted by other screens update scores and pass
 * state, unlock following cards and keep the stored progress rate current.
 */
package app.lesson.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.MissionRankBean;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.view.BarProgressTask;
import com.telnevia.talk.view.ViewPagerEx;
import com.gardenor.afast.utils.DataCleanUtil;
import com.gardenor.afast.utils.NetUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.agreement.DialogHelper;
import app.db.special.MissionTable;
import app.db.special.MyLessonCache;
import app.db.special.SentenceTable;
import app.db.special.UserCache.UserSession;
import app.fragment.ApiUrls;
import app.fragment.LessonConfig;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.time.TimeStamp;
import app.lesson.exercise.MissionItems;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.permissions.BlurHelper;
import app.permissions.CacheStore;
import app.permissions.PermissionDialogs;
import app.permissions.PermissionHelper;
import app.post.adapter.PostDetailFragment;
import app.resource.download.DownloadHelper;
import app.storage2.DatabaseHelper;
import app.storage2.CacheApi;
import app.storage2.AppPrefs;
import app.storage2.UserPrefs;
import app.ui.home.AchieveShareFragment;
import app.ui.home.LevelUpgradeFragment;
import app.ui.home.TitleBarFragment;
import app.frame.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Acts as its own network callback, page-change listener and message handler, so handleMessage,
 * onClick, onResponse and onRequestError are the entry points that change the state held below.
 */
@SuppressWarnings({"UnusedDeclaration", "BooleanMethodIsAlwaysInverted"})
public class LessonMissionFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ViewPager.OnPageChangeListener, ParamKeys {
    // Message ids handled in handleMessage; most of the events that open another screen first
    // check the permission result carried in the message's what value.
    public static final int EVENT_OPEN_SPECIAL = 2014;

    public static final int EVENT_REFRESH_BUTTONS = 2012;
    public static final int EVENT_MISSION_PASSED = 2000;
    public static final int EVENT_OPEN_CLASSROOM = 2002;
    // Request ids set on each ApiRequest and matched again when the reply or the error comes back.
    private static final int REQUEST_LESSON_DETAIL = 1200;
    public static final int EVENT_OPEN_TEST = 2013;
    private static final int EVENT_START_PK = 2011;

    private static final int EVENT_OPEN_RED_OFF = 2004;
    // Keys of the per-lesson on-disk store that keeps the rank list between visits: the store is
    // opened under KEY_RANK_DATA, and the list and its save time sit under the other two keys.
    private static final String KEY_RANK_DATA = "k_rank_data";
    private static final int EVENT_OPEN_PK = 2003;
    private static final int REQUEST_DOWNLOAD_STATUS = 1203;
    private static final String KEY_NORMAL_DATA = "k_mormal_data";
    private static final String KEY_LAST_MODIFY_TIME = "k_last_motify_time";
    private static final int REQUEST_CODE_DELETE_CONFIRM = 304;
    private static final int REQUEST_MISSION_RANK = 1202;
    private static final int EVENT_NET_RECOVER = 2015;
    private static final int EVENT_OPEN_PASS = 2006;
    private static final int EVENT_OPEN_MISSION = 2010;
    private static final int EVENT_OPEN_SPEAK = 2005;
    public static final int EVENT_DATA_UPDATED = 2009;
    private static final int EVENT_EXCHANGE = 2001;

    // Dialog request codes. The delete confirmation is also shown under
    // REQUEST_CODE_DOWNLOAD_CONFIRM, so onClick compares the left button's tag with
    // REQUEST_CODE_DOWNLOAD_CONFIRM to choose between downloading and deleting.
    private static final int REQUEST_CODE_DOWNLOAD_CONFIRM = 301;
    private static final int REQUEST_CODE_EXCHANGE = 303;

    private boolean pendingReload = false; // 不在前台时收到的事件, 在onResume中再处理
    // Card whose single download startDownload launches. The mRlStart click sets it just before
    // the permission check, and startDownload relies on that order.
    private MissionItems.MissionItem currentPage;
    // Non-null only while a download-all run is in progress. startDownload and downloadAll refuse
    // to begin while it is set, and completion or failure resets it to null.
    private MissionDownloader downloadTask = null;
    // Missions in display order; index i describes the card at pages[i].
    private ArrayList<MissionBean> missions;
    // One card per mission: MiniClassItem where dialogType is 3 and MissionItem otherwise. The
    // casts to MissionItem elsewhere depend on this split.
    private MissionItems.BaseMissionItem[] pages = null;

    private ViewPagerEx missionPager;
    private MissionPagerAdapter pageAdapter = new MissionPagerAdapter();
    private TextView lessonNameText;
    // Built by buildDots, which runs only for type 1 lessons, so it stays null for type 2.
    private ImageView[] dotViews = null;
    // True only when the debug config flag and the stored "isShowId" preference are both on; it
    // reveals the timestamp-clearing control.
    private boolean debugMode = false;
    // Analytics page name; bindLessonInfo switches it for type 2 lessons.
    private String statPage = "lesson_detail";
    private PopupWindow deletePopup;
    private TextView levelText;
    private RelativeLayout downAllContainer;
    private ProgressBar downloadProgress;
    private Button downAllButton;
    private LessonBean lesson;
    private ImageView deleteIcon;
    private RelativeLayout networkErrorView;

    // Index of the highlighted dot; buildDots resets it to 0 whenever it rebuilds the row.
    private int currentDot = 0;
    private String lessonId;

    private ImageView coverImage;
    // Open PK opponent picker. While it is set, a back press or a tap on the container closes it
    // instead of doing anything else.
    private PkUserPicker pkDialog;

    // Resets progress on each MissionItem card and skips mini-class cards, which are not
    // MissionItem and would fail the cast. isPbar is passed through unchanged.
    private void pausePages(boolean isPbar) {
        if (pages == null || missions == null) {
            return;
        }

        for (int i = 0; i < pages.length; i++) {
            if (missions.get(i).dialogType == 3) {
                continue;
            }
            if (pages[i] != null) {
                ((MissionItems.MissionItem) pages[i]).resetProgress(isPbar);
            }
        }
    }

    private LinearLayout dotsLayout;
    private LinearLayout dotGroup;

    // Hides the download-all button once every downloadable card is complete and shows it
    // otherwise; the progress bar stays hidden in both cases.
    private void refreshDownloadButton() {
        if (isAllDownloaded()) {
            setDownloadViews(true, true);
        } else {
            setDownloadViews(false, true);
        }
    }

    // Moves the pager to the mission order stored in LessonSession. A negative order, or the order
    // already on screen, leaves the pager as it is.
    private void syncCurrentPage() {
        if (missionPager == null || missions == null || missions.size() == 0) {
            return;
        }
        int newIndex = LessonSession.getCurrentMissionOrder();
        if (newIndex >= 0 && newIndex != missionPager.getCurrentItem()) {
            missionPager.setCurrentItem(newIndex, false);
            // Called directly so the dot highlight and the counter text follow the jump.
            onPageSelected(newIndex);
        }

    }

    /**
     * 处理全部通关的标记
     */
    private void checkPassAllResult() {

        // One-shot flag kept in user preferences. It is cleared and committed before the lesson
        // check, so a flag left for a different lesson is dropped, not kept.
        CacheApi.CacheStore passAll = new UserPrefs.UserPrefsSection("passAll");
        if (passAll.getBoolean("on")) {
            String lessonID = passAll.getString("lessonID");
            passAll.clear();
            passAll.commit(true);
            // The share screen opens only when the stored id matches this lesson and missions are
            // loaded.
            if (!TextUtils.isEmpty(lessonID) && lesson != null && !TextUtils.isEmpty(lesson.id()) && lessonID.equals(lesson.id()) && lesson != null && missions != null && missions.size() > 0) {
                new BaseFragment.FragmentBuilder(this, new AchieveShareFragment()).putInt("type", 1).putString("lessonId", lessonID).start();
            }
        }
    }

    // Downloads every MissionItem card in turn, skips cards already on disk and reports one
    // combined percentage on the shared progress bar. The card list is copied from pages when the
    // task is built, so pages must be non-null; downloadAll checks this.
    private class MissionDownloader extends BarProgressTask {
        private int currentIndex = 0;
        private ArrayList<MissionItems.MissionItem> downloadItems = new ArrayList<MissionItems.MissionItem>();

        public MissionDownloader() {
            for (MissionItems.BaseMissionItem item : pages) {
                if (item instanceof MissionItems.MissionItem) {
                    downloadItems.add((MissionItems.MissionItem) item);
                }
            }
        }

        /**
         * Finds the next card that is not yet on disk, starting from currentIndex, and starts its
         * download. The next step is driven by onComplete or, on failure, reset.
         */
        private void downloadNext() {
            if (currentIndex >= 0 && currentIndex < downloadItems.size()) {
                do {
                    MissionItems.MissionItem item = downloadItems.get(currentIndex);
                    if (!item.refreshLocalState()) {
                        // The task is keyed by lesson, mission, zip path and last update time; its
                        // id is kept in the base class's taskId.
                        taskId = DownloadHelper.createTask(item.mission.lessonId, item.mission.missionId, item.mission.zipPath, item.mission.lastUpdateTime, false);
                        startWithBar(taskId, null);
                        schedule(0);
                        break;
                    }
                    // A card already on disk counts as fully done, so the bar moves past it. With
                    // 4 cards and the first already local, progress becomes (0 * 100 + 100) / 4 =
                    // 25 before currentIndex moves on.
                    updateProgress(100);
                } while (++currentIndex < downloadItems.size());

                // Reached when every remaining card was already local. No download callback will
                // arrive in that case, so the run is finished here.
                if (currentIndex == downloadItems.size()) {
                    onAllDownloaded();
                }
            }
        }

        @Override
        protected void reset() {
            // Failure path: clears the outer task reference so a new run can start, tells the
            // user, and brings the button back with the bar hidden.
            LessonMissionFragment.this.log("下载失败");
            downloadTask = null;
            showToast(R.string.download_net_err);
            setDownloadViews(false, true);
        }

        @Override
        protected void onComplete() {
            if (currentIndex >= 0 && currentIndex < downloadItems.size()) {

                // Marks the finished card as downloaded. The flag is true when its position in the
                // download list equals the pager's current item.
                downloadItems.get(currentIndex).refresh(currentIndex == missionPager.getCurrentItem());

                // Either ends the run after the last card or goes on to find the next card that
                // needs a download.
                if (++currentIndex == downloadItems.size()) {

                    onAllDownloaded();
                } else {
                    downloadNext();
                }
            }
        }

        @Override
        protected boolean updateProgress(int progress) {
            if (downloadItems.size() <= 0)
                return false;

            // Maps one card's 0 to 100 progress onto the whole run, with each finished card adding
            // 100. Example: 4 cards, the second (index 1) at 50 gives (100 + 50) / 4 = 37 by
            // integer division.
            progress = (currentIndex * 100 + progress) / downloadItems.size();

            // Touches the bar only when the rounded value actually changes.
            if (downloadProgress.getProgress() != progress)
                downloadProgress.setProgress(progress);

            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only when an open PK picker has just been closed.
        return cancelPkMatch();
    }

    private boolean cancelPkMatch() {
        if (pkDialog != null) {
            pkDialog.release();
            pkDialog = null;
            return true;
        }
        return false;
    }

    // Runs the download path named by requestCode (10093 for the current card, 10094 for all
    // cards) once the three permissions checked here are granted. Otherwise it shows an
    // explanation dialog, and the positive button requests the audio permissions with the same
    // code so onRequestPermissionsResult can resume the same path.
    private void checkPermissionThenRun(int requestCode) {
        if (PermissionHelper.hasPermission(getActivity(), 2)
                &&
                PermissionHelper.hasPermission(getActivity(), 3)
                &&
                PermissionHelper.hasPermission(getActivity(), 4)) {

            if (requestCode == 10093) {

                startDownload();
            } else if (requestCode == 10094) {

                downloadAll();
            }
        } else {

            Context context = getContext();

            // No context means the fragment is detached, and no dialog can be shown.
            if (context == null) {
                return;
            }

            String title = context.getString(R.string.permission_explain_title);
            String msg = context.getString(R.string.audio_permission_explain_msg2);

            WeakReference<Context> wContext = new WeakReference<Context>(context);
            PermissionDialogs.showPermissionDialogIfNeeded(wContext, title, msg, "android.permission.RECORD_AUDIO", false, new PermissionDialogs.DialogCallback() {

                @Override
                public void onPositive() {

                    /** 按照原始请求码进行再次请求 */
                    requestPermissions(PermissionDialogs.AUDIO_PERMISSIONS, requestCode);
                }

                @Override
                public void onNegative() {

                    // Declining the explanation leads to a dialog that points the user to the
                    // system settings.
                    PermissionDialogs.showSettingsDialogRes(getContext(), R.string.all_permission_hint_msg3);
                }
            });
        }

    }

    // Downloads currentPage alone after a network check. Other cards' progress is reset first, and
    // a running download-all blocks this path.
    private void startDownload() {
        if (!NetUtil.checkNet(getActivity())) {
            showToast("下载失败，请检查您的网络");
            return;
        }

        if (downloadTask == null) {
            Analytics.onEvent(statPage, "开始");
            pausePages(false);
            log("没有下载,进行下载");
            // 如果需要下载
            currentPage.startDownload();
        } else
            showToast("已有任务在下载,请等待");
    }

    // Starts the sequential download of all cards, or finishes at once when nothing is missing.
    // downloadTask is set before downloadNext so taps during the run are refused, and the bar is
    // zeroed and shown before the first progress callback.
    private void downloadAll() {
        if (pages == null || downloadTask != null) {
            return;
        }

        if (isAllDownloaded()) {
            onAllDownloaded();
            return;
        }

        pausePages(true);
        downloadTask = new MissionDownloader();
        // Stamps the lesson as opened, as entering a mission does.
        saveProgress();
        downloadProgress.setProgress(0);
        setDownloadViews(true, false);
        downloadTask.downloadNext();
    }

    // Walks the missions in order and returns the id of the last one in the leading run that
    // scores above 59. Scores 80, 65, 40, 90 give the second mission's id; a first score below 60
    // or an empty list gives null.
    private String getLastPassedMissionId() {
        String missionId = null;

        for (MissionBean m : missions) {
            if (m.curScore > 59) {
                missionId = m.missionId;
            } else
                break;
        }

        return missionId;
    }

    private void requestLessonDetail() {

        // && binds tighter than ||. A request is sent when there is no cached lesson, when there
        // are no cached missions, or when the cache is over an hour old (lastTime + 3600 seconds)
        // and TimeUtil reports no fresh data. Example: lastTime 1000 and now 4700 give 4600 <
        // 4700, so the cache is stale.
        boolean needRequest = lesson == null || missions.size() == 0 || (lesson.lastTime + 3600) < TimeUtil.nowSeconds() && !TimeUtil.hasFreshData(lessonId);
        if (!needRequest)
            return;

        ApiRequest req = new ApiRequest().setCallback(this).setRequestId(REQUEST_LESSON_DETAIL);

        req.setUrl(ApiUrls.LESSON_DETAIL);
        req.addParam("lessonId", lessonId);

        req.send(this);
    }

    // Shows rank data in two steps. The list cached on disk is applied at once; it is read only
    // while rankData is null. Then a request for all mission ids goes out, and its reply replaces
    // the list. hide clears the loading spinner after the cached data is shown.
    private void loadRankData(boolean hide) {
        if (missions == null || missions.size() == 0)
            return;

        if (rankData == null) {

            CacheStore lessonOnDisk = new CacheStore(AppCore.getLessonDir(lessonId), KEY_RANK_DATA, true);
            lessonOnDisk.load();
            rankData = lessonOnDisk.getList(KEY_NORMAL_DATA, MissionRankBean.NormalData.class);
        }
        if (hide)
            hideLoading();
        applyRankData(rankData);
        ApiRequest req = new ApiRequest().setCallback(this).setRequestId(REQUEST_MISSION_RANK);
        req.setUrl(ApiUrls.MISSION_RANK);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < missions.size(); i++) {
            ids.append(missions.get(i).missionId).append(",");
        }
        // Drops the trailing comma; the list cannot be empty here because of the check at the top.
        // For example "a,b," becomes "a,b".
        ids.setLength(ids.length() - 1);
        req.addParam("ids", ids.toString());

        req.send(this);

    }

    // Last rank list applied to the cards, from disk or from the latest reply; keeping it lets
    // later loads skip the disk read.
    private ArrayList<MissionRankBean.NormalData> rankData = null;

    // true in either argument gives GONE rather than INVISIBLE, so the hidden view also frees its
    // layout space.
    private void setDownloadViews(boolean hide, boolean hideProgress) {
        int alpha = hide ? View.GONE : View.VISIBLE;
        downAllButton.setVisibility(alpha);
        alpha = hideProgress ? View.GONE : View.VISIBLE;
        downloadProgress.setVisibility(alpha);
    }

    // True when every card that is not a mini class reports completion. It also returns true while
    // pages is still null.
    private boolean isAllDownloaded() {
        if (pages != null) {

            for (int i = 0; i < pages.length; i++) {
                if (missions.get(i).dialogType == 3)
                    continue;

                if (!((MissionItems.MissionItem) pages[i]).isCompleted())
                    return false;
            }
        }
        return true;
    }

    // Runs once, from the first onCreateView. It leaves the screen when the lesson id argument is
    // missing or empty; otherwise it shows any cached content and then asks the server for details
    // and rank data.
    private void initData() {
        Bundle args = getArguments();
        if (args == null) {
            goBack(true);
            return;
        }

        lessonId = args.getString("lessonId");

        if (TextUtils.isEmpty(lessonId)) {
            goBack(true);
            return;
        }

        lesson = MyLessonCache.loadLesson(lessonId);


        // Subscribes to the mission-row update (2401) and to 9006; both are handled in
        // handleMessage.
        registerEvent(2401);
        registerEvent(9006);

        // Clears the update flag that onResume checks, because the cards are about to be built
        // from the database anyway.
        UserPrefs.UserPrefsValues.remove("mission", "update");
        if (lesson == null) {
            // 如果没有缓存
            showLoading(true);
        } else {
            // 使用缓存
            if (!refreshMissionPages()) {
                // A cached lesson without cached missions still needs the loading state until the
                // detail reply arrives.
                showLoading(true);
            }
            bindLessonInfo();
        }

        // Both calls run even when cached content is shown; requestLessonDetail decides by itself
        // whether the cache is too old.
        requestLessonDetail();
        loadRankData(false);


        if (debugMode) {
            ViewHelper.setVisibility(rootView, R.id.mTvClear, View.VISIBLE);
        }

    }

    // Rebuilds the indicator row only when the mission count has changed. The first dot is
    // highlighted, and currentDot returns to 0 to match.
    private void buildDots(int count) {

        if (dotGroup.getChildCount() == count)
            return;
        if (dotGroup.getChildCount() > 0) {
            dotGroup.removeAllViews();
        }
        dotViews = new ImageView[count];

        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (i == 0)
                dot.setImageResource(R.drawable.icon_mission_dot_press);
            else
                dot.setImageResource(R.drawable.icon_mission_dot_normal);
            dotViews[i] = dot;
            dotGroup.addView(dot);
        }

        currentDot = 0;

    }

    // Fills the header according to the lesson type. Type 1 gets the dot row, a level label and
    // the course name. Type 2 switches the analytics page name and shows a position counter, such
    // as "1/5" for the first of five missions. Returns early when no missions are loaded.
    private void bindLessonInfo() {
        if (missions == null || missions.size() == 0) {
            return;
        }

        if (lesson.lessonType == 1) {
            String desc = lesson.courseDesc;
            int level = lesson.hardLevel;
            desc = desc.replaceAll("\n", "");
            if (!TextUtils.isEmpty(desc) && desc.length() >= 60) {
                desc = desc.substring(0, 60);
                desc += ".....";
            }

            dotsLayout.setVisibility(View.VISIBLE);
            // hardLevel 1 and 2 pick the first two labels; any other value, including 0, shows the
            // third.
            levelText.setText(1 == level ? "新手级" : 2 == level ? "提高级" : "挑战级");
            levelText.setVisibility(View.VISIBLE);
            lessonNameText.setText(lesson.courseName);
        } else if (lesson.lessonType == 2) {
            statPage = "tj_new_mission";
            if (missions.size() > 1) {
                lessonNameText.setText(missionPager.getCurrentItem() + 1 + "/" + missions.size());
            }
        }

        // The cover loads asynchronously; coverLoadListener blurs it into coverImage when it
        // arrives.
        ImageLoader.getInstance().loadImage(lesson.coursePic, coverLoadListener);

        coverImage.setVisibility(View.VISIBLE);
        // The delete or more icon appears only for a lesson that has been opened before.
        if (isLessonUpdated()) {
            deleteIcon.setVisibility(View.VISIBLE);
            if (lesson.lessonType == 2) {
                deleteIcon.setImageResource(R.drawable.icon_acc_more);
            }
        }
        // The download-all controls are only used for type 1 lessons.
        if (lesson.lessonType == 1)
            refreshDownloadButton();

    }

    @SuppressWarnings("unchecked")
    private boolean refreshMissionPages() {
        // Rebuilds the cards from the mission rows in the database and reuses a card object when
        // the card type at that index still matches. Returns false and hides the pager when the
        // lesson has no missions; callers then keep the loading state.
        missions = MissionTable.listByLesson(lesson.id());

        MyLessonCache.migrateHardGold(lesson, missions);
        if (missions == null || missions.size() == 0) {
            missionPager.setVisibility(View.INVISIBLE);
            return false;
        }

        // Card sizes depend on the screen and the lesson type, so they are computed before any
        // card is sized.
        layoutPager();

        int size = missions.size();

        ensurePageArray(size);

        // Unlock chain: a card is open only while every earlier regular mission is passed, and
        // mini-class cards neither lock nor break the chain. For type 1 with scores 80, 40, 90,
        // the first two cards are open and the third is locked.
        boolean canStudy = true;
        for (int i = 0; i < size; i++) {

            MissionBean mission = missions.get(i);

            MissionItems.BaseMissionItem item = pages[i];

            if (mission.dialogType == 3) {

                if (item == null || !(item instanceof MissionItems.MiniClassItem)) {
                    item = new MissionItems.MiniClassItem(this);
                    pages[i] = item;
                    item.setItemSize(pageHeight, pageWidth);
                    // Tags the card's view with its index so the pager can relate the view to its
                    // position.
                    missionPager.tagPageIndex(item.rootView, i);
                }

                ((MissionItems.MiniClassItem) item).bindTeacher(mission, i);

            } else {

                if ((item == null || !(item instanceof MissionItems.MissionItem))) {
                    item = new MissionItems.MissionItem(this, lesson.lessonType == 2);
                    pages[i] = item;
                    missionPager.tagPageIndex(item.rootView, i);
                }
                ((MissionItems.MissionItem) item).bindData(i, mission, canStudy, lesson.coursePic);

                if (lesson.lessonType == 1) {
                    if (canStudy) {

                        canStudy = mission.curScore >= 60;
                    }
                } else if (lesson.lessonType == 2) {
                    // 如果有评价数据,还是必须过关
                    if (canStudy) {
                        // For type 2 a mission counts as passed when it has no exam info or its
                        // isPass is set.
                        canStudy = TextUtils.isEmpty(mission.examInfo) || mission.isPass;
                    }
                }

                item.setItemSize(pageHeight, pageWidth);
            }
        }

        if (lesson.lessonType == 1)
            buildDots(size);

        pageAdapter.notifyDataSetChanged();

        if (missionPager != null) {
            // The adapter is attached only the first time the pager becomes visible; later
            // rebuilds only notify the change.
            if (missionPager.getVisibility() != View.VISIBLE) {
                missionPager.setAdapter(pageAdapter);
                missionPager.setVisibility(View.VISIBLE);
            }

            // 关卡列表已经加载完成，请选择当前关卡
            selectCurrentPage();

        }

        return true;
    }

    // Binds rank entries to cards by index and stops at the shorter of the two lists, so a longer
    // rank list does not index past pages. The second argument is 2 for type 2 lessons and for
    // mini-class cards, and 4 for other cards.
    private void applyRankData(List<MissionRankBean.NormalData> tops) {

        if (tops == null || tops.size() == 0 || pages == null)
            return;

        int keysize = tops.size();
        if (tops.size() > pages.length) {
            keysize = pages.length;
        }

        for (int i = 0; i < keysize; i++) {
            MissionItems.BaseMissionItem page = pages[i];
            if (page == null) {
                continue;
            }

            MissionRankBean.NormalData topData = tops.get(i);

            page.bindRank(topData, lesson.lessonType == 2 || missions.get(i).dialogType == 3 ? 2 : 4);

        }
    }

    // Sizes pages to the mission count and keeps existing cards at their indices: growing leaves
    // new slots null for refreshMissionPages to fill, and shrinking drops the tail. With an
    // existing array, the same length or a length below 1 leaves it untouched and returns false.
    private boolean ensurePageArray(int length) {
        if (pages == null) {
            pages = new MissionItems.BaseMissionItem[length];
        } else if (length == pages.length) {
            return false;
        } else if (length >= 1) {
            MissionItems.BaseMissionItem[] newPages = new MissionItems.BaseMissionItem[length];
            int min = length > pages.length ? pages.length : length;
            for (int i = 0; i < min; i++) {
                newPages[i] = pages[i];
            }

            pages = newPages;
        } else {
            return false;
        }
        return true;
    }

    // Saves progress, makes the current card's mission the session mission, then opens the screen
    // mapped to eventId with the mission id and lesson type as arguments. An unknown id opens
    // nothing, and a pager index past the mission list returns before anything is saved to the
    // session.
    private void openMission(int eventId) {
        if (missions == null) {
            return;
        }
        // 点击操作之前先要保存一次
        saveProgress();

        // 获取当前ViewPager选中位置所对应的关卡数据模型
        int index = missionPager.getCurrentItem();
        if (index >= missions.size()) {
            return;
        }
        MissionBean mission = missions.get(index);

        LessonSession.getInstance().setMission(mission, true);

        TitleBarFragment destFragment = null;
        switch (eventId) {
            case 2200:
                destFragment = new LessonSpeakFragment();
                break;
            case 2300:
                destFragment = new PassFragment();
                break;
            case 2400:
                destFragment = new PassedLessonFragment();
                break;
            case 2500:
                destFragment = new LessonRankFragment();
                break;
            case 9000:
                destFragment = new RedOffFragment();
                break;
            case 9200:
                destFragment = new AudioLessonFragment();
                break;

            default:
                break;
        }

        if (destFragment != null) {
            new BaseFragment.FragmentBuilder(this, destFragment).putString("missionId", mission.missionId).putInt("type", lesson.lessonType).start();
        }

    }

    // Serves the prebuilt cards from pages instead of inflating views; the card object is the page
    // key and is matched through its rootView.
    private class MissionPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((MissionItems.BaseMissionItem) object).rootView);
        }

        @Override
        public int getCount() {
            return pages != null ? pages.length : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            MissionItems.BaseMissionItem item = pages[position];
            // Only the card in view takes taps on its content; the others keep their mask
            // clickable.
            item.setMaskClickable(position != missionPager.getCurrentItem());
            container.addView(item.rootView);
            return item;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((MissionItems.BaseMissionItem) object).rootView;
        }
    }

    private int pageHeight = 0;
    private int pageWidth = 0;

    private boolean isLessonUpdated() {
        // True once updateTime is positive. saveProgress sets it on each visit and deleting the
        // lesson puts it back to 0. It gates the delete icon and the first-visit steps in
        // saveProgress.
        return lesson != null && lesson.updateTime > 0;
    }

    /**
     * 下载完成收尾工作
     */
    private void onAllDownloaded() {
        // Ends a download-all run: releases downloadTask so new downloads can start, notifies
        // through sendMessage, and hides both the button and the bar.
        log("全部下载完成");
        downloadTask = null;

        sendMessage(2701, -2147481643, null);
        log("全部课程下载完毕");

        // 隐藏下载按钮和进度条
        setDownloadViews(true, true);
    }

    // Returns the done share of the missions, normally between 0 and 1; a null or empty list gives
    // 0.
    private float computeProgressRate(ArrayList<MissionBean> ml) {
        float rate = 0f;
        if (ml != null && ml.size() > 0) {
            int miniClass = 0;
            for (int i = 0; i < ml.size(); i++) {
                MissionBean mb = ml.get(i);
                // Type 2 counts a prefix. The rate becomes index + 1 of the latest passed mission
                // with more than 10 characters of exam info, and counting stops at the first
                // mission not passed. Example: over 4 missions, pass flags true, true, false with
                // exam info on both passes give 2 / 4 = 0.5.
                if (lesson.lessonType == 2) {
                    if (mb.isPass) {

                        if (!TextUtils.isEmpty(mb.examInfo) && mb.examInfo.length() > 10) {

                            rate = i + 1;
                        }
                    } else {
                        break;
                    }
                } else {

                    // Other types count missions scoring above 60 anywhere in the list and leave
                    // mini classes out of the total. Example: 5 missions with 1 mini class and 2
                    // scores above 60 give 2 / 4 = 0.5.
                    if (mb.dialogType == 3) {

                        miniClass++;

                    } else if (mb.curScore > 60) {
                        rate++;
                    }
                }
            }

            int size = lesson.lessonType == 2 ? ml.size() : ml.size() - miniClass;
            rate = rate / size;

        }
        return rate;
    }

    // Derives the card size from the visible screen. For type 1 lessons with a visible height of
    // 1848 px, the indicator area is 236 px and the card height is 968 px, and the download area
    // gets the indicator height minus 30 dp.
    private void layoutPager() {

        int viewHeight = ActivityCallback.deviceInfo.visibleHeight;
        int viewWidth = ActivityCallback.deviceInfo.screenWidth;

        if (lesson.lessonType == 2) {

            pageWidth = (int) (0.8252032520325203d * viewHeight);

            pageHeight = (int) (0.8888888888888888d * viewWidth);


        } else {

            int indicatorHeight = (viewHeight * 236) / 1848;
            int delHeight = ActivityCallback.deviceInfo.dpToPx(30.0f);
            RelativeLayout.LayoutParams les = (RelativeLayout.LayoutParams) downAllContainer.getLayoutParams();
            les.width = viewWidth;
            les.height = indicatorHeight - delHeight;
            downAllContainer.setLayoutParams(les);


            pageHeight = (viewHeight * 968) / 1848;
            pageWidth = viewHeight - indicatorHeight;


        }
        // The scale transition is set up from the screen width and the card height computed above.
        missionPager.enableScaleTransition(viewWidth, pageHeight);

        // Keeps two cards on each side of the current one built, so neighbours keep their state
        // while swiping.
        missionPager.setOffscreenPageLimit(2);
    }

    /**
     * 通知课程状态变化
     *
     * @param isSucess
     */
    private void recordLessonStatus(int isSucess) {
        // Posts EVENT_DATA_UPDATED with the lesson id: 1 when the lesson is first opened, 0 when
        // it is deleted.
        BaseFragment.postEvent(EVENT_DATA_UPDATED, isSucess, lessonId);
    }

    // Inflates a fresh content view on each call but reuses the window. The empty BitmapDrawable
    // background lets a PopupWindow dismiss on outside touches, and a tap anywhere on the content
    // also dismisses it.
    private void showDeletePopup() {
        View v = View.inflate(getActivity(), R.layout.pop_mission_del, null);
        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_yiyue));
        if (deletePopup == null) {
            deletePopup = new PopupWindow(getActivity());
            deletePopup.setWidth(ViewPager.LayoutParams.MATCH_PARENT);
            deletePopup.setHeight(ViewPager.LayoutParams.MATCH_PARENT);
            deletePopup.setBackgroundDrawable(new BitmapDrawable());
            deletePopup.setFocusable(true);
            deletePopup.setOutsideTouchable(true);
        }
        deletePopup.setContentView(v);
        deletePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        deletePopup.update();

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
    }

    /**
     * 继续学习后的 本地记录处理
     */
    private void saveProgress() {


        // Runs before a mission is entered or a download starts. On the first call for an unopened
        // lesson it stores the progress rate, marks the lesson opened, shows the delete or more
        // icon and posts status 1. Later calls skip this, because updateTime is set below.
        if (!isLessonUpdated()) {
            lesson.rate = computeProgressRate(missions);
            TimeUtil.markLessonOpened(lesson.id(), true);
            if (lesson.lessonType == 2) {
                deleteIcon.setImageResource(R.drawable.icon_acc_more);
            }
            ViewHelper.setVisibility(rootView, R.id.mIvDel, View.VISIBLE);
            recordLessonStatus(1);
        }

        // 无论什么时候 都更新此新时间 表示最新打开时间
        lesson.updateTime = TimeUtil.nowSeconds();

        // Each call saves the lesson, posts 8201 and refreshes TimeStamp.millis, whether or not it
        // was the first visit.
        MyLessonCache.save(lesson);
        BaseFragment.postEvent(8201, 1, null);
        TimeStamp.millis = System.currentTimeMillis();

    }

    /**
     * 更新缓存为最新数据
     */
    private void saveLessonAndMissions(LessonBean lessonData, ArrayList<MissionBean> missionList) {
        // Writes a server reply into the local tables inside one database transaction; the work
        // before endTransaction must complete for the transaction to be ended.
        DatabaseHelper.beginTransaction();

        // With a cached lesson the reply is pulled into a Detail and pushed onto the existing
        // object, so this.lesson keeps its identity and its local fields. Only without a cache is
        // the reply object adopted.
        if (lesson != null) {
            LessonBean.Detail lesson = new LessonBean.Detail();
            // 同步最新数据至缓存
            lesson.pull(lessonData);
            lesson.lastTime = TimeUtil.nowSeconds();
            lesson.push(this.lesson);
            lessonData = this.lesson;
        } else {
            // 新课程最新时间赋值
            this.lesson = lessonData;
            lessonData.lastTime = TimeUtil.nowSeconds();
        }
        lesson.v = 31;
        // The list is cleared and refilled in place, so code holding missions sees the new rows;
        // order is reassigned from the reply's sequence.
        if (missions != null) {
            missions.clear();
        } else {
            missions = new ArrayList<MissionBean>();
        }
        int index = 0;
        for (MissionBean m : missionList) {
            m.lessonId = lessonData.id();
            m.order = index;
            missions.add(m);
            index++;
        }
        MissionTable.saveAll(missions);

        for (MissionBean m : missionList) {
            int k = 0;

            // Sentence order restarts at 0 for each mission, and hardGold is capped, so a value of
            // 8 is stored as 5.
            for (SentenceBean s : m.sentenceList) {
                s.mission_id = m.missionId;
                s.order = k++;

                if (s.hardGold > 5) {
                    s.hardGold = 5;
                }
                SentenceTable.save(s);
            }
        }
        int updated = 0;
        // Progress is recomputed only for an opened lesson and is only ever raised, never lowered;
        // reaching 1.0 marks the lesson done.
        if (lesson.updateTime > 0) {

            //		更新进度
            float rate = computeProgressRate(missionList);
            if (rate > lessonData.rate) {
                lessonData.rate = rate;
                updated = 1;
            }
            if (rate >= 1.0f) {
                LessonSession.markLessonDone(lessonId, 1);
            }
        }

        if (updated == 1)
            TimeStamp.millis = System.currentTimeMillis();

        MyLessonCache.save(lessonData);
        BaseFragment.postEvent(8201, 1, null);

        DatabaseHelper.endTransaction();
    }

    // Picks the card to show. A mission id passed in the arguments wins. Otherwise type 1 lands on
    // the first card not yet passed, with mini classes counting as passed, and type 2 lands on the
    // card after the last passed one that has at least 10 characters of exam info. Example: scores
    // 80, 70, 30 select index 2; if all three are passed, index 3 is past the end and wraps to 0.
    private void selectCurrentPage() {
        int i = -1;
        Bundle data = getArguments();
        if (data != null) {
            String missionId = data.getString("missionId");
            if (!TextUtils.isEmpty(missionId)) {
                for (int index = 0; index < pages.length; index++) {
                    MissionBean m = missions.get(index);
                    if (TextUtils.isEmpty(m.missionId))
                        continue;
                    if (missionId.equals(m.missionId)) {
                        i = index;
                        break;
                    }
                }
            }
        }

        if (i == -1) {
            if (lesson.lessonType != 2) {
                i = 0;
                for (int index = 0; index < pages.length; index++) {
                    MissionBean m = missions.get(index);
                    if (m.dialogType == 3 || m.curScore >= 60) {
                        i++;
                    } else
                        break;
                }
            } else {
                for (int index = 0; index < pages.length; index++) {
                    MissionBean m = missions.get(index);
                    if (!TextUtils.isEmpty(m.examInfo) && m.examInfo.length() >= 10 && m.isPass) {
                        i = index;
                    }
                }
                // When no type 2 mission qualifies, i goes from -1 to 0, which is the first card.
                i++;
            }

            if (i >= pages.length) {
                i = 0;
            }
        }

        // onPageSelected is called directly so the dots and the counter follow a jump made without
        // animation.
        if (missionPager.getCurrentItem() != i) {
            missionPager.setCurrentItem(i, false);
            onPageSelected(i);
        }
    }

    // what carries either a permission result or a page index, and data carries a mission bean for
    // the update events.
    @Override
    public void handleMessage(int eventId, int what, final Object data) {

        switch (eventId) {
            case EVENT_START_PK:
                // The index check keeps the lookup inside missions before the picker is built for
                // that mission.
                if (RecordPermFragment.isGranted(what) && missionPager.getCurrentItem() < missions.size()) {
                    saveProgress();
                    MissionBean mission = missions.get(missionPager.getCurrentItem());
                    LessonSession.getInstance().setMission(mission, true);
                    // At most one picker is open; a second event while one is showing is ignored.
                    if (pkDialog == null) {
                        pkDialog = new PkUserPicker(this, mission.missionId, UserSession.getPk().score, rootView);
                        pkDialog.show();
                    }
                }
                break;
            // Pass result for a mission, subscribed to when a test is opened. The bean replaces
            // the row at its order. Then the following cards are rebound unlocked for as long as
            // each one has no exam info or is passed. Example: if the next card is unpassed and
            // has exam info, it is unlocked and the walk stops there.
            case 9005: {
                MissionBean mb = (MissionBean) data;
                if (mb.dialogType != 3) {
                    if (pages == null || !mb.lessonId.equals(lessonId))
                        break;

                    String missionId = mb.missionId;
                    int index = mb.order;
                    mb.isPass = true;

                    if (TextUtils.isEmpty(missionId) || index < 0)
                        break;

                    missions.set(index, mb);
                    boolean next = true;
                    for (int curIndex = index + 1; curIndex < pages.length; curIndex++) {
                        MissionBean m = missions.get(curIndex);
                        if (!next)
                            break;
                        if (pages[curIndex] instanceof MissionItems.MissionItem) {
                            ((MissionItems.MissionItem) pages[curIndex]).bindData(curIndex, m, true, null);
                        }

                        next = TextUtils.isEmpty(m.examInfo) || m.isPass;
                    }
                    // The rate is recomputed from the updated rows and saved; a full rate also
                    // marks the lesson done.
                    lesson.rate = computeProgressRate(missions);
                    MyLessonCache.save(lesson);
                    if (lesson.rate >= 1.0f) {
                        LessonSession.markLessonDone(lesson.id(), 0);
                    }

                    TimeStamp.millis = System.currentTimeMillis();
                }
            }

            break;

            // Mission-row update, ignored for mini classes and for other lessons. For lessons
            // other than type 2 the card is rebound, and a score of 60 or more also unlocks the
            // next card when that card is a MissionItem.
            case 2401:
                MissionBean newBean = (MissionBean) data;
                if (newBean.dialogType == 3)
                    break;
                if (pages == null || !newBean.lessonId.equals(lessonId))
                    break;

                String missionId = newBean.missionId;
                int index = newBean.order;

                if (TextUtils.isEmpty(missionId) || index < 0)
                    break;

                missions.set(index, newBean);

                if (lesson.lessonType != 2) {
                    ((MissionItems.MissionItem) pages[index]).bindData(index, newBean, true, null);

                    if (newBean.curScore >= 60 && index < pages.length - 1 && pages[index + 1] instanceof MissionItems.MissionItem) {
                        ((MissionItems.MissionItem) pages[index + 1]).bindData(index + 1, missions.get(index + 1), true, null);
                    }
                }
                break;
            // Deferred while the fragment is not resumed; onResume replays it through
            // pendingReload. When resumed, EVENT_NET_RECOVER is sent with the extra argument 100.
            case 9006:
                if (isResumed()) {
                    sendMessage(EVENT_NET_RECOVER, 0, null, 100);
                } else {
                    pendingReload = true;
                }
                break;
            case EVENT_OPEN_TEST:
                if (RecordPermFragment.isGranted(what)) {
                    // 9005 is subscribed to only when a test opens, so the pass results from that
                    // screen reach this fragment.
                    registerEvent(9005);
                    openMission(9000);
                }

                break;

            case EVENT_OPEN_SPECIAL:
                if (RecordPermFragment.isGranted(what)) {
                    openMission(9200);
                }
                break;
            case EVENT_REFRESH_BUTTONS:
                refreshDownloadButton();
                break;
            case EVENT_EXCHANGE: {
                // Closes the exchange dialog, then continues to the classroom only when the
                // network is available.
                dismissDialog(REQUEST_CODE_EXCHANGE);
                if (NetUtil.checkNet(getActivity())) {
                    log("兑换成功，跳转到特殊关卡页面");
                    sendMessage(2701, EVENT_OPEN_CLASSROOM, null);
                } else {
                    showToast(R.string.net_exception);
                }
            }
            break;

            case EVENT_OPEN_PK:
                if (RecordPermFragment.isGranted(what)) {
                    openMission(2200);
                }
                break;
            case EVENT_OPEN_SPEAK:
                RecordPermFragment.isGranted(what);
                break;
            case EVENT_OPEN_MISSION:
                if (RecordPermFragment.isGranted(what)) {
                    openMission(2500);
                }
                break;
            case EVENT_OPEN_RED_OFF:
                if (RecordPermFragment.isGranted(what)) {
                    openMission(2300);
                }
                break;
            case EVENT_OPEN_PASS:
                // what is the card index to show.
                missionPager.setCurrentItem(what, true);
                onPageSelected(what);

                break;
            case EVENT_NET_RECOVER:
                // Opens the level upgrade screen.
                new BaseFragment.FragmentBuilder(this, new LevelUpgradeFragment()).start();
                break;
        }
    }

    @Override
    public void onRequestError(int reqId, int errState, String errString, Throwable err) {
        // Rank failures keep whatever rank data is shown. Detail failures show a retry view only
        // when nothing is cached, so cached cards stay usable. Unknown ids return before
        // hideLoading.
        switch (reqId) {

            case REQUEST_MISSION_RANK:
                break;
            case REQUEST_LESSON_DETAIL:
                // Error states above 10000 are handed to LoginManager before the screen reacts.
                if (errState > 10000) {
                    LoginManager.checkErrCode(errState);
                }

                if (missions == null || missions.size() == 0){
                    if (rootView != null) {
                        if (networkErrorView == null) {
                            // Inflated once and laid over the whole root; its retry control is
                            // handled in onClick under mTvNetError.
                            networkErrorView = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.mission_network_error, null);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            ((RelativeLayout)rootView).addView(networkErrorView, lp);
                        }

                        networkErrorView.setVisibility(View.VISIBLE);
                        setDownloadViews(true, true);
                        missionPager.setVisibility(View.INVISIBLE);
                        dotsLayout.setVisibility(View.INVISIBLE);
                        coverImage.setVisibility(View.INVISIBLE);

                        rootView.setBackgroundDrawable(null);
                    }
                }

                break;
            default:
                return;
        }

        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mTvClear:
                if (lesson != null) {
                    // Setting lastTime to 1 makes the next requestLessonDetail treat the cache as
                    // more than an hour old.
                    lesson.lastTime = 1;
                    MyLessonCache.save(lesson);
                    BaseFragment.postEvent(8201, 1, null);
                    showToast("清除时间戳成功,下次进入课程从服务器更新数据!");
                }
                break;
            // Retry after a failed detail request: hides the error view and asks again for details
            // and ranks.
            case R.id.mTvNetError:
                networkErrorView.setVisibility(View.GONE);
                showLoading(true);
                requestLessonDetail();
                loadRankData(false);

                if (debugMode) {
                    ViewHelper.setVisibility(rootView, R.id.mTvClear, View.VISIBLE);
                }
                break;

            case R.id.mTvLeft:
                goBack(true);
                Analytics.onEvent(statPage, "返回");
                break;

            case R.id.mBtnDownAll: {
                Analytics.onEvent(statPage, "下载全部");
                FragmentActivity act = getActivity();
                // On Wi-Fi the download starts after the permission check; on mobile data a
                // confirmation dialog comes first; with no connection only a toast is shown.
                if (NetUtil.isWIFIConnection(act)) {
                    checkPermissionThenRun(10094);
                } else if (NetUtil.isMobileConnection(act)) {

                    showDialog(REQUEST_CODE_DOWNLOAD_CONFIRM, DialogHelper.createLeftRightDialog(act, "取消下载", "继续", "现在是非WiFi网络，下载将产生流量费用，是否继续？", REQUEST_CODE_DOWNLOAD_CONFIRM), false, R.style.SpecialDialog);

                } else
                    showToast(R.string.download_net_err);
            }
            break;
            case R.id.mIvQues:
                BaseFragment.FragmentBuilder fb = new BaseFragment.FragmentBuilder(this, new SpecialExplainFragment());
                fb.putInt("k_explain", 0);
                fb.start();
                break;
            case R.id.mIvDel:
                // An opened lesson gets the more popup (type 2) or a delete confirmation (other
                // types); otherwise the icon is hidden.
                if (isLessonUpdated()) {

                    if (lesson.lessonType == 2) {
                        showDeletePopup();
                        Analytics.onEvent(statPage, "右上角三个点");
                    } else {
                        Analytics.onEvent(statPage, "删除课程");
                        showDialog(REQUEST_CODE_DOWNLOAD_CONFIRM, DialogHelper.createLeftRightDialog(v.getContext(), "取消", "删除", "删除后，该课程的学习记录将不会在课程首页显示", REQUEST_CODE_DELETE_CONFIRM), false, R.style.SpecialDialog);
                    }

                } else {
                    ViewHelper.setVisibility(rootView, R.id.mIvDel, View.INVISIBLE);
                    Analytics.onEvent(statPage, "删除课程");
                }

                break;

            case R.id.mBtnCancel:
                deletePopup.dismiss();
                break;
            // Falls through: after the popup closes, the delete path below runs, because the
            // view's id is not the dialog's left button.
            case R.id.mRlDel:
                deletePopup.dismiss();
            case R.id.mBtnDlgLeft:
                if (lesson != null) {
                    // The left button of the download dialog starts download-all; the other paths
                    // that reach this point delete the lesson.
                    if (v.getId() == R.id.mBtnDlgLeft && (int) v.getTag() == REQUEST_CODE_DOWNLOAD_CONFIRM) {
                        checkPermissionThenRun(10094);
                    } else {
                        // Clears the opened state and cached lesson, posts status 0, leaves the
                        // screen, then removes the lesson's files and the extra mission and
                        // sentence data.
                        TimeUtil.markLessonOpened(lesson.id(), false);
                        lesson.updateTime = 0;
                        lesson.lastTime = 1;

                        MyLessonCache.deleteLesson(lesson.id());
                        TimeStamp.millis = System.currentTimeMillis();
                        recordLessonStatus(0);
                        ViewHelper.setVisibility(rootView, R.id.mIvDel, View.INVISIBLE);
                        showToast("删除成功");
                        goBack(true);
                        DataCleanUtil.deleteAllFiles(AppCore.getLessonDir(lesson.id()));
                        DataCleanUtil.deleteAllFiles(AppCore.getLessonCacheDir(lesson.id()));

                        MissionTable.clearExtra(lesson.id());
                        if (missions != null && missions.size() > 0)
                            SentenceTable.clearExtraByMissions(missions);
                        BaseFragment.postEvent(8201, 1, null);

                    }
                }
            // Also reached by fall-through, so both dialog buttons end by closing the dialog.
            case R.id.mBtnDlgRight:
                dismissDialog(REQUEST_CODE_DOWNLOAD_CONFIRM);
                break;
            case R.id.mTvClass:
                Analytics.onEvent(statPage, "课堂");
                sendMessage(2701, -2147481634, null);
                break;
            case R.id.mTvPass:
                Analytics.onEvent(statPage, "闯关");
                sendMessage(2701, -2147481644, null);
                break;
            case R.id.mRlStart: {
                saveProgress();
                // A card already on disk starts at once; otherwise its download starts after the
                // permission check, with currentPage set for startDownload.
                int index = missionPager.getCurrentItem();
                if (index >= pages.length)
                    break;
                currentPage = (MissionItems.MissionItem) pages[index];
                if (currentPage.refreshLocalState()) {
                    log("已经下载,直接进入相应关卡");
                    currentPage.playStartExit();
                } else {
                    checkPermissionThenRun(10093);
                }
            }
            break;
            case R.id.mIvTea:
            case R.id.mTvStart: {
                Analytics.onEvent(statPage, v.getId() == R.id.mIvTea ? "老师头像" : "开始学习按钮");
                int index1 = missionPager.getCurrentItem();
                if (index1 >= 0) {
                    if (index1 < missions.size()) {
                        MissionBean mission = missions.get(index1);
                        // Mini-class cards with extra data open the linked post instead of the
                        // classroom.
                        if (mission.dialogType == 3 && mission.extra != null) {
                            LessonSession.reset();
                            new BaseFragment.FragmentBuilder(this, new PostDetailFragment()).putString("data", missions.get(index1).extra.postId).start();
                            return;
                        }
                    }

                }

                // The fifth mission (the last of a shorter lesson) must be passed first.
                if (missions.get(Math.min(4, missions.size() - 1)).curScore < 60) {
                    showToast("需要先完成前面关卡哦");
                    return;
                }

                // 无论有无数据都需要更新时间
                saveProgress();

                sendMessage(2701, EVENT_OPEN_CLASSROOM, null);

            }
            break;
            case R.id.mRlLock: {
                showToast("需要先解锁关卡哦");
            }
            break;

            case R.id.mRlCom:
            case R.id.mLlWait:
            case R.id.mRlCoin:
                // Same gate as the start button: the mission at min(4, size - 1) must score 60 or
                // more, so a list of 3 checks the third mission and a list of 8 checks the fifth.
                if (missions.get(Math.min(4, missions.size() - 1)).curScore < 60) {
                    showToast("需要先完成前面关卡哦");
                    return;
                }

                // 无论有无数据都需要更新时间
                saveProgress();

                sendMessage(2701, EVENT_OPEN_CLASSROOM, null);

                break;
            default:
                super.onClick(v);
                break;
            case R.id.mLlRankTop: {
                int index = missionPager.getCurrentItem();
                if (index >= pages.length) {
                    break;
                }
                MissionBean mission = missions.get(index);
                // Mini-class cards open their post with type 1. Regular cards must be unlocked and
                // downloaded before the rank view opens.
                if (mission.dialogType == 3) {
                    Analytics.onEvent(statPage, "微课卡片底部排行榜");
                    LessonSession.reset();
                    new BaseFragment.FragmentBuilder(this, new PostDetailFragment()).putString("data", missions.get(index).extra.postId).putInt("type", 1).start();
                } else {
                    Analytics.onEvent(statPage, "排行榜");

                    MissionItems.MissionItem page = (MissionItems.MissionItem) pages[index];

                    if (page.locked)
                        showToast("需要先解锁关卡哦");
                    else if (!page.refreshLocalState())
                        showToast("需要先下载关卡哦");
                    else
                        sendMessage(2701, -2147481638, null);
                }
                break;
            }

            case R.id.mRlContainer:
                cancelPkMatch();
                break;
            case R.id.mTvPk:
            case R.id.mRlPk: {
                Analytics.onEvent(statPage, "PK");
                int userCoins = UserSession.getCurGold();
                // PK needs at least 10 gold, an unlocked card and a finished download, checked in
                // that order.
                if (userCoins < 10) {
                    showToast("金币余额已不足，快去练习挣金币吧~");
                } else if (((MissionItems.MissionItem) pages[missionPager.getCurrentItem()]).locked) {
                    showToast("需要先解锁关卡哦");
                } else if (!((MissionItems.MissionItem) pages[missionPager.getCurrentItem()]).isCompleted()) {
                    showToast("需要先下载关卡哦");
                } else
                    sendMessage(2701, -2147481637, null);

            }
            break;
            case R.id.mTvSpeak:

                Analytics.onEvent(statPage, "练习");
                sendMessage(2701, -2147481645, null);
                break;
            case R.id.mTvRedOff:

                Analytics.onEvent(statPage, "冲关");
                sendMessage(2701, -2147481635, null);
                break;

            case R.id.mTvRandom: {
                Analytics.onEvent("tj_pk_select", "随机匹配");

                // Random matching works only while the picker is open.
                if (pkDialog != null) {
                    pkDialog.startPk(null);
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so lookup and initData run only on the first
        // creation.
        if (rootView == null) {
            Analytics.onEvent(statPage, "进入");
            debugMode = LessonConfig.debugMode && AppPrefs.AppPrefsValues.getBoolean("debug", "isShowId");
            rootView = inflater.inflate(R.layout.frag_lesson_mission, null);

            setPageName("课程详情页面");

            coverImage = (ImageView) rootView.findViewById(R.id.mIvPic);
            missionPager = (ViewPagerEx) rootView.findViewById(R.id.mVpMiss);
            downAllContainer = (RelativeLayout) rootView.findViewById(R.id.mRlDownAll);

            downAllButton = (Button) rootView.findViewById(R.id.mBtnDownAll);
            downloadProgress = (ProgressBar) rootView.findViewById(R.id.mPbAll);

            dotGroup = (LinearLayout) rootView.findViewById(R.id.mLlDotGroup);
            dotsLayout = (LinearLayout) rootView.findViewById(R.id.mLlDots);
            lessonNameText = (TextView) rootView.findViewById(R.id.mTvLessonName);
            levelText = (TextView) rootView.findViewById(R.id.mTvLevel);
            deleteIcon = (ImageView) rootView.findViewById(R.id.mIvDel);

            missionPager.setOnPageChangeListener(this);
            missionPager.setOffscreenPageLimit(2);

            initData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // A running download-all is cancelled; otherwise any single-card progress is reset. Then
        // the blur helper and the lesson session are released.
        if (downloadTask != null) {
            downloadTask.cancel(false);
            downloadTask = null;
        } else {
            pausePages(true);
        }
        blurHelper.release();
        LessonSession.reset();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        log("onPageSelected: >>> " + i);
        if (lesson.lessonType == 1) {
            // The bounds check covers a row built for fewer cards; the old card is masked again
            // and the new one opened for taps.
            if (currentDot != i && dotViews != null && i < dotViews.length) {
                dotViews[currentDot].setImageResource(R.drawable.icon_mission_dot_normal);
                pages[currentDot].setMaskClickable(true);
                dotViews[i].setImageResource(R.drawable.icon_mission_dot_press);
                pages[i].setMaskClickable(false);
                currentDot = i;
                if (debugMode && i > -1 && i < missions.size()) {
                    ViewHelper.setText(rootView, R.id.mTvClear, String.format("清除(%s)", missions.get(i).missionId));
                }
            }
        } else if (lesson.lessonType == 2) {

            if (missions.size() > 1) {
                lessonNameText.setText(i + 1 + "/" + missions.size());
            }
        }
    }

    /**
     * 封面图片模糊效果
     */
    private BlurHelper blurHelper = new BlurHelper();
    // Blurs the loaded cover into coverImage, passing 10 and 0.2f to the blur helper. Callbacks
    // after the view is gone do nothing.
    private SimpleImageLoadingListener coverLoadListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (rootView == null)
                return;
            blurHelper.blur(loadedImage, coverImage, 10, 0.2f);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rootView.setBackgroundDrawable(null);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (rootView == null)
                return;
            // Grey background stays until the cover finishes loading.
            rootView.setBackgroundColor(0xffb4b4b4);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10094 && requestCode != 10093)
            return;

        // Proceeds only when exactly three results come back and all three are granted.
        if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 10093) {

                startDownload();
            } else if (requestCode == 10094) {

                downloadAll();
            }
        } else {

            // Any denial goes to the permission helper with the settings hint.
            PermissionDialogs.requestPermissions(getActivity(), permissions, R.string.all_permission_hint_msg3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag set elsewhere asks for a rebuild of the cards from the database.
        if (UserPrefs.UserPrefsValues.getBoolean("mission", "update")) {
            UserPrefs.UserPrefsValues.remove("mission", "update");
            refreshMissionPages();
        }
        syncCurrentPage();

        if (lesson != null && lesson.lessonType != 2) {

            // The pass-all share check applies only to lessons other than type 2.
            checkPassAllResult();

        }

        // Replays a 9006 event that arrived while the fragment was in the background.
        if (pendingReload) {
            pendingReload = false;
            sendMessage(EVENT_NET_RECOVER, 0, null, 100);
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {

        // response.code is matched against the request ids set when the request was built.
        switch (response.code) {

            case REQUEST_LESSON_DETAIL: {

                // A detail reply removes any retry view left from an earlier failure.
                if (networkErrorView != null) {
                    ViewHelper.attachView(networkErrorView, null, null);
                    networkErrorView = null;
                }
                log("获取课程详情成功");
                // Captured before saving, because saving fills missions.
                boolean firstDownload = missions == null || missions.size() <= 0;

                LessonBean lessonData = response.getObject(LessonBean.class, new String[]{"res", "lessonInfo"});
                ArrayList<MissionBean> missionList = response.getList(MissionBean.class, new String[]{"res", "missionList"});
                // Without lesson data the reply is dropped, and the loading state stays on.
                if (lessonData == null)
                    return true;

                saveLessonAndMissions(lessonData, missionList);

                refreshMissionPages();
                bindLessonInfo();

                if (lesson.lessonType == 1){
                    dotsLayout.setVisibility(View.VISIBLE);
                    refreshDownloadButton();
                }
                // On the first load the rank step hides the spinner after the cached ranks are
                // shown; otherwise the spinner is hidden here.
                if (firstDownload) {
                    loadRankData(true);
                } else {
                    hideLoading();
                }

            }
            break;
            case REQUEST_MISSION_RANK: {

                String[] jsonPath = {"res"};
                MissionRankBean normalBean = response.getObject(MissionRankBean.class, jsonPath);
                if (normalBean != null) {
                    // The reply becomes rankData and is applied to the cards in the same step.
                    applyRankData(rankData = normalBean.top5Data);
                    CacheStore config;
                    String lastTimeKey = KEY_LAST_MODIFY_TIME;
                    config = new CacheStore(AppCore.getLessonDir(lessonId), KEY_RANK_DATA, true);
                    // The list and its save time are written to the per-lesson store, so the next
                    // visit starts from them.
                    config.put(lastTimeKey, System.currentTimeMillis());
                    config.put(KEY_NORMAL_DATA, rankData);

                    config.commit();
                }

                hideLoading();
            }
            break;

            default:
                break;
        }

        return true;
    }


}
