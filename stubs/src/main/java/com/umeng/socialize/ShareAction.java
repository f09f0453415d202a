// Stand-in for the Umeng social SDK (6.x API) ShareAction. Nothing is ever shared: neither the
// platform SDKs (QQ, Weibo, WeChat) nor their apps are present. share() to a platform answers
// onError for that platform; open() (the platform panel) is never picked from and answers
// onCancel with no platform. The content set goes nowhere.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new IllegalStateException("no " + platform + " SDK"));
        }
    }

    public void open() {
        if (callback != null) {
            callback.onCancel(null);
        }
    }
}
