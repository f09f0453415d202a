/*
 * Turns native media events, each an integer id plus a marshalled byte payload, into
 * application-side actions. onMediaEvent picks a handler by id; each handler creates the matching
 * MediaEvent type, fills it by unmarshalling the bytes, usually logs it, and then acts on it. Most
 * handlers copy fields into a YCMessage object and post it through
 * YCMedia.getInstance().sendMessage under a numeric code. Signalling payloads go through the
 * protocol manager instead, quality statistics go to the HidoStatis sink, and inner commands also
 * issue YCMedia requests. The class keeps no state between calls, so handlers do not depend on one
 * another or on call order.
 */
package com.zalsaza.live;

import com.zalsaza.live.utils.YCLog;

public class ChannelSessionCallbackImp implements IChannelSessionCallback {

    /**
     * Module values carried by a media-to-signal event; onMediaToSignal compares them with
     * signalEvent.module to pick the destination service name.
     */
    private static final int kMedia2Video = 0;
    private static final int kMedia2Audio = 1;
    private static final int kMedia2Statics = 2;
    private static final int kMedia2Service = 3;

    /**
     * Posts code 205 with the session id, sub-session id and audio state copied unchanged from the
     * decoded event.
     */
    private void onAudioState(byte[] data) {
        MediaEvent.METAudioState audioEvent = new MediaEvent.METAudioState();
        // Every handler unmarshalls into a fresh event object before reading any field; reading
        // fields first would only see the object's initial values.
        audioEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onAudioState %s", audioEvent.toString());
        YCMessage.ChannelAudioStateInfo stateInfo = new YCMessage.ChannelAudioStateInfo(audioEvent.sid, audioEvent.subSid, audioEvent.state);
        YCMedia.getInstance().sendMessage(205, stateInfo);
    }

    /**
     * Wraps only the decoded publish status in the code 113 message; nothing else from the event
     * is forwarded.
     */
    private void onVideoPublishStatus(byte[] data) {
        MediaEvent.METVideoPublishStatus videoEvent = new MediaEvent.METVideoPublishStatus();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoPublishStatus %s", videoEvent.toString());
        YCMessage.VideoPublishStatus videoPublishStatus = new YCMessage.VideoPublishStatus(videoEvent.status);
        YCMedia.getInstance().sendMessage(113, videoPublishStatus);
    }

    /**
     * Forwards the new code rate together with the result field under code 107.
     */
    private void onVideoCodeRateChanged(byte[] data) {
        MediaEvent.METVideoCodeRateChanged videoEvent = new MediaEvent.METVideoCodeRateChanged();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoCodeRateChanged %s", videoEvent.toString());
        YCMessage.VideoCodeRateChange videoCodeRateChange = new YCMessage.VideoCodeRateChange(videoEvent.codeRate, videoEvent.result);
        YCMedia.getInstance().sendMessage(107, videoCodeRateChange);
    }

    /**
     * Reports the speaker uid with the fixed state 2 under code 202, the same code
     * onAudioStreamStarted uses with state 1, so receivers tell start from stop only by that
     * second value.
     */
    private void onAudioStreamStopped(byte[] data) {
        MediaEvent.METAudioStreamStopped audioEvent = new MediaEvent.METAudioStreamStopped();
        audioEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onAudioStreamStopped %s", audioEvent.toString());
        YCMessage.AudioSpeakerInfo speakerInfo = new YCMessage.AudioSpeakerInfo(audioEvent.uid, 2);
        YCMedia.getInstance().sendMessage(202, speakerInfo);
    }

    /**
     * Passes the decoded codeRates collection straight into the code 106 message.
     */
    private void onVideoCodeRateLevels(byte[] data) {
        MediaEvent.METVideoCodeRateLevels videoEvent = new MediaEvent.METVideoCodeRateLevels();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoCodeRateLevels %s", videoEvent.toString());
        YCMessage.VideoCodeRateInfo codeRateInfo = new YCMessage.VideoCodeRateInfo(videoEvent.codeRates);
        YCMedia.getInstance().sendMessage(106, codeRateInfo);
    }

