/*
 * Plays a recorded lesson made of an audio track and a PDF handout, with the handout's pages shown
 * in a ViewPager and switched in step with playback. onCreateView binds the views and calls
 * initLessonData. That method loads the mission, parses the teacher info JSON, checks the lesson
 * directory for the PDF, MP3 and timing file, starts the PDF loader and reads page timings into
 * lrcTimes; any missing piece closes the page. The loader answers through handleMessage(Message):
 * message 11 installs the pager adapter and starts playback, and message 12 hands a rendered page
 * to the view at that position. Seek bar progress drives page changes and the remaining-time
 * label, and the follow button toggles following the teacher through two requests answered in
 * onResponse.
 */
package app.lesson.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.home.TitleBarFragment;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.db.special.MissionTable;
import app.db.special.UserCache.UserSession;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.AudioPlayer;
import app.agreement.ImageOptions;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.FollowStatusBean;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.AudioClassInfoBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talkcore.core.PdfLoader;
import com.telnevia.talk.view.RecycleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.media.events.VoicePlayer.AnimationController;
import app.media.events.VoicePlayer;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class AudioLessonFragment extends TitleBarFragment implements ApiRequest.RequestCallback,
        ParamKeys, Handler.Callback, SeekBar.OnSeekBarChangeListener {
    public static final int ID_LESSON_PAGE = 0x23f0;

    private static final String STAT_PAGE_KEY = "tj_audio_lesson";

    /** 请求id */
    private static final int ID_REQ_FOLLOW = 0x23f1;
    /**
     * onResponse matches rsp.code against these two ids to pick which answer it is handling.
     */
    private static final int ID_REQ_FOLLOW_STATUS = 0x23f2;

    private ViewPager pager;

    private LessonPageAdapter pagerAdapter;
    /** 歌词的时间轴 */
    private ArrayList<Integer> lrcTimes;
    /** 课堂元素播放控制 */
    private PdfLoader lessonPlayer;
    /** 老师的信息 */
    private AudioClassInfoBean teacherClassInfo;
    /** 课程对应的任务 */
    private String missionId;
    /** 音频文件的本地路径 */
    private String audioPath;
    /** 老师头像 */
    private RecycleImageView teacherAvatar;
    /** 老师昵称 */
    private TextView teacherNameView;
    /** 老师简介 */
    private TextView teacherDescView;
    /** 老师关注信息 */
    private TextView followTextView;
    /** 课堂id */
    private String lessonId;

    /** 老师头像展示样式 */
    private DisplayImageOptions imageOptions;
    /** 是否已经关注老师 */
    private boolean following;
    /** 关注按钮区域 */
    private View followLayout;
    /** 播放按钮 */
    private ImageView playButton;
    /** 加载状态 */
    private ImageView loadingView;
    /** 进度条 */
    private SeekBar seekBar;
    /** 遮罩 */
    private View maskView;
    /** 前往修炼按钮 */
    private TextView practiceButton;
    /** 剩余时间显示 */
    private TextView durationView;
    /** 播放视图控制 */
    private AnimationController playController;

    /** 上次播放剩余时间秒数 */
    private int lastRemainSec;

    /** 缓存的可复用View */
    private ArrayList<RecycleImageView> recycledViews = new ArrayList<RecycleImageView>(4);

    // 关注老师
    private void requestFollow(String teacherId) {
        // Sends the reverse of the current state: 1 to follow when not following, 0 to unfollow.
        // The following field itself changes only when the response reaches updateFollowView.
        int newOpt = following ? 0 : 1;
        new ApiRequest().setRequestId(ID_REQ_FOLLOW).setUrl(ApiUrls.FOLLOW).
                addParam("userId", teacherId).
                addParam("followStatus", newOpt).setCallback(this).send(this);
    }

    // 查询关注状态
    private void requestFollowStatus(String teacherId) {
        // The teacher id is sent as queryIds, and onResponse reads the answer back under a key
        // equal to that same id.
        new ApiRequest().setRequestId(ID_REQ_FOLLOW_STATUS).setUrl(ApiUrls.URL_FOLLOW_QUERY).
                addParam("queryIds", teacherId).
                setCallback(this).send(this);
    }

    /**
     * Must run after onCreateView has bound the views, since bindTeacherInfo and the follow branch
     * write to them. Each early return after goBack skips the rest of the setup, so lessonPlayer
     * stays null and the message and seek handlers do nothing.
     */
    private void initLessonData() {
        imageOptions = ImageOptions
                .create(
                        R.drawable.bg_nologin_person,
                        R.drawable.bg_nologin_person,
                        R.drawable.bg_nologin_person, 300);
        // 课堂数据
        Bundle args = getArguments();
        if (args != null) {
            missionId = args.getString("missionId");
        }
        // 获取数据
        MissionBean mission = MissionTable.findById(missionId);
        // Absent arguments leave missionId null, and it is passed to findById as is; any null
        // mission closes the page.
        if (mission == null) {
            goBack(true);
            return;
        }
        lessonId = mission.lessonId;
        teacherClassInfo = JsonUtils.fromJson(mission.eClassInfo, AudioClassInfoBean.class);
        if (teacherClassInfo == null) {
            goBack(true);
            return;
        }

        // loading
        registerEvent(8512);
        // 绑定数据
        bindTeacherInfo();
        // 加载本地资源
        loadLocalFiles();
        // 查询关注状态
        if (!UserSession.getUser().id.equals(teacherClassInfo.teacherId)) {
            // Only a teacher other than the signed-in user is queried; for one's own lesson the
            // follow area stays invisible, as set in onCreateView, and is disabled.
            requestFollowStatus(teacherClassInfo.teacherId);
        } else {
            followLayout.setEnabled(false);
        }
    }

    // 加载本地文件
    private void loadLocalFiles() {
        // 文件路径
        File resDir = AppCore.getLessonDir(lessonId, missionId);
        // All three lesson files live in an eclass subfolder of the directory for this lesson and
        // mission.
        String correctPath = resDir.getAbsolutePath() + "/eclass";

        String pdfPath = correctPath + "/eclass.pdf";
        audioPath = correctPath + "/eclass.mp3";
        File lrcFile = new File(correctPath + "/eclass.lrc");

        boolean existsPDF = new File(pdfPath).exists();
        boolean existsMP3 = new File(audioPath).exists();
        boolean existsLrc = lrcFile.exists();
        // All three files are required: the PDF gives the pages, the MP3 the sound, and the timing
        // file maps play time to page. audioPath is assigned even when a file is missing, but then
        // the page closes and lessonPlayer stays null.
        if (existsPDF && existsMP3 && existsLrc) {
            lessonPlayer = new PdfLoader();
            // The listener is set before open so that the loader's results reach this fragment.
            lessonPlayer.listener = this;
            lessonPlayer.open(pdfPath);
            // 解析歌词
            parseLrc(lrcFile);
        } else {
            goBack(true);
        }
    }

    // 更新关注视图
    private void updateFollowView(boolean follow) {
        // The layout is selected when not following and the text when following, so the two never
        // share a selected state. following is updated here so that the next click in onClick
        // sends the reverse request.
        followLayout.setVisibility(View.VISIBLE);
        following = follow;
        followLayout.setSelected(!follow);
        followTextView.setSelected(follow);
        followTextView.setText(follow ? "已关注" : "关注");
    }

    // 绑定老师相关的信息
    private void bindTeacherInfo() {
        // 昵称与简介
        teacherNameView.setText(TextUtils.isEmpty(teacherClassInfo.teacherName) ? "Brightway外教"
                : teacherClassInfo.teacherName);
        // An empty or null name or tag falls back to a fixed placeholder string.
        teacherDescView.setText(TextUtils.isEmpty(teacherClassInfo.teacherTag) ? "暂无简介"
                : teacherClassInfo.teacherTag);
        // 头像
        teacherAvatar.displayImage(teacherClassInfo.teacherAvatar, imageOptions);
        // 音频时长
        int durHour = teacherClassInfo.duration / 60;
        // duration is in seconds and is split into whole minutes (held in durHour) and leftover
        // seconds, then shown as a countdown. For example, 754 gives 12 and 34, so the label reads
        // -12:34.
        int durSec = teacherClassInfo.duration - durHour * 60;
        durationView.setText(String.format(Locale.getDefault(),
                "-%02d:%02d", durHour, durSec));
    }

    @Override
    public void handleMessage(int task, int flag, Object data) {
        switch (task) {
            case 0x2140:
                // Flag 1 means not following and flag 2 means following; any other flag is
                // ignored.
                if (flag == 1) {
                    updateFollowView(false);
                } else if (flag == 2) {
                    updateFollowView(true);
                }
                break;

            default:
                super.handleMessage(task, flag, data);
                break;
        }
    }

    @Override
    public void onRequestError(int id, int innerCode, String msg, Throwable e) {
        // Only a failed follow toggle shows a toast; a failed status query leaves the follow area
        // invisible.
        if (id == ID_REQ_FOLLOW) {
            showToast("网络错误，请稍后重试");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 12:// 分页绘图完毕，通过队列放回主线程
                // 更新指定下标的页面
                if (lessonPlayer != null && msg.arg1 == lessonPlayer.requestId) {
                    // Results from an earlier render request fail the requestId match or the
                    // isCurrentRequest check and are skipped.
                    if (!lessonPlayer.isCurrentRequest()) {
                        break;
                    }
                    // positionViews holds only pages the adapter has instantiated and not yet
                    // destroyed. A page that has been scrolled away is skipped here and gets its
                    // image in instantiateItem when it returns.
                    RecycleImageView imageView = positionViews.get(msg.arg2);
                    if (imageView != null) {
                        imageView.displayImage(String.valueOf(msg.obj), null);
                    }
                }
                break;
            case 11:
                // 设置页面适配器
                if (lessonPlayer != null) {
                    // pagePaths is handed over by reference, so the adapter's count follows that
                    // list. Once the pager is set, the mask's background is cleared to transparent
                    // and playback starts from position 0.
                    pagerAdapter = new LessonPageAdapter(lessonPlayer.pagePaths);
                    pager.setAdapter(pagerAdapter);
                    // 加载完毕，去除遮罩
                    maskView.setBackgroundColor(0);
                    // 自动播放
                    titleHelper.playWithType(audioPath, 0, playController, 0);
                }
                break;

        }
        // Every non-null message is reported as handled, including codes not listed.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRlPostTea:// 头像，昵称区域
                // 统计：老师头像及老师昵称及老师标签
                Analytics.onEvent(STAT_PAGE_KEY, "老师头像及老师昵称及老师标签");
                new FragmentBuilder(this, new TeacherInfoFragment())
                        .putString("id", teacherClassInfo.teacherId).start();
                break;
            case R.id.mLlFollow:// 关注
                // 统计：关注
                // 统计：取消关注
                Analytics.onEvent(STAT_PAGE_KEY, following ? "取消关注" : "关注");
                requestFollow(teacherClassInfo.teacherId);
                break;
            case R.id.left:
                // 统计：返回
                Analytics.onEvent(STAT_PAGE_KEY, "返回");
                goBack(true);
                break;
            case R.id.iv_play:
                // 统计：音频播放
                Analytics.onEvent(STAT_PAGE_KEY, "音频播放");
                // audioPath is assigned in loadLocalFiles; while it is still empty, playback is
                // refused with a toast.
                if (TextUtils.isEmpty(audioPath)) {
                    showToast("音频加载中，请稍后重试");
                } else {
                    titleHelper.playWithType(audioPath, 0, playController, 0);
                }
                break;
            case R.id.tv_go_practice:// 前往修炼
                // 统计：去修炼
                Analytics.onEvent(STAT_PAGE_KEY, "去修炼");
                // Without a teacher id nothing happens. Otherwise this page closes first, and then
                // the practice page opens for the same mission with type 2.
                if (teacherClassInfo == null || TextUtils.isEmpty(teacherClassInfo.teacherId)) {
                    return;
                }
                // 退出
                goBack(true);
                // 打开修炼界面
                new FragmentBuilder(this, new LessonSpeakFragment())
                        .putString("missionId", missionId).putInt("type", 2).start();
                break;
            // Clicks on the loading mask are consumed here so they do not reach super.onClick.
            case R.id.v_vp_mask:// 加载中
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and all setup are built once; later calls return the cached rootView, so
        // initLessonData does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_audio_lesson,
                    container, false);

            // 标题
            setup("返回", "名师课堂", "");
            Analytics.onEvent("tj_audio_lesson", "页面进入");
            setPageName("课堂页");

            teacherAvatar = (RecycleImageView) findView(R.id.mIvTea);
            teacherNameView = (TextView) findView(R.id.mTvTeaName);
            teacherDescView = (TextView) findView(R.id.mTvTeaDesc);
            followLayout = findView(R.id.mLlFollow);
            pager = (ViewPager) findView(R.id.vp_pdf);
            maskView = findView(R.id.v_vp_mask);
            durationView = (TextView) findView(R.id.tv_duration);
            followTextView = (TextView) findView(R.id.mTvFollow);
            playButton = (ImageView) findView(R.id.iv_play);
            loadingView = (ImageView) findView(R.id.iv_loading);
            seekBar = (SeekBar) findView(R.id.seek_bar);
            practiceButton = (TextView) findView(R.id.tv_go_practice);

            findView(R.id.mRlPostTea).setOnClickListener(this);
            // 进度条回调
            seekBar.setOnSeekBarChangeListener(this);
            findView(R.id.ll_tea).setBackgroundColor(0xffffffff);

            // 设置ViewPager高度
            RelativeLayout.LayoutParams berLp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            // The handout pager is two thirds of the screen width tall; a screen 1080 px wide
            // gives 720 px.
            berLp.height = (int) (ActivityCallback.deviceInfo.screenWidth * 2.0f / 3);
            pager.setLayoutParams(berLp);

            // 默认隐藏关注视图
            followLayout.setVisibility(View.INVISIBLE);

            // Runs before the play controller is built and before initLessonData, ahead of any
            // playback through titleHelper.
            ensureTitleHelper();
            // 进度条控制
            playController = new AnimationController().setIconIds(R.drawable.icon_rank_pause,
                    R.drawable.icon_rank_play).setViewsWithProgress(loadingView, playButton, seekBar)
                    .setFlag(1);

            initLessonData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        VoicePlayer player = titleHelper;

        // Progress is saved only when the position differs from the total, so a track played to
        // the end is not saved here.
        if (player.position != player.total) {
            AudioPlayer.saveProgress(player.position, 9);

        }
        if (lessonPlayer != null) {
            // After quit, the listener is cleared and the field nulled, so the null checks in
            // handleMessage and onProgressChanged skip further work.
            lessonPlayer.quit();
            lessonPlayer.listener = null;
            lessonPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Nothing is updated until loadLocalFiles has created the loader.
        if (lessonPlayer == null) {
            return;
        }
        // 获取音频时长
        int audioDur = titleHelper.total;

        // When total is -1, the lesson's duration in seconds is used instead, converted to
        // milliseconds; 754 s gives 754000 ms.
        if (audioDur == -1) {
            audioDur = teacherClassInfo.duration * 1000;
        }

        // 如果是用户拖动了进度条，通知播放器改变进度
        if (fromUser) {
            // 统计：进度条拖动
            Analytics.onEvent(STAT_PAGE_KEY, "进度条拖动");
            // Only drags by the user seek the player; progress set in code updates only the page
            // and the time label.
            titleHelper.seekTo(audioPath, progress);
        }

        // 更新讲义内容
        int cur = pager.getCurrentItem();
        // The timing index doubles as the page index, because parseLrc stores each page's start
        // time at that page's position. For example, times 0, 5000 and 12000 with progress 7000
        // give index 1, the second page.
        int index = findLrcIndex(progress);
        if (index >= 0 && index < lessonPlayer.pagePaths.size()
                && cur != index) {
            // 切换内容
            pager.setCurrentItem(index, false);
            // animate() exists from API 12, which is what the check for a level above Honeycomb
            // admits; the page fades in over 500 ms.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                pager.setAlpha(0.0f);
                pager.animate().alpha(1.0f).setDuration(500);
            }
        }
        // 更新剩余时长提示信息
        int remainSec = (audioDur - progress) / 1000;
        // The label changes only when the whole-second value changes. Integer division truncates,
        // so a total of 754000 ms and progress 629500 give remainSec 124, shown as -02:04.
        if (audioDur != -1 && remainSec != lastRemainSec) {
            // 更新时间提示
            int hour = remainSec / 60;
            // hour holds whole minutes of remainSec, matching the format used in bindTeacherInfo.
            int sec = remainSec - hour * 60;
            String durFormat = String.format(Locale.getDefault(),
                    "-%02d:%02d", hour, sec);
            durationView.setText(durFormat);

            lastRemainSec = remainSec;

            // 播放结束
            if (hour == 0 && sec == 0) {
                // 更改去修炼按钮的样式
                practiceButton.setSelected(true);
                // Zero is reached once fewer than 1000 ms remain; the practice button is then
                // selected and the full duration is saved as progress.
                AudioPlayer.saveProgress(audioDur, 9);

            }
        }
    }

    // 各页面位置对应的view
    private SparseArray<RecycleImageView> positionViews = new SparseArray<RecycleImageView>();

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 查找最大的小于等于cur的歌词下标
     *
     * @param cur
     *            当前时间（毫秒）
     * @return 找到的下标
     */
    public int findLrcIndex(int cur) {
        if (lrcTimes == null || lrcTimes.size() == 0) {
            return -1;
        }
        // Relies on lrcTimes being in ascending order. The loop narrows start and end to
        // neighbours while keeping start at 0 or at an entry not after cur; end is then taken if
        // its time has also passed. For example, times 0, 5000, 12000 and 20000 with cur 13000 end
        // at start 2 and end 3, and since 20000 > 13000 the result is 2. A cur earlier than every
        // entry still gives 0, as does a single entry.
        int start = 0;
        int end = lrcTimes.size() - 1;

        int lastIn = -1;
        // 二分查找
        while (start < end - 1) {
            int mid = (start + end) / 2;
            int midT = lrcTimes.get(mid);
            // An exact match returns at once.
            if (midT == cur) {
                return mid;
            } else if (midT > cur) {
                end = mid;
            } else {
                start = mid;
            }
        }
        if (lrcTimes.get(end) <= cur) {
            lastIn = end;
        } else {
            lastIn = start;
        }
        return lastIn;
    }

    @Override
    public boolean onResponse(String ori, BaseResponse rsp) {
        // rsp.code is matched against the two request ids to choose the handler.
        switch (rsp.code) {
            case ID_REQ_FOLLOW://关注
                // A missing followStatus counts as not following. The returned followData replaces
                // the cached user's data and is saved before the view changes.
                boolean status = rsp.getBoolean(false, "res", "followStatus");
                // 更新
                UserBean user = UserSession.getUser();
                user.followData = rsp.getObject(UserBean.FollowData.class, "res", "followData");
                UserSession.saveCachedUser();
                updateFollowView(status);
                break;
            case ID_REQ_FOLLOW_STATUS://关注查询
                // The status sits under res, keyed by the teacher id that requestFollowStatus
                // sent.
                FollowStatusBean data = rsp.getObject(FollowStatusBean.class, "res",
                        String.valueOf(teacherClassInfo.teacherId));
                followLayout.setVisibility(View.VISIBLE);
                updateFollowView(data.follow);
                break;
        }
        return false;
    }

    /**
     * Shows one rendered PDF page per position. Image views are reused through recycledViews, and
     * each live view is recorded in positionViews so that message 12 can update it.
     */
    private class LessonPageAdapter extends PagerAdapter {
        private ArrayList<String> pages;

        public LessonPageAdapter(ArrayList<String> p) {
            pages = p;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RecycleImageView view = (RecycleImageView) object;
            // The removed view goes to the pool and its position is forgotten, so later render
            // results for that position are skipped.
            recycledViews.add(view);
            positionViews.remove(position);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecycleImageView imageView = null;
            if (recycledViews.size() > 0) {
                // Reused views keep the black background set when they were created; only new ones
                // need it set.
                imageView = recycledViews.remove(0);
            } else {
                imageView = new RecycleImageView(container.getContext());
                imageView.setBackgroundColor(Color.BLACK);
            }
            // append is SparseArray's fast path for keys above all existing ones and falls back to
            // a normal insert otherwise, so positions may arrive in any order.
            positionViews.append(position, imageView);
            String page = null;
            // Reads lessonPlayer.pagePaths rather than pages. A position outside the list leaves
            // page null, and null is passed on to displayImage.
            if (position > -1 && position < lessonPlayer.pagePaths.size()) {
                page = lessonPlayer.pagePaths.get(position);
            }

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (page != null) {
                imageView.displayImage(page, null);
            } else {
                imageView.displayImage(null, null);
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 解析歌词
     *
     * @param f 歌词文件
     */
    public void parseLrc(File f) {
        // Each line is expected as [mm:ss.xx]N, where N is the 1-based page number, and its start
        // time in milliseconds goes to list position N-1. For example, [01:02.50]3 gives 1 minute,
        // 2.5 seconds and 62500 ms at position 2.
        if (f.exists() && f.isFile()) {
            // An existing list is cleared, so a second parse replaces the earlier timings.
            if (lrcTimes == null) {
                lrcTimes = new ArrayList<Integer>();
            } else {
                lrcTimes.clear();
            }
            BufferedReader reader = null;
            try {
                FileInputStream fis = new FileInputStream(f);
                reader = new BufferedReader(new InputStreamReader(fis, "utf-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // 每行都是以[00:01.02]样式开始
                    if (line.charAt(0) == '[') {
                        // 先按冒号区分分钟和秒
                        int flag = line.indexOf(':', 1);
                        // A colon right after the bracket, or no colon at all (-1), leaves no
                        // minutes, so the line is skipped.
                        if (flag <= 1) {
                            continue;
                        }
                        // 取出分钟
                        int min = Integer.parseInt(line.substring(1, flag));
                        // 取冒号到"]"作为秒数
                        int idxEnd = line.indexOf(']', flag + 1);
                        // A missing closing bracket (-1) or nothing between the colon and the
                        // bracket skips the line.
                        if (idxEnd <= flag + 1) {
                            continue;
                        }
                        float sec = Float.parseFloat(line.substring(flag + 1, idxEnd));

                        // 从"]"的下一个字母位置取到行尾就是数字
                        Integer idx = Integer.parseInt(line
                                .substring(idxEnd + 1));
                        // 毫秒数
                        int mis = (int) ((min * 60 + sec) * 1000);
                        if (idx.intValue() > -1) {
                            // add(index, value) inserts and shifts later entries, so lines must
                            // come in page order. An index past the current size throws.
                            lrcTimes.add(idx.intValue() - 1, mis);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or I/O error ends reading at that line; timings already added are
                // kept.
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
