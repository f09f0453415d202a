package com.zalvinor.outlet;

/**
 * Result codes for send requests: 0 means success, 1 means throttled, and -1 means failure.
 */
public class SDKParam {
    public static class RequestRes {
        // 请求成功
        public static final int REQ_SUCCESS = 0;
        // 请求过于频繁，稍候再试
        public static final int REQ_TOO_QUICK = 1;
        // 请求失败
        public static final int REQ_FAILED = -1;
    }
    /**
     * These values are the msg ids passed to notify2UIThreadWithMsgId. Id 1 carries an Object[]
     * holding raw event bytes, and ids 2 to 5 carry the matching SigBinFmtEvent object.
     */
    public static class Message {
        // 向界面抛出的信令事件类型
        public static final int messageId = 1;
        // 向界面抛出的信令数据包类型
        // 通过服务名发送的数据包回调
        final public static int MSG_BIN_FMT_SRVNAME_DATA = 2;
        // 加入频道组的数据广播包回调
        final public static int MSG_BIN_FMT_BROADCAST_DATA = 3;
        // 自己的数据包单播回调
        final public static int MSG_BIN_FMT_UNICAST_DATA = 4;
        // 所有人的数据广播包回调
        final public static int MSG_BIN_FMT_USER_BROADCAST = 5;
    }
    /**
     * App identity handed to IProtoMgr.init.
     */
    public static class AppInfo {
        public int appKey;
        public int terminalType;
        public byte[] logPath;
        public byte[] appVer;
    }
    /**
     * Account sent as the login request after init; null skips login.
     */
    public static class LoginInfo {
        public String account;
        public String passwd;
        public String token;
        public int loginType;
    }
}
