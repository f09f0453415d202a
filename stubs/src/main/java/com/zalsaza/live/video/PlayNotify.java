// Stand-in for the live-media SDK's PlayNotify, which tells a listener when video frames get drawn.
// No video flows here, so the listener is never called.
package com.zalsaza.live.video;

public class PlayNotify {
    public interface PlayListner {
    }

    private PlayListner listener;

    public void Init() {
    }

    public void Release() {
        listener = null;
    }

    public void DrawNotify() {
    }

    public void setPlayListner(PlayListner listener) {
        this.listener = listener;
    }
}
