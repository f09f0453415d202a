/*
 * Holds one video view chosen at runtime, with a plain SurfaceView child in place until the first
 * clearAndCreateNewView. That method removes every child and picks YCTXVideoView when Hw264Config
 * reports hardware H.264 enabled and H264DecRender.IsAvailable() is true, otherwise YCGLVideoView
 * when GLES 2.0 is supported, otherwise YCVideoView. getExistingView returns the cached choice or
 * finds one among the children.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

public class YCVideoViewLayout extends FrameLayout
{
    //变量定义
    YCSpVideoView mVideoView;

    //函数定义
    public YCVideoViewLayout(Context context)
    {
        super(context);
        mVideoView = null;
        addView(new SurfaceView(context));
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mVideoView = null;
        addView(new SurfaceView(context));
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mVideoView = null;
        addView(new SurfaceView(context));
    }

    public YCSpVideoView clearAndCreateNewView()
    {
        removeAllViews();

        // Runs before isHw264Enabled is read, so the flag reflects the configuration.
        Hw264Config.doH264ConfigOnce();
        if ( (Hw264Config.isHw264Enabled() && H264DecRender.IsAvailable())) {
            YCTXVideoView videoView = new YCTXVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YCLog.info(this, "YSpVideoView: YTXVideoView selected");
        } else if (GLVersionUtils.isGLES20Supported()) {
            YCGLVideoView videoView = new YCGLVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YCLog.info(this, "YSpVideoView: YGLVideoView selected");
        } else {
            YCVideoView videoView = new YCVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YCLog.info(this, "YSpVideoView: YVideoView selected");
        }

        return mVideoView;
    }

    /**
     * Before any view has been created this returns null: the placeholder SurfaceView does not
     * implement YCSpVideoView. Otherwise the first matching child is cached.
     */
    public YCSpVideoView getExistingView()
    {
        if (mVideoView != null) {
            return mVideoView;
        }

        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            if (child instanceof YCSpVideoView) {
                mVideoView = (YCSpVideoView)this.getChildAt(i);
                return mVideoView;
            }
        }

        return null;
    }
}
