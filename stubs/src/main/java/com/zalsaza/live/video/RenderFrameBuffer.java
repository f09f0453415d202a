// Stand-in for the live-media SDK's RenderFrameBuffer, the native frame buffer a GL video view
// draws from. There is no native library, so it has no native context (0).
package com.zalsaza.live.video;

public class RenderFrameBuffer {
    public long getContext() {
        return 0;
    }
}
