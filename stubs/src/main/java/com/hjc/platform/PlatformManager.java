// Stand-in for the signalling SDK's PlatformManager, which hands the app id, context and app info
// to the native signalling library. That library is not here, so the calls do nothing.
package com.hjc.platform;

import android.content.Context;

import com.zalvinor.outlet.SDKParam;

public class PlatformManager {
    public static void setAppId(int id) {
    }

    public static void setContext(Context ctx) {
    }

    public void init(Context ctx, SDKParam.AppInfo info) {
    }
}
