// Stand-in for the live-media SDK's NetworkUtils. Only the native library asks for the network
// type (through MediaInterface), and it is not here; the answer is 0 (no network type known).
package com.zalsaza.live.utils;

import android.content.Context;

public class NetworkUtils {
    public static int getMyNetworkType(Context context) {
        return 0;
    }
}
