/*
 * Static pass-throughs that send a two-string lookup to the RequestClient singleton for the given
 * context, attaching the key from KeyUtils. lookup returns a String, while lookupAsync hands the
 * result to a LookupCallback.
 */
package app.asr.share;

import android.content.Context;

import app.service.core.client.RequestClient;
import app.service.core.util.KeyUtils;

public class AsrRequests {

    public static String lookup(String str, String str2, Context context) {
        return RequestClient.getInstance(context).lookup(str, str2, getKey(context));
    }

    public static void lookupAsync(String str, String str2, Context context, LookupCallback lookupCallback) {
        RequestClient.getInstance(context).lookupAsync(str, str2, getKey(context), lookupCallback);
    }

    public static String getKey(Context context) {
        return KeyUtils.getKey(context);
    }
}