    /**
     * Forwards the uplink loss rate and round-trip time under code 114, with no scaling, unlike
     * the downlink handler below.
     */
    private void onVideoUplinkLossRate(byte[] data) {
        MediaEvent.METVideoUplinkLossRate videoEvent = new MediaEvent.METVideoUplinkLossRate();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoUplinkLossRate %s", videoEvent.toString());
        YCMessage.VideoUplinkLossRateInfo info = new YCMessage.VideoUplinkLossRateInfo(videoEvent.lossRate, videoEvent.rtt);
        YCMedia.getInstance().sendMessage(114, info);
    }

    /**
     * The downlink packet loss arrives as an integer scaled by 10000 and is turned into a float
     * fraction before posting code 104.
     */
    private void onVideoDLLossRate(byte[] data) {
        MediaEvent.METVideoDLLossRate videoEvent = new MediaEvent.METVideoDLLossRate();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoDLLossRate %s", videoEvent.toString());
        // Worked example: plr 250 becomes 250 / 10000.0 = 0.025, then cast to 0.025f; the division
        // is done in double so integer division cannot truncate it to 0.
        YCMessage.VideoDownlinkPlrInfo info = new YCMessage.VideoDownlinkPlrInfo(videoEvent.uid, (float) (videoEvent.plr / 10000.0));
        YCMedia.getInstance().sendMessage(104, info);
    }

    /**
     * Arrived, started and closed stream events all post code 102 with a VideoStreamInfo; the
     * state field tells them apart as 1, 2 and 3.
     */
    private void onVideoStreamArrived(byte[] data) {
        MediaEvent.METVideoStreamArrived videoEvent = new MediaEvent.METVideoStreamArrived();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoStreamArrived %s", videoEvent.toString());
        // Only the arrived event fills publishId and streamFlag; the started and closed handlers
        // leave them as the VideoStreamInfo constructor sets them.
        YCMessage.VideoStreamInfo streamInfo = new YCMessage.VideoStreamInfo();
        streamInfo.publishId = videoEvent.publishId;
        streamInfo.state = 1;
        streamInfo.streamFlag = videoEvent.streamFlag;
        streamInfo.userGroupId = videoEvent.userGroupId;
        streamInfo.streamId = videoEvent.streamId;
        YCMedia.getInstance().sendMessage(102, streamInfo);
    }

    /**
     * Uses the event's groupId field for userGroupId, while the arrived and closed events supply
     * it from a field named userGroupId.
     */
    private void onVideoStreamStarted(byte[] data) {
        MediaEvent.METVideoStreamStarted videoEvent = new MediaEvent.METVideoStreamStarted();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoStreamStarted %s", videoEvent.toString());
        YCMessage.VideoStreamInfo streamInfo = new YCMessage.VideoStreamInfo();
        streamInfo.userGroupId = videoEvent.groupId;
        streamInfo.streamId = videoEvent.streamId;
        streamInfo.state = 2;
        YCMedia.getInstance().sendMessage(102, streamInfo);
    }

    /**
     * Sets state 3 and copies only the group and stream ids before posting code 102.
     */
    private void onVideoStreamClosed(byte[] data) {
        MediaEvent.METVideoStreamClosed videoEvent = new MediaEvent.METVideoStreamClosed();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoStreamClosed %s", videoEvent.toString());
        YCMessage.VideoStreamInfo streamInfo = new YCMessage.VideoStreamInfo();
        streamInfo.userGroupId = videoEvent.userGroupId;
        streamInfo.streamId = videoEvent.streamId;
        streamInfo.state = 3;
        YCMedia.getInstance().sendMessage(102, streamInfo);
    }

