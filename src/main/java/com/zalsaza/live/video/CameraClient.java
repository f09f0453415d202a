/*
 * Captures camera preview frames through the legacy android.hardware.Camera API and hands them,
 * one at a time, to a native context through PushData. startCamera opens the front or rear camera,
 * picks a preview size and fps range, and creates a preview view. When that view's SurfaceTexture
 * arrives, onSurfaceTextureAvailable starts the preview, a Timer running PreviewPushTask, and a
 * thread running VideoEncodeRun. In CPU mode onPreviewFrame swaps buffers into mPreviewBuf, the
 * timer copies the newest frame into a pooled array and queues it, and the encoder thread pushes
 * it to native code and returns the array to the pool; in GPU mode DoublescreenRender supplies the
 * frame instead. Stop, restart and surface-destroy paths cancel the timer and enqueue a null-data
 * frame that ends the encoder thread, and status events reach the listener through the caller's
 * Handler.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.gpuimage.adapter.DoublescreenRender;
import com.zalsaza.live.utils.ByteArrayPool;
import com.zalsaza.live.utils.MaxFrameRateWhiteList;
import com.zalsaza.live.utils.YCLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Instances are touched from several threads: the caller's Handler thread, Camera callbacks, the
 * Timer thread and the encoder thread. mBufPushLock, mGpuRenderSwitchLock and mCameraReleasLock
 * each guard one of the shared hand-offs described on those fields.
 */
public class CameraClient implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {
    /**
     * Static, so every CameraClient instance shares one camera. Each open path releases whatever
     * camera is held here before opening a new one.
     */
    private static Camera mCamera;
    private final int kPreferVideoWidth = 320; // 首选视频采集宽度
    private final int kPreferVideoHeight = 240; // 首选视频采集高度
    private final int kPreferFrameRate = 10; // 首选视频采集帧率
    private Context mContext = null;
    private Handler mCallerThreadHandler = null; // 回调到调用方线程的Handler
    /**
     * Handle returned by the native Initialize call; it is passed to every PushData call and
     * finally to Uninitialize in release.
     */
    private long mCameraCtx = 0; // 底层对象上下文
    private int mCameraType = CameraInfo.CAMERA_FACING_FRONT;
    private YCVideoPreview mPreview = null; // 预览显示窗口
    private boolean mCanTorch = false; // 是否支持闪光灯
    private boolean mTorchOn = false; // 是否打开闪光灯
    private int mPreviewWitdh; // 预览宽度
    private int mPreviewHeight; // 预览高度
    private int mVidEncoderWitdh; // 视频编码宽度
    private int mPVidEncoderHeight; // 视频编码高度
    private boolean mIsEncoderStarted = false; // 视频编码是否启动
    private int mVideoWidth = kPreferVideoWidth; // 采集的视频原始宽度
    private int mVideoHeight = kPreferVideoHeight; // 采集的视频原始高度
    private int mFrameRate = kPreferFrameRate; // 视频帧率，决定预览推送的时间间隔
    private int mRotation; // 摄像头角度，从Camera.getCameraInfo()中获取
    private int mDegrees; // 界面旋转角度
    /**
     * Written by setCameraDisplayOrientation; setRotateAngle reads it, and
     * getDstWidth/getDstHeight use it to decide whether width and height swap.
     */
    private int mFrameRotation = 90; // 帧旋转角度 0 90 180 270
    /**
     * Derived from mFrameRotation and the camera facing in setRotateAngle, then copied into each
     * new VideoEncodeRun for CPU-mode pushes.
     */
    private int mRotateAngle = 90; // 帧旋转回竖屏的角度 0 90 180 270
    private int mSurfaceWidth; // 预览Surface宽度
    private int mSurfaceHeight; // 预览Surface高度
    /**
     * Always the buffer most recently filled by the camera. onPreviewFrame swaps it under
     * mBufPushLock, and PreviewPushTask copies from it under the same lock, so a copy never sees a
     * half-swapped buffer.
     */
    byte[] mPreviewBuf = null; // 预览回调缓冲区，存储一帧完整YUV数据
    long mPreviewTs = 0; // 预览回调获取这一帧的时间戳
    final Object mBufPushLock = new Object(); // 预览回调缓冲区锁
    VideoEncodeRun veRun;
    /**
     * Unbounded queue shared by the timer task, as producer, and the encoder thread, as consumer.
     * It is recreated for each new surface.
     */
    LinkedBlockingQueue<VideoRawFrame> sqframe = null; // 按顺序推送到底层处理的帧队列
    /**
     * Holds 5 arrays, each sized to one NV21 frame. It is rebuilt on every successful startCamera,
     * so its array size follows the current resolution.
     */
    ByteArrayPool framePool = null; // 帧缓冲区池
    private DoublescreenRender offRender = null;
    private boolean mGpuImageRender = false;
    final Object mGpuRenderSwitchLock = new Object(); // Render互斥锁
    private SurfaceTexture mTextureviewSurfaceTexture = null; // 存储UI回调创建的SurfaceTexture对象
    Timer mTim; // 定时器，用于定时推送预览帧数据
    PreviewPushTask mPreviewPushTask;
    /**
     * Serialises stopCamera and onSurfaceTextureDestroyed, so their teardown of camera, timer and
     * encoder does not interleave.
     */
    final Object mCameraReleasLock = new Object();
    AtomicBoolean mIsCameraStarted = new AtomicBoolean(false); // Camera是否开启并已就绪
    AtomicBoolean mIsCameraStarting = new AtomicBoolean(false); // Camera是否正在开启
    private YCCameraStatusListener statusListener = null;

