package app.classroom.protocol;

import android.os.Handler;

import java.util.LinkedList;

public class ClientSession extends Whiteboard {
    public static String SERVER_HOST = "server.classroom.example";
    public static short SERVER_PORT = 6000;
    public int appointType;
    public long appointId;
    public String nickName;
    public long userId;
    public long appointKey;
    public Handler.Callback callback;
    public byte version = (byte) 8;
    public boolean userSet;
    public boolean appointSet;
    public int packedAppoint;
    public String remark;
    public String token;
    public LinkedList<MessageNode> pendingMessages;
    public boolean cacheEnabled;
    public boolean resumeEnabled;
    public Handler.Callback backupCallback;

    public ClientSession() {
        appointType = -1;
        appointId = 0;
        nickName = "duoshuo_Android";
        userId = -1;
        appointKey = -1;
        userSet = false;
        appointSet = false;
        packedAppoint = 0;
        remark = "";
        token = null;
        pendingMessages = new LinkedList<MessageNode>();
        cacheEnabled = true;
        resumeEnabled = true;
    }
    public ClientSession reset() {
        appointType = -1;
        appointId = 0;
        appointKey = -1;
        appointSet = false;

        frame = 0;
        sequence = 0;
        pending = 0;
        packedAppoint = 0;

        pendingMessages.clear();
        cacheEnabled = true;
        resumeEnabled = true;

        retries = 0;
        sendCount = 0;
        recvCount = 0;
        clearState();
        return this;
    }

    public ClientSession setAppoint(int type, long id) {
        appointId = id;
        appointType = type;
        packedAppoint = (int) packAppointKey(type, id);
        appointKey = packAppointId(appointType, appointId);
        appointSet = true;
        return this;
    }
    public ClientSession setVersion(byte ver) {
        version = ver;
        return this;
    }

    public ClientSession setUser(long id, String name) {
        userId = id;
        nickName = name == null ? "" : name;
        userSet = true;
        return this;
    }
    public static long packAppointId(int appointType, long appointId) {
        return (((long) appointType) << 56) | appointId;
    }
    public static long packAppointKey(int appointType, long appointId) {
        return (appointType << 27) | appointId;
    }

    static public class SessionInfo {
        public String token;
        public long appointKey;
        public long userId;
        public String nickName;
        public String names[];
        public int ids[];
        public boolean online;
    }
}
