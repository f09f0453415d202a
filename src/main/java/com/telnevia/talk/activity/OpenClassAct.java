/*
 * Runs a live open-class screen. On creation it reads class data from the launching intent into a
 * shared ClassMsg, points a TalkEngine singleton at this activity, sets the user and class on it,
 * joins the room when the class was bought or entered with type 1, and finds or downloads the
 * course PDF. Engine events come back through handleMessage, which updates ClassMsg and forwards
 * each message to the half-screen fragment, the full-screen fragment or both. Clicks toggle full
 * screen, turn PDF pages and raise a hand. Network-change notifications arrive through update, and
 * a wake lock keeps the screen on while the activity is resumed.
 */
package com.telnevia.talk.activity;

import app.fragment.LessonConfig;
import app.openclass.ui.OpenClassFragment;
import app.openclass.ui.OpenClassFullFragment;
import app.classroom.protocol.ClientSession;
import app.classroom.protocol.ProtocolConstants;
import app.db.special.UserCache;
import app.storage2.AppPrefs;
import app.storage2.CacheApi;
import app.permissions.HashUtil;
import app.frame.Analytics;
import app.frame.BaseAct;
import app.frame.BaseFragment;
import app.frame.NetLis;
import ext.frame.NotifyCenter;
import download.DownloadManager;
import download.DownloadTask;
import download.DownloadConstants;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.openclass.ClassMsg;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.EventSink;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talkcore.core.PdfPageAdapter;
import com.telnevia.talkcore.core.TalkEngine;
import com.gardenor.afast.utils.NetUtil;

import java.util.Observable;
import java.util.Observer;

public class OpenClassAct extends BaseAct implements DownloadConstants.PostUiListener, Observer, LessonConfig, ProtocolConstants, EventSink {

    /**
     * Engine singleton shared with the fragments' data path; its state.callback points at this
     * activity between initData and onDestroy, so engine events are delivered to handleMessage.
     */
    private TalkEngine mClassManag;

    /**
     * State shared by this activity and the event handling below: download progress (mDownPro),
     * speaking flags, full-screen flag, teacher presence and page text.
     */
    public ClassMsg mCm;

    private OpenClassFragment mOpenFrag;

    private OpenClassFullFragment mFullFrag;

    private String mAcLog, mYYLog;//各种log文件地址

    /**
     * Time in ms of the last teacher and student volume samples that passed the 4000 ms gate in
     * the volume case of handleMessage; they start at 0, so the first sample of each always
     * passes.
     */
    private long mLastLogTeaTime = 0, mLastLogStuTime = 0;

    // 粗检测音量间隔阈值
    private static final int THRESHOLD = 5;

    // 查询下载进度执行键值
    private static final int IA_Query_DownLoad_Pro = 8001;

    // 保持直播间屏幕不暗
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 音量检测间隔：4000ms
     */
    private static final int VOICE_RECORD_DURATION = 4000;


    /**
     * 课程前先通过缓存找到PDF
     *
     * @param download true 强制下载
     */
    private void checkPdf(boolean download) {
        // mDownPro codes used across this class: -2 no book URL, -3 not downloaded on a non-WiFi
        // network, -1 failed, -5 stopped by a network loss, 0 to 99 in progress, 100 ready.
        if (TextUtils.isEmpty(mCm.bookUrl)) {
            mCm.mDownPro = -2;// 未检测文件信息
            return;
        }

        // The task ID is a hash of the URL, so the same book always maps to the same local
        // "<hash>.pdf" file and a download is skipped once that file exists.
        mCm.mTaskID = HashUtil.hash(mCm.bookUrl);
        mCm.mFile = AppCore.getFile(mCm.mTaskID + ".pdf");
        // PDF文件不存在
        if (!mCm.mFile.exists()) {
            // On WiFi the file downloads without asking; on other networks it downloads only when
            // download is true, otherwise progress is set to -3 and the user can start it with the
            // download button.
            if (NetUtil.isWIFIConnection(this)) {
                // 自动下载
                mCm.mDownPro = 0;
                DownloadManager.download(mCm.mTaskID, mCm.bookUrl, mCm.mFile, this);
                // Starts polling progress through handleMessage, which re-posts itself every 50 ms
                // while progress is between 0 and 99.
                commitAction(IA_Query_DownLoad_Pro, 0, null, 0);
            } else {
                // With no network mDownPro is left as it was.
                if (NetLis.getNetworkType(this) == 0) {// 无网络
                    showShortToast("请检查您的网络");
                } else {// 有网络
                    if (download) {
                        // 下载
                        mCm.mDownPro = 0;
                        DownloadManager.download(mCm.mTaskID, mCm.bookUrl, mCm.mFile, this);
                        commitAction(IA_Query_DownLoad_Pro, 0, null, 0);
                    } else {
                        mCm.mDownPro = -3;
                    }
                }
            }
        }
        // PDF存在
        else {
            mCm.mDownPro = 100;
            // 打开PDF
            mCm.mPDF.openPdf(mCm.mFile.getAbsolutePath());
        }
    }

