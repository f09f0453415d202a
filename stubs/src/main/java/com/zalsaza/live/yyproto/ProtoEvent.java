// Stand-in for the signalling SDK's event decoders (ProtoEvent). Signalling events arrive as JSON
// text with an "eventType" (the form YYSdkWrapper reads too); these read the fields the media SDK
// uses. With the native signalling library absent, no event arrives.
package com.zalsaza.live.yyproto;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoEvent {

    public static class ProtoEventBase {
        public int eventType = -1;

        public void unmarshal(byte[] data) {
            try {
                read(new JSONObject(new String(data)));
            } catch (JSONException e) {
                eventType = -1;
            }
        }

        void read(JSONObject json) {
            eventType = json.optInt("eventType", -1);
        }
    }

    public static class ProtoEvtLoginRes extends ProtoEventBase {
        public int res;
        public long uid;
        public int uClientIp;

        @Override
        void read(JSONObject json) {
            super.read(json);
            res = json.optInt("res", -1);
            uid = json.optLong("uid", 0);
            uClientIp = json.optInt("uClientIp", 0);
        }
    }
}
