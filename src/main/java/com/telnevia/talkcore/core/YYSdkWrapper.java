/*
 * Drives a voice/video classroom session through two SDKs. The IProtoMgr handles login, joining a
 * session and text requests; YCMedia handles audio and video. init wires both SDKs and must run
 * after sessionState is set and before login, because login and joinSession use protoMgr. Protocol
 * events arrive as JSON in MyYYHandler.onEvent. A successful login (event 1) triggers joinSession;
 * a successful join (event 502) logs in to media and links any attached video view. Media
 * notifications and the self-scheduled MSG_* retries arrive on the main-looper handler and are
 * handled in handleMessage. Results go to sessionState.talkEngine as direct handleMessage calls.
 * The code shares the login/session bit flags, yyUid, topSid and the linked stream ids.
 */
package com.telnevia.talkcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMediaRequest.YCAddVideoView;
import com.zalsaza.live.YCMediaRequest.YCCloseMic;
import com.zalsaza.live.YCMediaRequest.YCLogin;
import com.zalsaza.live.YCMediaRequest.YCLogout;
import com.zalsaza.live.YCMediaRequest.YCMuteAudio;
import com.zalsaza.live.YCMediaRequest.YCOpenMic;
import com.zalsaza.live.YCMediaRequest.YCRemoveVideoView;
import com.zalsaza.live.YCMediaRequest.YCStartSubscribeVideo;
import com.zalsaza.live.YCMediaRequest.YCStopSubscribeVideo;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.YCMessage.AudioLinkInfo;
import com.zalsaza.live.YCMessage.AudioLinkStatics;
import com.zalsaza.live.YCMessage.AudioSpeakerInfo;
import com.zalsaza.live.YCMessage.AudioVolumeInfo;
import com.zalsaza.live.YCMessage.MicStateInfo;
import com.zalsaza.live.YCMessage.VideoLinkInfo;
import com.zalsaza.live.YCMessage.VideoStreamInfo;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;
import com.zalvinor.outlet.IProtoMgr;
import com.zalvinor.outlet.SDKParam;
import com.zalvinor.outlet.SDKParam.AppInfo;

