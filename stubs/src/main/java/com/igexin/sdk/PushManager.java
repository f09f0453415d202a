// Stand-in for the Getui (个推) push SDK's PushManager. There is no push service here: initialize
// registers nothing, no client id is ever assigned (getClientid returns null), tags and feedback go
// nowhere, and no push message ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    /** No push service, so no client id. */
    public String getClientid(Context context) {
        return null;
    }

    public void setTag(Context context, Tag[] tags) {
    }

    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
