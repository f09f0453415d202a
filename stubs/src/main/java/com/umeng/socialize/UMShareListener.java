// Stand-in for the Umeng social SDK (6.x API) share callback. ShareAction's stand-in never shares,
// so only onError and onCancel are ever heard.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