    /**
     * 设置用户与课程并进入课堂
     */
    public void enter() {
        UserBean ub = UserCache.UserSession.getUser();
        // ID优先取SSO
        String account = ub.ssoId;
        String classId = mCm.cId;
        int classType = mCm.classTypeId;
        // Debug preferences can override the class ID and class type; classType falls back to the
        // intent's value when the key is absent.
        CacheApi.CacheStore ios = new AppPrefs.AppPrefsSection("debug");
        if (ios.getBoolean("isOpenClass")) {
            classId = "" + ios.getInt("classID");
        }
        if (ios.getBoolean("isClassType")) {
            classType = ios.getInt("classType", mCm.classTypeId);
        }
        // "0" and "null" are treated as missing, so the user is never set on the engine and the
        // room is not entered.
        if (TextUtils.isEmpty(account) || "0".equals(account) || "null".equals(account)) {
            showShortToast("ssoId为空");
            return;
        } else {
            _log("classID >>> " + classId + ">>>ClassType>>>>" + classType);
        }
        long accountId = 0;
        try {
            accountId = Long.parseLong(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If ssoId does not parse to a number, or parses to 0, the plain user id is tried; if that
        // also fails the engine gets 0.
        if (accountId == 0) {
            // 加上ID
            try {
                accountId = Long.parseLong(ub.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A class ID that does not parse leaves 0 in the appointment.
        long classIDinit = 0;
        try {
            classIDinit = Long.parseLong(classId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mClassManag.state.setUser(accountId, ub.nickNameEn).setAppoint(classType, classIDinit);
        // Resets the per-session fields of ClassMsg before the end check so the mClassIsEnd set
        // below survives.
        mCm.reset();
        // 课程是否已结束
        long curCM = System.currentTimeMillis();
        // endTimeL of -1 means no end time; otherwise a current time past it marks the class
        // ended, which makes teacher enter and leave events be ignored in handleMessage.
        if (mCm.endTimeL != -1 && (curCM - mCm.endTimeL) > 0) {
            mCm.mClassIsEnd = true;
        }
        enterRoom();
        checkPdf(false);
    }

    /**
     * 进入直播间
     */
    private void enterRoom() {
        // Only a class entered with type 1 or one already bought joins the room; type 0 without
        // purchase stays outside, and the pay layout is shown instead by the full-screen and
        // hand-up clicks.
        if (mCm.mEnterType == 1 || mCm.mIsBuy) {
            // 设置日志文件路径
            mAcLog = AppCore.getLogPath("aclog.txt");
            // Only the interaction log path is set; the voice log path is passed as null.
            mYYLog = null;
            // 互动日志提供
            mClassManag.beginLog(mAcLog, mYYLog);
            // 关闭语音发送
            mClassManag.suspend();
            // 进入直播间
            mClassManag.startSession();
        }
    }

    /**
     * Loads class data from the "data" bundle, binds the engine to this activity and enters; mCm
     * must already exist because enter and checkPdf read it.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getBundleExtra("data");
            if (data != null) {
                mCm.fromBundle(data);
            }
        }

        // 创建统一互动管理器
        mClassManag = TalkEngine.getInstance();
        mClassManag.init(this);
        mClassManag.state.callback = this;
        // The PDF renderer is owned by the engine; checkPdf, the page buttons and onPostUI all
        // open and turn pages through this reference.
        mCm.mPDF = mClassManag.renderer;

        // 注册网络变化监听器
        NotifyCenter.subscribe("network_changed", this);
        // 注册音量类型改变监听器
        ListenReceiver.register(this, 0);
        enter();
    }

    // ******************************************************
    // ****************前端实现接口************************

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10004: // 退出课堂
                showShortToast("已退出课堂");
                finish();
                break;
            // Falls through on purpose: after clearing both speaking flags the message is
            // forwarded to both fragments like 1208.
            case 1001:
                mCm.mTeaSpeaking = false;
                mCm.mStuSpeaking = false;
            case 1208:
                mOpenFrag.handleMessage(msg);
                if (mFullFrag != null) {
                    mFullFrag.handleMessage(msg);
                }
                break;
            case 1205:
            case 1210:
            case 1211:
            case 1300:
                mOpenFrag.handleMessage(msg);
                break;
            case 1212:
            // Forwarded only while full screen is showing, and only if the full-screen fragment
            // has been created.
            case 18002:
                // 只在全屏时转发
                if (mCm.mIsFull) {
                    if (mFullFrag != null) {
                        mFullFrag.handleMessage(msg);
                    }
                }
                break;
            case IA_Query_DownLoad_Pro: // 查询下载进度
                mCm.mDownPro = DownloadManager.getProgress(mCm.mTaskID);
                // Any pending poll is removed before re-posting so at most one progress query
                // stays queued; values outside 0 to 99 (done, failed or stopped) end the polling.
                removeActionById(IA_Query_DownLoad_Pro);
                if (mCm.mDownPro < 100 && mCm.mDownPro >= 0) {
                    commitAction(IA_Query_DownLoad_Pro, 0, null, 50);
                }
                if (mCm.mIsFull) {
                    if (mFullFrag != null) {
                        mFullFrag.updateDownload(mCm.mDownPro);
                    }
                }
                if (mOpenFrag != null) {
                    mOpenFrag.handleDownProgress(mCm.mDownPro);
                }
                break;
            case 18101: { // 说话音量，arg1为0时是学生
                boolean isStu = msg.arg1 == 0;
                long now = System.currentTimeMillis();
                int volume = msg.arg2;
                if (isStu) {
                    // Student samples are gated: at most once every 4000 ms the mic state is
                    // checked, and if it is not 2 audio is turned off and the sample is dropped.
                    // Example: samples at 0 ms and 5000 ms with a last time of 0 both pass the
                    // gate; one at 3000 ms after 0 does not.
                    if (now - mLastLogStuTime >= VOICE_RECORD_DURATION) {
                        mLastLogStuTime = now;
                        if (mClassManag.state.micState != 2) {
                            mClassManag.setAudioEnabled(false);
                            break;
                        }
                    }
                } else if (now - mLastLogTeaTime >= VOICE_RECORD_DURATION) {
                    mLastLogTeaTime = now;
                }
                // Volumes under 5 count as silence. Example: a teacher sample of 3 while
                // mTeaSpeaking is true clears the flag and refreshes the teacher voice icon once;
                // later quiet samples change nothing.
                if (volume < THRESHOLD) {
                    if (isStu) {
                        if (mCm.mStuSpeaking) {
                            mCm.mStuSpeaking = false;
                        }
                        break;
                    }
                    if (mCm.mTeaSpeaking) {
                        mCm.mTeaSpeaking = false;
                        if (mCm.mIsFull) {
                            mFullFrag.refreshTeaVoice();
                        } else {
                            mOpenFrag.refreshTeaVoice();
                        }
                    }
                    break;
                }
                // Student speaking only updates the flag; the icon refresh below is done only for
                // the teacher.
                if (isStu) {
                    if (!mCm.mStuSpeaking) {
                        mCm.mStuSpeaking = true;
                    }
                    break;
                }
                if (!mCm.mTeaSpeaking) {
                    mCm.mTeaSpeaking = true;
                    if (mCm.mIsFull) {
                        mFullFrag.refreshTeaVoice();
                    } else {
                        mOpenFrag.refreshTeaVoice();
                    }
                }
                break;
            }
            case 10003: { // 老师登陆或离开
                // Once the class has ended, teacher enter and leave events are neither shown nor
                // forwarded.
                if (mCm.mClassIsEnd) {
                    break;
                }
                // 高字节为0表示老师进入，低字节为原因
                boolean enterIn = (msg.arg1 & 0xff00) == 0;
                int reason = msg.arg1 & 0xff;
                // Before forwarding, arg1 is rewritten to the bare reason and arg2 to 1 for enter
                // or 0 for leave, so the fragments get both values without decoding the bytes.
                msg.arg1 = reason;
                if (enterIn) {
                    // A repeated enter while the teacher is already present is dropped and not
                    // forwarded.
                    if (mCm.mTeacherInClass) {
                        break;
                    }
                    mCm.mTeacherInClass = true;
                    if (reason != 2) {
                        showShortToast("老师已进入教室，开始上课啦！");
                    }
                } else {
                    mCm.mTeacherInClass = false;
                    if (reason == 0) {
                        showShortToast("老师已离开教室，请耐心等待。");
                    } else if (reason == 1) {
                        long now = System.currentTimeMillis();
                        // With a known start time, a time before the start shows the "not yet
                        // time" toast and a time after the end shows nothing; with no start time
                        // (-1) or during class hours the "teacher not here yet" toast shows.
                        if (mCm.startTimeL != -1 && (now < mCm.startTimeL || now > mCm.endTimeL)) {
                            if (now <= mCm.startTimeL) {
                                showShortToast("上课时间还未到，先预习一下教材吧！");
                            }
                        } else {
                            showShortToast("老师还没来，先预习下教材耐心等待老师上课吧");
                        }
                    }
                }
                msg.arg2 = enterIn ? 1 : 0;
                mOpenFrag.handleMessage(msg);
                if (mFullFrag != null) {
                    mFullFrag.handleMessage(msg);
                }
                break;
            }
            case 2001: // 返回PDF页数
                // arg1 is the zero-based current page and arg2 the page count. Example: arg1 0,
                // arg2 12 gives "1 / 12".
                mCm.mPdfNum = "" + (msg.arg1 + 1) + " / " + msg.arg2;
                mOpenFrag.handleMessage(msg);
                if (mFullFrag != null) {
                    mFullFrag.handleMessage(msg);
                }
                break;
        }
        // Every message, handled here or not, is still passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // 退出全屏
        if (mCm.mIsFull) {
            // Leaving full screen restores portrait, clears the flag and pops back to the
            // half-screen fragment; otherwise the half-screen fragment handles back.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mCm.mIsFull = false;
            pop(true);
        } else {
            mOpenFrag.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack: // 返回
                Analytics.onEvent(mCm.mIsFull ? "tj_openclass_full" : "tj_openclass_half", "返回");
                onBackPressed();
                break;
            case R.id.mIvFull: // 全屏
                Analytics.onEvent("tj_openclass_half", "全屏");
                if (!mCm.mIsFull) {
                    // Full screen is refused for a type 0 class not yet bought, showing the pay
                    // layout instead.
                    if (mCm.mEnterType == 0 && !mCm.mIsBuy) {
                        mOpenFrag.showPayLayout();
                        return;
                    }
                    mCm.mIsFull = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // The full-screen fragment is created once and reused on each later switch.
                    if (mFullFrag == null) {
                        mFullFrag = new OpenClassFullFragment();
                    }
                    new BaseFragment.FragmentBuilder(mOpenFrag, mFullFrag).start();
                }
                break;
            case R.id.mIvNextPdf: // 下一页
                mCm.mPDF.goToPage(-3);
                Analytics.onEvent(mCm.mIsFull ? "tj_openclass_full" : "tj_openclass_half", "下一页");
                break;
            case R.id.mIvPrePdf: // 上一页
                mCm.mPDF.goToPage(-2);
                Analytics.onEvent(mCm.mIsFull ? "tj_openclass_full" : "tj_openclass_half", "上一页");
                break;
            case R.id.mTvDownCon: // 下载课件
                checkPdf(true);
                break;
            // The full-screen hand-up button does nothing outside full screen; in full screen it
            // falls through to the shared hand-up handling.
            case R.id.mTvHandsUp: // 全屏区的举手
                if (!mCm.mIsFull) {
                    return;
                }
            case R.id.mIvHandsUp: // 举手
                Analytics.onEvent(mCm.mIsFull ? "tj_openclass_full" : "tj_openclass_half", "举手");
                if (!NetUtil.checkNet(this)) {
                    showShortToast(R.string.net_exception2);
                    return;
                }
                if (mCm.mEnterType == 0 && !mCm.mIsBuy) {
                    showShortToast("付费才能举手发言哦");
                    return;
                }
                // The hand-click flag is read by the engine's state update that follows.
                mCm.mHandClick = true;
                // 发通知举手改变状态
                mClassManag.updateState();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // screen orientation changed
        super.onConfigurationChanged(newConfig);
        // The orientation requested in onClick and onBackPressed arrives here; landscape adds the
        // fullscreen and no-limits window flags and portrait clears them.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            // change to full screen
            android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            // change to half screen
            android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attrs);
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置PDF视图底图
        PdfPageAdapter.placeholderColor = R.drawable.animation_list_loading;
        // 设置互动服务器地址和端口
        ClientSession.SERVER_HOST = LessonConfig.acServer;
        // Server host and port are static on ClientSession and are set before super.onCreate and
        // before the engine is created in initData.
        ClientSession.SERVER_PORT = (short) LessonConfig.acPort;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_cnt);
        // Fragments pushed by this activity are placed in this container.
        mCntId = R.id.scr_cnt;

        mCm = new ClassMsg();
        mOpenFrag = new OpenClassFragment();
        pushFragment(mOpenFrag, 0);

        initData();

        ListenReceiver.register(this, 0);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback first stops engine events from reaching this activity while it is
        // released.
        super.onDestroy();
        // 清空事件监听
        mClassManag.state.callback = null;
        // 互动课堂销毁
        mClassManag.release(false);
        // 注销网络变化监听器
        NotifyCenter.unsubscribe("network_changed", this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Type 3 re-enters the room with the current class data and refreshes the pay state; any
        // other intent releases the engine, reloads the bundle and runs the full enter again.
        if (intent.getIntExtra("type", 0) == 3) {
            enterRoom();
            if (mOpenFrag != null) {
                mOpenFrag.refreshPayState();
            }
        } else {
            mClassManag.release(false);
            Bundle data = intent.getBundleExtra("data");
            if (data != null) {
                mCm.fromBundle(data);
            }
            enter();
            if (mOpenFrag != null) {
                mOpenFrag.refreshAll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lock is released and dropped here so onResume acquires a fresh one.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    @Override
    public boolean onPostDownload(DownloadTask task, boolean sucess) {
        // A failed download sets -1, which stops the progress polling in handleMessage.
        if (!sucess) {
            showShortToast("下载课件失败");
            mCm.mDownPro = -1;
            return false;
        }
        // Only the task for the current book is moved to its target file.
        if (task.taskId.equals(mCm.mTaskID)) {
            _log("下载完成");
            DownloadConstants.RenameListener.moveToTarget(task);
        }
        return true;
    }

    @Override
    public boolean onPostUI(DownloadTask task, boolean sucess) {
        // 打开PDF
        mCm.mPDF.openPdf(mCm.mFile.getAbsolutePath());
        return sucess;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // FULL_WAKE_LOCK keeps the screen and keyboard lit while the class is in the foreground.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "OpenClassFullAct");
            wakeLock.acquire();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Expects an int array whose second value is 0 when the network went down; any other data
        // is ignored.
        if (data == null || (data instanceof int[]) == false) {
            return;
        }
        int[] stateValue = (int[]) data;
        if (stateValue.length < 2) {
            return;
        }
        int state = stateValue[0];
        if (stateValue[1] == 0) {
            showShortToast("网络断开了，请检查网络");
            // 下载进度有效范围
            if (mCm.mDownPro >= -1 && mCm.mDownPro < 100) {
                mCm.mDownPro = -5;// 网络断开中断下载
                mOpenFrag.handleDownProgress(mCm.mDownPro);
                removeActionById(IA_Query_DownLoad_Pro);
            }
        }
    }
}
