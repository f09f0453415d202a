// Stand-in for the live-media SDK's (deprecated) IVideoLiveCallback; the session only stores it.
package com.zalsaza.live.video;

public interface IVideoLiveCallback {
}
