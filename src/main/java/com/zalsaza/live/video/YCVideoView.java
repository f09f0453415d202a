/*
 * Wraps a native video view whose handle lives in `context`: the constructors create it and a
 * PlayNotify, the SurfaceHolder callbacks pass the Surface and its size down, and link/unlink
 * attach the native view to streams by type and id. For drawing through a Canvas, createByteBuffer
 * sizes a bitmap and a direct buffer for the picture. drawCanvas then copies whatever is in that
 * buffer onto the surface, turning it 90 degrees when auto orientation found the picture and view
 * facing different ways. drawCanvas and release lock on the view, so a frame is never drawn while
 * the bitmap and handle are torn down.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;

public class YCVideoView extends SurfaceView implements YCSpVideoView, SurfaceHolder.Callback
{
    /**
     * Rotation codes counted in quarter turns.
     */
    public static final int kRotateAngle0   = 0;
    public static final int kRotateAngle90  = 1;
    public static final int kRotateAngle180 = 2;
    public static final int kRotateAngle270 = 3;

    /**
     * Codes that setScaleMode(ScaleMode) passes to the native SetScaleMode.
     */
    public static final int kScaleModeFillParent   = 0;
    public static final int kScaleModeAspectFit    = 1;
    public static final int kScaleModeClipToBounds = 2;

    //静态成员变量define
    private static final int kSurfaceCreated   = 0;
    private static final int kSurfaceDestroyed = 1;

    //YVideoView
    private long          context = 0;
    private int           bgColor = 0;
    private Bitmap        drawBmp = null;
    private ByteBuffer    bmpByteBuffer = null;
    private int           picWidth      = 0;
    private int           picHeight     = 0;
    /**
     * getVideoScreenshot returns null unless both are positive.
     */
    public int  screenshotWidth      = 0;
    public int  screenshotHeight     = 0;
    private boolean       landscapeView = false;  // 通过比较view的方向和显示图片的方向，判断是否需要进行旋转显示操作
    private boolean       autoOrientationMode = false;   //外部设置，开启后图片可以自动旋转显示
    private YCConstant.ScaleMode mScaleMode;

    //PlayNotify define
    PlayNotify playNotify;
    
    //静态成员函数定义
    static {
        // Loaded once when the class is initialised, before any native method below can run.
        System.loadLibrary("mediacodec");
        System.loadLibrary("ZalsaZaLive");
    }

    //成员函数定义
    public YCVideoView(Context context)
    {
        super(context);
        mScaleMode           = YCConstant.ScaleMode.AspectFit;
        this.init(true);
    }

    public YCVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mScaleMode = YCConstant.ScaleMode.AspectFit;
        this.init(true);
    }

    /**
     * useCanvas goes straight to CreateView; the other constructors always pass true.
     */
    public YCVideoView(Context context, boolean useCanvas)
    {
        super(context);
        mScaleMode = YCConstant.ScaleMode.AspectFit;
        this.init(useCanvas);
    }

    public void enableAutoOrientation(boolean isEnable)
    {
        autoOrientationMode = isEnable;
    }

    public YCConstant.ScaleMode getScaleMode()
    {
        return mScaleMode;
    }

    /**
     * The enum is stored even if the native call fails; a value with no matching code, such as
     * null, returns false without a native call.
     */
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode)
    {
        mScaleMode = scaleMode;
        if (scaleMode == YCConstant.ScaleMode.AspectFit) {
            return setScaleMode(kScaleModeAspectFit);
        }
        else if (scaleMode == YCConstant.ScaleMode.ClipToBounds) {
            return setScaleMode(kScaleModeClipToBounds);
        }
        else if (scaleMode == YCConstant.ScaleMode.FillParent)
        {
            return setScaleMode(kScaleModeFillParent);
        }
        else
        {
            return false;
        }
    }

    public boolean setScaleMode(int scaleMode)
    {
        return SetScaleMode(context, scaleMode);
    }

    /**
     * The native bytes are read as ARGB_8888 at screenshotWidth x screenshotHeight, so they need
     * at least width*height*4 bytes or copyPixelsFromBuffer throws.
     */
    public Bitmap getVideoScreenshot()
    {
        Bitmap bitmap = null;
        byte[] data = GetCurrentPictureData(context);
        if (data != null) {
            if (screenshotWidth > 0 && screenshotHeight > 0) {
                bitmap = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            }
        }

        return bitmap;
    }

    /**
     * Order matters: clearing playNotify makes drawCanvas return early, removing the callback
     * stops surface events from reaching the handle, and the handle is released last and zeroed so
     * a second release skips ReleaseView. Each step catches its own exception so one failure does
     * not skip the rest.
     */
    public void release()
    {
        YCLog.info(this, this + "[call] YVideoView.release");
        synchronized(this) {
            if(playNotify != null) {
                try {
                    playNotify.Release();
                } catch (Exception e1) {
                    YCLog.error(this, e1);
                }
                playNotify = null;
            }

            try {
                getHolder().removeCallback(this);
            } catch (Exception e1) {
                YCLog.error(this, e1);
            }

            if(drawBmp != null) {
                try {
                    drawBmp.recycle();
                } catch (Exception e1) {
                    YCLog.error(this, e1);
                }
                drawBmp = null;
                bmpByteBuffer = null;
            }

            if (context != 0) {
                try {
                    ReleaseView(context);
                } catch (Exception e1) {
                    YCLog.error(this, e1);
                }
                context = 0;
            }

            if(drawBmp != null) {
                try {
                    drawBmp.recycle();
                } catch (Exception e1) {
                    YCLog.error(this, e1);
                }
                drawBmp = null;
                bmpByteBuffer = null;
            }
        }
    }
    
    public boolean setClearColor(int color)
    {
        bgColor = color;
        // Alpha is dropped; only red, green and blue reach the native side, while bgColor is kept
        // for drawCanvas.
        return SetClearColor(context, (byte)Color.red(color), (byte)Color.green(color), (byte)Color.blue(color));
    }

    public boolean setRotateAngle(int angle)
    {
        return SetRotageAngle(context, angle);
    }
    
    public boolean isLinkToVideo(long streamType, long streamId)
    {
        return IsLinkToVideoStream(context, streamType, streamId);
    }

    public long getViewContext()
    {
        return context;
    }

    public boolean linkToVideo(long streamType, long streamId)
    {
        int ret = LinkToVideoStream(context, streamType, streamId);
        // The log writes the upper 32 bits of streamId.
        YCLog.info(this, this + "[call] YVideoView linkFromVideo %d %d %d", streamType&0xFFFFFFFF, streamId>>32, ret);
        // The native code returns 0 on success.
        return (ret == 0);
    }

    public boolean unlinkFromVideo(long streamType, long streamId)
    {
        int ret = UnlinkFromVideoStream(context, streamType, streamId);
        YCLog.info(this, this + "[call] YVideoView unlinkFromVideo %d %d %d", streamType&0xFFFFFFFF, streamId>>32, ret);
        return (ret == 0);
    }

    @Override
    public void linkToStream(long streamType, long streamId)
    {
        linkToVideo(streamType, streamId);
    }

    @Override
    public void unLinkFromStream(long streamType, long streamId)
    {
        unlinkFromVideo(streamType, streamId);
    }

    /**
     * realPicWidth can be narrower than the bitmap width, so srcRect takes only the left part of
     * each row; for example a 1280-wide buffer with realPicWidth 1270 drops the last 10 columns.
     * The canvas is unlocked even after an exception, and a failed lock skips the unlock.
     */
    public void drawCanvas(int left, int top, int right, int bottom, int realPicWidth)
    {
        synchronized(this) {
            if (playNotify == null) {
                return;
            }
            if (bmpByteBuffer == null) {
                YCLog.error(this, this + "Invalid draw canvas request, byte buffer is not found!");
                return;
            }
            if (drawBmp == null || drawBmp.isRecycled()) {
                YCLog.error(this, this + "Invalid draw canvas request, draw bitmap is not found!");
                return;
            }

            Canvas canvas   = null;
            Rect   srcRect  = new Rect(0, 0, realPicWidth, picHeight);
            RectF  destRect = new RectF(left, top, right, bottom);
            try {
                // copyPixelsFromBuffer reads from the current position and advances it, so without
                // the rewind the next frame would find too few bytes left and throw.
                bmpByteBuffer.rewind();
                drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
                // Called once per frame, after the pixels reach the bitmap and before the canvas
                // is locked.
                playNotify.DrawNotify();
                canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
                    // Rotates only when auto orientation was on at allocation and the visible
                    // picture's orientation differs from the canvas's.
                    if (landscapeView && ((realPicWidth < picHeight) != (canvas.getWidth() < canvas.getHeight()))) {
                        caculateNewRenderDstRect(destRect);
                        // The destination is first refitted in view coordinates, then the canvas
                        // is turned about that rect's centre.
                        canvas.rotate(90.0f, (destRect.left+destRect.right)/2.0f, (destRect.top+destRect.bottom)/2.0f);
                    }
                    
                    canvas.drawBitmap(drawBmp, srcRect, destRect, null);
                } else {
                    YCLog.error(this, this + "Lock canvas failed!");
                }
            } catch (Throwable t) {
                YCLog.error(this, t.getMessage());
            }
            unlockCanvas(canvas);
        }
    }

    /**
     * Recycles any previous bitmap first. Only 32 or 16 bits are supported; any other value
     * returns null with no bitmap, though picWidth and picHeight are already updated. The buffer
     * holds bits/8 * width * height bytes, e.g. 640x360 at 32 bits is 921600.
     */
    public ByteBuffer createByteBuffer(int width, int height, int bitsPerChannel)
    {
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp       = null;
            bmpByteBuffer = null;
        }
        picWidth  = width;
        picHeight = height;
        if (bitsPerChannel == 32) {
            drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (bitsPerChannel == 16) {
            drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } else {
            return null;
        }
        try {
            bmpByteBuffer = ByteBuffer.allocateDirect((bitsPerChannel / 8) * width * height);
        } catch (Throwable t) {
            // On failure the buffer stays null while the bitmap exists, so drawCanvas rejects
            // every frame.
            YCLog.error(this, t.getMessage());
        }
        // 应用autoOrientationMode模式参数
        landscapeView = false;
        // Uses the view size at this moment; a view still 0x0 counts as not landscape. A 1080x1920
        // view with a 1280x720 picture sets the flag.
        if (autoOrientationMode && (getWidth() > getHeight()) != (width > height)) {
            landscapeView = true;
        }

        return bmpByteBuffer;
    }

    private void init(boolean useCanvas)
    {
        YCLog.info(this, "[call] YVideoView.init");
        // The callback is registered before the native view exists, so surfaceCreated can reach it
        // once the surface appears.
        getHolder().addCallback(this);
        setFocusable(true);

        // Inside a constructor the view has not been laid out, so the size passed is 0x0; the real
        // size comes later through surfaceChanged.
        context = CreateView(getWidth(), getHeight(), useCanvas);
        try {
            playNotify = new PlayNotify();
            playNotify.Init();
        } catch (Exception e) {
            // A PlayNotify failure is only logged, and construction carries on.
            YCLog.error(this,"[call] failed to init notifier");
        }
    }

    @Override
    public void onPause()
    {
        // do nothing
    }

    @Override
    public void onResume()
    {
        // do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        YCLog.info(this, this + "Surface created, context: %d.", context);
        // The Surface must reach the native view before it is marked created.
        ChangeSurface(context, holder.getSurface());
        SetSurfaceState(context, kSurfaceCreated);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        YCLog.info(this, this + "change frame, width: %d, height: %d, context: %d", width, height, context);
        ChangeFrame(context, 0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        YCLog.info(this, this + "Surface destroyed, context: %d.", context);
        SetSurfaceState(context, kSurfaceDestroyed);
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner)
    {
        playNotify.setPlayListner(listner);
    }

    public ViewType getViewType()
    {
        return ViewType.SFView;
    }

    /**
     * The rect will be turned 90 degrees, so its height has to fit the view width and its width
     * the view height. It is scaled by the tighter of the two ratios, keeping its aspect, then
     * centred. For a 1080x1920 view and rect 0,0,1080,608: r1 ≈ 0.563 ≥ r2 = 0.5625, so newHeight
     * = 1080 and newWidth ≈ 1918.4. That gives left ≈ -419.2, top 420, and after the turn it spans
     * the view's width.
     */
    private void caculateNewRenderDstRect(RectF curRect)
    {
        float oriHeight = curRect.bottom - curRect.top;
        float oriWidth  = curRect.right  - curRect.left;
        float newWidth  = getWidth();
        float newHeight = getHeight();

        float r1 = oriHeight / newWidth;
        float r2 = oriWidth  / newHeight;

        if (r1 >= r2) {
            newHeight = newWidth;
            newWidth  = oriWidth / (oriHeight / newWidth);
        } else {
            newWidth = newHeight;
            newHeight = oriHeight / (oriWidth / newHeight);
        }

        float viewWidth  = getWidth();
        float viewHeight = getHeight();
        float offx = (viewWidth  - newWidth)  / 2.0f;
        float offy = (viewHeight - newHeight) / 2.0f;
        curRect.left   = offx;
        curRect.right  = offx + newWidth;
        curRect.top    = offy;
        curRect.bottom = offy + newHeight;
    }

    /**
     * Only a canvas that was actually locked is posted; a posting error is printed rather than
     * thrown.
     */
    private void unlockCanvas(Canvas canvas)
    {
        if (canvas != null) {
            try {
                getHolder().unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each native method below takes the handle this returns.
     */
    private native long CreateView(int width, int height, boolean useCanvas);

    private native byte[] GetCurrentPictureData(long context);

    private native void ReleaseView(long context);

    private native void SetSurfaceState(long context, int state);

    private native void ChangeSurface(long context, Object surface);

    private native void ChangeFrame(long context, int x, int y, int width, int height);

    private native boolean SetClearColor(long context, byte r, byte g, byte b);

    private native boolean SetRotageAngle(long context, int angle);

    private native int LinkToVideoStream(long context, long streamType,long streamId);

    private native int UnlinkFromVideoStream(long context, long streamType,long streamId);

    private native boolean IsLinkToVideoStream(long context, long streamType,long streamId);

    private native boolean SetScaleMode(long context, int scaleMode);
}
