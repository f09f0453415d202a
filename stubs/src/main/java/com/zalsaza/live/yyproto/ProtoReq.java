// Stand-in for the signalling SDK's request builders (ProtoReq). The real SDK's wire encoding
// lives in its native library, which is not here; these encode each request as JSON of its fields
// plus "req" naming its kind (the same form as the JSON requests the app builds itself). No
// signalling server receives them: IProtoMgr's native part is absent.
package com.zalsaza.live.yyproto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProtoReq {

    public static abstract class ProtoReqBase {
        public String context = "";

        abstract void fill(JSONObject json) throws JSONException;

        public byte[] getBytes() {
            JSONObject json = new JSONObject();
            try {
                json.put("req", getClass().getSimpleName());
                json.put("context", context);
                fill(json);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json.toString().getBytes();
        }
    }

    public static class LoginReq extends ProtoReqBase {
        private final String account;
        private final String passwd;
        private final String token;
        private final int loginType;

        public LoginReq(String account, String passwd, String token, int loginType) {
            this.account = account;
            this.passwd = passwd;
            this.token = token;
            this.loginType = loginType;
        }

        @Override
        void fill(JSONObject json) throws JSONException {
            json.put("account", account).put("passwd", passwd).put("token", token).put("loginType", loginType);
        }
    }

    public static class SubSvcType extends ProtoReqBase {
        private final int svcType;

        public SubSvcType(int svcType) {
            this.svcType = svcType;
        }

        @Override
        void fill(JSONObject json) throws JSONException {
            json.put("svcType", svcType);
        }
    }

    public static class UnSubSvcType extends ProtoReqBase {
        private final int svcType;

        public UnSubSvcType(int svcType) {
            this.svcType = svcType;
        }

        @Override
        void fill(JSONObject json) throws JSONException {
            json.put("svcType", svcType);
        }
    }

    public static class Str2U32Prop {
        final String key;
        final int value;

        public Str2U32Prop(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class Str2StrProp {
        final String key;
        final String value;

        public Str2StrProp(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class YCTokenRequest extends ProtoReqBase {
        private final int appKey;
        private final int version;
        private final int expire;
        private final String tag;
        private final List<Str2U32Prop> u32Props = new ArrayList<Str2U32Prop>();
        private final List<Str2StrProp> strProps = new ArrayList<Str2StrProp>();

        public YCTokenRequest(int appKey, int version, int expire, String tag) {
            this.appKey = appKey;
            this.version = version;
            this.expire = expire;
            this.tag = tag;
        }

        public void addStr2U32Prop(Str2U32Prop prop) {
            u32Props.add(prop);
        }

        public void addStr2StrProp(Str2StrProp prop) {
            strProps.add(prop);
        }

        @Override
        void fill(JSONObject json) throws JSONException {
            json.put("appKey", appKey).put("version", version).put("expire", expire).put("tag", tag);
            JSONArray props = new JSONArray();
            for (Str2U32Prop p : u32Props) {
                props.put(new JSONObject().put("key", p.key).put("u32", p.value));
            }
            for (Str2StrProp p : strProps) {
                props.put(new JSONObject().put("key", p.key).put("str", p.value));
            }
            json.put("props", props);
        }
    }

    public static class SessTextChatReq extends ProtoReqBase {
        public int topSid;
        public String chat;

        @Override
        void fill(JSONObject json) throws JSONException {
            json.put("topSid", topSid).put("chat", chat);
        }
    }
}
