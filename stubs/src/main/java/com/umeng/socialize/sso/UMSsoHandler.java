// Stand-in for the Umeng social SDK (4.x API) UMSsoHandler, which hands a platform app's sign-in
// result back to the SDK. UMSocialService's stand-in never returns one.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
