/*
 * Runs the audio listening screen. It mirrors the shared ListenManager's playback in the play
 * button, seek bar, time label and a scrolling subtitle list that highlights the current line, and
 * it lets the user change loop mode, subtitle language, a sleep timer and the playlist entry. The
 * fragment registers for player callbacks in startPlay, which is reached from onResume after the
 * permission check, and it unregisters in onPause. On a track change onState loads the subtitle
 * file from the cache or downloads it; the result returns through onPostDownload as a
 * MSG_LYRIC_LOADED message for handleMessage, which also runs the delayed scroll, sleep-timer,
 * download-polling and dictionary-resume messages. Tapping a word opens a WordPopup and pauses
 * playback, and dictPauseState records how playback stood so that close can resume it.
 */
package com.telnevia.talk.listen;

import app.ui.home.TitleBarFragment;
import app.fragment.ApiUrls;
import app.agreement.CustomToast;
import download.DownloadConstants;
import download.DownloadManager;
import download.DownloadTask;
import app.media.events.AudioPlayer;
import engine.player.MusicPlayer;
import app.media.events.PlayerListener;
import app.storage2.AppPrefs.AppPrefsValues;
import app.permissions.HashUtil;
import app.permissions.PermissionDialogs;
import app.permissions.PermissionHelper;
import app.align.WordSplitter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.listen.AlbumInfo;
import com.telnevia.talk.bean.listen.AlbumInfo.Audio;
import com.telnevia.talk.bean.listen.AlbumInfo.DownInfo;
import com.telnevia.talk.bean.listen.LyricInfo;
import com.telnevia.talk.view.WordPopup;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.frame.Analytics;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;

public class AudioListenFragment extends TitleBarFragment implements DownloadConstants.PostDownloadListener, PlayerListener.Callback, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, KeyWordTextView.WordClickListener, Closeable {
    /**
     * Message codes posted through sendMessage, mostly with a delay, and handled in handleMessage;
     * MSG_LYRIC_LOADED carries the DownloadTask as obj and success as arg1.
     */
    public static final int MSG_LYRIC_LOAD = 5400;
    public static final int MSG_DOWNLOAD_CHECK = 5401;
    public static final int MSG_LYRIC_SCROLL = 5402;
    public static final int MSG_LYRIC_LOADED = 5403;
    public static final int MSG_DIALOG_RESUME = 5404;
    public static final int MSG_AUTO_PAUSE = 5406;

    /**
     * Subtitle display modes stored in playConfig.lrcMode. They are not indexes into timerTexts:
     * setModeSelected maps MODE_CN to slot 0, MODE_EN to 1, MODE_BOTH to 2 and MODE_NONE to 3.
     */
    public static final int MODE_BOTH = 0;
    public static final int MODE_CN = 1;
    public static final int MODE_EN = 2;
    public static final int MODE_NONE = 3;
    /**
     * Sleep-timer choices stored in playConfig.timerMode; unlike the lyric modes, setTimer uses
     * these values directly as timerTexts indexes 4 to 7.
     */
    public static final int TIMER_30 = 4;
    public static final int TIMER_60 = 5;
    public static final int TIMER_90 = 6;
    public static final int TIMER_OFF = 7;
    private static final String STAT_TAG = "tj_lis_audio";
    private static final int MSG_DIC_RESUME = 5404;
    private static final int MSG_TIMER_TICK = 5405;

    /**
     * Added to every row position in ListAdapter.getItemId, so onItemClick can subtract it to get
     * the position back and ignore smaller ids.
     */
    private static final int LYRIC_ID_OFFSET = 10000;

    /**
     * Takes whole seconds and returns minutes and seconds, each padded to two digits. Minutes do
     * not wrap into hours, so 125 gives "02:05" and 3725 gives "62:05". Callers pass milliseconds
     * divided by 1000, or a stored second count.
     */
    private static String formatTime(int times) {
        if (times == 0) {
            return "00:00";
        }
        int min = times / 60;
        times = times % 60;
        return String.format("%02d:%02d", min, times);
    }

    private RelativeLayout rlPlayAnim;
    private ImageView ivPlayBg3;
    private ImageView ivPlayBg2;

    private ImageView ivPlay;

    private ListView lvLyric;
    private ImageView ivPlayMode;
    private SeekBar sbProgress;
    private TextView tvAudioTime;
    private ImageView ivResLoc;

    private ImageView ivLoading;
    private TextView tvError;

    private RelativeLayout rlMg, rlMore;
    private ListView lvSong;
    public ArrayList<LyricInfo> lyricList = new ArrayList<>();

    public ArrayList<Audio> songList;
    private ListAdapter songAdapter;
    private ListAdapter lyricAdapter;
    /**
     * Last state and progress this fragment handled; onState asks it whether a report is new, and
     * onProgress compares against its fields so only changed views are written.
     */
    public AudioPlayer playInfo = new AudioPlayer();
    private ListenManager player;
    private MusicPlayer seekController;
    private PlaylistInfo playConfig;
    // 播放状态: 0 暂停, 1 播放
    private int playState = 0;
    // 查询释义的状态: 0 未查询, 1 查询时暂停了播放, 2 查询前已暂停, 3 关闭后等待恢复播放
    private int dictPauseState = 0;

    /**
     * Splits a line's English into clickable words in bindLyric; one instance is reused for every
     * row.
     */
    private WordSplitter lyricParser = new WordSplitter();
    // view 缓冲字符串
    private String[] wordsBuffer = new String[200];
    private Context context;

    // 自定义查询对话框
    private WordPopup dictPopup;
    /**
     * Closeable received with the last word click; it is closed when a different word's closeable
     * replaces it, in close, and in onDestroy.
     */
    private Closeable dictCloseable;

    private View guideView;
    /**
     * Half the visible screen height. A quarter of the screen pads the bottom of the lyric list,
     * and a sixth is the top offset used when scrolling to the current line.
     */
    private int lyricPadding;
    private TextView tvTitle;
    private Audio currentAudio;
    /**
     * Download record of the current audio while it is queued; MSG_DOWNLOAD_CHECK polls it and
     * clears it once its mState reads -3.
     */
    private DownInfo downInfo;
    /**
     * Views of the more panel, refilled by toggleMore on each call: slots 0 to 3 are subtitle
     * modes, 4 to 7 are the timer options TIMER_30 to TIMER_OFF, and 8 is the countdown text. The
     * slots stay null until toggleMore first runs.
     */
    private TextView[] timerTexts = new TextView[9];

