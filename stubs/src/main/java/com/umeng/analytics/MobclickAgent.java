// Stand-in for the Umeng analytics SDK's MobclickAgent: page resume/pause are recorded nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