    /**
     * Turns the integer hasVideo flag into a boolean for code 105: exactly 1 gives true, and every
     * other value, including 0 or 2, gives false.
     */
    private void onVideoLiveNotify(byte[] data) {
        MediaEvent.METVideoLiveNotify videoEvent = new MediaEvent.METVideoLiveNotify();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoLiveNotify %s", videoEvent.toString());
        YCMessage.VideoliveBroadcastInfo broadcastInfo = new YCMessage.VideoliveBroadcastInfo(videoEvent.hasVideo == 1);
        YCMedia.getInstance().sendMessage(105, broadcastInfo);
    }

    /**
     * Collapses the raw render state to two values before posting code 103.
     */
    private void onVideoRenderStatus(byte[] data) {
        MediaEvent.METVideoRenderStatus videoEvent = new MediaEvent.METVideoRenderStatus();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoRenderStatus %s", videoEvent.toString());
        // Zero stays 0 and any non-zero value becomes 1; for example a raw state of 5 is reported
        // as 1.
        int state = 0;
        if (videoEvent.state == 0) {
            state = 0;
        } else {
            state = 1;
        }
        YCMessage.VideoRenderInfo videoRenderInfo = new YCMessage.VideoRenderInfo(state);
        YCMedia.getInstance().sendMessage(103, videoRenderInfo);
    }

    /**
     * Counterpart of onAudioStreamStopped: same code 202, state 1 for the speaker uid.
     */
    private void onAudioStreamStarted(byte[] data) {
        MediaEvent.METAudioStreamStarted audioEvent = new MediaEvent.METAudioStreamStarted();
        audioEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onAudioStreamStarted %s", audioEvent.toString());
        YCMessage.AudioSpeakerInfo speakerInfo = new YCMessage.AudioSpeakerInfo(audioEvent.uid, 1);
        YCMedia.getInstance().sendMessage(202, speakerInfo);
    }

    /**
     * Maps the event's login value to link state 0, 1 or 2 for the three MediaEvent connection
     * constants, then posts code 201 with the server ip and port.
     */
    private void onAudioLinkStatus(byte[] data) {
        MediaEvent.METAudioLinkStatus audioEvent = new MediaEvent.METAudioLinkStatus();
        audioEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onAudioLinkStatus %s", audioEvent.toString());
        YCMessage.AudioLinkInfo linkInfo = new YCMessage.AudioLinkInfo();
        // If logined matches none of the three constants, no branch runs and state keeps whatever
        // the AudioLinkInfo constructor gave it; ip and port are still copied and the message is
        // still sent.
        if (audioEvent.logined == MediaEvent.MET_CONNECT) {
            linkInfo.state = 0;
        } else if (audioEvent.logined == MediaEvent.MET_CONNECTED) {
            linkInfo.state = 1;
        } else if (audioEvent.logined == MediaEvent.MET_DISCONNECTED) {
            linkInfo.state = 2;
        }
        linkInfo.ip = audioEvent.ip;
        linkInfo.port = audioEvent.port;
        YCMedia.getInstance().sendMessage(201, linkInfo);
    }

    /**
     * Same state mapping as the audio link handler, with the app id added, posted under code 101.
     */
    private void onVideoLinkStatus(byte[] data) {
        MediaEvent.METVideoLinkStatus videoEvent = new MediaEvent.METVideoLinkStatus();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoLinkStatus %s", videoEvent.toString());
        YCMessage.VideoLinkInfo linkInfo = new YCMessage.VideoLinkInfo();
        // An unmatched logined value leaves linkInfo.state as constructed, exactly as in the audio
        // link case.
        if (videoEvent.logined == MediaEvent.MET_CONNECT) {
            linkInfo.state = 0;
        } else if (videoEvent.logined == MediaEvent.MET_CONNECTED) {
            linkInfo.state = 1;
        } else if (videoEvent.logined == MediaEvent.MET_DISCONNECTED) {
            linkInfo.state = 2;
        }

        linkInfo.appId = videoEvent.appId;
        linkInfo.ip = videoEvent.ip;
        linkInfo.port = videoEvent.port;
        YCMedia.getInstance().sendMessage(101, linkInfo);
    }