    /**
     * A frame whose data is null is the exit marker that ends VideoEncodeRun.run; pts is the tick
     * count taken when the frame was captured or read.
     */
    static class VideoRawFrame {
        public byte[] data;
        public long pts;
    }

    private GPUImageFilter mCurFilter; // 视频渲染滤镜

    class PreviewPushTask extends TimerTask { // 定时把预览数据放入编码队列
        /**
         * Timestamp of the last CPU-mode frame copied. If mPreviewTs still equals it, the camera
         * has delivered nothing new since the last tick, so the tick is skipped rather than
         * queuing a duplicate frame.
         */
        long prevPts = 0;

        public void run() {
            // No frame is queued until mIsEncoderStarted is set, although the timer already runs
            // from the moment the surface becomes available.
            if (!mIsEncoderStarted) {
                return;
            }
            // These two checks apply only in CPU mode; in GPU mode the renderer is asked for a
            // frame on every tick.
            if (!mGpuImageRender) {
                if (mPreviewBuf == null) {
                    return;
                }
                if (prevPts == mPreviewTs) {
                    return;
                }
            }
            VideoRawFrame frame = new VideoRawFrame();
            // A null from the pool ends this tick without queuing anything.
            byte[] data = framePool.BorrowByteArray();
            if(data == null){
                YCLog.error(CameraClient.this, "Can't BorrowByteArray");
                return;
            }
            if (mGpuImageRender) { // 从GPU渲染器获取帧
                synchronized (mGpuRenderSwitchLock) {
                    if (offRender == null) {
                        framePool.ReturnByteArray(data);
                        return;
                    }
                    // In GPU mode the timestamp is taken when the renderer is read, not when a
                    // camera callback arrives.
                    mPreviewTs = ChannelSession.getTickCountLong();
                    // When the renderer has no frame, the borrowed array goes back to the pool so
                    // repeated misses cannot drain it.
                    if (offRender.getPreviewData(data)) {
                        frame.pts = mPreviewTs;
                    } else {
                        framePool.ReturnByteArray(data);
                        return;
                    }
                }
            } else { // mPreviewBuf->data
                prevPts = frame.pts = mPreviewTs;
                synchronized (mBufPushLock) {
                    // Sizes differ only after the resolution changed between pool and buffer. For
                    // example, a 320x240 pool array holds 320*240*12/8 = 115200 bytes; against a
                    // buffer of any other resolution, this tick copies nothing.
                    if (data.length != mPreviewBuf.length) {
                        return;
                    }
                    System.arraycopy(mPreviewBuf, 0, data, 0, mPreviewBuf.length);
                }
            }
            frame.data = data;
            try {
                // The queue is unbounded, so put does not wait for space. If it fails anyway, the
                // array is handed back to the pool.
                sqframe.put(frame);
            } catch (Throwable e) {
                YCLog.error(CameraClient.this, e);
                framePool.ReturnByteArray(frame.data);
            }
        }
    }

    class VideoEncodeRun implements Runnable {
        LinkedBlockingQueue<VideoRawFrame> qframe;
        boolean isExit = false;
        /**
         * Captured once at construction, so a later change to mRotateAngle affects only encoder
         * threads created afterwards.
         */
        int rotateAngle;

        public VideoEncodeRun(LinkedBlockingQueue<VideoRawFrame> sqframe, int rotateAngle) {
            this.qframe = sqframe;
            this.rotateAngle = rotateAngle;
        }

        /**
         * Called from startCamera, stopCamera and onSurfaceTextureDestroyed, so each encoder
         * thread is told to finish before a new one replaces it. The marker frame lands behind any
         * frames already queued.
         */
        public void pushExitMsg() {
            isExit = true;
            VideoRawFrame ft = new VideoRawFrame();
            ft.data = null;
            try {
                qframe.put(ft);
            } catch (Throwable e) {
                YCLog.error(CameraClient.this, e);
            }
        }

