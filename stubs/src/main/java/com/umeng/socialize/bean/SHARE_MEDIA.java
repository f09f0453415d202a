// Stand-in for the Umeng social SDK's SHARE_MEDIA: the third-party platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