    /**
     * Does not post an app message; the decoded payload is sent out as a user broadcast for the
     * event's session and sub-session, with the third argument fixed at 0.
     */
    private void onSignalBroadcast(byte[] data) {
        MediaEvent.MEtSignalBroadcast signalEvent = new MediaEvent.MEtSignalBroadcast();
        signalEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onSignalBroadcast %s", signalEvent.toString());
        YCMedia.getInstance().getProtoMgr().sendUserBroadcastMsg(signalEvent.sid, signalEvent.subSid, 0, signalEvent.data);
    }

    /**
     * Decodes the event, then posts code 210 with the fixed integer payload 0, so receivers learn
     * only that a capture status event occurred.
     */
    private void onAudioCaptureStatus(byte[] data) {
        MediaEvent.METAudioCapture audioEvent = new MediaEvent.METAudioCapture();
        audioEvent.unmarshall(data);
        YCMedia.getInstance().sendMessage(210, 0);
    }

    /**
     * Posts the uid and volume under code 204; unlike most handlers it writes no log line.
     */
    private void onAudioVolume(byte[] data) {
        MediaEvent.METAudioVolume audioEvent = new MediaEvent.METAudioVolume();
        audioEvent.unmarshall(data);
        YCMessage.AudioVolumeInfo audioVolumeInfo = new YCMessage.AudioVolumeInfo(audioEvent.uid, audioEvent.volume);
        YCMedia.getInstance().sendMessage(204, audioVolumeInfo);
    }

    /**
     * Packs round-trip time, uplink and downlink sent and received counts, and link state into one
     * code 207 message, passed to the constructor in that order.
     */
    private void onAudioLinkStatics(byte[] data){
        MediaEvent.METAudioLinkStatics audioEvent = new MediaEvent.METAudioLinkStatics();
        audioEvent.unmarshall(data);
        YCLog.info(this, "[callback] onAudioLinkStatics %s", audioEvent.toString());
        YCMessage.AudioLinkStatics linkStatics = new YCMessage.AudioLinkStatics(
                audioEvent.rtt,
                audioEvent.uplinkSent,
                audioEvent.uplinkRecv,
                audioEvent.downlinkSent,
                audioEvent.downlinkRecv,
                audioEvent.state
        );
        YCMedia.getInstance().sendMessage(207, linkStatics);
    }

    /**
     * Copies speaker uid, played, lost and discarded frame counts and duration into a
     * PlayAudioStateInfo and posts code 206 without logging.
     */
    private void onAudioPlayStateEvent(byte[] data){
        MediaEvent.MEAudioPlayStateNotify audioEvent = new MediaEvent.MEAudioPlayStateNotify();
        audioEvent.unmarshall(data);

        YCMessage.PlayAudioStateInfo playAudioStateInfo = new YCMessage.PlayAudioStateInfo();
        playAudioStateInfo.speakerUid = audioEvent.m_uSpeakerUid;
        playAudioStateInfo.playFrameCount = audioEvent.m_uPlayFrameCount;
        playAudioStateInfo.lossFrameCount = audioEvent.m_uLossFrameCount;
        playAudioStateInfo.discardFrameCount = audioEvent.m_uDiscardFrameCount;
        playAudioStateInfo.duration = audioEvent.m_uDuration;

        YCMedia.getInstance().sendMessage(206, playAudioStateInfo);
    }