    /**
     * Consumes the back key for the first open layer in this order: the word popup while a lookup
     * is active, then the playlist panel, then the more panel. Returns false when none of them
     * applies.
     */
    @Override
    public boolean onBackPressed() {
        if (dictPauseState != 0) {
            if (dictPopup != null) {
                dictPopup.hidePanels();
                return true;
            }
        }

        if (rlMg.getVisibility() == View.VISIBLE) {
            rlMg.setVisibility(View.GONE);
            return true;
        }

        if (rlMore.getVisibility() == View.VISIBLE) {
            toggleMore(false);
            return true;
        }

        return false;
    }

    /**
     * Builds a share link that carries the current audio id and app version, and shares it with a
     * Chinese title and the MP3 URL. The network check only shows a toast, and the share still
     * goes ahead when an audio is current.
     */
    private void share() {
        if (!NetUtil.checkNet(getActivity())) {
            showToast("请检查您的网络是否正常");
        }
        if (currentAudio == null) {
            return;
        }
        String shareUrl = ApiUrls.SHARE_URL + "?audioId=" + currentAudio.id + "&curVersion=" + ActivityCallback.deviceInfo.versionName;
        String shareTitle = "我在听【" + currentAudio.nameCn + "】";
        createShare(4).setTitle(shareTitle).setText("多说英语").setUrl(shareUrl).setMusicUrl(currentAudio.mp3Url).share();
    }

    /**
     * Single click handler for the page, the more panel and the download confirmation dialog,
     * dispatched by view id; most branches also log an analytics event under STAT_TAG.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                Analytics.onEvent(STAT_TAG, "返回");
                // The title-bar back button repeats onBackPressed's first step: when a lookup is
                // active and a popup exists, it only hides the popup.
                if (dictPauseState != 0) {
                    if (dictPopup != null) {
                        dictPopup.hidePanels();
                        break;
                    }
                }
                goBack(true);
                break;
            case R.id.right2:
                rlMg.setVisibility(View.GONE);
                break;
            case R.id.mIvPre:
                // 切歌
                Analytics.onEvent(STAT_TAG, "上一首");
                playNeighbor(-1);
                break;
            case R.id.mIvNext:
                // 切歌
                Analytics.onEvent(STAT_TAG, "下一首");
                playNeighbor(+1);
                break;
            case R.id.mIvPlay:
                Analytics.onEvent(STAT_TAG, "播放/暂停");
                togglePlay();
                break;
            case R.id.mIvPlayMode:
                Analytics.onEvent(STAT_TAG, "循环模式");
                applyPlayMode(true);
                break;
            case R.id.mIvAudioList:
                Analytics.onEvent(STAT_TAG, "播放列表");
                showPlaylist();
                break;
            // Removes the first-run guide overlay added by showGuide and makes the lyric mode
            // button visible again (0 is View.VISIBLE).
            case R.id.mRlGuide:
                if (guideView != null) {
                    View view = rootView;
                    if (view != null) {
                        ViewHelper.setVisibility(view, R.id.mIvLyricMode, 0);
                    }
                    ViewHelper.attachView(guideView, null, null);
                    guideView = null;
                }
                break;
            case R.id.mRlMore:
                toggleMore(rlMore.getVisibility() != View.VISIBLE);
                Analytics.onEvent(STAT_TAG, "更多");
                break;
            case R.id.mIvShare:
                Analytics.onEvent(STAT_TAG, "分享");
                share();
                break;
            case R.id.mIvLyricMode:
                Analytics.onEvent(STAT_TAG, "收听模式");
                toggleMore(rlMore.getVisibility() != View.VISIBLE);
                break;
            case R.id.mTvCn:
                setLyricMode(MODE_CN, false);
                Analytics.onEvent(STAT_TAG, "中文");
                break;
            case R.id.mTvEn:
                setLyricMode(MODE_EN, false);
                Analytics.onEvent(STAT_TAG, "英文");
                break;
            case R.id.mTvBoth:
                setLyricMode(MODE_BOTH, false);
                Analytics.onEvent(STAT_TAG, "中/英");
                break;
            case R.id.mTvNull:
                setLyricMode(MODE_NONE, false);
                Analytics.onEvent(STAT_TAG, "无");
                break;
            case R.id.mTvClose1:
                // 30分
                setTimer(TIMER_30, true);
                Analytics.onEvent(STAT_TAG, "30");
                break;
            case R.id.mTvClose2:
                setTimer(TIMER_60, true);
                Analytics.onEvent(STAT_TAG, "60");
                break;
            case R.id.mTvClose3:
                setTimer(TIMER_90, true);
                Analytics.onEvent(STAT_TAG, "90");
                break;
            case R.id.mTvClose4:
                setTimer(TIMER_OFF, true);
                Analytics.onEvent(STAT_TAG, "禁用");
                break;
            // The reaction depends on the cache's networkMode. A value of 0 shows a disconnected
            // message, 1 goes straight to the permission check and download, and 2 first asks for
            // confirmation in a dialog whose buttons come back to this handler.
            case R.id.mIvResLoc:
                Analytics.onEvent(STAT_TAG, "下载");
                AudioDownloadManager cache = player.getCache();
                switch (cache.networkMode) {
                    case 0:
                        CustomToast.showPlainDialogToast(rootView.getContext(), "网络似乎断开了，请检查连接");
                        break;
                    case 1:
                        checkPermission(10095);
                        break;
                    case 2:
                        View view = View.inflate(rootView.getContext(), R.layout.dlg_left_right, null);
                        Button right = (Button) ViewHelper.setText(view, R.id.mBtnDlgRight, "取消");
                        Button left = (Button) ViewHelper.setText(view, R.id.mBtnDlgLeft, "继续下载");
                        ViewHelper.setText(view, R.id.mTvContent, R.string.wifi_error_hide);
                        right.setOnClickListener(this);
                        left.setOnClickListener(this);
                        // MSG_DIC_RESUME also serves here as the dialog id, and the two
                        // dialog-button cases below dismiss the dialog by that id.
                        showDialog(MSG_DIC_RESUME, view, false, R.style.SpecialDialog);
                        break;
                }
                break;
            // There is no break: after the permission check and download start, control falls into
            // the cancel case, so the dialog is dismissed in both cases.
            case R.id.mBtnDlgLeft:
                checkPermission(10095);
            case R.id.mBtnDlgRight:
                dismissDialog(MSG_DIC_RESUME);
                break;
            default:
        }
    }

    /**
     * With toNext set, it advances the loop mode from 0 to 2 to 1 and back to 0 (the toasts name
     * these sequential, random and single repeat) and has playConfig rebuild its shuffle. In both
     * cases the icon is then set from the stored mode, which is how initData shows the saved mode.
     */
    private void applyPlayMode(boolean toNext) {
        if (toNext) {
            switch (playConfig.loopMode) {
                case 0:
                    playConfig.loopMode = 2;
                    toast("随机播放");
                    break;
                case 2:
                    playConfig.loopMode = 1;
                    toast("单曲循环");
                    break;
                case 1:
                    playConfig.loopMode = 0;
                    toast("顺序播放");
                    break;
            }
            playConfig.refreshShuffle();
        }
        switch (playConfig.loopMode) {
            case 0:
                ivPlayMode.setImageResource(R.drawable.cycle_mode);
                break;
            case 2:
                ivPlayMode.setImageResource(R.drawable.random_mode);
                break;
            case 1:
                ivPlayMode.setImageResource(R.drawable.one_mode);
                break;
        }
    }

