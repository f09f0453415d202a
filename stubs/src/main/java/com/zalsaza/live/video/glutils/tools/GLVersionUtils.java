// Stand-in for the live-media SDK's GLVersionUtils: whether the device supports OpenGL ES 2.0,
// read from the platform's ActivityManager when holdGLVersion is given a context.
package com.zalsaza.live.video.glutils.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GLVersionUtils {
    private static boolean gles20;

    public static void holdGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        gles20 = info != null && info.reqGlEsVersion >= 0x20000;
    }

    public static boolean isGLES20Supported() {
        return gles20;
    }
}
