// Stand-in for the live-media SDK's GL video view. No video flows, so it shows nothing; its frame
// buffer has no native context.
package com.zalsaza.live.video.glvideo;

import android.content.Context;
import android.view.SurfaceView;

import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;

public class YCGLVideoView extends SurfaceView implements YCSpVideoView {
    private final RenderFrameBuffer renderFrameBuffer = new RenderFrameBuffer();

    public YCGLVideoView(Context context) {
        super(context);
    }

    public RenderFrameBuffer getRenderFrameBuffer() {
        return renderFrameBuffer;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.GLView;
    }

    @Override
    public void linkToStream(long streamType, long streamId) {
    }

    @Override
    public void unLinkFromStream(long streamType, long streamId) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
    }
}