    /**
     * Relays a media module's payload to a signalling service chosen by module: 0 goes to
     * "ycVideoAlloc", 1 to "ycAudioAlloc", 2 to "stats", each with the event's message id and the
     * flag true.
     */
    private void onMediaToSignal(byte[] data) {
        MediaEvent.METMediaToSignal signalEvent = new MediaEvent.METMediaToSignal();
        signalEvent.unmarshall(data);
        YCLog.info(this, "[callBack] mediaToSignal %s", signalEvent.toString());
        // The if-else chain tests the module against each constant in turn; a module value outside
        // 0 to 2 matches no branch, so the event is logged and nothing is sent.
        if (kMedia2Video == signalEvent.module) {
            YCMedia.getInstance().getProtoMgr().sendData2SrvName("ycVideoAlloc",
                    true, signalEvent.msgId, signalEvent.data);
        } else if (kMedia2Audio == signalEvent.module) {
            YCMedia.getInstance().getProtoMgr().sendData2SrvName("ycAudioAlloc",
                    true, signalEvent.msgId, signalEvent.data);
        } else if (kMedia2Statics == signalEvent.module) {
            YCMedia.getInstance().getProtoMgr().sendData2SrvName("stats",
                    true, signalEvent.msgId, signalEvent.data);
        }
    }