        public void run() { // 把一帧YUV数据从Java推送到底层
            while (true) {
                try {
                    VideoRawFrame frame = qframe.take();
                    // Once isExit is set, any frames still queued are returned to the pool instead
                    // of encoded.
                    if (frame.data == null) {
                        break;
                    }
                    if (isExit) {
                        // Only arrays matching the current pool's size go back to it. Arrays left
                        // from a pool of another resolution are not returned, so a rebuilt pool
                        // never receives wrong-sized buffers.
                        if (framePool.getBufSize() == frame.data.length)
                            framePool.ReturnByteArray(frame.data);
                        continue;
                    }
                    int errorCode = 0;
                    // GPU frames are passed with rotation 0 and sdkRender true, using the encoder
                    // dimension fields in the order written. CPU frames pass the raw camera width
                    // and height plus the captured rotateAngle.
                    if (mGpuImageRender) {
                        errorCode = PushData(mCameraCtx, frame.data, frame.data.length, frame.pts, mPVidEncoderHeight, mVidEncoderWitdh, 0, true);
                    } else {
                        errorCode = PushData(mCameraCtx, frame.data, frame.data.length, frame.pts, mVideoWidth, mVideoHeight, rotateAngle, false);
                    }
                    if (errorCode != 0) {
                        YCLog.error(CameraClient.this, "Push video data failed!");
                    }
                    if (framePool.getBufSize() == frame.data.length)
                        framePool.ReturnByteArray(frame.data);
                } catch (Throwable e) {
                    YCLog.error(CameraClient.this, e);
                }
            }
        }
    }

    /**
     * The native context is created here, sized by the CPU core count, and must be freed with
     * release; useGpuImagerender picks the initial frame source.
     */
    public CameraClient(Context context, Handler handlerToPostCallback, boolean useGpuImagerender) {
        mGpuImageRender = useGpuImagerender;
        mContext = context;
        mCallerThreadHandler = handlerToPostCallback;
        int processors = Runtime.getRuntime().availableProcessors();
        YCLog.debug(this, "CPU number %d", processors);
        mCameraCtx = Initialize(processors); // 初始化底层上下文
        YCLog.debug(this, "YCamera created, context %d.", mCameraCtx);
    }

    /**
     * Reads the camera count through reflection and returns 0 when any step throws, so a failure
     * looks the same as having no camera.
     */
    private int getCameraCount() {
        int cameras = 0;
        try {
            Class<?> cameraClass = Class.forName("android.hardware.Camera");
            java.lang.reflect.Method method = cameraClass.getMethod("getNumberOfCameras");
            if (method != null) {
                cameras = (Integer) method.invoke(null, new Object[]{});
            }

        } catch (Exception e) {
            YCLog.error(this, e.getMessage());
        }
        return cameras;
    }

    /**
     * Picks the range with the highest maximum and, on a tie, the lowest minimum. For example,
     * from [15000,30000], [30000,30000] and [7000,30000] it returns [7000,30000]. It returns null
     * when the list is empty.
     */
    private static int[] getMaxFrameRateRange(Camera.Parameters params) {
        int[] maxFpsRange = null;
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        for (int[] range : ranges) {
            if (maxFpsRange == null || range[1] > maxFpsRange[1] || (range[1] == maxFpsRange[1]
                    && range[0] < maxFpsRange[0])) {
                maxFpsRange = range;
            }
        }
        return maxFpsRange;
    }

    /**
     * True only when the device reports at least two cameras.
     */
    private boolean hasFrontCamera() {
        return getCameraCount() >= 2;
    }

