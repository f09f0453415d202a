/*
 * Describes every command that can be issued to the live media layer as a small request object:
 * login and session handling, microphone and audio muting, camera, video publishing and
 * subscribing, view attachment, server recording, and chat text. Each nested class implements
 * YCMethodRequest, answering three questions a dispatcher can ask without knowing the concrete
 * class: which operation it is (a fixed integer id from the interface constants), what label to
 * use for it (the tag), and whether it is flagged asynchronous. Any arguments the operation needs
 * are captured in constructor fields and read back through class-specific getters after the id has
 * identified the class. None of the classes share state with one another.
 */
package com.zalsaza.live;

import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;

import java.util.Map;

/**
 * The outer class holds no fields and acts only as a namespace; every nested class is static, so
 * requests are created with new YCMediaRequest.YCLogin(...) and so on, without an outer instance.
 */
public class YCMediaRequest {
    /**
     * The tag here is "YCStartServerAVRecord", not the bare class name used by most other
     * requests, so anything filtering by tag must match this exact string.
     */
    public static class YCStartServerRecord implements YCMethodRequest {
        /**
         * Stored as passed, with no null or empty check, so validating the program id is left to
         * whoever consumes the request.
         */
        private final String mProgramId;

        public YCStartServerRecord(String programId) {
            mProgramId = programId;
        }

        public String getProgramId() {
            return mProgramId;
        }

        @Override
        public int getMethodId() {
            // Resolves to 210 through the inherited interface constant; the interface constants
            // can be used unqualified because this class implements that interface.
            return START_SERVER_RECORD;
        }

