// Stand-in for the live-media SDK's IChannelSessionCallback, through which the native session
// reports media events (event id + marshalled payload). With no native library none arrive.
package com.zalsaza.live;

public interface IChannelSessionCallback {
    void onMediaEvent(int eventId, byte[] data);
}