    private void showPlaylist() {
        rlMg.setVisibility(View.VISIBLE);
    }

    /**
     * rootView is kept when the view is re-created, so inflation, data setup and the guide run
     * only the first time, and later calls return the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        if (rootView == null) {
            Analytics.onEvent(STAT_TAG, "进入");
            rootView = inflater.inflate(R.layout.frag_audio_listen, null);
            setPageName("趣听播放页面");
            context = getActivity();
            initView();
            initData();
            showGuide();
        }
        return rootView;
    }

    /**
     * Binds both lists to the shared ListenManager. songList is the same object as the play list's
     * audioList, so the playlist adapter shows that list directly. This runs from onCreateView and
     * again after the play permission is granted, and each run creates new adapters.
     */
    private void initData() {
        // 初始化
        lyricAdapter = new ListAdapter(lyricList);
        lvLyric.setAdapter(lyricAdapter);

        player = ListenManager.getInstance();
        seekController = player.getPlayer();
        playConfig = player.getPlayList();
        songList = playConfig.audioList;

        songAdapter = new ListAdapter(songList);
        lvSong.setAdapter(songAdapter);
        lvSong.setOnItemClickListener(this);
        lvLyric.setOnItemClickListener(this);

        applyPlayMode(false);
        // force is true, so setLyricMode skips the button selection on timerTexts, which the more
        // panel has not filled yet. The MODE_EN argument is then unused, and the saved lrcMode is
        // what gets displayed.
        setLyricMode(MODE_EN, true);
    }

    /**
     * Overlays the listen guide image once. The preference flag is set as soon as the guide is
     * attached, so it does not show on later visits.
     */
    private void showGuide() {
        if (rootView == null) {
            return;
        }
        if (!AppPrefsValues.getBoolean("guide", "guide_listen")) {
            guideView = View.inflate(getActivity(), R.layout.guide_listen, null);
            RecycleImageView imageView = (RecycleImageView) guideView.findViewById(R.id.mRIvGui);
            imageView.displayResource(R.drawable.guide_listen, null);
            ViewHelper.setVisibility(rootView, R.id.mIvLyricMode, View.INVISIBLE);
            ViewHelper.attachView(guideView, (ViewGroup) rootView, null);
            AppPrefsValues.putBoolean("guide", "guide_listen", true);
        }
    }

    /**
     * Registers this fragment for player callbacks, then reads the current tracker state at once
     * so the views are correct before the next callback arrives. The title is selected here and
     * unselected in onPause.
     */
    private void startPlay() {
        player.updateNotification(false, false);
        player.put(this, this);
        refreshPlayInfo();
        if (tvTitle != null) {
            tvTitle.setSelected(true);
        }
    }

    /**
     * 刷新播放状态、进度、缓冲
     */
    private void refreshPlayInfo() {
        // Feeds the tracker's values through the same callbacks the player uses, so any difference
        // from playInfo updates the views.
        AudioPlayer info = player.tracker;
        onState(info.currentId, info.state);
        onProgress(info.currentId, info.position, info.buffered, info.total);
    }

    /**
     * Handles a player state report and returns false in every case. When the report is new and
     * the playing entry differs from currentAudio, it resets both highlights, clears the
     * subtitles, and loads the new subtitle file and download status. It then sets the play button
     * by state code and restarts or stops the cover animation.
     */
    @Override
    public boolean onState(String sourceId, int state) {
        if (playInfo.onState(sourceId, state)) {
            // 播放状态改变
            Audio audio = playConfig.getAudioAt(playConfig.currentPosition);
            if (audio != currentAudio) {
                // 停止歌词加载
                ViewHelper.hideLoading(ivLoading, null);
                // The lyric highlight restarts at row 0, and the playlist highlight follows the
                // play list's current position.
                lyricAdapter.currentIndex = 0;
                songAdapter.currentIndex = playConfig.currentPosition;

                lyricList.clear();
                currentAudio = audio;
                if (audio != null && !TextUtils.isEmpty(audio.nameCn)) {
                    tvTitle.setText(audio.nameCn);
                }
                // The lyric and download checks below run only when there is a current audio.
                if (audio != null) {
                String lrcUrl = audio.lrcUrl;
                // Subtitles are cached in the lrc directory under the hash of their URL plus
                // ".txt". The same name is the download key, and onPostDownload sends the finished
                // task back as MSG_LYRIC_LOADED.
                String md5 = HashUtil.hash(lrcUrl) + ".txt";
                AudioDownloadManager taskDispatcher = player.getCache();
                File lrcFile = new File(taskDispatcher.lrcDir, md5);
                // If the file is missing, show the loader, hide the cover animation and download
                // it. If it exists, parse it now into the freshly cleared lyricList.
                if (!lrcFile.exists()) {
                    ViewHelper.showLoading(ivLoading, lvLyric);
                    rlPlayAnim.setVisibility(View.GONE);
                    DownloadManager.download(md5, lrcUrl, lrcFile.getAbsoluteFile(), this);
                } else {
                    parseLrc(lrcFile);
                    checkNoChineseLyric();
                    updateLyricVisibility(false);
                }
                // The icon shows local when the cache already holds this audio. If the audio is
                // only queued, its record is polled every second and the online icon stays until
                // the poll sees mState -3.
                AlbumInfo.Audio downloadOb = taskDispatcher.getAudioById(currentAudio.id);
                if (downloadOb != null) {
                    ivResLoc.setImageResource(R.drawable.icon_resloc);
                    downInfo = null;
                } else {
                    Audio queued = taskDispatcher.findInQueue(currentAudio.id);
                    if (queued != null) {
                        downInfo = queued.dinfo;
                        removeMessage(MSG_DOWNLOAD_CHECK);
                        sendMessage(MSG_DOWNLOAD_CHECK, 0, null, 1000);
                    }
                    ivResLoc.setImageResource(R.drawable.icon_resonline);
                }
                }
                lyricAdapter.refresh();
                songAdapter.refresh();
                sendMessage(MSG_LYRIC_SCROLL, 0, null, 100);
            }
            // Codes 7, 0, 1, 2 and 4 all show the play icon and set playState to 0; codes 0, 1, 2
            // and 4 also zero both seek bar progress values. Code 6 sets playState to 1 unless a
            // word lookup is holding playback.
            switch (state) {
                case 7:
                    log("onPlayStateChange-Pause:mPlayState=" + playState + ",mDicPause=" + dictPauseState);
                    playState = 0;
                    ivPlay.setImageResource(R.drawable.audio_play);
                    break;
                case 0:
                case 1:
                case 2:
                case 4:
                    playState = 0;
                    ivPlay.setImageResource(R.drawable.audio_play);
                    sbProgress.setProgress(0);
                    sbProgress.setSecondaryProgress(0);
                    break;
                case 6:
                    log("onPlayStateChange-Play:mPlayState=" + playState + ",mDicPause=" + dictPauseState);
                    // While a lookup is open (states 1 and 2), a start is paused at once and the
                    // state becomes 1, so closing the popup later resumes playback; this also
                    // turns state 2 into 1.
                    if (dictPauseState != 1 && dictPauseState != 2) {
                        playState = 1;
                        ivPlay.setImageResource(R.drawable.audio_play2);
                    } else {
                        player.pausePlayer();
                        dictPauseState = 1;
                    }
                    break;
                default:
            }
            updateAnimation();
        }
        return false;
    }