        @Override
        public String getTag() {
            return "YCStartServerAVRecord";
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Carries no arguments; the method id alone tells a receiver what to do.
     */
    public static class YCStopServerRecord implements YCMethodRequest {

        @Override
        public int getMethodId() {
            return STOP_SERVER_RECORD;
        }

        @Override
        public String getTag() {
            return "YCStopServerAVRecord";
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * The rate is taken as a plain int with no range check, so zero or negative values pass
     * through unchanged.
     */
    public static class YCChangeVideoCodeRate implements YCMethodRequest {
        /**
         * Not final, unlike most argument fields here, but no setter exists, so the value cannot
         * change after construction from outside the class.
         */
        private int mCodeRate;

        public YCChangeVideoCodeRate(int codeRate) {
            mCodeRate = codeRate;
        }

        public int getCodeRate() {
            return mCodeRate;
        }

        @Override
        public int getMethodId() {
            return CHANGE_VIDEO_CODE_RATE;
        }

        @Override
        public String getTag() {
            return "YCChangeVideoCodeRate";
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Names the stream with two long ids, a user group and a stream id, both passed straight
     * through without validation.
     */
    public static class YCStopSubscribeVideo implements YCMethodRequest {
        /**
         * Declared as a final instance field rather than a static one, so each request object
         * holds its own reference to the same constant label.
         */
        private final String TAG = "StopSubscribeVideo";

        private final long mUserGroupId;
        private final long mStreamId;

        public YCStopSubscribeVideo(long userGroupId,long streamId) {
            mUserGroupId = userGroupId;
            mStreamId = streamId;
        }

        public long getStreamId() {
            return mStreamId;
        }

        public long getUserGroupId() {
            return mUserGroupId;
        }

        @Override
        public int getMethodId() {
            return STOP_SUBSCRIBE_VIDEO;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Uses the same pair of ids and getters as the stop request above; only the method id and tag
     * differ.
     */
    public static class YCStartSubscribeVideo implements YCMethodRequest {
        private final String TAG = "StartSubscribeVideo";

        private final long mUserGroupId;
        private final long mStreamId;

        public YCStartSubscribeVideo(long userGroupId,long streamId) {
            mUserGroupId = userGroupId;
            mStreamId = streamId;
        }

        public long getStreamId() {
            return mStreamId;
        }

        public long getUserGroupId() {
            return mUserGroupId;
        }

        @Override
        public int getMethodId() {
            return START_SUBSCRIBE_VIDEO;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Publish requests carry no arguments, unlike the subscribe requests, which need ids to pick a
     * remote stream.
     */
    public static class YCStopPublishVideo implements YCMethodRequest {
        private final String TAG = "StopPublicVideo";

        public YCStopPublishVideo() {
        }

        @Override
        public int getMethodId() {
            return STOP_PUBLISH_VIDEO;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static class YCStartPublishVideo implements YCMethodRequest {

        private final String TAG = "StartPublishVideo";

        public YCStartPublishVideo()
        {
        }

        @Override
        public int getMethodId() {
            return START_PUBLISH_VIDEO;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Flagged as not async, as are the other view add and remove requests, the camera stop, and
     * the two getters further down; every other request reports true.
     */
    public static class YCAddVideoView implements YCMethodRequest {
        private final String TAG = "AddVideoView";

        /**
         * Holds a reference to the caller's view object, so later changes to that view are visible
         * through getView.
         */
        private final YCVideoView mVideoView;

        public YCAddVideoView(YCVideoView view) {
            mVideoView = view;
        }

        public YCVideoView getView() {
            return mVideoView;
        }

        @Override
        public int getMethodId() {
            return ADD_VIDEO_VIEW;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * Same shape as YCAddVideoView but typed to YCSpVideoView, which needs its own id (214)
     * because a receiver cannot tell the two apart from the method id otherwise.
     */
    public static class YCAddSpVideoView implements YCMethodRequest {
        private final String TAG = "AddSpVideoView";

        private final YCSpVideoView mVideoView;

        public YCAddSpVideoView(YCSpVideoView view) {
            mVideoView = view;
        }

        public YCSpVideoView getView() {
            return mVideoView;
        }

        @Override
        public int getMethodId() {
            return ADD_SP_VIDEO_VIEW;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * The view passed here is the one to detach; it is returned unchanged by getView.
     */
    public static class YCRemoveVideoView implements YCMethodRequest {
        private final String TAG = "RemoveVideoView";

        private final YCVideoView mVideoView;

        public YCRemoveVideoView(YCVideoView view) {
            mVideoView = view;
        }

        public YCVideoView getView() {
            return mVideoView;
        }

        @Override
        public int getMethodId() {
            return REMOVE_VIDEO_VIEW;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * Counterpart of YCAddSpVideoView with id 215, also synchronous.
     */
    public static class YCRemoveSpVideoView implements YCMethodRequest {
        private final String TAG = "RemoveSpVideoView";

        private final YCSpVideoView mVideoView;

        public YCRemoveSpVideoView(YCSpVideoView view) {
            mVideoView = view;
        }

        public YCSpVideoView getView() {
            return mVideoView;
        }

        @Override
        public int getMethodId() {
            return REMOVE_SP_VIDEO_VIEW;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * Starting the camera reports async, while YCStopCamera below reports synchronous, so callers
     * should not assume the two behave alike.
     */
    public static class YCStartCamera implements YCMethodRequest {
        private final String TAG = "StartCamera";

        public YCStartCamera() {
        }

        @Override
        public int getMethodId() {
            return START_CAMERA;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static class YCStopCamera implements YCMethodRequest {
        private final String TAG = "StopCamera";

        public YCStopCamera() {
        }

        @Override
        public int getMethodId() {
            return STOP_CAMERA;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * No field holds a result; this object only names the query, so the bitrate value has to reach
     * the caller by some other route than this request.
     */
    public static class YCGetBitrate implements YCMethodRequest {
        private final String TAG = "GetBitrate";

        public YCGetBitrate() {
        }

        @Override
        public int getMethodId() {
            return GET_BITRATE;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * Same pattern as YCGetBitrate: a synchronous query with no arguments and no result field.
     */
    public static class YCGetFps implements YCMethodRequest {
        private final String TAG = "GetFps";

        public YCGetFps() {
        }

        @Override
        public int getMethodId() {
            return GET_FPS;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    public static class YCChangeTorchMode implements YCMethodRequest {
        private final String TAG = "ChangeTorchMode";
        /**
         * Package-private and not final, so other classes in com.zalsaza.live can flip it after
         * construction; getTorchMode reports true for on.
         */
        boolean mOn;
        public YCChangeTorchMode(boolean on) {
            mOn = on;
        }

        public boolean getTorchMode() {
            return mOn;
        }

        @Override
        public int getMethodId() {
            return CHANGE_TORCH_MODE;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static class YCSwitchCamera implements YCMethodRequest {
        private final String TAG = "SwitchCamera";

        /**
         * The initial 0 is always overwritten by the only constructor; no meaning for particular
         * type values is defined in this class.
         */
        private int mCameraType = 0;

        public YCSwitchCamera(int type) {
            mCameraType = type;
        }

        public int getCameraType() {
            return mCameraType;
        }

        @Override
        public int getMethodId() {
            return SWITCH_CAMERA;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Unlike most requests, every field here has a setter, so one instance can be filled in or
     * adjusted after construction; the last values set are what the getters return.
     */
    public static class YCLogin implements YCMethodRequest {
        private final String TAG = "Login";

        private int mAppid;
        private int mSid;
        private int mUid;

        /**
         * The null initializer is always replaced by the constructor argument, which may itself be
         * null.
         */
        private byte[] mToken = null;

        public YCLogin(int appid,int sid, int uid, byte[] token) {
            mAppid = appid;
            mSid = sid;
            mUid = uid;
            // The array reference is kept, not copied, so writing into the caller's array later
            // changes what getToken returns.
            mToken = token;
        }

        public int getAppid() {
            return mAppid;
        }

        public int getSid() {
            return mSid;
        }

        public byte[] getToken() {
            return mToken;
        }

        public int getUid() {
            return mUid;
        }

        /**
         * Setters perform no checks; any int, including zero or negative, is accepted.
         */
        public void setAppid(int appid) {
            mAppid = appid;
        }

        public void setSid(int sid) {
            mSid = sid;
        }

        public void setToken(byte[] token) {
            mToken = token;
        }

        public void setUid(int uid) {
            mUid = uid;
        }

        @Override
        public int getMethodId() {
            return LOGIN;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static class YCLogout implements YCMethodRequest {
        private final String TAG = "Logout";

        public YCLogout() {
        }

        @Override
        public int getMethodId() {
            return LOGOUT;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Holds a replacement token; its method id is UPDATETOKEN, whose value is 5.
     */
    public static class YCUpdateToken implements YCMethodRequest {
        private final String TAG = "UpdateToken";

        /**
         * Like the login token, the array is held by reference and may be null.
         */
        private byte[] mToken = null;

        public YCUpdateToken(byte[] token) {
            mToken = token;
        }

        public byte[] getToken() {
            return mToken;
        }

        public void setToken(){};

        @Override
        public int getMethodId() {
            return UPDATETOKEN;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Bundles an app id with an integer-to-integer configuration map; neither is validated or
     * copied.
     */
    public static class YCSetConfigs implements YCMethodRequest {
        private final String TAG = "SetConfigs";

        private int mAppId;
        /**
         * Kept by reference, so entries added to or removed from the caller's map after
         * construction show up in getConfigs; a null map is also kept as is.
         */
        private Map<Integer, Integer> mConfigs;

        public YCSetConfigs(int appId, Map<Integer, Integer> configs) {
            mAppId = appId;
            mConfigs = configs;
        }

        public int getAppId() {
            return mAppId;
        }

        public Map<Integer, Integer> getConfigs() {
            return mConfigs;
        }

        @Override
        public int getMethodId() {
            return SET_CONFIGS;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Microphone requests take no arguments; on or off is encoded purely by which class is sent
     * (ids 101 and 102).
     */
    public static class YCOpenMic implements YCMethodRequest {
        private final String TAG = "OpenMic";
        public YCOpenMic(){
        }

        @Override
        public int getMethodId() {
            return OPEN_MIC;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static class YCCloseMic implements YCMethodRequest {
        private final String TAG = "closemic";

        public YCCloseMic(){
        }

        @Override
        public int getMethodId() {
            return CLOSE_MIC;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static class YCMuteAudio implements YCMethodRequest {
        private final String TAG = "MuteAudio";

        /**
         * The false default is always replaced by the constructor; getEnable returns whatever flag
         * the caller gave.
         */
        private boolean mEnable = false;

        public YCMuteAudio(boolean enable) {
            mEnable = enable;
        }

        public boolean getEnable() {
            return mEnable;
        }

        @Override
        public int getMethodId() {
            return MUTE_AUDIO;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Carries chat text with two int attributes; the text is final and the color and height,
     * though not final, have no setters.
     */
    public static class YCSendChatText implements YCMethodRequest {
        private final String TAG = "SendChatText";

        private final String mText;
        private int mColor;
        private int mHeight;

        public YCSendChatText(String text, int color, int height) {
            // The text is stored without null or length checks.
            mText = text;
            mColor = color;
            mHeight = height;
        }

        public int getColor() {
            return mColor;
        }

        public int getHeight() {
            return mHeight;
        }

        public String getText() {
            return mText;
        }

        @Override
        public int getMethodId() {
            return SEND_CHAT_TEXT;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Ids are grouped by hundreds: 1 to 5 for session operations, 101 to 105 for audio, 201 to 217
     * for camera and video, and 301 for chat. Fields declared in an interface are implicitly
     * public static final, so these are compile-time constants usable in a switch.
     */
    public interface YCMethodRequest {
        int UNKNOW = 0;

        int LOGIN = 1;
        int LOGOUT = 2;
        int UPDATE_TOKEN = 3;
        int SET_CONFIGS = 4;
        int UPDATETOKEN = 5;

        int OPEN_MIC = 101;
        int CLOSE_MIC = 102;
        int MUTE_AUDIO = 103;
        int LOUDSPEAKER_STATUS = 104;
        int SPEAKER_VOLUME = 105;

        int START_CAMERA = 201;
        int STOP_CAMERA = 202;
        int SWITCH_CAMERA = 203;

        int START_PUBLISH_VIDEO = 204;
        int STOP_PUBLISH_VIDEO = 205;
        int START_SUBSCRIBE_VIDEO = 206;
        int STOP_SUBSCRIBE_VIDEO = 207;
        int ADD_VIDEO_VIEW = 208;
        int REMOVE_VIDEO_VIEW = 209;
        int START_SERVER_RECORD = 210;
        int STOP_SERVER_RECORD = 211;
        int CHANGE_VIDEO_CODE_RATE = 212;
        int CHANGE_TORCH_MODE = 213;
        int ADD_SP_VIDEO_VIEW = 214;
        int REMOVE_SP_VIDEO_VIEW = 215;
        int GET_BITRATE = 216;
        int GET_FPS = 217;

        int SEND_CHAT_TEXT = 301;

        /**
         * Each implementing class returns one fixed constant from this interface, so the id
         * identifies the concrete class and which getters it offers.
         */
        int getMethodId();

        /**
         * Each implementation returns a constant string, most often the class name without its
         * prefix.
         */
        String getTag();

        /**
         * Each implementation returns a fixed value; no request decides this from its arguments.
         */
        boolean isAsync();
    }
}