    /**
     * Finds the first camera whose facing field equals 1, opens it by id and applies the same
     * settings as the rear path. Its loop makes at most two attempts: the first failure with
     * forced maximum fps retries without it, and the second posts onOpenCameraFailed.
     */
    private void openFrontCamera() {
        if (mCamera != null) {
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    mCamera.reconnect();
                } catch (Exception e) {
                    YCLog.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }
        if (!hasFrontCamera()) {
            YCLog.error(this, "Open front camera failed, camera is not found!");
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if(statusListener != null) {
                        statusListener.onOpenCameraFailed();
                    }
                }
            });
            return;
        }
        // When the whitelist allows it, the fps range minimum is raised to the maximum. An
        // exception clears this flag, and the loop then retries once with the device's own
        // minimum.
        boolean isMaxPreviewFpsSupported = MaxFrameRateWhiteList.isFrontCameraForceMaxFrameRateSupported();
        while(true) {
            try {
                Class<?> cameraClass = Class.forName("android.hardware.Camera");
                Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");

                java.lang.reflect.Method mthCameraInfoGetter = cameraClass.getMethod("getCameraInfo",
                        int.class, cameraInfoClass);
                if (mthCameraInfoGetter != null) {
                    Object cameraInfo = cameraInfoClass.newInstance();
                    Field mFacing = cameraInfo.getClass().getField("facing");
                    int cameraCnt = getCameraCount();
                    int camera_id = -1;
                    for(int i = 0; i < cameraCnt; ++i){
                        mthCameraInfoGetter.invoke(null, i, cameraInfo);
                        if(mFacing.getInt(cameraInfo) == 1){
                            camera_id = i; // CameraInfo.CAMERA_FACING_FRONT
                            break;
                        }
                    }
                    // This return posts no failure event; mCamera stays null, so startCamera only
                    // logs that the camera could not be created.
                    if(camera_id == -1){
                        YCLog.error(this, "Front camera is not found!");
                        return;
                    }
                    java.lang.reflect.Method mthOpenMethod = cameraClass.getMethod("open", int.class);
                    if (mthOpenMethod == null) {
                        YCLog.error(this,
                                "Open front camera failed, open method is not found!");
                        return;
                    }
                    mCamera = (Camera) mthOpenMethod.invoke(null, camera_id);
                    Camera.Parameters params = mCamera.getParameters();
                    mCanTorch = supportTorch(params);
                    // The currently requested mVideoWidth/mVideoHeight go into the size search.
                    // The chosen size then overwrites the capture, preview and encoder dimension
                    // fields alike.
                    Size prSize = selectPreferredSize(params, mVideoWidth, mVideoHeight);
                    mVideoWidth = prSize.width;
                    mVideoHeight = prSize.height;
                    mPreviewWitdh = mVideoWidth;
                    mPreviewHeight = mVideoHeight;
                    mVidEncoderWitdh = mVideoWidth;
                    mPVidEncoderHeight = mVideoHeight;
                    params.setPreviewSize(mVideoWidth, mVideoHeight);
                    int[] range = getMaxFrameRateRange(params);
                    if (range != null) {
                        // 支持最大帧率的机型把最小帧率也设为最大帧率
                        params.setPreviewFpsRange(range[isMaxPreviewFpsSupported
                                        ? Camera.Parameters.PREVIEW_FPS_MAX_INDEX
                                        : Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                                range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                    }
                    params.setPreviewFormat(ImageFormat.NV21); // 预览回调数据格式为NV21
                    if (params.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                    if (Build.VERSION.SDK_INT >= 15 && params.isVideoStabilizationSupported()) {
                        params.setVideoStabilization(true);
                    }
                    // setParameters throws a RuntimeException when the device rejects a value. The
                    // catch below then releases the camera and goes to the retry decision.
                    mCamera.setParameters(params);
                    setCameraDisplayOrientation(mCameraType, mCamera); // 设置摄像头数据旋转方向
                    YCLog.info(this, "open front camera, width: " + mVideoWidth
                            + ", height: " + mVideoHeight
                            + ", framerate: " + mFrameRate);
                    break;
                } else {
                    YCLog.error(this, "Open front camera failed, getCameraInfo method is not found!");
                    return;
                }

            } catch (Exception e) {
                YCLog.error(this, e.getMessage());
                if (mCamera != null) {
                    if (Build.VERSION.SDK_INT > 8) {
                        try {
                            mCamera.reconnect();
                        } catch (Exception ee) {
                            YCLog.error(this, ee.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }
                // The first failure with forced maximum fps switches to the normal range and loops
                // again; any later failure notifies the listener and stops.
                if (isMaxPreviewFpsSupported) {
                    isMaxPreviewFpsSupported = false;
                    YCLog.info(this, "cannot use max preview fps");
                } else {
                    mCallerThreadHandler.post(new Runnable() {
                        public void run(){
                            if(statusListener != null) {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Camera.open() with no id opens the first back-facing camera. Configuration and the
     * two-attempt retry follow the front-camera path.
     */
    private void openRearCamera() {
        if (mCamera != null) {
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    mCamera.reconnect();
                } catch (Exception e) {
                    YCLog.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }
        boolean isMaxPreviewFpsSupported =
                MaxFrameRateWhiteList.isBackCameraForceMaxFrameRateSupported(); // 是否支持最大帧率预览
        while(true) {
            try {
                // Camera.open() returns null when the device has no back-facing camera. The
                // getParameters call that follows then throws, and the catch handles it like any
                // other failure.
                mCamera = Camera.open();
                Camera.Parameters params = mCamera.getParameters();
                mCanTorch = supportTorch(params);
                Size prSize = selectPreferredSize(params, mVideoWidth, mVideoHeight);
                mVideoWidth = prSize.width;
                mVideoHeight = prSize.height;
                mPreviewWitdh = mVideoWidth;
                mPreviewHeight = mVideoHeight;
                mVidEncoderWitdh = mVideoWidth;
                mPVidEncoderHeight = mVideoHeight;
                params.setPreviewSize(mVideoWidth, mVideoHeight);
                int[] range = getMaxFrameRateRange(params);
                if (range != null) {
                    // 支持最大帧率的机型把最小帧率也设为最大帧率
                    params.setPreviewFpsRange(range[isMaxPreviewFpsSupported
                                    ? Camera.Parameters.PREVIEW_FPS_MAX_INDEX
                                    : Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                            range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                }
                params.setPreviewFormat(ImageFormat.NV21); // 预览回调数据格式为NV21
                if (params.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (Build.VERSION.SDK_INT >= 15 && params.isVideoStabilizationSupported()) {
                    params.setVideoStabilization(true);
                }
                mCamera.setParameters(params);
                setCameraDisplayOrientation(mCameraType, mCamera); // 设置摄像头数据旋转方向
                YCLog.info(this,
                        "open back camera, width: " + mVideoWidth + ", height: " + mVideoHeight
                                + ", framerate: " + mFrameRate);
                break;
            } catch (Exception e) {
                YCLog.error(this, e.getMessage());
                if (mCamera != null) {
                    if (Build.VERSION.SDK_INT > 8) {
                        try {
                            mCamera.reconnect();
                        } catch (Exception ee) {
                            YCLog.error(this, ee.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }
                if (isMaxPreviewFpsSupported) {
                    isMaxPreviewFpsSupported = false;
                    YCLog.info(this, "cannot use max preview fps");
                } else {
                    mCallerThreadHandler.post(new Runnable() {
                        public void run(){
                            if(statusListener != null) {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Sorts the reported rates in descending order, in place, then keeps the smallest rate at or
     * above kPreferFrameRate. For example, [30,24,15,8] yields 15, because the loop stops at 8. If
     * every rate is below 10, index stays 0 and the highest rate is returned.
     */
    private int selectPreferredFrameRate(Camera.Parameters params) { // 当前逻辑没有使用该函数
        List<Integer> rates = params.getSupportedPreviewFrameRates();
        // sort descently
        Collections.sort(rates, new Comparator<Integer>() {
            @Override
            public int compare(Integer left, Integer right) {
                return right - left;
            }
        });
        int index = 0;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < rates.size(); ++i) {
            int fps = rates.get(i);
            if (fps < kPreferFrameRate) {
                break;
            }
            if (fps - kPreferFrameRate < min) {
                index = i;
                min = fps - kPreferFrameRate;
            }
        }
        return rates.get(index);
    }

    /**
     * Searches in three passes: an exact match, then the smallest-overshoot size covering both
     * dimensions, then the nearest size by summed absolute difference. It returns null only when
     * the device lists no sizes.
     */
    public static Size selectPreferredSize(Camera.Parameters params, int width, int height) {
        Size best = null;
        List<Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
        final int N = supportedPreviewSizes.size();
        for(int i = 0; i < N; ++i){
            Size ss = supportedPreviewSizes.get(i);
            YCLog.info("CameraClient", "camera preview size: "+ss.width + "x" + ss.height);
        }
        for (Size size : supportedPreviewSizes) {
            if (size.width == width && size.height == height) {
                best = size;
                break;
            }
        }
        int far = Integer.MAX_VALUE;
        if (best == null) {
            // Example request 320x240: 640x480 scores 560 and 352x288 scores 32+48 = 80, so
            // 352x288 wins.
            for (Size size : supportedPreviewSizes) {
                if (size.width < width || size.height < height) {
                    continue;
                }
                int d = (size.width - width) + (size.height - height);
                if (d < far) {
                    far = d;
                    best = size;
                }
            }
        }
        if (best == null) {
            far = Integer.MAX_VALUE;
            // Reached only when no size covers the request. With just 176x144 and 160x120 offered,
            // the scores are 240 and 280, so 176x144 is chosen.
            for (Size size : supportedPreviewSizes) {
                int d = Math.abs(size.width - width) + Math.abs(size.height - height);
                if (d < far) {
                    far = d;
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * Only 90 and 270 change the angle, inverted for the front camera: front 90 gives 270, back 90
     * gives 90, front 270 gives 90, back 270 gives 270. For 0 or 180, the previous value,
     * initially 90, is kept.
     */
    private void setRotateAngle() {
        if (mFrameRotation == 90 || mFrameRotation == 270) {
            if (mFrameRotation == 90) {
                if (mCameraType == CameraInfo.CAMERA_FACING_FRONT) {
                    mRotateAngle = 270;
                } else {
                    mRotateAngle = 90;
                }
            } else {
                if (mCameraType == CameraInfo.CAMERA_FACING_FRONT) {
                    mRotateAngle = 90;
                } else {
                    mRotateAngle = 270;
                }
            }
        }
    }

    private void startCamera(int cameraType, int width, int height, int frameRate) {
        try {
            // getAndSet lets only one start run at a time; a call made while another is in
            // progress returns at once. The finally block clears the flag on every exit.
            if (mIsCameraStarting.getAndSet(true)) {
                // already starting
                return;
            }
            mCameraType = cameraType;
            mVideoWidth = width;
            mVideoHeight = height;
            mVidEncoderWitdh = mVideoWidth;
            mPVidEncoderHeight = mVideoHeight;
            mFrameRate = frameRate;
            YCLog.info(this, "Start camera, type %d width %d height %d framerate %d, rotation %d",
                    cameraType, mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);
            if(mCamera != null) {
                // Stops the old camera delivering frames to onPreviewFrame while the camera is
                // being reopened.
                mCamera.setPreviewCallback(null); // 剔除之前的预览回调
            }
            // The old timer and encoder thread are shut down before reopening, so they never feed
            // the new camera's pool or queue.
            if(mTim != null){
               mTim.cancel();
               mPreviewPushTask.cancel();
               mTim = null;
            }
            if(veRun != null){
                veRun.pushExitMsg();
            }
            if (cameraType == CameraInfo.CAMERA_FACING_BACK) {
                openRearCamera(); // 开启后置摄像头
            } else {
                openFrontCamera(); // 开启前置摄像头
            }
            if (mCamera != null) {
                mIsCameraStarted.set(true);
                // Clearing the buffer makes the first onPreviewFrame allocate a spare of the new
                // resolution.
                mPreviewBuf = null;
                if (mGpuImageRender) {
                    // At 320x240 NV21 uses 12 bits per pixel, so each of the 5 arrays is
                    // 320*240*12/8 = 115200 bytes.
                    framePool = new ByteArrayPool(5,
                            mVidEncoderWitdh * mPVidEncoderHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8); // 5个缓冲区，每个一帧NV21数据
                }else{
                    framePool = new ByteArrayPool(5, mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
                }
                // A fresh preview view is created on every start; preview and frame pushing begin
                // only once its SurfaceTexture becomes available and onSurfaceTextureAvailable
                // runs.
                mPreview = new YCVideoPreview(mContext);
                mPreview.setSurfaceTextureListener(this);
                mCallerThreadHandler.post(new Runnable() {
                    public void run() {
                        if(statusListener != null) {
                            statusListener.onPreviewCreated(mPreview);
                        }
                    }
                });

            } else {
                YCLog.error(this, "Camera create failed!");
            }
        } finally {
            mIsCameraStarting.set(false);
        }
    }

    private void startVideoEncoder() {
        // The flag is set even without a camera, so PreviewPushTask pushes once a camera exists.
        // The listener is only notified when a camera is already open.
        mIsEncoderStarted = true;
        if (mCamera == null) {
            return;
        }
        mCallerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if(statusListener != null) {
                    statusListener.onVideoRecordStarted();
                }
            }
        });
    }

    /**
     * Runs stopPreview, callback removal and release under mCameraReleasLock, then stops the timer
     * and encoder. onPreviewStopped is called directly on the calling thread rather than posted to
     * the Handler.
     */
    private void stopCamera() {
        if (mCamera == null) {
            return;
        }
        YCLog.debug(this, "Stop camera");
        if (Build.VERSION.SDK_INT > 8) {
            try {
                mCamera.reconnect();
            } catch (IOException e) {
                YCLog.error(this, e.getMessage());
            }
        }
        synchronized(mCameraReleasLock) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            if(mTim != null){
                mTim.cancel();
                mPreviewPushTask.cancel();
                mTim = null;
            }
            if(veRun != null){
                veRun.pushExitMsg();
            }
        }
        mIsCameraStarted.set(false);
        if(statusListener != null) {
            statusListener.onPreviewStopped();
        }
    }

    /**
     * The event is posted only on a running-to-stopped change, so repeated calls notify just once.
     */
    private void stopVideoEncoder() { // 停止视频编码
        if (mIsEncoderStarted) {
            mIsEncoderStarted = false;
            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(statusListener != null) {
                        statusListener.onVideoRecordStopped();
                    }
                }
            });
        }
    }

    /**
     * Any supported flash mode whose name contains "torch" counts; a null mode list means no
     * torch.
     */
    private boolean supportTorch(Camera.Parameters params) { // 判定摄像头是否支持闪光灯常亮
        List<String> flashModes = params.getSupportedFlashModes();
        boolean supportTouch = false;
        if(flashModes != null){
            for(int i=0; i < flashModes.size(); ++i){
                if(flashModes.get(i).contains("torch")){
                    supportTouch=true;
                    break;
                }
            }
        }
        return supportTouch;
    }

    public void doStartCamera() {
        startCamera(mCameraType, mVideoWidth, mVideoHeight, mFrameRate);
    }

    public void doStopCamera() {
        stopCamera();
    }

    /**
     * For 90 or 270 the output is the camera frame turned upright, so width and height swap; a
     * 320x240 capture at 90 gives 240 wide by 320 high.
     */
    public int getDstHeight() {
        if(mFrameRotation == 90 || mFrameRotation == 270){
            return mVideoWidth;
        }else{
            return mVideoHeight;
        }
    }

    public int getDstWidth() {
        if(mFrameRotation == 90 || mFrameRotation == 270){
            return mVideoHeight;
        }else{
            return mVideoWidth;
        }
    }

    /**
     * Reads live camera parameters, and returns 0 when no camera is open.
     */
    public int getMaxZoom() {
        if (mCamera == null) {
            return 0;
        }
        Camera.Parameters params = mCamera.getParameters();
        return params.getMaxZoom();
    }

    /**
     * Reads the flash mode from the camera itself, whereas isTorchOn returns the last value given
     * to setTorch.
     */
    public boolean getTorch() {
        if (!mCanTorch || mCamera == null) {
            return false;
        }
        Camera.Parameters params = mCamera.getParameters();
        return Camera.Parameters.FLASH_MODE_TORCH.equalsIgnoreCase(params.getFlashMode());
    }

    public int getZoom() {
        if (mCamera == null) {
            return 0;
        }
        Camera.Parameters params = mCamera.getParameters();
        return params.getZoom();
    }

    public boolean isCameraStarted() {
        return mIsCameraStarted.get();
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    public boolean isZoomSupported() {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters params = mCamera.getParameters();
        return params.isZoomSupported();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null && camera == mCamera) {
            synchronized(mBufPushLock) {
                // 交换缓冲区：旧缓冲区交还给Camera，新数据留作当前帧
                if (mPreviewBuf == null) {
                    mPreviewBuf = new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
                }
                // In with-buffer mode the camera delivers frames only while a buffer is queued, so
                // handing one back each frame keeps the preview callbacks flowing.
                camera.addCallbackBuffer(mPreviewBuf);
                mPreviewBuf = data;
                mPreviewTs = ChannelSession.getTickCountLong();
            }
        }
    }

    // SurfaceTextureListener
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mPreview.setSurfaceSize(width, height);
        mPreview.setPicSize(getDstWidth(), getDstHeight());
        mPreview.adjustScale();
        try {
            // Must run before VideoEncodeRun is built, because the encoder copies mRotateAngle
            // when it is constructed.
            setRotateAngle(); // 确定帧旋转角度
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            veRun = new VideoEncodeRun(sqframe, mRotateAngle);
            Thread encodeThread = new Thread(veRun);
            mTextureviewSurfaceTexture = surface;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            if(!mGpuImageRender) {
                mCamera.setPreviewTexture(surface);
                mCamera.startPreview();
                mCamera.setPreviewCallbackWithBuffer(this);
                // Seeds the with-buffer callback with one NV21-sized buffer, so the first frame
                // has somewhere to land.
                mCamera.addCallbackBuffer(new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            }else {
                synchronized (mGpuRenderSwitchLock) {
                    // Only one renderer exists at a time; onSurfaceTextureDestroyed releases it,
                    // and the next available surface creates a new one. mCameraType == 1 is true
                    // for the front camera.
                    if (offRender == null && mCamera != null) {
                        offRender = new DoublescreenRender(mCallerThreadHandler, this, mDegrees);
                        offRender.setParm(mCurFilter, 0); // 初始化滤镜
                        offRender.setPrevPicSize(mPreviewWitdh, mPreviewHeight); // 设置预览分辨率
                        offRender.setOutPicParm(mVidEncoderWitdh, mPVidEncoderHeight, mCameraType == 1, mRotation); // 设置输出分辨率
                        offRender.handleSurfaceTextureAvailable(surface, width, height);
                    }
                }
            }
            mTim = new Timer();
            mPreviewPushTask = new PreviewPushTask();
            // The period is 1000/mFrameRate milliseconds, truncated: 10 fps gives 100 ms and 15
            // fps gives 66 ms.
            mTim.schedule(mPreviewPushTask, 0, (long) (1000.0 / mFrameRate)); // 按帧率定时推送
            // Frames the timer queues before this start simply wait in the queue until the thread
            // begins taking them.
            encodeThread.start();
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if(statusListener != null) {
                        statusListener.onPreviewStartSuccess();
                    }
                }
            });
        } catch (Exception e) {
            YCLog.error(this, e.getMessage());
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if(statusListener != null) {
                        statusListener.onPreviewStartFailed();
                    }
                }
            });
            return ;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (mGpuRenderSwitchLock) {
            if (offRender != null) {
                offRender.release();
                offRender = null;
            }
            mTextureviewSurfaceTexture = null;
        }
        synchronized (mCameraReleasLock) {
            if(mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                if(mTim != null){
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if(veRun != null){
                    veRun.pushExitMsg();
                }
            }
            return true;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only rescales the view; the camera, renderer and timer keep their current sizes.
        mPreview.adjustScale();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Frees the native context created in the constructor.
     */
    public void release() {
        Uninitialize(mCameraCtx);
        YCLog.debug(this, "YCamera released.");
    }

    /**
     * Stores the mounting angle in mRotation, the screen angle in mDegrees and the derived preview
     * rotation in mFrameRotation. If no camera matches type, the angle stays 0.
     */
    public void setCameraDisplayOrientation(int type, Camera camera) {
        int degrees = 0;
        int result = 0;
        int rotation;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == type) { // 读取type对应摄像头的orientation
                result = info.orientation;
                break;
            }
        }
        mRotation = result; // 记录摄像头安装角度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        rotation = wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int orientation = 0;
        if (type == CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: mounting 270 and screen 0 give (270+0)%360 = 270, mirrored to
            // (360-270)%360 = 90. Back example: mounting 90 and screen 90 give (90-90+360)%360 =
            // 0.
            orientation = (result + degrees) % 360;
            orientation = (360 - orientation) % 360; // 前置摄像头做镜像补偿
        } else {
            orientation = (result - degrees + 360) % 360;
        }
        mDegrees = degrees; // 界面旋转角度
        mFrameRotation = orientation;
        YCLog.info(this, "camera type: %d orientation: %d, ui degrees: %d", type, result,
                degrees);
        camera.setDisplayOrientation(orientation);
    }

    public void setCameraST(final SurfaceTexture st) {
        // The swap runs on the caller's Handler thread. The preview is stopped, detached from its
        // old texture, attached to st and restarted, and the frame callback is cleared on the way.
        mCallerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCamera != null) {
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    try {
                        mCamera.setPreviewTexture(null);
                        mCamera.setPreviewTexture(st);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.startPreview();
                }
            }
        });
    }

    public void setGPUImageFilter(GPUImageFilter filter){
        // The filter is stored even in CPU mode, so a renderer created later in
        // onSurfaceTextureAvailable picks it up.
        mCurFilter = filter;
        if(!mGpuImageRender){
            return;
        }
        synchronized (mGpuRenderSwitchLock) {
            if (offRender != null) {
                offRender.setParm(mCurFilter, 0);
            }
        }
    }

    public void setStatusListener(YCCameraStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean setTorch(boolean torch) {
        // Returns false and changes nothing when the camera has no torch mode or none is open;
        // otherwise mTorchOn follows the value just applied.
        if (!mCanTorch || mCamera == null) {
            return false;
        }
        Camera.Parameters params = mCamera.getParameters();
        String flashMode = torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        params.setFlashMode(flashMode);
        mCamera.setParameters(params);
        mTorchOn = torch;
        return true;
    }

    public void setZoom(int zoom) {
        if (mCamera == null) {
            return;
        }
        // A value the camera rejects makes setParameters throw; the error is logged and the
        // previous zoom stays in effect.
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setZoom(zoom);
            mCamera.setParameters(params);
        } catch(Throwable e) {
            YCLog.error(this, e);
        }
    }

    public void switchRender(boolean gpuImgRender) {
        // Only flips the flag. PreviewPushTask and VideoEncodeRun read it on every frame, while
        // pool size, renderer and preview wiring are set up in startCamera and
        // onSurfaceTextureAvailable.
        if (mGpuImageRender == gpuImgRender) {
            return;
        }
        mGpuImageRender = gpuImgRender;
    }

    // ========== native methods ==========
    private native long Initialize(int cpuCoreCount);

    private native int Uninitialize(long yCameraCtx);

    /**
     * run treats any return value other than 0 as a failed push. rotationDegree is 0 for renderer
     * frames and mRotateAngle for camera frames.
     */
    private native int PushData(long yCameraCtx, byte[] data, int size, long timestamp,
                                int width, int height, int rotationDegree, boolean sdkRender);
}
