/*
 * Wraps one native live-channel engine handle, obtained from Create in the constructor, and
 * forwards nearly every public call to a native method with that handle, mapping a zero return to
 * true. Login state (isPrepared, mUid, mSid) lets login skip a repeat call for the same user and
 * channel, or log out first when they change. A Java-side CameraClient is created in startCamera
 * before native StartCamera and released in stopCamera after StopCamera; zoom, torch and filter
 * calls go to it. Events raised from native code through handleMediaEvent are posted to the
 * caller's Handler, and finalize releases the handle.
 */
package com.zalsaza.live;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.IVideoLiveCallback;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ChannelSession {
	private final String TAG = "ChannelSession";

	/**
	 * Native engine handle passed to every session-bound native call; it is 0 when Create failed,
	 * and finalize sets it back to 0 after Release.
	 */
	private long context = 0;
	/**
	 * True from the start of a login until that login fails or logout runs; other threads read it
	 * through isPrepared(), which takes the object lock.
	 */
	private boolean isPrepared = false;
	/**
	 * Kept from the last login and reused by startPublishVideo and changeCodeRate; it stays 0
	 * until the first login.
	 */
	private int mAppid = 0;
	/**
	 * Compared with the incoming uid in login to skip a repeat login; logout resets it to 0.
	 */
	private int mUid = 0;
	private int mSid = 0;
	static {
		// Both libraries load in this order when the class initializes, before any native method
		// here can be bound.
		System.loadLibrary("mediacodec");
		System.loadLibrary("ZalsaZaLive");
	}

	AudioManager audiomanager;

	/**
	 * Accepted by setCameraTorchMode; only kCameraTorchModeTorchOn turns the torch on.
	 */
	public static final int kCameraTorchModeTorchOff = 0;
	public static final int kCameraTorchModeTorchOn = 1;

	private native long Create();

	private native int Release(long context);

	private native int Login(long context, int appId, int topSid, int userId, byte[] client);

	private native int UpdateToken(long context, byte[] keyToken);

	private native int Logout(long context);

	// return bitrate
	private native int SetBitrate(long context, int bitrate);

	private native int onProtoLinkConnected(long context, int connected);

	private native int OnNetworkStateChange(long context, int newConnectionStatus);

	private native int Pause(long context);

	private native int Resume(long context);

	private native int SendChatText(long context, byte[] output, int outputLength, int privatetMsgIndex);


	private native int SetConfigs(long context, int configMapKey, Map<Integer, Integer> configs);

	private native int SetCameraTouchMode(long context, boolean enable);

	
	private native boolean IsVoiceEnabled(long context);
	private native int SetDefaultAudioProxyAddr(long context, String proxyIpAddress, short[] ports);

	private native int PauseVideoPlay(long context);

	private native int ResumeVideoPlay(long context);

	private native int StartCamera(long context);

	private native int StopCamera(long context);

	private native int SwitchCamera(long context, boolean front);

	private native int AddView(long context, long viewcontext);

	private native int RemoveView(long context, long viewcontext);
	
	private native int AddRenderFrameBuffer(long context,long buffer);

	private native int RemoveRenderFrameBuffer(long context,long buffer);

	private native int SwitchVoice(long context, boolean open);

	private native int OpenMic(long context);

	private native boolean IsMicOpened(long context);

	private native int CloseMic(long context);

	
	/**
	 * Unlike the other natives, these speaker calls take no session handle, so they do not depend
	 * on Create or login.
	 */
	private native boolean NativeSetSpeakerVolume(int volume);
	
	private native int NativeGetSpeakerVolume();
	
	private native int NativeGetSpeakerVolumeRange();
	
	private native boolean NativeSetLoudspeakerStatus(boolean  enabled);

	private native boolean NativeGetLoudspeakerStatus();
	
	// 视频相关接口
	private native int StartPublishVideo(long context, int appId);

	private native int StopPublishVideo(long context);
	
	private native int StartSubcribeVideo(long context, long userId, long streamId);

	private native int StopSubcribeVideo(long context, long userId, long streamId);

	private native int StartVideoRecord(long context, long userId, long streamId, byte[] video_url);

	private native int StopVideoRecord(long context, long userId, long streamId);

	private native int signalBroadcast(long context, byte[] content);

	private native int signal2Media(long context, int streamId, byte[] content);

    private native int changeCodeRate(long context,int bitrate,int appId);
	
	private native int StartServerRecord(long context, String url);

	private native int StopServerRecord(long context);
	
	private native int SetWaterMark(long context, byte[] data, int dataLength,int appid ,int test);

    private native int GetActuallyFps(long context);
    
    /**
     * Reads the measured frame rate from the engine for this handle; no Java-side state is
     * involved.
     */
    public int getActuallyFps() {
        return GetActuallyFps(context);  
    }

	private native int GetActuallyBitrate(long context);

    public int getActuallyBitrate() {
        return GetActuallyBitrate(context);
    }

	private native int GetCommonConfig(long context, int key);

	private native void SetCommonConfig(long context, int key,int value);

	/**
	 * Returns whatever the engine stores for the key; setCommonConfig writes the same store.
	 */
	public int getCommonConfig(int key) {
		int value = GetCommonConfig(context, key);
		return value;
	}
	


	// 底层回调接口
	private IChannelSessionCallback mCallback = null;

	/**
	 * Holder for per-stream video parameters; because it is a non-static inner class, each
	 * instance needs an enclosing ChannelSession.
	 */
	public class VideoSPSInfo {
		public int appId = 0;
		public long streamId = 0;
		public int fps = 0;
		public int width = 0;
		public int height = 0;
	}

	/**
	 * Defaults used until handleSeverVideoEncConfig supplies server values.
	 */
	private final int kPreferVideoWidth = 320;
	private final int kPreferVideoHeight = 240;
	private final int kPreferFrameRate = 10;

	/**
	 * The frame rate is always replaced, even by 0, but the size only when both dimensions are
	 * nonzero: (0, 480, 15) keeps 320x240 and sets 15 fps. It runs on the calling thread, with no
	 * post to the Handler.
	 */
	public void handleSeverVideoEncConfig(final int width, final int height, final int frameRate) {
		YCLog.info(this, "[callBack] handleSeverVideoEncConfig width:%d height:%d frameRate:%d", width, height,
				frameRate);
		mPreferFrameRate = frameRate;
		if (width != 0 && height != 0) {
			mPreferVideoWidth = width;
			mPreferVideoHeight = height;
		}
	}

	private int mPreferFrameRate = kPreferFrameRate;
	private int mPreferVideoWidth = kPreferVideoWidth;
	private int mPreferVideoHeight = kPreferVideoHeight;
	/**
	 * Render mode handed to each new CameraClient in startCamera and changed by switchGpuRender.
	 */
	private boolean mGpuImageRender=false;

	/**
	 * Only stored by setVideoLiveCallback; no shown method reads it.
	 */
	IVideoLiveCallback mVideoLiveCallback = null;
	

	/**
	 * @param: handler 用于把回调投递到调用方线程
	 */
	public ChannelSession(Handler handler) {
		// Stored first because handleMediaEvent, switchGpuRender, setGPUImageFilter and
		// CameraClient all post through it; a null handler makes those posts throw.
		this.callerThreadHandler = handler;
		// Only Exception subclasses are caught; when one is thrown, the handle stays 0 and the
		// object is still built, so later calls pass 0 to the native methods.
		try {
			this.context = Create();
		} catch (Exception e) {
			this.context = 0;
			YCLog.info(this, "channel session::Reload mediaLibrary failed!");
		}
		if (this.context == 0) {
			YCLog.error(this, "Channel session create failed");
		}
	}

	/**
	 * Private wrappers; the public pauseChannel and resumeChannel call the same natives directly.
	 */
	private boolean Pause() {
		return Pause(context) == 0;
	}

	private boolean Resume() {
		return Resume(context) == 0;
	}

	/**
	 * @return: 返回是否prepared
	 * */
	public boolean isPrepared() {
		// Locked so a read on one thread sees the flag written by login or logout on another.
		synchronized (this) {
			return this.isPrepared;
		}
	}

	/**
	 * 调用此方法替换proxy的ip端口
	 */
	public boolean setDefaultAudioProxyAddr(String proxyIp, short[] ports) {
		int ret = SetDefaultAudioProxyAddr(context, proxyIp, ports);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param: appId     应用id<br>
	 * @param: sid       YCloud默认为通道id，没有接入YCloud通道模块的，它的标识为频道id<br>
	 * @param: uid       用户id<br>
	 * @param: token     用户登录token<br>
	 * @return: 返回是否登录成功<br>
	 */
	public boolean login(int appId, int sid, int uid, byte[] token) {
		// A repeat login with the same uid and sid returns true without calling native Login, even
		// if appId or token differ; any other prepared state is logged out first.
		if (isPrepared()) {
			if (uid == mUid && sid == mSid) {
				YCLog.info(this, "Channel session has logined uid =%d,sid=%d", uid, sid);
				return true;
			}

			YCLog.info(this, "Channel session has logined but uinfo changed uid =%d %d,topSid=%d %d", uid, mUid, sid,
					mSid);
			logout();
		}
		// The flag is raised before native Login so that isPrepared() already reports the session
		// as taken while the call is in progress.
		synchronized (this) {
			isPrepared = true;
		}

		// Stored before Login; if Login fails they stay set, but isPrepared is false, so the next
		// login skips the comparison.
		mAppid = appId;
		mUid = uid;
		mSid = sid;

		int ret = Login(context, appId, sid, uid, token);
		YCLog.info(this, "session prepare appid=%d sid =%d, uid=%d, result=%d", appId, sid, uid, ret);

		// These final writes happen outside the lock, unlike the earlier write.
		if (ret == 0) {
			isPrepared = true;
			return true;
		} else {
			isPrepared = false;
			return false;
		}
	}

	/**
	 * @param:keyToken 登录token<br>
	 * @return: token是否更新成功<br>
	 * 更新token
	 */
	public boolean updateToken(byte[] keyToken) {
		// No isPrepared check; the engine decides whether a token update is valid for the current
		// state.
		int ret = UpdateToken(this.context, keyToken);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 返回是否logout成功<br>
	 * 登出频道
	 */
	public boolean logout() {
		// Logging out an unprepared session is a no-op that returns true, so calling logout twice
		// is harmless.
		if (!isPrepared()) {
			YCLog.error(this, "Channel session Unprepare failed, channel session is not prepared");
			return true;
		}
		// Cleared before native Logout, so isPrepared() reports false while Logout runs and even
		// if it fails.
		synchronized (this) {
			isPrepared = false;
		}
		YCLog.info(this, "Channel session Unprepare.");
		int ret = Logout(this.context);
		// The user and channel ids are cleared whatever Logout returned.
		mUid = 0;
		mSid = 0;
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param:bitRate 码率<br>
	 * @return: 实际码率<br>
	 * 设置视频码率
	 */
	public int setBitrate(int bitRate) {
		// Returns the engine's chosen bitrate as is, which may differ from the request; no success
		// mapping is applied.
		int realBitrate = SetBitrate(context, bitRate);
		return realBitrate;
	}

	/**
	 * @return: 音频是否处理成功<br>
	 * 关闭打开扬声器
	 */
	public boolean switchChannelVoice(boolean open) {
		int ret = SwitchVoice(context, open);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return: 声音是否开启<br>
	 * 返回扬声器状态
	 */
	public boolean isChannelVoiceEnabled(){
	    return IsVoiceEnabled(this.context);
	}
		
	
	/**
	 * @return: 音频是否处理成功<br>
	 * 打开扬声器
	 */
	public boolean resumeChannel() {
		// Same native call as the private Resume(), exposed with the audio-oriented wording of its
		// doc.
		int ret = Resume(context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 音频是否处理成功<br>
	 * 关闭扬声器
	 */
	public boolean pauseChannel() {
		int ret = Pause(context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 音频是否处理成功<br>
	 * 打开麦克风
	 */
	public boolean openMicphone() {
		int ret = OpenMic(context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 返回麦克风是否打开<br>
	 * 麦克风是否打开
	 */
	public boolean isMicphoneOpened() {
		return IsMicOpened(context);
	}

	/**
	 * @return: 音频是否处理成功<br>
	 * 关闭麦克风
	 */
	public boolean closeMicphone() {
		int ret = CloseMic(context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置打开扬声器状态
	 */
	public boolean setLoudspeakerStatus(boolean enabled){
	    return NativeSetLoudspeakerStatus(enabled);
	}
	
	/**
	 * 获取扬声器状态
	 */
	public boolean getLoudspeakerStatus(){
	    return NativeGetLoudspeakerStatus();
	}
	
	/**
	 * 设置扬声器音量大小
	 */
	public boolean setSpeakerVolume(int volume){
	    return NativeSetSpeakerVolume(volume);
	}
	
	/**
	 * 获取扬声器音量大小
	 */
	public int getSpeakerVolume(){
	    return NativeGetSpeakerVolume();
	}	
	
	/**
	 * 获取扬声器音量范围大小
	 */
	public int getSpeakerVolumeRange(){
	    return NativeGetSpeakerVolumeRange();
	}
	/**
	 * @return: 发布视频音频是否处理成功<br>
	 * 上麦，开始发布视频音频
	 */
	public boolean startPublishVideo() {
		// Voice activity detection is switched off while publishing and back on in
		// stopPublishVideo. It publishes under mAppid from the last login.
		NativeSetVADEnable(false);
        YCLog.info("ChannelSession", "startPublishVideo");
		int ret = StartPublishVideo(context, mAppid);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	private native void NativeSetVADEnable(boolean openVAD);

	/**
	 * @return: 停止发布视频音频是否处理成功<br>
	 * 下麦，停止发布视频音频
	 */
	public boolean stopPublishVideo() {
		NativeSetVADEnable(true);
        YCLog.info("ChannelSession", "stopPublishVideo");
		int ret = StopPublishVideo(context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param: userId 订阅视频用到的uid<br>
	 * @param: streamId 订阅视频用到的streamId<br>
	 * @return: 订阅视频是否处理成功<br>
	 * 订阅视频
	 */
	public boolean startSubcribeVideo(long userId, long streamId) {
		int ret = StartSubcribeVideo(context, userId, streamId);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param: userId 停止订阅视频用到的uid<br>
	 * @param: streamId 停止订阅视频用到的streamId<br>
	 * @return: 停止订阅视频是否处理成功<br>
	 * 停止订阅视频
	 */
	public boolean stopSubcribeVideo(long userId, long streamId) {
		int ret = StopSubcribeVideo(context, userId, streamId);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 增加水印
	 */
	public boolean setVideoWaterMark(byte[] data,  int width, int height) {
		// Passes data.length as the length, with width and height filling the last two native
		// parameters in that order; a null data array throws before the native call.
		int ret = SetWaterMark(context,data,data.length,width, height);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param: userId 视频录制用到的uid<br>
	 * @param: streamId 视频录制用到的streamId<br>
	 * @param: strFileName 录制视频存储路径+视频名字(.mp4)<br>
	 * @return: 录制视频是否处理成功<br>
	 * 旧版，录制视频
	 */
	@Deprecated
	public boolean startVideoRecord(long userId, long streamId, String strFileName) {
		// getBytes() uses the platform default charset, which is UTF-8 on Android; a null file
		// name throws.
		int ret = StartVideoRecord(context, userId, streamId, strFileName.getBytes());
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param: userId 停止视频录制用到的uid<br>
	 * @param: streamId 停止视频录制用到的streamId<br>
	 * @return: 停止视频录制是否处理成功<br>
	 * 旧版，停止录制视频
	 */
	@Deprecated
	public boolean stopVideoRecord(long userId, long streamId) {
		int ret = StopVideoRecord(context, userId, streamId);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param: buffer 给正在直播的房间发送IM消息<br>
	 */
	public void signalBroadcast(byte[] buffer) {
		// The native return code is dropped, so the caller gets no success signal.
		signalBroadcast(context, buffer);
	}
	public void signal2Media(int destStreamId,byte[] buffer) {
		signal2Media(context, destStreamId,buffer);
	}
	/**
	 * @param: bitrate 切换码率<br>
	 */
	public void changeCodeRate(int bitrate) {
		// Sends the appId from the last login together with the new rate.
		changeCodeRate(context, bitrate, mAppid);
	}

	/**
	 * @param: url 以异步形式开启服务端录制功能<br>
	 */
	public boolean startServerRecord(String url) {
		int ret = StartServerRecord(context, url);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 以异步形式停止服务端录制功能<br>
	 */
	public boolean stopServerRecord() {
		int ret = StopServerRecord(context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param: flag 当前网络状态<br>
	 */
	public void onNetworkStateChange(int flag) {
		// Logs the raw flag before forwarding it; no mapping is applied to the value.
		YCLog.info(TAG, "current network: " + flag);
		OnNetworkStateChange(context, flag);
	}
	
	/**
	 * link状态改变
	 */
	public void onProtoLinkConnected(int connected){
	    onProtoLinkConnected(this.context,connected);
	}
	/**
	 * @return: 摄像头是否启动成功<br>
	 */
	public boolean startCamera(Context activityContext) {
		// Any previous client is released first, so at most one CameraClient exists. The new one
		// takes the current render mode and listener before native StartCamera runs, and it is
		// kept even if StartCamera fails.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		camera = new CameraClient(activityContext, callerThreadHandler, mGpuImageRender);
		if (mCameraStatusListener != null) {
			camera.setStatusListener(mCameraStatusListener);
		}
		int ret = StartCamera(this.context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 摄像头是否停止成功<br>
	 */
	public boolean stopCamera() {
		// The engine is stopped before the Java client is released; the listener is detached
		// first, and camera is cleared whatever StopCamera returned.
		int ret = StopCamera(this.context);
		if (camera != null) {
			camera.setStatusListener(null);
			camera.release();
			camera = null;
		}
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * While a switchCamera call is between its set(true) and set(false), other calls return false
	 * at once.
	 */
	AtomicBoolean mSwitchingCamera = new AtomicBoolean(false);
	/**
	 * @param: cameraId 要切换到的摄像头<br>
	 * @return: 是否切换成功<br>
	 */
	public boolean switchCamera(int cameraId) {
		if (mSwitchingCamera.get()) {
			return false;
		}
		mSwitchingCamera.set(true);
		// Only cameraId 1 selects the front camera; 0, 2 or any other value passes false.
		int ret = SwitchCamera(this.context, cameraId == 1);
		mSwitchingCamera.set(false);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param: 添加普通SurfaceVideoView<br>
	 * @return: result是否处理成功<br>
	 */
	public boolean addVideoView(YCVideoView videoView) {
		
		// There is no null check here, unlike removeVideoView; a null view throws.
		int ret = AddView(this.context, videoView.getViewContext());
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * @param: 移除普通SurfaceVideoView<br>
	 * @return: result是否处理成功<br>
	 */
	public boolean removeVideoView(YCVideoView videoView) {
		// Starting at -1 makes a null view return false without any native call.
		int ret = -1;
        if(videoView!=null){
             ret = RemoveView(this.context, videoView.getViewContext());
        }
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean getCameraTorchMode() {
		if (camera == null)
			return false;
		return camera.getTorch();
	}

	/**
	 * Mode 1 means on, and 0 or any unknown value means off. Without a camera it returns false
	 * before touching anything.
	 */
	public boolean setCameraTorchMode(int mode) {
		boolean open = false;
		if (mode == kCameraTorchModeTorchOn) {
			open = true;
		} else if (mode == kCameraTorchModeTorchOff) {
			open = false;
		}
		if (camera == null)
			return false;
		return camera.setTorch(open);
	}

	/**
	 * Owned by this session: created only in startCamera, released in startCamera or stopCamera.
	 */
	private CameraClient camera = null;

	public boolean isCameraStarted() {
		if (camera == null)
			return false;
		return camera.isCameraStarted();
	}

	/**
	 * The zoom helpers answer false or 0 when no camera exists, and setZoom is then silently
	 * ignored.
	 */
	public boolean isZoomSupported() {
		if (camera != null) {
			return camera.isZoomSupported();
		}
		return false;
	}

	public int getMaxZoom() {
		if (camera != null) {
			return camera.getMaxZoom();
		}
		return 0;
	}

	public int getZoom() {
		if (camera != null) {
			return camera.getZoom();
		}
		return 0;
	}

	public void setZoom(int zoom) {
		if (camera != null) {
			camera.setZoom(zoom);
		}
	}
	
	public boolean addRenderFrameBuffer(RenderFrameBuffer renderFrameBuffer) {
		// Registers the buffer's native context with the engine; a null buffer throws here, unlike
		// removeRenderFrameBuffer.
		int ret = AddRenderFrameBuffer(this.context, renderFrameBuffer.getContext());
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean removeRenderFrameBuffer(RenderFrameBuffer renderFrameBuffer){
		// A null buffer yields -1 and so false, with no native call.
		int ret = -1;
        if(renderFrameBuffer!=null){
             ret = RemoveRenderFrameBuffer(this.context, renderFrameBuffer.getContext());
        }
        
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 是否添加成功<br>
	 */
	public boolean addSpVideoView(YCSpVideoView videoView) {
		// GLView views are attached through their render frame buffer, and SFView views through
		// addVideoView; any other type returns true without registering anything. The casts assume
		// each type tag matches the concrete class.
		if(YCSpVideoView.ViewType.GLView== videoView.getViewType()){
			YCGLVideoView glVideoView =(YCGLVideoView)videoView;
			return addRenderFrameBuffer(glVideoView.getRenderFrameBuffer());
		}else if(YCSpVideoView.ViewType.SFView== videoView.getViewType()){
			return addVideoView((YCVideoView)videoView);
		}else{
			return true;
		}
	}
	

	/**
	 * @return: 是否移除成功<br>
	 */
	public boolean removeSpVideoView(YCSpVideoView videoView) {
		// Mirrors addSpVideoView, so a view must be removed with the same type tag it had when
		// added.
		if(YCSpVideoView.ViewType.GLView== videoView.getViewType()){
			YCGLVideoView glVideoView =(YCGLVideoView)videoView;
			boolean ret =removeRenderFrameBuffer(glVideoView.getRenderFrameBuffer());
			return ret;
		}else if(YCSpVideoView.ViewType.SFView== videoView.getViewType()){
			return removeVideoView((YCVideoView)videoView);
		}else{
			return true;
		}
	}
	
	/**
	 * @return: 是否处理成功<br>
	 *          暂停视频播放
	 */
	public boolean pauseVideo() {
		int ret = PauseVideoPlay(this.context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return: 是否处理成功<br>
	 *          恢复视频播放
	 */
	public boolean resumeVideo() {
		int ret = ResumeVideoPlay(this.context);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}


	public boolean setConfigs(int configMapKey, Map<Integer, Integer> configs) {
		// The map goes to native code under configMapKey; the Java side keeps no copy.
		int ret = SetConfigs(context, configMapKey, configs);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Static, so it works without a session or a valid handle once the class has loaded.
	 */
	private static native long nGetTickCount();
	/**
	 * 获取系统了所需要的时间
	 */
	public static long getTickCountLong() {
		return nGetTickCount();
	}

	/**
	 * Read when each posted media event runs, not when it is posted, so a callback set later still
	 * receives events already queued.
	 */
	public void setChannelSessionCallback(IChannelSessionCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * 旧版本接口，正式版本没次用
	 *
	 */
	@Deprecated
	public void setVideoLiveCallback(IVideoLiveCallback callback) {
		this.mVideoLiveCallback = callback;
	}

	private Handler callerThreadHandler = null;

	@Override
	public void finalize() throws Throwable {
		Release(this.context);
		this.context = 0;
		super.finalize();
	}

	public void handleMediaEvent(final int event, final byte[] extra) {
		// Posting moves delivery to the Handler's thread; the extra array is handed over without a
		// copy, and events with no callback are only logged.
		callerThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onMediaEvent(event, extra);
				} else {
					YCLog.info(this, "[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
				}

			}
		});
	}

	/**
	 * An unchanged mode returns at once. The flag updates right away, so a later startCamera uses
	 * it even when no camera exists now.
	 */
	public void switchGpuRender(boolean gpuRender) {
		if(mGpuImageRender==gpuRender){
			return ;
		}

		mGpuImageRender=gpuRender;
		if(camera!=null){
			// restart the camera on the caller thread with the new renderer
			callerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// camera is checked again because stopCamera may have cleared it before this
					// runs; the restart stops, switches the renderer and starts, in that order,
					// and reads mGpuImageRender at run time, so quick toggles apply the latest
					// value.
					if (camera != null) {
						camera.doStopCamera();
						camera.switchRender(mGpuImageRender);
						camera.doStartCamera();
					}
				}
			});
		}
	}	
	
    /**
     * The filter is applied on the Handler thread and is not stored, so a filter set before
     * startCamera is lost.
     */
    public void setGPUImageFilter(final GPUImageFilter filterName) {
		if(camera!=null){
			callerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (camera != null) {
						camera.setGPUImageFilter(filterName);
					}
				}
			});
		}
    }	

	/**
	 *	发送聊天数据
	 * */
	public boolean sendChatText(String sendText, int destClientId, int msgId) {
		try {
			// Encodes as UTF-16LE, two bytes per BMP character, so "hi" becomes 4 bytes. The
			// native outputLength slot receives buffer.length and privatetMsgIndex receives msgId.
			byte[] buffer = sendText.getBytes("utf-16LE");
			int result = SendChatText(context, buffer, buffer.length, msgId);
			if (result == 0) {
				return true;
			} else {
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			// Encoding failure is logged and reported as false; the native call is then skipped.
			YCLog.error(this, e);
			return false;
		}
	}
		
	/**
	 *	设置配置缓存
	 * */
	public void setCommonConfig(int key, int value) {
		// Writes into the engine's config store, which getCommonConfig reads back by the same key.
		SetCommonConfig(context,key,value);
	}
	
	/**
	 * Applied only when startCamera creates a client, so setting it later does not reach a camera
	 * already running.
	 */
	private YCCameraStatusListener mCameraStatusListener = null;
	public void setCameraStatusListener(YCCameraStatusListener listener) {
		mCameraStatusListener = listener;
	}
}