    /**
     * Acts on an inner command from the media layer before reporting it: command 2 closes the
     * microphone, command 1 stops server recording and then video publishing.
     */
    private void onMediaInnerCmd(byte[] data) {
        MediaEvent.METMediaInnerCmd cmdEvent = new MediaEvent.METMediaInnerCmd();
        cmdEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onMediaInnerCmd %s", cmdEvent.toString());
        // Any other command value issues no request, but the command is still posted under code
        // 300 below, so listeners see every command whether or not it triggered an action.
        if (cmdEvent.command == 2) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        } else if (cmdEvent.command == 1) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        }
        // The report is posted after the requests were handed to requestMethod, for every command
        // value.
        YCMessage.MediaInnerCommandInfo commandInfo = new YCMessage.MediaInnerCommandInfo(cmdEvent.command);
        YCMedia.getInstance().sendMessage(300, commandInfo);
    }

    /**
     * Forwards stream id, bit rate and frame rate for a stream under code 108.
     */
    private void onVideoMetaData(byte[] data) {
        MediaEvent.METMetaData videoEvent = new MediaEvent.METMetaData();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoMetaData %s", videoEvent.toString());
        YCMessage.VideoMetaInfo videoMetaInfo = new YCMessage.VideoMetaInfo();
        videoMetaInfo.streamId = videoEvent.streamId;
        videoMetaInfo.bitRate = videoEvent.bitRate;
        videoMetaInfo.frameRate = videoEvent.frameRate;
        YCMedia.getInstance().sendMessage(108, videoMetaInfo);
    }

    /**
     * Reports a missing video stream with its stream id and reason under code 109.
     */
    private void onNoVideoEvent(byte[] data) {
        MediaEvent.METNoVideo videoEvent = new MediaEvent.METNoVideo();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onNoVideoEvent %s", videoEvent.toString());
        YCMessage.NoVideoInfo videoInfo = new YCMessage.NoVideoInfo();
        videoInfo.streamId = videoEvent.streamId;
        videoInfo.reason = videoEvent.reason;
        YCMedia.getInstance().sendMessage(109, videoInfo);
    }

    /**
     * Copies the frame-loss window (duration, frame rate) and its played, network-lost and
     * discarded counts into code 111 without logging.
     */
    private void onVideoFrameLossEvent(byte[] data) {
        MediaEvent.METVideoFrameLoss videoEvent = new MediaEvent.METVideoFrameLoss();
        videoEvent.unmarshall(data);
        YCMessage.VideoFrameLossInfo videoInfo = new YCMessage.VideoFrameLossInfo();
        videoInfo.streamId = videoEvent.streamId;
        videoInfo.duration = videoEvent.duration;
        videoInfo.frameRate = videoEvent.frameRate;
        videoInfo.playCnt = videoEvent.playCnt;
        videoInfo.netLossCnt = videoEvent.netLossCnt;
        videoInfo.discardCnt = videoEvent.discardCnt;
        YCMedia.getInstance().sendMessage(111, videoInfo);
    }

    /**
     * Reports a stream whose decoding falls behind, with bit rate, frame rate, decode rate and
     * frame size, under code 110 without logging.
     */
    private void onDecodeSlowEvent(byte[] data) {
        MediaEvent.METDecodeSlow videoEvent = new MediaEvent.METDecodeSlow();
        videoEvent.unmarshall(data);
        YCMessage.VideoDecodeSlowInfo videoInfo = new YCMessage.VideoDecodeSlowInfo();
        videoInfo.streamId = videoEvent.streamId;
        videoInfo.bitRate = videoEvent.bitRate;
        videoInfo.frameRate = videoEvent.frameRate;
        videoInfo.decodeRate = videoEvent.decodeRate;
        videoInfo.width = videoEvent.width;
        videoInfo.height = videoEvent.height;
        YCMedia.getInstance().sendMessage(110, videoInfo);
    }

    // dispatches native media events to their handlers by event id
    @Override
    public void onMediaEvent(int eventID, byte[] data) {
        // Each case calls exactly one handler and breaks, so one event id runs one handler; ids
        // are grouped loosely, and the 300 case here is unrelated to the message code 300 that
        // onMediaInnerCmd posts.
        switch (eventID) {
            case 128:
                onVideoPublishStatus(data);
                break;
            case 114:
                onVideoCodeRateLevels(data);
                break;
            case 115:
                onVideoCodeRateChanged(data);
                break;
            case 109:
                onVideoStreamArrived(data);
                break;
            case 118:
                onVideoStreamStarted(data);
                break;
            case 110:
                onVideoStreamClosed(data);
                break;
            case 129:
                onVideoUplinkLossRate(data);
                break;
            case 111:
                onVideoDLLossRate(data);
                break;
            case 112:
                onVideoLiveNotify(data);
                break;
            case 117:
                onVideoRenderStatus(data);
                break;
            case 108:
                onVideoLinkStatus(data);
                break;
            case 100:
                onVideoMetaData(data);
                break;
            case 101:
                onNoVideoEvent(data);
                break;
            case 102:
                onDecodeSlowEvent(data);
                break;
            case 103:
                onVideoFrameLossEvent(data);
                break;
            // Ids 120 to 126 all route to quality statistics handlers that send to HidoStatis
            // instead of posting app messages.
            case 119:
                onVideoCodeRateLevelSuggest(data);
                break;
            case 120:
                onStaticVideoQuality(data);
                break;
            case 121:
                onStaticAudioQuality(data);
                break;
            case 122:
                onStaticFirstPlayQuality(data);
                break;
            case 123:
                onStaticFirstVideoPlayQuality(data);
                break;
            case 124:
                onStaticAudioUploadQuality(data);
                break;
            case 125:
                onStaticVideoUploadQuality(data);
                break;
            case 126:
                onStatic5minKpiQuality(data);
                break;
            case 104:
                onAudioLinkStatus(data);
                break;
            case 105:
                onAudioStreamStarted(data);
                break;
            case 106:
                onAudioStreamStopped(data);
                break;
            case 107:
                onAudioVolume(data);
                break;
            case 113:
                onMediaToSignal(data);
                break;
            case 116:
                onAudioState(data);
                break;
            case 133:
                onChatText(data);
                break;
            case 145:
                onAudioCaptureStatus(data);
                break;
            case 148:
                onSignalBroadcast(data);
                break;
            case 300:
                onMediaInnerCmd(data);
                break;
            case 201:
                onAudioLinkStatics(data);
                break;
            case 202:
                onAudioPlayStateEvent(data);
                break;
            // Unknown ids are only logged with the id and the payload is dropped; no exception is
            // thrown back to the caller.
            default:
                YCLog.info(this, "[callBack] bug! no handler for mediaevent %d", eventID);
                break;

        }
    }

    /**
     * Forwards received count, received range, round-trip time and result of a code rate level
     * suggestion under code 112.
     */
    private void onVideoCodeRateLevelSuggest(byte[] data) {
        MediaEvent.METCodeRateLevelSuggest videoEvent = new MediaEvent.METCodeRateLevelSuggest();
        videoEvent.unmarshall(data);
        YCLog.info(this, "[callBack] onVideoCodeRateLevelSuggest %s", videoEvent.toString());
        YCMessage.VideoCodeRateLevelSuggest levelSuggest = new
                YCMessage.VideoCodeRateLevelSuggest(videoEvent.recvNum, videoEvent.recvRange, videoEvent.rtt, videoEvent.result);
        YCMedia.getInstance().sendMessage(112, levelSuggest);
    }

    /**
     * Each quality statistics handler hands the whole decoded event object to the HidoStatis sink,
     * then logs it; none of them posts a YCMessage.
     */
    private void onStaticAudioQuality(byte[] data) {
        MediaEvent.METStaticAudioQuality videoEvent = new MediaEvent.METStaticAudioQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStaticAudioQuality %s", videoEvent.toString());
    }

    /**
     * Same pattern as onStaticAudioQuality for audio upload quality: decode, send to HidoStatis,
     * then log.
     */
    private void onStaticAudioUploadQuality(byte[] data) {
        MediaEvent.METStaticAudioUploadQuality videoEvent = new MediaEvent.METStaticAudioUploadQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStaticAudioUploadQuality %s", videoEvent.toString());
    }

    /**
     * Sends the decoded first-play quality event to HidoStatis before logging it.
     */
    private void onStaticFirstPlayQuality(byte[] data) {
        MediaEvent.METStaticFirstPlayQuality videoEvent = new MediaEvent.METStaticFirstPlayQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStaticFirstPlayQuality %s", videoEvent.toString());
    }

    /**
     * Sends the decoded first video play quality event to HidoStatis before logging it.
     */
    private void onStaticFirstVideoPlayQuality(byte[] data) {
        MediaEvent.METStaticFirstVideoPlayQuality videoEvent = new MediaEvent.METStaticFirstVideoPlayQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStaticFirstVideoPlayQuality %s", videoEvent.toString());
    }

    /**
     * Sends the decoded five-minute KPI event to HidoStatis before logging it.
     */
    private void onStatic5minKpiQuality(byte[] data) {
        MediaEvent.METStatic5minKpiQuality videoEvent = new MediaEvent.METStatic5minKpiQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStatic5minKpiQuality %s", videoEvent.toString());
    }

    /**
     * Sends the decoded video playback quality event to HidoStatis before logging it.
     */
    private void onStaticVideoQuality(byte[] data) {
        MediaEvent.METStaticVideoQuality videoEvent = new MediaEvent.METStaticVideoQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStaticVideoQuality %s", videoEvent.toString());
    }

    /**
     * Sends the decoded video upload quality event to HidoStatis before logging it.
     */
    private void onStaticVideoUploadQuality(byte[] data) {
        MediaEvent.METStaticVideoUploadQuality videoEvent = new MediaEvent.METStaticVideoUploadQuality();
        videoEvent.unmarshall(data);
        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(videoEvent);
        YCLog.info(this, "[callBack] onStaticVideoUploadQuality %s", videoEvent.toString());
    }

    /**
     * Posts a chat message under code 301 with the sender uid, colour, height and text from the
     * decoded event.
     */
    private void onChatText(byte[] data){
        MediaEvent.METChatText chatText = new MediaEvent.METChatText();
        chatText.unmarshall(data);
        // Logs at debug level with only uid and sid; the text itself is not written to the log.
        YCLog.debug(this, "[callback] onSessionText uid %d sid %d",
                chatText.uid, chatText.sid);
        YCMessage.ChatText chatTextObj = new YCMessage.ChatText(chatText.uid, chatText.color, chatText.height, chatText.text);
        YCMedia.getInstance().sendMessage(301, chatTextObj);
    }
}