    /**
     * While the tracker state is 6, it starts an endless 2.5 s spin on the outer cover image and a
     * 1.5 s bounce from 90% to 100% size on the inner one; any other state clears both. New
     * animation objects are created on each call.
     */
    private void updateAnimation() {
        if (player.tracker.state == 6) {
            RotateAnimation myAnimation_Rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            myAnimation_Rotate.setDuration(2500);
            myAnimation_Rotate.setInterpolator(new LinearInterpolator());
            myAnimation_Rotate.setRepeatCount(-1);
            ivPlayBg3.startAnimation(myAnimation_Rotate);
            ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1500);
            animation.setRepeatCount(-1);
            animation.setInterpolator(new BounceInterpolator());
            ivPlayBg2.startAnimation(animation);
        } else {
            ivPlayBg2.clearAnimation();
            ivPlayBg3.clearAnimation();
        }
    }

    /**
     * Values are in milliseconds. The total sets the seek bar maximum and the time label (185000
     * shows "03:05"), and the buffered amount sets the secondary progress. Each is written only
     * when it differs from playInfo, and an unchanged position returns before the lyric search.
     */
    @Override
    public boolean onProgress(String sId, int progress, int cacheSize, int totalSize) {
        if (playInfo.total != totalSize) {
            playInfo.total = totalSize;
            String tv = formatTime(totalSize / 1000);
            tvAudioTime.setText(tv);
            sbProgress.setMax(totalSize);
        }
        if (playInfo.buffered != cacheSize) {
            playInfo.buffered = cacheSize;
            sbProgress.setSecondaryProgress(cacheSize);
        }
        if (playInfo.position == progress) {
            return false;
        }

        playInfo.position = progress;
        sbProgress.setProgress(progress);
        if (lyricList.size() > 0) {
            // Searches for the line playing at this position; the rows are redrawn only when that
            // line differs from the highlighted one.
            int count = this.findLyricIndex(lyricList.size(), progress);
            if (count == lyricAdapter.currentIndex) {
                return false;
            }
            this.refreshLyricPosition(count);
        }

        return false;
    }

    /**
     * When the mode is Chinese only and the first parsed line has an empty Chinese part, it hides
     * the list and shows a no-translation message. Only the first line is checked.
     */
    private void checkNoChineseLyric() {
        if (playConfig.lrcMode == MODE_CN && lyricList != null && lyricList.size() > 0 && TextUtils.isEmpty(lyricList.get(0).cn)) {
            lvLyric.setVisibility(View.GONE);
            tvError.setText("暂无中文翻译");
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the highlight, redraws the rows and scrolls with no delay, whereas a track change
     * scrolls after 100 ms.
     */
    private void refreshLyricPosition(int count) {
        lyricAdapter.currentIndex = count;
        lyricAdapter.refresh();
        sendMessage(MSG_LYRIC_SCROLL, 0, null, 0);
        log("重新绘制了一遍歌词   >>> " + lyricAdapter.currentIndex + "  >>>  " + count);
    }

    @Override
    public void handleMessage(int msg, int arg1, Object obj) {
        DownloadTask task;
        switch (msg) {
            case MSG_LYRIC_SCROLL:
                // Before Honeycomb the list jumps to the current line; on later versions it
                // scrolls smoothly over 500 ms. Both place the line lyricPadding/3 pixels below
                // the top.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    lvLyric.setSelectionFromTop(lyricAdapter.currentIndex, lyricPadding / 3);
                } else {
                    lvLyric.smoothScrollToPositionFromTop(lyricAdapter.currentIndex, lyricPadding / 3, 500);
                }
                break;
            // Drops the result when no audio or subtitle URL is current or the task URL differs,
            // so a download that finishes after a track change does not fill the new track's list.
            // arg1 is 1 on success.
            case MSG_LYRIC_LOADED:
                if (currentAudio == null || obj == null) {
                    return;
                }
                if (currentAudio.lrcUrl == null) {
                    return;
                }
                task = (DownloadTask) obj;
                if (task.getUrl() == null || !task.getUrl().equals(currentAudio.lrcUrl)) {
                    return;
                }
                ViewHelper.hideLoading(ivLoading, null);
                if (arg1 == 1) {
                    // parseLrc appends; lyricList was cleared when this track became current in
                    // onState.
                    parseLrc(task.file2);
                    lyricAdapter.refresh();
                    updateLyricVisibility(false);
                    tvError.setVisibility(View.GONE);
                    checkNoChineseLyric();
                } else {
                    ViewHelper.hideLoading(ivLoading, null);
                    tvError.setText("加载字幕失败");
                    tvError.setVisibility(View.VISIBLE);
                }
                break;
            // Resume pending after the word popup closed. It acts only if the state is still 3,
            // because a new word click within the 500 ms delay removes this message and sets the
            // state back to 1.
            case MSG_DIC_RESUME:
                if (dictPauseState == 3) {
                    dictPauseState = 0;
                    if (playState == 0) {
                        togglePlay();
                    }
                }
                break;
            // Sleep-timer countdown, re-posted every second. Once timeoutAt has passed, it pauses
            // playback and turns the timer off. Otherwise, while the more panel is open, it shows
            // the remaining seconds as minutes and seconds; for example, 1805 s reads "30:05".
            case MSG_TIMER_TICK:
                long diff = player.timeoutAt - System.currentTimeMillis();
                if (diff < 0) {
                    // 计时结束
                    player.pausePlayer();
                    setTimer(TIMER_OFF, true);
                    removeMessage(MSG_TIMER_TICK);
                    break;
                }
                diff /= 1000;
                if (timerTexts[8] != null && rlMore.getVisibility() == View.VISIBLE) {
                    timerTexts[8].setText(String.format("%02d:%02d", diff / 60, diff % 60));
                    if (timerTexts[8].getVisibility() != View.VISIBLE) {
                        timerTexts[8].setVisibility(View.VISIBLE);
                    }
                }
                sendMessage(MSG_TIMER_TICK, 0, null, 1000);
                break;
            // Posted 3 s after the play permission is granted; it starts playback if playback is
            // still paused.
            case MSG_AUTO_PAUSE:
                if (playState == 0) {
                    togglePlay();
                }
                break;
            // Polls the queued download every second while downInfo is set. When mState is -3,
            // polling stops and the icon switches to local.
            case MSG_DOWNLOAD_CHECK:
                DownInfo info = downInfo;
                if (info == null) {
                    return;
                }
                if (info.mState == -3) {
                    downInfo = null;
                    ivResLoc.setImageResource(R.drawable.icon_resloc);
                } else {
                    sendMessage(MSG_DOWNLOAD_CHECK, 0, null, 1000);
                }
                break;
            default:
                super.handleMessage(msg, arg1, obj);
        }
    }

    /**
     * Selects the chosen option in timerTexts and unselects the previous one, so timerTexts must
     * already be filled by toggleMore. With broadcast set, it stamps lastUpdateTime, drops any
     * pending tick, and sets player.timeoutAt to now plus 30, 60 or 90 minutes (60 minutes is
     * 3,600,000 ms), with the first tick after 100 ms. TIMER_OFF stores -1 and hides the countdown
     * instead.
     */
    private void setTimer(int readMode, boolean broadcast) {
        timerTexts[readMode].setSelected(true);
        if (readMode != playConfig.timerMode) {
            timerTexts[playConfig.timerMode].setSelected(false);
            playConfig.timerMode = readMode;
        }
        if (broadcast) {
            playConfig.lastUpdateTime = System.currentTimeMillis();
            removeMessage(MSG_TIMER_TICK);
            switch (readMode) {
                case TIMER_30:
                    player.timeoutAt = playConfig.lastUpdateTime + 30 * 60 * 1000;
                    sendMessage(MSG_TIMER_TICK, 0, null, 100);
                    break;
                case TIMER_60:
                    player.timeoutAt = playConfig.lastUpdateTime + 60 * 60 * 1000;
                    sendMessage(MSG_TIMER_TICK, 0, null, 100);
                    break;
                case TIMER_90:
                    player.timeoutAt = playConfig.lastUpdateTime + 90 * 60 * 1000;
                    sendMessage(MSG_TIMER_TICK, 0, null, 100);
                    break;
                case TIMER_OFF:
                    player.timeoutAt = -1;
                    timerTexts[8].setText("00:00");
                    timerTexts[8].setVisibility(View.GONE);
                    break;
            }
            player.postTick();
        }
    }

    /**
     * Without force, it selects the new mode button, unselects the old one and stores the new
     * mode. With force, readMode is not used. In both cases the lyric area is redrawn for the
     * stored mode.
     */
    private void setLyricMode(int readMode, boolean force) {
        if (!force) {
            setModeSelected(readMode, true);
            if (readMode != playConfig.lrcMode) {
                setModeSelected(playConfig.lrcMode, false);
                playConfig.lrcMode = readMode;
            }
        }
        tvError.setVisibility(View.GONE);
        updateLyricVisibility(force);
        if (playConfig.lrcMode == MODE_CN) {
            checkNoChineseLyric();
        }

        lyricAdapter.refresh();
    }

    /**
     * For any mode except MODE_NONE, the lyric list replaces the cover animation, or an error text
     * appears if no lines were parsed. MODE_NONE shows the animated cover instead. initMode keeps
     * the error text hidden on the first call, before any subtitles have loaded.
     */
    private void updateLyricVisibility(boolean initMode) {
        if (playConfig.lrcMode != MODE_NONE) {
            rlPlayAnim.setVisibility(View.GONE);
            if (lyricList.size() > 0) {
                lvLyric.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                checkNoChineseLyric();
            } else {
                ViewHelper.hideLoading(ivLoading, null);
                tvError.setText("加载字幕失败");
                if (!initMode) {
                    tvError.setVisibility(View.VISIBLE);
                }
                lvLyric.setVisibility(View.GONE);
            }
            ivPlayBg2.clearAnimation();
            ivPlayBg3.clearAnimation();
        } else {
            tvError.setVisibility(View.GONE);
            lvLyric.setVisibility(View.GONE);
            rlPlayAnim.setVisibility(View.VISIBLE);
            updateAnimation();
        }
    }

    /**
     * Maps a lyric mode to its button slot in timerTexts; any other value changes nothing.
     */
    private void setModeSelected(int readMode, boolean select) {
        switch (readMode) {
            case MODE_BOTH:
                timerTexts[2].setSelected(select);
                break;
            case MODE_CN:
                timerTexts[0].setSelected(select);
                break;
            case MODE_EN:
                timerTexts[1].setSelected(select);
                break;
            case MODE_NONE:
                timerTexts[3].setSelected(select);
                break;
        }
    }

    /**
     * Opens or closes the more panel and hides the seek bar and time label while it is open. Each
     * call inflates a fresh panel, points timerTexts at its views and restores the lyric and timer
     * selection on them. The panel is attached only when opening, and closing removes it from
     * rlMore.
     */
    private void toggleMore(boolean more) {
        rlMore.setVisibility(more ? View.VISIBLE : View.GONE);
        sbProgress.setVisibility(more ? View.GONE : View.VISIBLE);
        tvAudioTime.setVisibility(more ? View.GONE : View.VISIBLE);

        View moreView = View.inflate(rootView.getContext(), R.layout.page_play_more, null);

        timerTexts[0] = (TextView) moreView.findViewById(R.id.mTvCn);
        timerTexts[1] = (TextView) moreView.findViewById(R.id.mTvEn);
        timerTexts[2] = (TextView) moreView.findViewById(R.id.mTvBoth);
        timerTexts[3] = (TextView) moreView.findViewById(R.id.mTvNull);
        // 4个关闭计时器选项
        timerTexts[4] = (TextView) moreView.findViewById(R.id.mTvClose1);
        timerTexts[5] = (TextView) moreView.findViewById(R.id.mTvClose2);
        timerTexts[6] = (TextView) moreView.findViewById(R.id.mTvClose3);
        timerTexts[7] = (TextView) moreView.findViewById(R.id.mTvClose4);
        timerTexts[8] = (TextView) moreView.findViewById(R.id.mTvTimer);

        setLyricMode(playConfig.lrcMode, false);
        int timeCheckValue = playConfig.timerMode;
        long timeAllow = 0;
        // A timer whose period has run out since lastUpdateTime is switched off before it is
        // shown; for example, a 30-minute timer set 31 minutes ago.
        if (timeCheckValue != TIMER_OFF) {
            switch (timeCheckValue) {
                case TIMER_30:
                    timeAllow = 30 * 60 * 1000;
                    break;
                case TIMER_60:
                    timeAllow = 60 * 60 * 1000;
                    break;
                case TIMER_90:
                    timeAllow = 90 * 60 * 1000;
                    break;
            }
            if (playConfig.lastUpdateTime + timeAllow < System.currentTimeMillis()) {
                playConfig.timerMode = TIMER_OFF;
            }
        }
        // With broadcast false, only the selection is updated and a running countdown is left
        // alone; the tick loop restarts below when the panel opens and timeoutAt is positive.
        setTimer(playConfig.timerMode, false);

        if (more) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ViewHelper.attachView(moreView, rlMore, lp);
            if (player.timeoutAt > 0) {
                sendMessage(MSG_TIMER_TICK, 0, null, 1000);
            }
        } else {
            rlMore.removeAllViews();
        }
    }

    /**
     * Chooses resume or pause from playState, which is set here and also updated by onState from
     * player reports.
     */
    private void togglePlay() {
        log("changePlayState:mPlayState=" + playState + ",mDicPause=" + dictPauseState);
        if (playState == 0) {
            player.resumePlayback();
            playState = 1;
        } else {
            player.pausePlayer();
            playState = 0;
        }
    }

    private void initView() {
        tvTitle = (TextView) findView(R.id.tv_title);
        ivResLoc = (ImageView) findView(R.id.mIvResLoc);
        lvLyric = (ListView) findView(R.id.mLvLyric);
        tvAudioTime = (TextView) findView(R.id.mTvAudioTime);
        sbProgress = (SeekBar) findView(R.id.mSbProgress);
        ivPlayMode = (ImageView) findView(R.id.mIvPlayMode);
        ivPlay = (ImageView) findView(R.id.mIvPlay);

        rlPlayAnim = (RelativeLayout) findView(R.id.mRlPlayAnim);
        ivPlayBg2 = (ImageView) findView(R.id.mIvPlayBg2);
        ivPlayBg3 = (ImageView) findView(R.id.mIvPlayBg3);

        rlMg = (RelativeLayout) findView(R.id.mRlMg);
        ivLoading = (ImageView) findView(R.id.mIvLoading);
        rlMore = (RelativeLayout) findView(R.id.mRlMore);
        lvSong = (ListView) findView(R.id.mLvSong);

        tvError = (TextView) findView(R.id.mTvError);

        // 拖动进度条
        sbProgress.setOnSeekBarChangeListener(this);

        // For example, a visible height of 1200 px gives lyricPadding 600, a bottom padding of 300
        // and a scroll offset of 200; the top padding is 56 dp.
        lyricPadding = ActivityCallback.deviceInfo.visibleHeight / 2;
        lvLyric.setPadding(0, ActivityCallback.deviceInfo.dpToPx(56.0f), 0, lyricPadding / 2);
    }

    /**
     * Row holder for both lists. initLyricHolder fills one set of fields and initSongHolder the
     * other, and the holder is stored as the row view's tag.
     */
    class LyricItemHolder {
        private TextView lyricCnText;
        private KeyWordTextView lyricEn;
        private TextView titleText;
        private TextView countText;
        private TextView timeText;
        private ImageView listeningIcon;

        /**
         * Colours the current line yellow, including its Chinese text when the mode is Chinese
         * only, shows the texts the mode asks for, and fills in the line. MODE_NONE leaves
         * visibility as it is, since updateLyricVisibility hides the whole list in that mode.
         */
        private void bindLyric(int pos) {
            if (pos == lyricAdapter.currentIndex) {
                ViewHelper.setTextColorRes(lyricEn, R.color.bg_ty_yellow);
                if (playConfig.lrcMode == MODE_CN) {
                    ViewHelper.setTextColorRes(lyricCnText, R.color.bg_ty_yellow);
                } else {
                    ViewHelper.setTextColorRes(lyricCnText, R.color.gray);
                }
            } else {
                ViewHelper.setTextColorRes(lyricEn, R.color.black);
                ViewHelper.setTextColorRes(lyricCnText, R.color.gray);
            }
            if (playConfig.lrcMode == MODE_BOTH) {
                lyricCnText.setVisibility(View.VISIBLE);
                lyricEn.setVisibility(View.VISIBLE);
            } else if (playConfig.lrcMode == MODE_CN) {
                lyricCnText.setVisibility(View.VISIBLE);
                lyricEn.setVisibility(View.GONE);
            } else if (playConfig.lrcMode == MODE_EN) {
                lyricCnText.setVisibility(View.GONE);
                lyricEn.setVisibility(View.VISIBLE);
            }
            if (pos < lyricList.size()) {
                LyricInfo item1 = lyricList.get(pos);
                lyricCnText.setText(item1.cn);
                // The English is split into words once and cached on the LyricInfo; the shared
                // parser's words are read right after parse.
                if (item1.words == null) {
                    lyricParser.parse(item1.en);
                    item1.words = lyricParser.getWords();
                }
                lyricEn.setTexts(item1.words, wordsBuffer);
                lyricEn.showText(false);
                // Only the highlighted line's words can be clicked to open the dictionary.
                lyricEn.setWordClickable(pos == lyricAdapter.currentIndex);
            }
        }

        /**
         * Shows title, length and play count; the animated listening icon appears only on the row
         * at the playlist's current index.
         */
        private void bindSong(int pos) {
            Audio songItem = songList.get(pos);
            titleText.setText(songItem.nameCn);
            String time = formatTime(songItem.playSeconds);
            timeText.setText(time);
            ListenManager.setTimesText(countText, songItem.totalPlayTimes);
            if (songAdapter.currentIndex == pos) {
                ViewHelper.startAnimation(listeningIcon, R.drawable.animation_list_listening);
                listeningIcon.setVisibility(View.VISIBLE);
            } else {
                ViewHelper.startAnimation(listeningIcon, R.drawable.icon_listening1);
                listeningIcon.setVisibility(View.GONE);
            }
        }

        public void initLyricHolder(View v) {
            lyricCnText = (TextView) v.findViewById(R.id.mTvCn);
            lyricEn = (KeyWordTextView) v.findViewById(R.id.mTvEn);
            lyricEn.setOnDicListener(AudioListenFragment.this);
            v.setTag(this);
        }

        public void initSongHolder(View v) {
            titleText = (TextView) v.findViewById(R.id.mTvTitle);
            countText = (TextView) v.findViewById(R.id.mTvCount);
            timeText = (TextView) v.findViewById(R.id.mTvTime);
            listeningIcon = (ImageView) v.findViewById(R.id.mIvListening);
            v.setTag(this);
        }
    }

    /**
     * One adapter class serves both lists. getView tells them apart by whether items is the
     * lyricList object, so lyricList must stay the same instance. currentIndex is the highlighted
     * row.
     */
    private class ListAdapter extends BaseAdapter {
        private ArrayList<?> items;
        private int currentIndex = 0;

        public ListAdapter(ArrayList<?> list) {
            super();
            items = list;
        }

        private void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids carry LYRIC_ID_OFFSET so onItemClick can map them back to positions.
            return position + LYRIC_ID_OFFSET;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isLyric = items == lyricList;
            View view;
            LyricItemHolder holder;
            if (convertView == null) {
                holder = new LyricItemHolder();
                if (isLyric) {
                    view = View.inflate(parent.getContext(), R.layout.item_listen_lrc, null);
                    holder.initLyricHolder(view);
                } else {
                    view = View.inflate(parent.getContext(), R.layout.item_listen_manager, null);
                    holder.initSongHolder(view);
                }
            } else {
                view = convertView;
                holder = (LyricItemHolder) convertView.getTag();
            }
            if (isLyric) {
                holder.bindLyric(position);
            } else {
                holder.bindSong(position);
            }
            return view;
        }
    }

    /**
     * Checks PermissionHelper permissions 3 and 4. If either is missing, it shows an explanation
     * dialog whose positive button requests STORAGE_PERMISSIONS with the same request code,
     * answered in onRequestPermissionsResult. Otherwise code 10088 starts playback display and
     * code 10095 starts the download.
     */
    private void checkPermission(int requestPermission) {
        if (!PermissionHelper.hasPermission(getActivity(), 3) || !PermissionHelper.hasPermission(getActivity(), 4)) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            String title = context.getString(R.string.permission_explain_title);
            String content = context.getString(R.string.sdcard_permission_explain_msg2);
            PermissionDialogs.showPermissionDialogIfNeeded(new WeakReference<Context>(context), title, content, "android.permission.RECORD_AUDIO", false, new PermissionDialogs.DialogCallback() {
                @Override
                public void onPositive() {
                    AudioListenFragment.this.requestPermissions(PermissionDialogs.STORAGE_PERMISSIONS, requestPermission);
                }

                @Override
                public void onNegative() {
                    // Declining leads to a settings dialog with the storage hint.
                    PermissionDialogs.showSettingsDialogRes(AudioListenFragment.this.getContext(), R.string.sdcard_permission_hint_msg);
                }
            });
            return;
        }
        if (requestPermission == 10088) {
            startPlay();
        } else if (requestPermission == 10095) {
            downloadAudio();
        }
    }

    /**
     * Each resume re-runs the permission check, which registers this fragment with the player when
     * permission is granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermission(10088);
    }

    /**
     * Acts only on this fragment's two codes, and only when exactly two results are both granted.
     * Code 10088 rebuilds the adapters, registers with the player and posts the auto-start for 3 s
     * later; code 10095 downloads. Any other outcome asks again through PermissionDialogs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10088 && requestCode != 10095) {
            return;
        }
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 10088) {
                initData();
                startPlay();
                sendMessage(MSG_AUTO_PAUSE, 0, null, 3000);
            } else if (requestCode == 10095) {
                downloadAudio();
            }
        } else {
            PermissionDialogs.requestPermissions(getActivity(), permissions, R.string.sdcard_permission_hint_msg);
        }
    }

    /**
     * Unregisters from the player so its callbacks stop reaching the hidden page, and updates the
     * notification.
     */
    @Override
    public void onPause() {
        super.onPause();
        player.remove(this);
        if (tvTitle != null) {
            tvTitle.setSelected(false);
        }
        player.updateNotification(true, false);
    }

    /**
     * Shows a toast saying whether the audio is already downloaded, already queued or newly added.
     * Then, for any current audio with an id, it adds it to the cache queue and restarts polling
     * of its download record.
     */
    private void downloadAudio() {
        if (currentAudio == null || TextUtils.isEmpty(currentAudio.id)) {
            return;
        }
        Audio downloaded = player.getCache().getAudioById(currentAudio.id);
        if (downloaded != null) {
            ivResLoc.setImageResource(R.drawable.icon_resloc);
            downInfo = null;
            showToast(R.string.download_end);
        }
        Audio downloadOb = player.getCache().findInQueue(currentAudio.id);
        if (downloadOb != null) {
            downInfo = downloadOb.dinfo;
            removeMessage(MSG_DOWNLOAD_CHECK);
            sendMessage(MSG_DOWNLOAD_CHECK, 0, null, 1000);
            showToast(R.string.download_ing);
        }
        if (downloaded == null && downloadOb == null) {
            showToast(R.string.download_add);
        }
        player.getCache().addToQueue(currentAudio, player);
        downInfo = currentAudio.dinfo;
        removeMessage(MSG_DOWNLOAD_CHECK);
        sendMessage(MSG_DOWNLOAD_CHECK, 0, null, 1000);
    }

    /**
     * Releases the popup and closes the last word closeable; an IO failure is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dictPopup != null) {
            dictPopup.release();
            dictPopup = null;
        }
        if (dictCloseable != null) {
            try {
                dictCloseable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            dictCloseable = null;
        }
    }

    private void toast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-empty string from skipTrack is shown as a toast.
     */
    private void playNeighbor(int offset) {
        String err = player.skipTrack(offset);
        if (!TextUtils.isEmpty(err)) {
            toast(err);
        }

    }

    /**
     * Binary search for the last line that starts at or before progress; total is the list size,
     * at least 1, and lines are assumed to be in ascending time order. With times 0, 3000, 6000,
     * 9000 and progress 7000: mid 1 gives low 1, mid 2 gives low 2, the loop stops, and 9000 >
     * 7000 returns 2. A progress before the first line returns 0.
     */
    public int findLyricIndex(int total, int progress) {
        int low = 0, high = total - 1;
        while (low < high - 1) {
            int mid = (low + high) / 2;
            int midVal = lyricList.get(mid).time;

            if (midVal == progress) {
                return mid;
            } else if (midVal > progress) {
                high = mid;
            } else
                low = mid;
        }
        return lyricList.get(high).time > progress ? low : high;
    }

    /**
     * Runs when the subtitle download ends. On success the file is moved to its target; in both
     * cases the task goes to handleMessage as MSG_LYRIC_LOADED with arg1 set to 1 or 0.
     */
    @Override
    public boolean onPostDownload(final DownloadTask task, final boolean bOK) {
        if (bOK) {
            DownloadConstants.RenameListener.moveToTarget(task);
        }
        sendMessage(MSG_LYRIC_LOADED, bOK ? 1 : 0, task, 0);
        return true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only user drags seek. The setProgress calls in onProgress also reach this method and are
     * ignored, so playback updates do not seek.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        seekController.seekTo(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Reads a UTF-8 subtitle file and appends one LyricInfo per line of the form
     * [min:sec]English#**#Chinese. Lines that do not start with '[' or lack a minute, second or
     * English part are skipped. For example, "[01:02.5]Hello#**#..." gives a time of (60 + 2.5) ×
     * 1000 = 62500 ms. A number that fails to parse ends the read, and the lines added so far are
     * kept.
     */
    public void parseLrc(File file) {
        if (!file.exists() || !file.isFile()) {
            return;
        }

        BufferedReader reader = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String lrc = reader.readLine();

            while (lrc != null) {

                lrc = lrc.trim();
                if (!TextUtils.isEmpty(lrc) && lrc.charAt(0) == '[') {
                    int pos = lrc.indexOf(':', 1);
                    if (pos <= 1) {
                        lrc = reader.readLine();
                        continue;
                    }
                    int min = Integer.parseInt(lrc.substring(1, pos));
                    pos++;
                    int posN = lrc.indexOf(']', pos);
                    if (posN <= pos) {
                        lrc = reader.readLine();
                        continue;
                    }
                    float sec = Float.parseFloat(lrc.substring(pos, posN));
                    posN++;
                    pos = lrc.indexOf("#**#", posN);
                    if (pos <= posN) {
                        lrc = reader.readLine();
                        continue;
                    }
                    String en = lrc.substring(posN, pos);

                    pos += 4;

                    String cn = lrc.substring(pos);

                    LyricInfo item1 = new LyricInfo();
                    // Minutes and fractional seconds become whole milliseconds, the unit seekTo
                    // and onProgress use.
                    item1.time = (int) ((min * 60 + sec) * 1000);
                    item1.en = en;
                    item1.cn = cn;
                    log(" item1.time >>> " + item1.time + "   item1.cn >>>" + item1.cn + "   item1.en >>>" + item1.en);

                    lyricList.add(item1);
                }

                lrc = reader.readLine();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Opens the dictionary popup for a tapped word and closes the previous word's closeable if it
     * is a different one. Lookup state changes as follows: from 0 it pauses playback and becomes
     * 1, or becomes 2 if playback was already paused; from 3 it cancels the pending resume and
     * returns to 1; states 1 and 2 stay as they are.
     */
    @Override
    public void onWordClick(String word, String en, String cn, Closeable closeable) {
        if (dictPopup == null) {
            dictPopup = new WordPopup(this, STAT_TAG);
        }
        if (dictCloseable != null) {
            if (dictCloseable != closeable) {
                try {
                    dictCloseable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dictCloseable = null;
        }
        Analytics.onEvent(STAT_TAG, "单词");
        dictPopup.showWord((RelativeLayout) rootView, word, null, null, this);
        dictCloseable = closeable;
        log("onDic:mPlayState=" + playState + ",mDicPause=" + dictPauseState);
        if (dictPauseState == 3) {
            // 查询过程中更新了单词
            removeMessage(MSG_DIC_RESUME);
            dictPauseState = 1;
        } else if (dictPauseState == 0) {
            // 非查询状态
            if (playState == 1) {
                togglePlay();
                dictPauseState = 1;
            } else {
                dictPauseState = 2;
            }
        }
    }

    /**
     * This fragment is passed to the popup in showWord. It closes the word's closeable and ends
     * the lookup: state 1 becomes 3, and playback resumes 500 ms later through MSG_DIC_RESUME;
     * state 2 becomes 0, and playback stays paused.
     */
    @Override
    public void close() throws IOException {
        if (dictCloseable != null) {
            dictCloseable.close();

            if (dictPauseState == 1) {
                dictPauseState = 3;
                sendMessage(MSG_DIC_RESUME, 0, null, 500);
            } else if (dictPauseState == 2) {
                dictPauseState = 0;
            }
            dictCloseable = null;

        }
    }

    /**
     * A lyric row seeks to that line's start unless it is already highlighted. A playlist row
     * resumes the current track, or switches to another one through playWithSleepCheck, and then
     * closes the playlist panel.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids below the offset do not come from ListAdapter and are ignored.
        if (id < LYRIC_ID_OFFSET) {
            return;
        }
        int index = (int) (id - LYRIC_ID_OFFSET);

        if (parent == lvLyric) {
            if (index >= lyricList.size()) {
                return;
            }
            if (index == lyricAdapter.currentIndex) {
                return;
            }
            int progress = lyricList.get(index).time;
            Analytics.onEvent(STAT_TAG, "歌词");
            seekController.seekTo(progress);
        } else {
            if (index >= songList.size()) {
                return;
            }
            if (index == songAdapter.currentIndex) {
                player.resumePlayback();
            } else {
                player.playWithSleepCheck(index);
            }
            rlMg.setVisibility(View.GONE);
        }

    }
}
