// Stand-in for the live-media SDK's TextureView video view (hardware H.264 path). No video flows,
// so it shows nothing.
package com.zalsaza.live.video;

import android.content.Context;
import android.view.TextureView;

public class YCTXVideoView extends TextureView implements YCSpVideoView {
    public YCTXVideoView(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TXView;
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
