// Stand-in for the Umeng social SDK (6.x API) entry UMShareAPI. Neither the platform SDKs (QQ,
// Weibo, WeChat) nor their apps are present, so sign-in through a third party never completes:
// doOauthVerify answers onStart then onCancel (action 0, authorize). deleteOauth has no stored
// authorisation to remove and answers nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, ACTION_AUTHORIZE);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