import app.classroom.protocol.ClientSession;
import app.classroom.protocol.ProtocolConstants;
import app.frame.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class YYSdkWrapper implements Handler.Callback, ProtocolConstants {
    // 消息处理.
    public static final int MSG_LOGIN = 18000;
    /**
     * Handled in handleMessage. It reschedules itself every JOIN_DELAY_MS while the client is
     * logged in and not yet in a session.
     */
    public static final int MSG_JOIN_SESSION = 18001;
    public static final int MSG_RELEASE_VIDEO = 18003;
    public static final int JOIN_DELAY_MS = 5000;
    /**
     * Delay before retrying login, used only after login result 1100002.
     */
    public static final int RETRY_DELAY_MS = 10000;
    /**
     * The same key goes into AppInfo, both token builders, YCLogin and YCSetConfigs.
     */
    public static final int APP_KEY = 1818061784;
    private static final int TERMINAL_TYPE = 131073;
    public static final int FLAG_DEFAULT = 1;
    public static final String YC_TOKEN_TAG = "YC_APP_SECRET_PLACEHOLDER";
    /**
     * Passed as the third token-request argument in buildToken; buildTokenBin passes 3600 in that
     * position.
     */
    private static final int NO_EXPIRY = 0x7fffffff;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_LOGIN = 0x1;
    private static final int FLAG_IN_SESSION = 0x2;
    public static final int TYPE_START = 0x1;
    public static final int TYPE_STOP = 0x2;
    public static final int TYPE_ATTACH = 0x3;
    public static final int TYPE_DETACH = 0x4;
    /**
     * Encoded with the platform default charset.
     */
    public static final byte[] APP_VERSION_BYTES = "1".getBytes();

    /**
     * Built on the main looper with this class as the callback, so delayed MSG_* requests and the
     * media notifications registered in init all run in handleMessage on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Nonzero only between a successful login event and a logout, a failed login or event 2.
     */
    public int yyUid = 0;
    public int topSid = 0;
    /**
     * Starts at -1. login() skips a user equal to this value. A failed login resets it to -1 and
     * logout resets it to 0.
     */
    public long lastAppUserId = -1;
    public LogMgr log = new LogMgr().configure(false, null, "YYSdkWrapper");
    private int clientIp = 0;
    private int clientIsp = 0;
    private int clientAreaType = 0;
    public ClientSession sessionState;
    private IProtoMgr protoMgr;
    private YYHandler yyHandler = new MyYYHandler();
    /**
     * Holds FLAG_LOGIN and FLAG_IN_SESSION. setLoggedIn(false) wipes it, while sessionFlags keeps
     * the in-session bit so that a later successful login can restore it.
     */
    private int loginFlags = 0;
    private int sessionFlags = 0;
    private YCMedia media;
    /**
     * linkedGroupId and linkedStreamId stay zero while no stream is linked; linkVideo refuses to
     * link when either is nonzero.
     */
    private long linkedGroupId;
    private long linkedStreamId;
    private boolean videoLinked = false;
    private YCVideoView videoView = null;
    private long videoTimestamp = 0;
    /**
     * Holds the last stream reported with state 1, so that a view attached later, or a session
     * joined later, can still link to it.
     */
    private VideoStreamInfo pendingStreamInfo = null;

    /**
     * Registered with protoMgr in init and bound to the main looper; the method annotated with
     * message 1 receives each event's JSON as raw bytes.
     */
    public class MyYYHandler extends YYHandler {
        public MyYYHandler() {
            super(Looper.getMainLooper());
        }

        @MessageHandler(message = 1)
        public void onEvent(byte[] ctxBytes) {
            // Decoded with the default charset. A missing eventType reads as -1 and falls through
            // to the default case.
            String ctx = new String(ctxBytes);
            JsonUtils json = new JsonUtils(null);
            json.parse(ctx);
            int evt = json.getInt(-1, "eventType");

            log.log("onEvent:" + evt + ",ctx=" + ctx);

            switch (evt) {
                case 512:
                    String chat = json.getString("chat");
                    if (chat != null) {
                        json.parse(chat);
                        String cmd = json.getString("cmd");
                        if ("pdf_pos_change".equals(cmd)) {
                            Handler.Callback callback = sessionState.talkEngine;
                        }
                    }
                    break;
                case 2:
                    // Acts only if a uid was held, so repeated events notify the engine once.
                    // talkEngine.handleMessage is called directly, not posted, so the message is
                    // recycled right after.
                    if (yyUid != 0) {
                        yyUid = 0;
                        if (sessionState.talkEngine != null) {
                            Message msg = Message.obtain();
                            msg.what = 18100;
                            msg.arg1 = 2; // logout
                            sessionState.talkEngine.handleMessage(msg);
                            msg.recycle();
                        }
                    }
                    break;

                case 1:
                    int res = json.getInt(-1, "res");
                    boolean ok;
                    // Result 200 means success; the uid arrives as a long and is narrowed to int.
                    if (res == 200) {  //登陆成功
                        ok = true;
                        setLoggedIn(true);
                        yyUid = (int) json.getLong(0, "uid");
                        clientIp = json.getInt(0, "uClientIp");
                        clientIsp = json.getInt(0, "uClientIsp");
                        clientAreaType = json.getInt(0, "uClientAreaType");

                        boolean inSession = isInSession();
                        log.log("yylogin ok:yyuid=" + yyUid + ",是否在频道:" + inSession);
                        // If the session bit was not restored from sessionFlags, the code joins
                        // now and schedules a check in 5 s. That check repeats until event 502
                        // sets FLAG_IN_SESSION.
                        if (!inSession) {
                            log.log("开始进入频道:" + sessionState.sessionId + ", appuser:" + sessionState.userId);
                            joinSession(sessionState.sessionId, 0);
                            handler.sendEmptyMessageDelayed(MSG_JOIN_SESSION, JOIN_DELAY_MS);
                        } else {
                            log.log("重新订阅视频");
                        }
                    } else {
                        ok = false;
                        log.log("yylogin fail:why=" + res + ",udbRes=" + json.getInt(0, "udbRes") + ",udbDes=" + json.getString("udbDescription"));
                        // Only result 1100002 is retried on a timer; other failures wait for the
                        // next external login call.
                        if (res == 1100002) {
                            log.log("yy登陆超时, 延时后重试");
                            handler.sendEmptyMessageDelayed(MSG_LOGIN, RETRY_DELAY_MS);
                        }
                        setLoggedIn(false);
                        yyUid = 0;
                        // Resetting to -1 keeps the next login() call from being skipped as a
                        // duplicate.
                        lastAppUserId = -1;
                    }
                    // The engine receives 18100 on both outcomes, with arg1 set to 1 for success
                    // and 0 for failure.
                    if (sessionState.talkEngine != null) {
                        Message msg = Message.obtain();
                        msg.what = 18100;
                        msg.arg1 = ok ? 1 : 0;
                        sessionState.talkEngine.handleMessage(msg);
                        msg.recycle();
                    }
                    break;
                case 502:
                    res = json.getInt(-1, "errId");
                    // errId 0 is success. The bit is set in both flag words so that it survives a
                    // later setLoggedIn(false).
                    if (res == 0) {  //进入频道成功
                        topSid = json.getInt(0, "topSid");
                        loginFlags |= FLAG_IN_SESSION;  //进入频道成功
                        sessionFlags |= FLAG_IN_SESSION;
                        log.log("registerMedia");
                        // The media login needs a binary token built from the current yyUid and
                        // the topSid from this reply.
                        byte[] tokenBin = buildTokenBin(yyUid, topSid);
                        media.requestMethod(new YCLogin(APP_KEY, topSid, yyUid, tokenBin));
                        // On entering, audio playback is unmuted and the local mic stays closed
                        // until enableMic(true).
                        media.requestMethod(new YCMuteAudio(false)); //进入频道取消静音
                        media.requestMethod(new YCCloseMic());
                        // A view attached before the join was only stored; now it is added to
                        // media and linked. If no stream is pending yet, pendingStreamInfo is null
                        // and linkVideo does nothing.
                        if (videoView != null) { //进入频道成功，开始播放视频
                            media.requestMethod(new YCAddVideoView(videoView));
                            linkVideo(videoView, pendingStreamInfo);
                        }
                    } else {
                        // On failure the bit is cleared in both words, so the pending
                        // MSG_JOIN_SESSION check tries again.
                        loginFlags &= ~FLAG_IN_SESSION;
                        sessionFlags &= ~FLAG_IN_SESSION;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Requires FLAG_LOGIN and returns silently without it. The request is a reqType 1000 JSON
     * carrying a token from buildToken(true).
     */
    private void joinSession(int topSid1, int subSid) {
        if (!isLoggedIn()) {
            return;
        }
        String appToken = buildToken(true);
        String ctx = JsonUtils.toJson(JsonUtils.buildMap(
                "props", JsonUtils.listOf(
                        JsonUtils.buildMap(
                                "propKey", 3, "propVal", "1"
                        )
                ),
                "reqType", 1000,
                "context", "",
                "topSid", topSid1,
                "subSid", subSid,
                "appToken", appToken,
                "asid", 0
        ));
        // topSid is recorded before the reply arrives, so login() already treats a different
        // sessionId as a switch. Event 502 later overwrites it with the server's value.
        topSid = topSid1;
        sendRequest(ctx.getBytes());
    }

    /**
     * Media config pairs of key to value; only buildSetConfigs is applied in init.
     */
    public static Map<Integer, Integer> buildDefaultConfig() {
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 1);
        configs.put(106, 100);
        configs.put(201, 2);
        configs.put(11, 350);
        configs.put(12, 800);
        configs.put(14, 700);
        configs.put(13, 1200);
        configs.put(15, 1);
        return configs;
    }

    /**
     * Applied once in init through YCSetConfigs. Compared with buildDefaultConfig it sets key 0 to
     * 1 and adds key 202.
     */
    public static Map<Integer, Integer> buildSetConfigs() {
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 1);
        configs.put(11, 350);
        configs.put(12, 800);
        configs.put(14, 700);
        configs.put(13, 1200);
        configs.put(15, 1);
        configs.put(101, 1);
        configs.put(106, 100);
        configs.put(201, 2);
        configs.put(202, 200);
        return configs;
    }

    /**
     * Stream state 1 stores the stream and links it, but only if a view is attached. State 3 hides
     * the view, drops the pending stream and unlinks. State 2 shows the view again. Other states
     * are ignored.
     */
    private void onVideoStreamState(VideoStreamInfo info) {
        switch (info.state) {
            case 1:
                pendingStreamInfo = info;
                enableVideo(videoView, TYPE_START);
                break;
            case 3:
                if (videoView != null) {
                    setVideoVisible(false);
                }
                enableVideo(videoView, TYPE_STOP);
                break;
            case 2:
                if (videoView != null) {
                    setVideoVisible(true);
                }
                break;
        }
    }

    /**
     * Needs a non-null videoView and sessionState.talkEngine; 18002 tells the callback
     * whether video is shown (arg1 1) or hidden (0).
     */
    private void setVideoVisible(boolean b) {
        videoView.setKeepScreenOn(b);
        videoView.setVisibility(b ? View.VISIBLE : View.GONE);
        // The message is handed straight to talkEngine rather than sent through the handler.
        Message m = Message.obtain(this.handler, 18002, b ? 1 : 0, 0);
        sessionState.talkEngine.handleMessage(m);
        m.recycle();
    }

    private byte[] buildTokenBin(int appUserId, int topSid) {
        // The rights time is now in seconds plus one day. For example, a clock of 1,700,000,000 s
        // gives 1,700,086,400, and each of the six permission properties carries that value.
        int ts = (int) (System.currentTimeMillis() / 1000) + 24 * 3600;
        ProtoReq.YCTokenRequest tr = new ProtoReq.YCTokenRequest(APP_KEY, 1, 3600, YC_TOKEN_TAG);
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("UID", appUserId));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("SID", topSid));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("AUDIO_RECV", ts));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("AUDIO_SEND", ts));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("VIDEO_RECV", ts));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("VIDEO_SEND", ts));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("TEXT_RECV", ts));
        tr.addStr2U32Prop(new ProtoReq.Str2U32Prop("TEXT_SEND", ts));
        return protoMgr.getYCTokenBin(tr.getBytes());
    }

    /**
     * Unlinking needs both ids set and a non-null view. With a null view the ids stay set, so a
     * later linkVideo call still returns early.
     */
    private void unlinkVideo(YCVideoView v) {
        if (linkedGroupId != 0 && linkedStreamId != 0) {
            if (v != null) {
                v.unlinkFromVideo(linkedGroupId, linkedStreamId);
                media.requestMethod(new YCStopSubscribeVideo(linkedGroupId, linkedStreamId));
                linkedStreamId = 0;
                linkedGroupId = 0;
            }
        }
    }

    /**
     * Only one stream is linked at a time. A second stream is ignored until unlinkVideo clears the
     * ids.
     */
    private void linkVideo(YCVideoView v, YCMessage.VideoStreamInfo info) {
        if (v != null && info != null) { //开始绑定视频
            if (linkedGroupId != 0 || linkedStreamId != 0) {
                return;
            }
            this.linkedGroupId = info.userGroupId;
            this.linkedStreamId = info.streamId;
            v.linkToVideo(this.linkedGroupId, this.linkedStreamId);
            media.requestMethod(new YCStartSubscribeVideo(linkedGroupId, linkedStreamId));
        }
    }

    private void clearVideoView() {
        // STOP runs first, while videoView is still set, so the stream is unlinked. DETACH then
        // removes the view from media and clears the field.
        enableVideo(videoView, TYPE_STOP);
        enableVideo(videoView, TYPE_DETACH);
        if (videoView != null) {
            videoView = null;
        }
    }

    private void setLoggedIn(boolean b) {
        if (b) {
            // Logging in ORs in sessionFlags, which restores FLAG_IN_SESSION if the session was
            // never left through logout.
            loginFlags |= FLAG_LOGIN | sessionFlags;
        } else {
            // Logging out clears every bit, including the session bit, and the uid, but leaves
            // sessionFlags alone.
            loginFlags = FLAG_NONE;
            yyUid = 0;
        }
    }

    private String buildToken(boolean joinSession) {
        ProtoReq.YCTokenRequest tr = new ProtoReq.YCTokenRequest(APP_KEY, 1, NO_EXPIRY, YC_TOKEN_TAG);
        // Only the join request adds the OPTYPE property. A null result becomes an empty string so
        // the JSON request can still be built.
        if (joinSession) {
            tr.addStr2StrProp(new ProtoReq.Str2StrProp("OPTYPE", "1"));
        }
        byte[] hex = protoMgr.getYCTokenHex(tr.getBytes());
        return hex == null ? "" : new String(hex);
    }

    private void sendRequest(byte[] ctx) {
        // the request body may carry the app token, so only its length is logged
        StringBuilder sb = new StringBuilder(64)
                .append("sendRequest:len=").append(ctx.length);
        log.log(sb.toString());
        protoMgr.sendRequest(ctx);
    }


    private boolean isInSession() {
        return (loginFlags & FLAG_IN_SESSION) != 0;
    }

    private boolean isLoggedIn() {
        return (loginFlags & FLAG_LOGIN) != 0;
    }

    /**
     * Switching to another session logs out first and retries in 100 ms. The same appUserId is not
     * logged in twice until logout or a failed login resets lastAppUserId.
     */
    public void login() {
        log.log("login:" + sessionState.userId);
        // If a session is active and sessionState now names a different one, the old one is left
        // first. MSG_LOGIN retries after 100 ms, and that retry calls login() only if the client
        // is not logged in.
        if (topSid != 0 && topSid != sessionState.sessionId) {
            logout();
            handler.sendEmptyMessageDelayed(MSG_LOGIN, 100);
            return;
        }

        if (lastAppUserId == sessionState.userId) {
            return;
        }
        lastAppUserId = sessionState.userId;
        // The protocol account is the app user id with an "S_" prefix.
        String sAppUserId = "S_" + lastAppUserId;

        String sTempKey = "";
        String sign = buildToken(false);
        ProtoReq.LoginReq req = new ProtoReq.LoginReq(sAppUserId, sTempKey, sign, 2);
        req.context = "login";
        byte[] reqData = req.getBytes();
        sendRequest(reqData);
    }

    public void sendTextChat(String text) {
        ProtoReq.SessTextChatReq req = new ProtoReq.SessTextChatReq();
        // Sent to the current topSid, which is 0 when no session has been joined.
        req.topSid = topSid;
        req.chat = text;
        sendRequest(req.getBytes());
    }

    public void logout() {
        // Does nothing before init or when not logged in. Media teardown runs only if a session
        // was joined.
        if (media != null) {
            if (yyUid != 0) {
                log.log("unbind:" + lastAppUserId + ",mYYUid=" + yyUid + ",mYYSid=" + topSid);
                if (topSid != 0) {
                    media.requestMethod(new YCCloseMic());
                    media.requestMethod(new YCMuteAudio(false));
                    clearVideoView();
                    media.requestMethod(new YCLogout());
                    // Zeroing topSid keeps login() from treating the next session as a switch.
                    topSid = 0;
                }
                String ctx = JsonUtils.toJson(JsonUtils.buildMap(
                        "reqType", 2,
                        "context", "logout"
                ));
                sendRequest(ctx.getBytes());
                yyUid = 0; // logout
                lastAppUserId = 0;
                setLoggedIn(false);
                // Clearing sessionFlags forces the next successful login to join again rather than
                // restore the old session bit.
                sessionFlags = FLAG_NONE;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return true;
        }
        log.log("handleMessage:" + msg + (msg.obj != null ? JsonUtils.toJson(msg.obj) : ""));
        switch (msg.what) {
            case MSG_LOGIN: {
                boolean loggedIn = isLoggedIn();
                log.log("处理登录请求:login=" + loggedIn);

                // Skipped when already logged in, so a stale delayed retry cannot send a second
                // login.
                if (!loggedIn) {
                    login();
                }
                break;
            }
            case MSG_JOIN_SESSION: {
                boolean loggedIn = isLoggedIn();
                boolean inSession = isInSession();
                log.log("处理join session请求:login=" + loggedIn + ",inSession=" + inSession);

                if (loggedIn && !inSession) {
                    joinSession(sessionState.sessionId, 0);
                    handler.sendEmptyMessageDelayed(MSG_JOIN_SESSION, JOIN_DELAY_MS);
                }
                break;
            }
            case MSG_RELEASE_VIDEO: {
                log.log("MSG_ReleaseYYVideo:" + msg.obj);
                // Releases the view carried in obj and ignores any other object.
                if (msg.obj != null && msg.obj instanceof YCVideoView) {
                    ((YCVideoView) msg.obj).release();
                }
                break;
            }

            // 状态变化
            case 201:
                if (msg.obj == null) {
                    break;
                }
                // The link state is only logged.
                AudioLinkInfo info = (AudioLinkInfo) msg.obj;
                switch (info.state) {
                    case 0:
                        log.log("AudioLinkInfo, state: 正在连接");
                        break;
                    case 1:
                        log.log("AudioLinkInfo, state:  已连接");
                        break;
                    case 2:
                        log.log("AudioLinkInfo, state:  连接断开");
                        break;
                    default:
                        break;
                }
                break;
            case 101:
                if (msg.obj == null) {
                    break;
                }
                log.log("onVideoLinkInfoNotity:" + msg.obj);
                // Video counts as linked only while the reported state is 1.
                videoLinked = ((VideoLinkInfo) msg.obj).state == 1;
                break;
            case 102:
                if (msg.obj == null) {
                    break;
                }
                log.log("onVideoStreamInfoNotify:" + msg.obj);
                onVideoStreamState((VideoStreamInfo) msg.obj);
                break;

            case 202:
                if (msg.obj == null) {
                    break;
                }
                log.log("onAudioSpeakerInfoNotity:" + msg.obj);
                AudioSpeakerInfo asi = (AudioSpeakerInfo) msg.obj;
                // When the speaker state is 1, audio playback is unmuted.
                if (asi.state == 1) {
                    media.requestMethod(new YCMuteAudio(false));
                }
                break;
            case 203:
                if (msg.obj == null) {
                    break;
                }
                log.log("onMicStateInfoNotify:" + msg.obj);
                MicStateInfo mi = (MicStateInfo) msg.obj;
                break;

            case 204: {
                if (msg.obj == null || sessionState.talkEngine == null) {
                    break;
                }
                AudioVolumeInfo info2 = (AudioVolumeInfo) msg.obj;
                // The incoming message is reused and not recycled here: what becomes 18101, arg1
                // is 1 when the volume belongs to another uid and 0 for this user, and arg2 is the
                // volume.
                msg.what = 18101;
                msg.arg1 = info2.uid != yyUid ? 1 : 0;
                msg.arg2 = info2.volume;
                log.log("onAudioStreamVolume:" + info2.uid + "," + info2.volume);
                sessionState.talkEngine.handleMessage(msg);
                break;
            }
            case 207:
                if (msg.obj == null) {
                    break;
                }
                log.log("onAudioLinkStatics:" + msg.obj);
                AudioLinkStatics asli = (AudioLinkStatics) msg.obj;
                sessionState.rttMs = asli.rtt;
                // upMs and downMs get received/sent as a rounded percentage. For example, 97
                // received of 100 sent gives 97.0 + 0.5, which truncates to 97.
                sessionState.upMs = (int) (100f * asli.upRecvNum / asli.upSendNum + 0.5f);
                sessionState.downMs = (int) (100f * asli.downRecvNum / asli.downSendNum + 0.5f);
                break;
            default:
                break;
        }
        return true;
    }

    public void appendVersion(StringBuilder sb) {
        sb.append(",yyVer=");
        // Appends a fixed string and the SDK version in brackets, for example ",yyVer=70.51.9(x)".
        sb.append("70.51.9");
        sb.append('(');
        sb.append(MediaInterface.getSdkVersion());
        sb.append(')');
    }

    public void release() {
        logout();
    }

    public void init(Context ctx) {
        SDKParam.AppInfo info = new AppInfo();
        info.appKey = APP_KEY;
        info.terminalType = TERMINAL_TYPE;
        // logDir is read from sessionState, so sessionState must be set before this call; a null
        // logDir gives a null log path.
        info.logPath = (sessionState.logDir != null) ? sessionState.logDir.getBytes() : null;
        info.appVer = APP_VERSION_BYTES;

        YCLog.setDebug(true);

        // protoMgr is set up first because media.init takes it. Both SDKs get the application
        // context, not the caller's context.
        protoMgr = IProtoMgr.instance();
        protoMgr.init(ctx.getApplicationContext(), info, null);
        protoMgr.addHandlerWatcher(yyHandler);

        media = YCMedia.getInstance();
        media.init(ctx.getApplicationContext(), protoMgr, sessionState.logDir);
        media.addMsgHandler(handler);
        YCLog.setFilePath(sessionState.logDir); //用于配置sdk写日志的路径
        media.requestMethod(new YCMediaRequest.YCSetConfigs(APP_KEY, buildSetConfigs()));
        YCLog.setSaveToFile(true);
    }

    public void enableMic(boolean b) {
        log.log("enableMic:" + b);
        YCMedia m = media;
        // The null check lets this run before init without effect.
        if (m != null) {
            m.requestMethod(b ? new YCOpenMic() : new YCCloseMic());
        }
    }

    public void enableVideo(YCVideoView tHoldVideo, int type) {
        log.log("enableVideo:" + type);
        YCVideoView view = null;
        // Read before the switch because STOP clears pendingStreamInfo.
        VideoStreamInfo info = pendingStreamInfo;

        switch (type) {
            case TYPE_STOP:
                pendingStreamInfo = null;
                unlinkVideo(tHoldVideo);
                break;
            case TYPE_ATTACH:
                // A second ATTACH is ignored while a view is held. Outside a session the view is
                // only stored, and event 502 adds and links it later.
                if (videoView != null) {
                    break;
                }
                this.videoView = tHoldVideo;
                if ((loginFlags & FLAG_IN_SESSION) != 0) { //进入频道成功，设置流到媒体节点
                    if (info != null) {
                        setVideoVisible(true);
                    }
                    media.requestMethod(new YCAddVideoView(videoView));
                    linkVideo(tHoldVideo, info);
                }
                break;
            case TYPE_DETACH:
                // DETACH acts on the stored view, not on the argument.
                view = this.videoView;
                if (view == null) {
                    break;
                }
                media.requestMethod(new YCRemoveVideoView(view));
                this.videoView = null;
                unlinkVideo(view);
                break;
            case TYPE_START:
                linkVideo(tHoldVideo, info);//设置流到播放器
                break;
            default:
                break;
        }


    }


}
