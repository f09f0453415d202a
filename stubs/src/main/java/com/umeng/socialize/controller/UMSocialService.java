// Stand-in for the Umeng social SDK (4.x API) UMSocialService. Neither the platform SDKs (QQ,
// Weibo, WeChat) nor their apps are present: doOauthVerify answers onStart then onCancel,
// getPlatformInfo answers onStart then onComplete with no info (status 0, null map), and there is
// no SSO handler for any request code.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    private final Config config = new Config();

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(0, null);
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /** No platform SDK, so no SSO handler. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
