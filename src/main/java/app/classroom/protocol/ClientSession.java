/*
 * Keeps one client's connection and classroom state: the user identity, the appointment (type and
 * id) with its two packed forms, protocol version, pending messages, and mic, permission and
 * course values. It inherits the whiteboard shapes and member lists from Whiteboard. Setters
 * return this, so setUser, setAppoint and setVersion can be chained. reset() returns the session
 * to its no-appointment state and clears the inherited board and member state. It leaves the user
 * set by setUser untouched.
 */
package app.classroom.protocol;

import android.os.Handler;

import java.util.ArrayList;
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
    public Handler.Callback talkEngine;// 房间与媒体消息先交给引擎
    public int micState;// 界面已应用的上麦状态：0空闲 1排队 2上麦
    public int micStatus;// 服务器下发的上麦状态
    public int page;// 当前PDF页
    public boolean canSay;// 本人可发言
    public boolean canAllSay;// 未全员禁言
    public int rightLevel;// 本人权限位
    public boolean autoLogin;// 会话进行中，断线自动重登
    public boolean autoJoin;// 登录后自动进教室
    public boolean teacherIn;
    public int rttMs, upMs, downMs;// 语音链路统计，上报给互动服务器
    public int sessionId;// 频道号
    public ArrayList<Member> assistants = new ArrayList<Member>(4);
    public ArrayList<Long> micQueue = new ArrayList<Long>(8);
    public int micCount;
    public int msgSize, msgRate, roomSet, roomFlag;
    public long courseId;
    public String schoolName, className;
    public byte courseStatus, msgMode;
    public long switchFlag, operationFlag;
    public long ownerId;
    public boolean ownerIn;
    public String ownerName;
    public long teacherId;
    public String teacherName;
    public String joinToken = "";
    public int platformType;
    public String logDir;

    /**
     * The value -1 in appointType, userId and appointKey, together with the false set flags, marks
     * values not given yet; nickName keeps a fixed default until setUser.
     */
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
    /**
     * userId, nickName, userSet, token and version survive a reset, so the same user can join
     * another appointment.
     */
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
        // Clears the inherited shapes and member collections under the members lock.
        clearState();
        return this;
    }

    /**
     * Both packed forms are derived from the same type and id. For example, with type 1 and id 5,
     * packedAppoint is (1 << 27) | 5 = 0x08000005 and appointKey is (1 << 56) | 5.
     */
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
        // A null name is stored as an empty string, so nickName is never null after this call.
        nickName = name == null ? "" : name;
        userSet = true;
        return this;
    }
    /**
     * The type goes into the top byte and the id is ORed below it, so the id must fit in 56 bits
     * to keep the type readable.
     */
    public static long packAppointId(int appointType, long appointId) {
        return (((long) appointType) << 56) | appointId;
    }
    /**
     * The shift is done in int arithmetic, and setAppoint narrows the result to int.
     */
    public static long packAppointKey(int appointType, long appointId) {
        return (appointType << 27) | appointId;
    }

    /**
     * Plain holder for a login result, a member name and id list, and a teacher's question with
     * its options and answer indexes.
     */
    static public class SessionInfo {
        public String token;
        public long appointKey;
        public long userId;
        public String nickName;
        public String names[];
        public int ids[];
        public boolean online;
        // 老师出题
        public long questionId;
        public boolean multi;
        public String title;
        public String content;
        public String[] options;
        public int[] answers;
    }
}
