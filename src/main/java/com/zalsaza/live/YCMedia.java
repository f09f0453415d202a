/*
 * YCMedia is a process-wide singleton that connects an Android app and a signalling protocol
 * manager to a media channel session. init stores the context and protocol manager and starts a
 * dedicated HandlerThread. On that thread it creates the MediaInterface and the ChannelSession,
 * and it registers a connectivity receiver and a signal handler. Asynchronous requests, network
 * changes and render-buffer changes are posted to that thread, so they run one at a time in
 * submission order. Synchronous requests and the getters call the session directly on the caller's
 * thread. Signalling traffic is routed into the session, and results are fanned out to registered
 * Handlers through sendMessage. The expected order is getInstance, init, then requests such as
 * login. Login starts the headset and phone-call listeners, logout stops them, and unInit undoes
 * init.
 */
package com.zalsaza.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalsaza.live.YCMediaRequest.YCAddSpVideoView;
import com.zalsaza.live.YCMediaRequest.YCAddVideoView;
import com.zalsaza.live.YCMediaRequest.YCChangeTorchMode;
import com.zalsaza.live.YCMediaRequest.YCChangeVideoCodeRate;
import com.zalsaza.live.YCMediaRequest.YCLogin;
import com.zalsaza.live.YCMediaRequest.YCMethodRequest;
import com.zalsaza.live.YCMediaRequest.YCMuteAudio;
import com.zalsaza.live.YCMediaRequest.YCRemoveSpVideoView;
import com.zalsaza.live.YCMediaRequest.YCRemoveVideoView;
import com.zalsaza.live.YCMediaRequest.YCSendChatText;
import com.zalsaza.live.YCMediaRequest.YCSetConfigs;
import com.zalsaza.live.YCMediaRequest.YCStartServerRecord;
import com.zalsaza.live.YCMediaRequest.YCStartSubscribeVideo;
import com.zalsaza.live.YCMediaRequest.YCStopSubscribeVideo;
import com.zalsaza.live.YCMediaRequest.YCSwitchCamera;
import com.zalsaza.live.YCMediaRequest.YCUpdateToken;
import com.zalsaza.live.YCMessage.MicStateInfo;
import com.zalsaza.live.file.FilePlayer;
import com.zalsaza.live.file.FileRecorder;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.yyproto.ProtoEvent.ProtoEventBase;
import com.zalsaza.live.yyproto.ProtoEvent.ProtoEvtLoginRes;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;
import com.zalvinor.outlet.IProtoMgr;
import com.zalvinor.outlet.SigBinFmtEvent.SigBinBroadcastMsg;
import com.zalvinor.outlet.SigBinFmtEvent.SigBinSrvNameData;
import com.zalvinor.outlet.SigBinFmtEvent.SigBinUnicastMsg;
import com.zalvinor.outlet.SigBinFmtEvent.UserBroadcastMsg;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.webrtc.voiceengine.AudioEngineSelector;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public class YCMedia {
    /**
     * Tag for the android.util.Log calls in the signal handler and onLoginRes; YCLog calls pass
     * their own tags instead.
     */
    private final String TAG = "YCMedia";

    /**
     * Lazily created by getInstance and never cleared, so every caller shares the one instance and
     * its state.
     */
    private static YCMedia sInstall = null;

    /**
     * Set only by init, and init refuses to run while it is non-null; unInit leaves it set, so
     * init does not run a second time on this instance.
     */
    private Context mAppContext = null;
    private IProtoMgr mProtoMgr = null;
    /**
     * Single worker thread; because one Looper drains the queue in order, the session-creation
     * task posted by init runs before any task posted later.
     */
    private HandlerThread mWorkThread = null;
    private Handler mThreadHandler = null;
    /**
     * Handlers that receive every sendMessage broadcast; created in init and always accessed under
     * synchronized(this).
     */
    private ArrayList<Handler> mMsgHandlers = null;
    private MediaInterface mMediaInterface;
    /**
     * Assigned on the work thread, not in init itself, so it can still be null right after init
     * returns; most public methods check it and return a default or drop the call in that window.
     */
    private ChannelSession mChannelSession = null;
    private IChannelSessionCallback mChannelSessionCallback = null;
    private BroadcastReceiver mNetReceiver = null;
    /**
     * Becomes true only at the end of a successful init and false in unInit; the phone-call
     * listener ignores events while it is false.
     */
    private boolean mIsInited = false;

    /**
     * Holds the uid from the most recent async login request, recorded before the session login
     * runs.
     */
    private int mUid = 0;

    /**
     * Non-null exactly while the headset receiver is registered, which lets register and
     * unregister be called repeatedly without double work.
     */
    private BroadcastReceiver mHeadsetPlugReceiver = null;

    private HidoStatics mHidoStatics = null;

    /**
     * Requires initWorkThread to have run, since mThreadHandler is null before init.
     */
    private void submitTask(Runnable task){
        mThreadHandler.post(task);
    }

    /**
     * The thread must be started before getLooper is called, because a HandlerThread creates its
     * Looper only when it runs.
     */
    private void initWorkThread(){
        mWorkThread = new HandlerThread("MediaVideoImp");
        mWorkThread.start();
        mThreadHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * Native initialisation and session creation run on the work thread, and the session is handed
     * mThreadHandler so its callbacks share that thread. A null log path is passed as null;
     * otherwise the path is encoded with the platform default charset. The session callback is
     * attached immediately after creation, so nothing from the session is lost between the two
     * steps.
     */
    private void startMediaInterface(final String logFilePath) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                mMediaInterface = MediaInterface.getInstance();
                YCLog.info(this, "MediaInterface to initialize");
                mMediaInterface.initialize(mAppContext, logFilePath != null ? logFilePath.getBytes() : null);
                YCLog.debug(this, "MediaInterface to get ChannelSession");
                mChannelSession = mMediaInterface.getChannelSession(mThreadHandler);
                YCLog.debug(this, "got ChannelSession");
                mChannelSession.setChannelSessionCallback(mChannelSessionCallback);
            }
        });

    }

    /**
     * Returns -1 as a sentinel while the session does not exist yet; the same holds for the
     * bitrate getter below.
     */
    public int getActuallyFps() {
        if(mChannelSession != null)
            return mChannelSession.getActuallyFps();
        return -1;
    }

    public int getActuallyBitrate(){
        if(mChannelSession != null)
            return mChannelSession.getActuallyBitrate();
        return -1;
    }

    public HidoStatics getHidoStatis(){
        return mHidoStatics;
    }

    /**
     * Uninitialisation is queued rather than run inline, so tasks already posted still run against
     * an initialised interface before it is torn down.
     */
    private void close() {
        YCLog.info(this, "[call] close");
        submitTask(new Runnable() {
            @Override
            public void run() {
                YCLog.info(this, "MediaInterface to uninitialize");
                mMediaInterface.uninitialize();
            }
        });
    }

    /**
     * Teardown reverses init: signal delivery stops first, then both receivers are removed, and
     * only then is the interface uninitialised. The work thread, the session reference and the
     * stored context are kept.
     */
    public void unInit() {
        if(!mIsInited)
            return;

        mProtoMgr.removeHandlerWatcher(mSignalHandler);
        mAppContext.unregisterReceiver(mNetReceiver);
        unRegisterHeadsetPlugReceiver();

        close();

        mHidoStatics = null;
        mIsInited = false;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public IProtoMgr getProtoMgr() {
        return mProtoMgr;
    }

    public boolean init(Context appContext, IProtoMgr protoMgr, String logFilePath){
        // Only the argument checks and the claim on mAppContext are under the class lock, so two
        // racing init calls cannot both pass the already-initialised check.
        synchronized (YCMedia.class) {
            if (appContext == null) {
                YCLog.info("YCMedia", "context is null.");
                return false;
            }
            if (protoMgr == null) {
                YCLog.info("YCMedia", "protoMgr is null.");
                return false;
            }
            if (mAppContext != null) {
                YCLog.info("YCMedia", "sdk initialled.");
                return false;
            }
            mAppContext = appContext;
            mProtoMgr = protoMgr;
        }

        String dir;

        // With no path given, the log directory defaults to the external storage root plus
        // "/ycmedia/" plus the package name, for example <root>/ycmedia/com.sample.app.
        if (logFilePath == null) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (dir != null) {
                dir = dir + "/ycmedia";
                dir = dir + "/";
                dir = dir + appContext.getPackageName();
                logFilePath = dir;
            }
        }

        YCLog.setFilePath(logFilePath);
        YCLog.setDebug(false);

        YCLog.info("YCMedia", "Brand:" + Build.BRAND + ", model:" + Build.MODEL + ", Sdk Version:" + Build.VERSION.SDK_INT + ", system Version:" + Build.VERSION.RELEASE + ", media sdk version:" + getSdkVersion());

        long timeBegin = System.currentTimeMillis();
        // The handler list and the session callback must exist before startMediaInterface posts
        // its task, because that task reads mChannelSessionCallback.
        mMsgHandlers = new ArrayList<Handler>();
        mChannelSessionCallback = new ChannelSessionCallbackImp();

        // The statistics object is created and initialised at most once per init.
        if(mHidoStatics == null){
            mHidoStatics = new HidoStatics();
            mHidoStatics.HidoStatisInit(mAppContext);
        }

        // The thread has to exist before startMediaInterface, which posts to its handler.
        initWorkThread();
        startMediaInterface(logFilePath);

        // Connectivity changes are reduced to one state code: no active or available network gives
        // 2, mobile gives 4 or 3 depending on speed, and Wi-Fi gives 0. Other network types send
        // nothing but are still logged.
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter registers only this action, so the check holds for every delivered
                // intent.
                if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    ConnectivityManager manager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (null == info || !info.isAvailable()){
                        // network cut
                        onNetworkStateChange(2);
                    } else {
                        int typeInt = info.getType();
                        if (typeInt == ConnectivityManager.TYPE_MOBILE) {
                            // 4 for a fast mobile network, 3 otherwise
                            int netStatus = isFastMobileNetwork(context) ? 4
                            : 3;
                            onNetworkStateChange(netStatus);
                        } else if (typeInt == ConnectivityManager.TYPE_WIFI) {
                            // wifi
                            onNetworkStateChange(0);
                        }
                        YCLog.info("YCMedia", "current network: " + info.getTypeName());
                    }
                }
            }
        };
        // The receiver may fire before the session exists; onNetworkStateChange then drops the
        // event instead of queueing it.
        mAppContext.registerReceiver(mNetReceiver,intent);

        // The signal handler is attached last, and mIsInited is set only after every registration
        // has succeeded.
        mProtoMgr.addHandlerWatcher(mSignalHandler);
        mIsInited = true;
        // Logs how many milliseconds init took, measured from timeBegin.
        YCLog.info("TAG", "sdk init done,%d", System.currentTimeMillis() - timeBegin);
        return true;
    }

    /**
     * Classifies the current mobile radio type. The EVDO revisions, the HSPA family, eHRPD, LTE
     * and UMTS count as fast. 1xRTT, CDMA, EDGE, GPRS and iDEN count as slow. Any type not listed,
     * including an unknown one, returns false. The later cases use literal values, and each
     * carries a comment naming its constant.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return false;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return false;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return false;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return true;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return false;
        case 12: //TelephonyManager.NETWORK_TYPE_EVDO_B
            return true;
        case 14: //TelephonyManager.NETWORK_TYPE_EHRPD
            return true;
        case 8: //TelephonyManager.NETWORK_TYPE_HSDPA
            return true;
        case 10: //TelephonyManager.NETWORK_TYPE_HSPA
            return true;
        case 15: //TelephonyManager.NETWORK_TYPE_HSPAP
            return true;
        case 9: //TelephonyManager.NETWORK_TYPE_HSUPA
            return true;
        case 11: //TelephonyManager.NETWORK_TYPE_IDEN
            return false;
        case 13: //TelephonyManager.NETWORK_TYPE_LTE
            return true;
        case 3: //TelephonyManager.NETWORK_TYPE_UMTS
            return true;
        default:
            return false;
        }
    }

    /**
     * The null check runs on the caller's thread, so a buffer added before the session exists is
     * dropped rather than queued. The session's buffer list itself is only changed on the work
     * thread.
     */
    public void addRenderFrameBuffer(final RenderFrameBuffer buf) {
        if (mChannelSession == null)
            return;

        submitTask(new Runnable() {
            @Override
            public void run() {
                mChannelSession.addRenderFrameBuffer(buf);
            }
        });
    }

    /**
     * Mirrors addRenderFrameBuffer, so an add followed by a remove reaches the session in that
     * order.
     */
    public void removeRenderFrameBuffer(final RenderFrameBuffer buf) {
        if (mChannelSession == null)
            return;

        submitTask(new Runnable() {
            @Override
            public void run() {
                mChannelSession.removeRenderFrameBuffer(buf);
            }
        });
    }

    /**
     * The listener is handed to the session on the work thread, after any tasks queued earlier.
     */
    public void setCameraStatusListener(final YCCameraStatusListener cameraStatusListener) {
        if (mChannelSession == null)
            return;

        submitTask(new Runnable() {
            @Override
            public void run() {
                mChannelSession.setCameraStatusListener(cameraStatusListener);
            }
        });
    }

    /**
     * Forwards the code chosen by the connectivity receiver (0, 2, 3 or 4) on the work thread.
     */
    private void onNetworkStateChange(final int netState) {
        if (mChannelSession == null)
            return;

        submitTask(new Runnable() {
            @Override
            public void run() {
                mChannelSession.onNetworkStateChange(netState);
            }
        });
    }

    /**
     * The receiver follows the standard headset-plug "state" extra. A value of 0 (unplugged) turns
     * the loudspeaker on, 1 (plugged) turns it off, and other values or a missing extra are
     * ignored. It is registered at most once.
     */
    private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null)
            return;

        mHeadsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("state")){
                    if (intent.getIntExtra("state", 0) == 0){
                        mChannelSession.setLoudspeakerStatus(true);
                    }
                    else if (intent.getIntExtra("state", 0) == 1){
                        mChannelSession.setLoudspeakerStatus(false);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        mAppContext.registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    private void unRegisterHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null) {
            // Clearing the field lets logout followed by unInit call this twice without
            // unregistering the same receiver again.
            mAppContext.unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    private boolean login(YCLogin loginReq) {
        YCLog.info(this, "YCMedia login");

        SharedPreferences preferences = mAppContext.getSharedPreferences("ycmedia", 0);

        String jo = preferences.getString("audioproxy", null);
        if (jo != null) {
            try {
                JSONObject ipPortJo = (JSONObject) new JSONTokener(jo).nextValue();
                String ip = ipPortJo.getString("ip");
                JSONArray array = ipPortJo.getJSONArray("ports");
                short[] ports = new short[array.length()];
                for (int i = 0; i < array.length(); ++i){
                    ports[i] = Integer.valueOf(array.getInt(i)).shortValue();
                }
                mChannelSession.setDefaultAudioProxyAddr(ip, ports);
            } catch (JSONException e) {
            }
        }

        // The headset receiver starts before the session login, and phone-call listening starts
        // after it, whatever the login result.
        registerHeadsetPlugReceiver();
        boolean ret = mChannelSession.login(loginReq.getAppid(), loginReq.getSid(), loginReq.getUid(), loginReq.getToken());
        listenTelState(PhoneStateListener.LISTEN_CALL_STATE);
        return  ret;
    }

    /**
     * Logout undoes login in reverse: receivers and the call listener are removed, and the mic is
     * closed before the session logs out.
     */
    private boolean logout() {
        YCLog.info(this, "YCMedia loginout");

        unRegisterHeadsetPlugReceiver();
        listenTelState(PhoneStateListener.LISTEN_NONE);

        mChannelSession.closeMicphone();

        boolean ret = mChannelSession.logout();
        return  ret;
    }

    /**
     * Listeners get message 203 with state 1 when the mic opened and 2 when it failed; the boolean
     * also goes back to the request switch.
     */
    private boolean openMic() {
        boolean success = mChannelSession.openMicphone();
        int cmState = success ? 1 : 2;
        sendMessage(203, (Object) new MicStateInfo(cmState));

        return success;
    }

    /**
     * The state codes are swapped relative to openMic: 2 on success, 1 on failure. The session's
     * outcome reaches listeners only through this message, since the method returns true either
     * way.
     */
    private boolean closeMic() {
        boolean success = mChannelSession.closeMicphone();
        int cmState = success ? 2 : 1;
        sendMessage(203, (Object) new MicStateInfo(cmState));

        return true;
    }

    /**
     * Call-interruption state shared between the phone listener and this instance. mIsOpenmic
     * records that the mic was open when the call began, and the reset flag asks the next idle
     * event to cycle the loudspeaker.
     */
    private boolean mIsOpenmic = false;
    private boolean mIsloudSpkStatusReset = false;
    private boolean mIsLoudSpkStauts = false;

    /**
     * Builds the listener that pauses channel audio during phone calls. The first RINGING or
     * OFFHOOK event saves the voice-enabled state, turns channel voice off, closes an open mic and
     * requests a loudspeaker reset. Because mInCall is set, RINGING followed by OFFHOOK is handled
     * once. IDLE restores the saved voice state, reopens the mic if it was open, and cycles the
     * loudspeaker.
     */
    private PhoneStateListener getTeleStListener() {
        return new PhoneStateListener(){
            // Per-listener flag; only the first call event of a call saves state, so a later event
            // cannot overwrite it.
            private boolean mInCall = false;
            private boolean mChannelMutedBeforeRinging;

            @Override
            public void onCallStateChanged(int state, java.lang.String incomingNumber) {
                YCLog.info(this, "phonestate: %d, incomingNumber=%s", state, incomingNumber);
                if (!mIsInited)
                    return;

                switch (state){
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (!mInCall) {
                            // Despite its name, the field stores whether channel voice was
                            // enabled, and IDLE passes it straight back to switchChannelVoice.
                            mChannelMutedBeforeRinging = mChannelSession.isChannelVoiceEnabled();
                            mChannelSession.switchChannelVoice(false);
                            mInCall = true;
                            YCLog.info(this, "phoneCallRinging, channelAudioOn:%B,mute the voice", mChannelMutedBeforeRinging);

                            mIsOpenmic = mChannelSession.isMicphoneOpened();
                            if (mIsOpenmic) {
                                mChannelSession.closeMicphone();
                                YCLog.info(this, "phoneCallIdle, mChannelSession closeMicphone");
                            }
                            YCLog.info(this,"phoneCallRinging isOpenmic:%d ",mIsOpenmic);

                            mIsloudSpkStatusReset = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mInCall) {
                            mChannelSession.switchChannelVoice(mChannelMutedBeforeRinging);
                            YCLog.info(this, "phoneCallIdle, recover channelAudioOn:%B", mChannelMutedBeforeRinging);
                            mInCall = false;
                        }
                        // mIsOpenmic lives on YCMedia, not in this listener; it is cleared once the
                        // mic is reopened, so a later IDLE event leaves the user's choice alone.
                        if (mIsOpenmic) {
                            // Clearing the flag right after reopening keeps a later IDLE event
                            // from reopening a mic the user has since closed.
                            mChannelSession.openMicphone();
                            mIsOpenmic = false;
                            YCLog.info(this,"phoneCallIdle, mChannelSession openMicphone");
                        }
                        // The loudspeaker is set to the opposite of its current state and back
                        // again after 500 ms, which re-applies the routing. Example: on becomes
                        // off, then on. The sleep blocks the thread that delivers phone-state
                        // callbacks.
                        if(mIsloudSpkStatusReset){
                            mIsLoudSpkStauts = mChannelSession.getLoudspeakerStatus();
                            mChannelSession.setLoudspeakerStatus(!mIsLoudSpkStauts);
                            try{
                                Thread.sleep(500);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                            mChannelSession.setLoudspeakerStatus(mIsLoudSpkStauts);
                            mIsloudSpkStatusReset = false;
                            YCLog.info(this,"phoneCallRinging mIsLoudSpkStauts:%d ",mIsLoudSpkStauts);
                        }
                        break;
                }
            }
        };
    }

    /**
     * One listener object is created with the instance and reused, so LISTEN_NONE in logout stops
     * the same listener that login started.
     */
    private PhoneStateListener mPhoneStateListener = getTeleStListener();
    private void listenTelState(int state) {
        TelephonyManager systemService = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        systemService.listen(mPhoneStateListener, state);
    }

    /**
     * The whole event payload is unmarshalled again as a login result. Only a result code of 200
     * passes the client IP to the session; any other code is only logged.
     */
    private void onLoginRes(byte[] bytes){
        ProtoEvtLoginRes res = new ProtoEvtLoginRes();
        res.unmarshal(bytes);
        Log.i(TAG, "[applogin] loginRes:" + res.res + " innerUid:" + res.uid);

        if(res.res == 200) {
            mChannelSession.onProtoLinkConnected(res.uClientIp);
        }
    }

    /**
     * Sends a subscribe request for service type 1 through the protocol manager, tagged with a
     * context string; leaveUnicast sends the matching unsubscribe.
     */
    private void joinUnicast() {
        ProtoReq.ProtoReqBase joinReq = new ProtoReq.SubSvcType(1);
        joinReq.context = "for unicast";
        mProtoMgr.sendRequest(joinReq.getBytes());
    }

    private void leaveUnicast() {
        ProtoReq.ProtoReqBase leaveReq = new ProtoReq.UnSubSvcType(1);
        leaveReq.context = "for unicast";
        mProtoMgr.sendRequest(leaveReq.getBytes());
    }

    /**
     * YYHandler dispatches each incoming message to the method whose annotation carries the
     * matching message id. These calls do not go through the work thread.
     */
    private YYHandler mSignalHandler = new YYHandler(){

        // Only the common event header is decoded first, and it is used to pick the handler. Event
        // type 1 is re-parsed as a login result; all other types are only logged.
        @YYHandler.MessageHandler(message = 1)
        public void onEvent(byte [] payload) {
            ProtoEventBase event = new ProtoEventBase();
            event.unmarshal(payload);
            switch (event.eventType) {
                case 1: // login result
                    onLoginRes(payload);
                    break;

                default:
                    Log.i(TAG, "[Siganl Event]: Not care eventType:" + event.eventType);
                    break;
            }

        }

        // Only the two allocation service names are forwarded to the session, and anything else is
        // dropped. Forwarding also needs the session to exist.
        @YYHandler.MessageHandler(message = 2)
        public void onSrvNameData(SigBinSrvNameData obj) {
            if (obj.srvName.equals("ycVideoAlloc") || obj.srvName.equals("ycAudioAlloc")) {
                Log.i(TAG, "[call] signal2Media, uri:" + obj.innerUri + " binPayload.size=" + obj.binPayload.length);
                if (mChannelSession != null)
                    mChannelSession.signal2Media(obj.innerUri, obj.binPayload);
            }
        }

        // Broadcast messages are logged but not forwarded.
        @YYHandler.MessageHandler(message = 3)
        public void onBroadCastData(SigBinBroadcastMsg obj) {
            Log.i(TAG, "[signal] broadcast evtType:3,svcType:"+obj.svcType);
        }

        // Unicast payloads reach the session whatever their service type, as long as the session
        // exists.
        @YYHandler.MessageHandler(message = 4)
        public void onUnicastData(SigBinUnicastMsg obj) {
            Log.i(TAG, "[signal] unicast evtType:4,svcType:" + obj.svcType + ",innerUri:" + obj.innerUri);
            if (mChannelSession != null)
                mChannelSession.signal2Media(obj.innerUri, obj.binPayload);
        }

        // for channel broadcast
        @YYHandler.MessageHandler(message = 5)
        public void onUserBroadCast(UserBroadcastMsg obj){
            // Channel broadcasts are forwarded only with a non-empty payload and an existing
            // session.
            Log.i(TAG, "[signal] userbroadcast evtType:5,svcType:" + obj.svcType + ",from:" + obj.from + ",sid:" + obj.topSid + ",subsid:" + obj.subSid + ",payloadlength:" + obj.binPayload.length);
            if (mChannelSession != null && obj.binPayload.length > 0)
                mChannelSession.signalBroadcast(obj.binPayload);
        }
    };

    /**
     * This getter and the similar ones below call the session directly on the caller's thread
     * rather than through the work thread. They return false, 0 or a no-op while the session does
     * not exist.
     */
    public boolean getTorchMode() {
        if (mChannelSession == null)
            return false;

        return mChannelSession.getCameraTorchMode();
    }

    public int getSpeakerVolumeRange() {
        if (mChannelSession == null)
            return 0;

        return mChannelSession.getSpeakerVolumeRange();
    }

    public int getMaxZoom() {
        if(mChannelSession == null) {
            return 0;
        }
        return mChannelSession.getMaxZoom();
    }

    public int getZoom() {
        if(mChannelSession == null) {
            return 0;
        }
        return mChannelSession.getZoom();
    }

    public void setZoom(int zoom) {
        if(mChannelSession == null) {
            return;
        }
        mChannelSession.setZoom(zoom);
    }

    public boolean isZoomSupported() {
        if(mChannelSession == null) {
            return false;
        }
        return mChannelSession.isZoomSupported();
    }

    public boolean setLoudspeakerStatus(boolean bOn) {
        if (mChannelSession == null)
            return false;

        return mChannelSession.setLoudspeakerStatus(bOn);
    }

    public boolean adjustSystemVol(int value) {
        if (mChannelSession == null)
            return false;

        return mChannelSession.setSpeakerVolume(value);
    }

    public boolean isCameraStarted() {
        return mChannelSession == null ? false : mChannelSession.isCameraStarted();
    }

    /**
     * With no session, audio is reported as muted.
     */
    public boolean isAudioMuted() {
        return mChannelSession == null ? true : !mChannelSession.isChannelVoiceEnabled();
    }

    public void setGPUImageFilter(GPUImageFilter filter) {
        if (mChannelSession != null)
            mChannelSession.setGPUImageFilter(filter);
    }

    public void switchGpuRender(boolean on) {
        if (mChannelSession != null)
            mChannelSession.switchGpuRender(on);
    }

    public void setBitrate(int bitrate) {
        if (mChannelSession != null) {
            mChannelSession.setBitrate(bitrate);
        }
    }
    /**
     * Fans one message out to every registered Handler, each getting its own Message from
     * obtainMessage. A Message object can be queued only once. It runs under the same lock as add
     * and remove, so the list cannot change during iteration. Without handlers, or before init,
     * the message is dropped with a warning.
     */
    public void sendMessage(int message) {
        synchronized (this){
            if(mMsgHandlers == null || mMsgHandlers.isEmpty()){
                YCLog.warn(this, "[call] sendMessage 1 error");
                return;
            }
            Iterator<Handler> it = mMsgHandlers.iterator();
            while( it.hasNext()) {
                Handler handler = it.next();
                Message m = handler.obtainMessage();
                m.what = message;
                handler.sendMessage(m);
            }
        }
    }
    /**
     * Same fan-out as above with an object attached; every handler receives the same object
     * reference.
     */
    public void sendMessage(int message ,Object obj) {
        synchronized (this){
            if(mMsgHandlers == null || mMsgHandlers.isEmpty()){
                YCLog.warn(this, "[call] sendMessage 4 error");
                return;
            }
            Iterator<Handler> it = mMsgHandlers.iterator();
            while( it.hasNext()) {
                Handler handler = it.next();
                Message m = handler.obtainMessage();
                m.what = message;
                m.obj = obj;
                handler.sendMessage(m);
            }
        }
    }
    /**
     * Same fan-out with arg1 set.
     */
    public void sendMessage(int message ,int arg1) {
        synchronized (this){
            if(mMsgHandlers == null || mMsgHandlers.isEmpty()){
                YCLog.warn(this, "[call] sendMessage 2 error");
                return;
            }
            Iterator<Handler> it = mMsgHandlers.iterator();
            while( it.hasNext()) {
                Handler handler = it.next();
                Message m = handler.obtainMessage();
                m.what = message;
                m.arg1 = arg1;
                handler.sendMessage(m);
            }
        }
    }
    /**
     * Same fan-out with arg1 and arg2 set.
     */
    public void sendMessage(int message ,int arg1 ,int arg2) {
        synchronized (this){
            if(mMsgHandlers == null || mMsgHandlers.isEmpty()){
                YCLog.warn(this, "[call] sendMessage 3 error");
                return;
            }
            Iterator<Handler> it = mMsgHandlers.iterator();
            while( it.hasNext()) {
                Handler handler = it.next();
                Message m = handler.obtainMessage();
                m.what = message;
                m.arg1 = arg1;
                m.arg2 = arg2;
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Null and already-registered handlers are ignored, so a handler receives each broadcast once.
     * The list is created in init, so this needs init first.
     */
    public void addMsgHandler(Handler handler){
        synchronized (this){
            if(handler != null && !mMsgHandlers.contains(handler)){
                mMsgHandlers.add(handler);
                YCLog.info(this, "[call] addMsgHandler %d", mMsgHandlers.size());
            }
        }
    }
    /**
     * Removing an unregistered or null handler does nothing.
     */
    public void removeMsgHandler(Handler handler){
        synchronized (this){
            if( handler != null && mMsgHandlers.contains(handler)){
                mMsgHandlers.remove(handler);
                YCLog.info(this, "[call] removeMsgHandler %d", mMsgHandlers.size());
            }
        }
    }

    /**
     * The mic state is read on the work thread, so the reply reflects requests queued before it.
     * It posts 203 with 2 when opened and 1 when closed.
     */
    public void queryMicState() {
        if(mChannelSession == null)
            return;

        submitTask(new Runnable() {
            @Override
            public void run() {
                boolean isOpened = mChannelSession.isMicphoneOpened();
                int state = isOpened ? 2 : 1;
                sendMessage(203, (Object)new MicStateInfo(state));
            }
        });
    }

    /**
     * Async requests are queued on the work thread and return true at once, with their outcome
     * only logged. Sync requests run on the caller's thread and return false only when the session
     * is missing. Otherwise they return true, and the per-method result is only logged.
     */
    public boolean requestMethod(final YCMethodRequest request) {
        YCLog.info(this, "[call] method: " + request.getTag());

        if (request.isAsync()) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    if (mChannelSession == null) {
                        YCLog.error(this, "requestMethod, channel session not prepare");
                        return;
                    }

                    boolean result = false;
                    long start = 0, end = 0;
                    if (isMatchPerformance) {
                        start = System.currentTimeMillis();
                        YCLog.debug(this, "async method call begin, id:" + request.getMethodId() + ", tag: " + request.getTag());
                    }

                    // Each case casts the request to the subclass for its id, so a request whose
                    // id and class disagree throws on the work thread.
                    switch (request.getMethodId()) {
                        case 1: { // login
                            YCLogin loginReq = (YCLogin) request;
                            mUid = loginReq.getUid();

                            result = login(loginReq);
                            // Unicast is joined after the session login whatever that login
                            // returned.
                            joinUnicast();
                        }
                        break;
                        case 2: // logout
                        {
                            result = logout();
                            // Unicast is left after the session logout.
                            leaveUnicast();
                        }
                        break;
                        case 4: { // set configs
                            YCSetConfigs js = (YCSetConfigs) request;
                            result = mChannelSession.setConfigs(js.getAppId(), js.getConfigs());
                        }
                        break;
                        case 103: { // mute audio
                            YCMuteAudio mute = (YCMuteAudio) request;
                            // The request's enable flag is inverted before it reaches
                            // switchChannelVoice.
                            result = mChannelSession.switchChannelVoice(!mute.getEnable());
                        }
                        break;
                        case 101: { // open mic
                            result = openMic();
                        }
                        break;
                        case 102: { // close mic
                            result = closeMic();
                        }
                        break;
                        case 5: { // update token
                            YCUpdateToken updateToken = (YCUpdateToken) request;
                            result = mChannelSession.updateToken(updateToken.getToken());
                        }
                        break;
                        case 301: { // send chat text
                            YCSendChatText chatText = (YCSendChatText) request;
                            result = mChannelSession.sendChatText(chatText.getText(), chatText.getColor(), chatText.getHeight());
                        }
                        break;
                        case 201: { // start camera
                            result = mChannelSession.startCamera(mAppContext);
                        }
                        break;
                        case 202: { // stop camera
                            result = mChannelSession.stopCamera();
                        }
                        break;
                        case 204: { // start publish video
                            result = mChannelSession.startPublishVideo();
                        }
                        break;
                        case 206: { // start subscribe video
                            YCStartSubscribeVideo video = (YCStartSubscribeVideo) request;
                            result = mChannelSession.startSubcribeVideo(video.getUserGroupId(), video.getStreamId());
                        }
                        break;
                        case 207: { // stop subscribe video
                            YCStopSubscribeVideo video = (YCStopSubscribeVideo) request;
                            result = mChannelSession.stopSubcribeVideo(video.getUserGroupId(), video.getStreamId());
                        }
                        break;
                        case 203: // switch camera
                        {
                            YCSwitchCamera camera = (YCSwitchCamera)request;
                            result = mChannelSession.switchCamera(camera.getCameraType());
                        }
                        break;
                        case 212: // change code rate
                        {
                            YCChangeVideoCodeRate codeRate = (YCChangeVideoCodeRate)request;
                            // The session call returns nothing here, so the result is set to true
                            // unconditionally.
                            mChannelSession.changeCodeRate(codeRate.getCodeRate());
                            result = true;
                        }
                        break;
                        case 213: // change torch mode
                        {
                            YCChangeTorchMode torchMode = (YCChangeTorchMode)request;

                            // The boolean torch request becomes mode 1 for true and 0 for false.
                            if(torchMode.getTorchMode() == true) {
                                mChannelSession.setCameraTorchMode(1);
                            } else {
                                mChannelSession.setCameraTorchMode(0);
                            }
                            result = true;
                        }
                        break;
                        case 210: // start server record
                        {
                            YCStartServerRecord startServerRecord = (YCStartServerRecord)request;
                            result = mChannelSession.startServerRecord(startServerRecord.getProgramId());
                        }
                        break;
                        case 211: // stop server record
                        {
                            result = mChannelSession.stopServerRecord();
                        }
                        break;
                        default:
                            YCLog.warn(this, "can't find method proccess %d", request.getMethodId());
                            break;
                    }

                    if (isMatchPerformance) {
                        end = System.currentTimeMillis();
                        YCLog.debug(this, "method call end, id:" + request.getMethodId() + ", tag: " + request.getTag() + ", result: " + result + ", spend time:" + (end - start));
                    }
                }
            });

            return true;
        } else {

            if (mChannelSession == null) {
                YCLog.error(this, "requestMethod, channel session not prepare");
                return false;
            }

            boolean result = false;
            long start = 0, end = 0;
            if (isMatchPerformance) {
                start = System.currentTimeMillis();
                YCLog.debug(this, "method call begin, id:" + request.getMethodId() + ", tag: " + request.getTag());
            }
            // Only these ids are handled synchronously; stop camera (202) is accepted on both
            // paths, and any other id here only logs a warning.
            switch (request.getMethodId()) {
                case 214: // add sp video view
                    {
                        YCAddSpVideoView addSpVideoView = (YCAddSpVideoView)request;
                        result = mChannelSession.addSpVideoView(addSpVideoView.getView());
                    }
                    break;
                case 215: // remove sp video view
                    {
                        YCRemoveSpVideoView removeSpVideoView = (YCRemoveSpVideoView)request;
                        result = mChannelSession.removeSpVideoView(removeSpVideoView.getView());
                    }
                    break;
                case 208: // add video view
                     {
                        YCAddVideoView addVideoView = (YCAddVideoView)request;
                        result = mChannelSession.addVideoView(addVideoView.getView());
                    }
                    break;
                case 209: // remove video view
                     {
                        YCRemoveVideoView removeVideoView = (YCRemoveVideoView)request;
                        result = mChannelSession.removeVideoView(removeVideoView.getView());
                    }
                    break;
                case 202: // stop camera
                     {
                        result = mChannelSession.stopCamera();
                    }
                    break;
                default:
                    YCLog.warn(this, "can't find method proccess %d", request.getMethodId());
                    break;
            }

            if (isMatchPerformance) {
                end = System.currentTimeMillis();
                YCLog.debug(this, "method call end, id:" + request.getMethodId() + ", tag: " + request.getTag() + ", result: " + result + ", spend time:" + (end - start));
            }
            return true;
        }
    }

    //native
    native static void NativeSetNewAecOn(boolean isOn);
    native void NativeAudioEngineReset();
    /**
     * Timing logs in requestMethod are written only when this is true.
     */
    private boolean isMatchPerformance = false;

    /**
     * Sets the native AEC flag and sets AudioEngineSelector.OriginalOn to the opposite value. It
     * is static and does not depend on init.
     */
    public static void setNewEngineOn(boolean isOn) {
        YCMedia.NativeSetNewAecOn(isOn);
        AudioEngineSelector.OriginalOn = !isOn;
    }

    public void audioEngineReset() {
        NativeAudioEngineReset();
    }

    /**
     * Returns the interface's integer SDK version as a decimal string.
     */
    public static String getSdkVersion() {
        return Integer.toString(MediaInterface.getSdkVersion());
    }

    /**
     * Passing true selects MODE_NORMAL and false selects MODE_IN_CALL, applied directly to the
     * system AudioManager.
     */
    @Deprecated
    public void setAudioMode(boolean isCall) {
        AudioManager audioManager = (AudioManager)mAppContext.getSystemService(Context.AUDIO_SERVICE);
        if(isCall) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            YCLog.info(this, "setAudioMode %b", isCall);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            YCLog.info(this, "setAudioMode %b", isCall);
        }
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static YCMedia getInstance() {
        if (sInstall == null) {
            synchronized (YCMedia.class) {
                if (sInstall == null) {
                    sInstall = new YCMedia();
                }
            }
        }
        return sInstall;
    }

    /**
     * Each call creates a new FileRecorder and replaces the stored one; stopRecorderAudio acts on
     * the most recently created recorder.
     */
    public void startRecorderAudio(String recorderFilePath){
        if(recorderFilePath == null){
            YCLog.info(this, "[Audio record and play] startRecorderAudio error because fileName is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] startRecorderAudio fileName: " + recorderFilePath);
        mRecorder = new FileRecorder();
        mRecorder.startRecordToFile(0,recorderFilePath,null);
        YCLog.info(this, "[Audio record and play] startRecorderAudio ok");
    }
    /**
     * Needs both a non-null path and an existing recorder; the path is passed to stopRecordToFile
     * and the recorder reference is kept.
     */
    public void stopRecorderAudio(String recoderePath){
        if(recoderePath == null){
            YCLog.info(this, "[Audio record and play] stopRecorderAudio error because fileName is null ");
            return;
        }
        if(mRecorder == null){
            YCLog.info(this, "[Audio record and play] stopRecorderAudio error because mRecorder is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] stopRecorderAudio fileName: " + recoderePath);
        mRecorder.stopRecordToFile(recoderePath);
        YCLog.info(this, "[Audio record and play] stopRecorderAudio ok");
    }
    private FileRecorder mRecorder = null;

    private FilePlayer mPlayer = null;
    /**
     * Each call creates a new FilePlayer and replaces the stored one, so stopPlayAudio stops only
     * the latest player.
     */
    public void startPlayAudio(String playFilePath){
        if(playFilePath == null){
            YCLog.info(this, "[Audio record and play] startPlayAudio error because fileName is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] startPlayAudio fileName: " + playFilePath);
        mPlayer = new FilePlayer(0L);
        mPlayer.startPlayback(playFilePath);
        YCLog.info(this, "[Audio record and play] startPlayAudio ok");

    }
    /**
     * Stops the latest player and keeps the reference, so calling this again reaches the same
     * player.
     */
    public void stopPlayAudio(){
        if(mPlayer == null){
            YCLog.info(this, "[Audio record and play] startPlayAudio error because mPlayer is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] stopPlayAudio ");
        mPlayer.stopPlayback();
        YCLog.info(this, "[Audio record and play] stopPlayAudio ok");
    }
}
