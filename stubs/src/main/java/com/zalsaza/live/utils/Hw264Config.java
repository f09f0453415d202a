// Stand-in for the live-media SDK's Hw264Config, which decides from a downloaded device list
// whether hardware H.264 decoding may be used. Nothing is loaded, so hardware decoding stays off.
package com.zalsaza.live.utils;

import android.content.Context;

import com.zalsaza.live.ChannelSession;

public class Hw264Config {
    public static void HoldChannelSession(ChannelSession session) {
    }

    public void AsyncLoad(Context context) {
    }

    public static void doH264ConfigOnce() {
    }

    public static boolean isHw264Enabled() {
        return false;
    }

    public static void setRunTimeStamp(String name, long time) {
    }
}
