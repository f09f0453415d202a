// Stand-in for the live-media SDK's YCLog. Lines go to logcat under the caller's class name (a
// format string with arguments is formatted first); nothing is saved to a file.
package com.zalsaza.live.utils;

import android.util.Log;

public class YCLog {
    private static boolean debug = false;

    private static String tag(Object owner) {
        if (owner instanceof String) {
            return (String) owner;
        }
        return owner == null ? "YCLog" : owner.getClass().getSimpleName();
    }

    private static String text(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setFilePath(String path) {
    }

    public static void setSaveToFile(boolean save) {
    }

    public static void verbose(Object owner, String fmt, Object... args) {
        if (debug) {
            Log.v(tag(owner), text(fmt, args));
        }
    }

    public static void debug(Object owner, String fmt, Object... args) {
        if (debug) {
            Log.d(tag(owner), text(fmt, args));
        }
    }

    public static void info(Object owner, String fmt, Object... args) {
        Log.i(tag(owner), text(fmt, args));
    }

    public static void warn(Object owner, String fmt, Object... args) {
        Log.w(tag(owner), text(fmt, args));
    }

    public static void error(Object owner, String fmt, Object... args) {
        Log.e(tag(owner), text(fmt, args));
    }

    public static void error(Object owner, Throwable t) {
        Log.e(tag(owner), String.valueOf(t), t);
    }
}
