// Stand-in for the live-media SDK's YCSpVideoView: a view that shows a remote video stream, of one
// of three kinds (SurfaceView, GL, TextureView).
package com.zalsaza.live.video;

public interface YCSpVideoView {
    enum ViewType {
        SFView, GLView, TXView
    }

    ViewType getViewType();

    void linkToStream(long streamType, long streamId);

    void unLinkFromStream(long streamType, long streamId);

    void onPause();

    void onResume();

    void setPlayListner(PlayNotify.PlayListner listener);
}
