// Stand-in for the live-media SDK's YCMessage: the payloads YCMedia posts to its message handlers
// (what = 101 video link, 102 video stream, 201 audio link, 202 speaker, 203 mic, 204 volume,
// 207 audio link statistics, ...). Plain data holders; nothing here produces them by itself.
package com.zalsaza.live;

import java.util.List;

public class YCMessage {

    public static class MicStateInfo {
        public int state;

        public MicStateInfo(int state) {
            this.state = state;
        }
    }

    public static class AudioLinkInfo {
        public int state;
        public int ip;
        public short port;
    }

    public static class VideoLinkInfo {
        public int state;
        public int appId;
        public int ip;
        public short port;
    }

    public static class VideoStreamInfo {
        public int publishId;
        public int state;
        public int streamFlag;
        public long userGroupId;
        public long streamId;
    }

    public static class AudioSpeakerInfo {
        public int uid;
        public int state;

        public AudioSpeakerInfo(int uid, int state) {
            this.uid = uid;
            this.state = state;
        }
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    public static class AudioLinkStatics {
        public int rtt;
        public int upSendNum;
        public int upRecvNum;
        public int downSendNum;
        public int downRecvNum;
        public int state;

        public AudioLinkStatics(int rtt, int upSendNum, int upRecvNum, int downSendNum, int downRecvNum, int state) {
            this.rtt = rtt;
            this.upSendNum = upSendNum;
            this.upRecvNum = upRecvNum;
            this.downSendNum = downSendNum;
            this.downRecvNum = downRecvNum;
            this.state = state;
        }
    }

    public static class ChannelAudioStateInfo {
        public int sid;
        public int subSid;
        public int state;

        public ChannelAudioStateInfo(int sid, int subSid, int state) {
            this.sid = sid;
            this.subSid = subSid;
            this.state = state;
        }
    }

    public static class VideoPublishStatus {
        public int status;

        public VideoPublishStatus(int status) {
            this.status = status;
        }
    }

    public static class VideoCodeRateChange {
        public int codeRate;
        public int result;

        public VideoCodeRateChange(int codeRate, int result) {
            this.codeRate = codeRate;
            this.result = result;
        }
    }

    public static class VideoCodeRateInfo {
        public List<Integer> codeRates;

        public VideoCodeRateInfo(List<Integer> codeRates) {
            this.codeRates = codeRates;
        }
    }

    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;

        public VideoUplinkLossRateInfo(int lossRate, int rtt) {
            this.lossRate = lossRate;
            this.rtt = rtt;
        }
    }

    public static class VideoDownlinkPlrInfo {
        public int uid;
        public float plr;

        public VideoDownlinkPlrInfo(int uid, float plr) {
            this.uid = uid;
            this.plr = plr;
        }
    }

    public static class VideoliveBroadcastInfo {
        public boolean hasVideo;

        public VideoliveBroadcastInfo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }
    }

    public static class VideoRenderInfo {
        public int state;

        public VideoRenderInfo(int state) {
            this.state = state;
        }
    }

    public static class PlayAudioStateInfo {
        public int speakerUid;
        public int playFrameCount;
        public int lossFrameCount;
        public int discardFrameCount;
        public int duration;
    }

    public static class MediaInnerCommandInfo {
        public int command;

        public MediaInnerCommandInfo(int command) {
            this.command = command;
        }
    }

    public static class VideoMetaInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
    }

    public static class NoVideoInfo {
        public long streamId;
        public int reason;
    }

    public static class VideoFrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;
    }

    public static class VideoDecodeSlowInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;
    }

    public static class VideoCodeRateLevelSuggest {
        public int recvNum;
        public int recvRange;
        public int rtt;
        public int result;

        public VideoCodeRateLevelSuggest(int recvNum, int recvRange, int rtt, int result) {
            this.recvNum = recvNum;
            this.recvRange = recvRange;
            this.rtt = rtt;
            this.result = result;
        }
    }

    public static class ChatText {
        public int uid;
        public int color;
        public int height;
        public byte[] text;

        public ChatText(int uid, int color, int height, byte[] text) {
            this.uid = uid;
            this.color = color;
            this.height = height;
            this.text = text;
        }
    }
}
