/*
 * Declares the numeric codes for live-media events and one payload class per event that turns a
 * raw event byte array into typed public fields. Every payload class extends MediaBaseEvent and
 * stamps its evtType code into mEvtType in its constructor, so the code and the class that parses
 * it stay paired. Each unmarshall first hands the whole array to MediaBaseEvent.unmarshall, then
 * pulls fields with popInt, popInt64, popShort, popBool and popBytes32 in a fixed order that has
 * to match how the payload was written. The expected call order is construct, unmarshall, then
 * read fields or call toString. The toString methods build one-line log text that shows maps and
 * lists only by size and leaves byte arrays out.
 */
package com.zalsaza.live;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaEvent{
      
    /**
     * Connection-state values 0, 1 and 2; METAudioLinkStatus and METVideoLinkStatus start their
     * logined field at MET_CONNECT (0) until unmarshall overwrites it with the received value.
     */
    public static int MET_CONNECT    = 0;
    public static int MET_CONNECTED   = 1;
    public static int MET_DISCONNECTED = 2;
    
    /**
     * Command codes 1 and 2 kept apart from evtType. METMediaInnerCmd stores its command as a raw
     * int and does not check it against these values.
     */
    public static class MediaInnerCommandType{
    	public static final int kMediaCmd_StopVideoPublish = 1;
    	public static final int kMediaCmd_StopAudioPublish = 2;
    }
    
    /**
     * Event codes, each one set by exactly one payload constructor below, except the codes that
     * have no class here. The values are not declared in numeric order but are all distinct: 100
     * to 129, then 133, 145, 146, 148, 201, 202 and 300. A new code must not reuse any of these,
     * or two payload classes would carry the same mEvtType.
     */
    public static class evtType{
    	public static final int MET_META_DATA                     = 100;   //    流媒体事件: 播放元数据
    	public static final int MET_NO_VIDEO                      = 101;   //    流媒体事件: 无视频事件
    	public static final int MET_DECODE_SLOW                   = 102 ;  //    流媒体事件: 解码过慢报告
    	public static final int MET_VIDEO_FRAME_LOSS              = 103 ;  //    流媒体事件: 视频丢帧报告
    	public static final int MET_AUDIO_LINK_STATUS             = 104 ;  //    流媒体事件: 音频连接状态通知
    	public static final int MET_AUDIO_STREAM_STARTED          = 105 ;  //    流媒体事件: 音频流已启动
    	public static final int MET_AUDIO_STREAM_STOPPED          = 106 ;  //    流媒体事件: 音频流已停止
    	public static final int MET_AUDIO_VOLUME                  = 107 ;  //    流媒体事件: 音频音量更新
    	public static final int MET_VIDEO_LINK_STATUS             = 108 ;  //    流媒体事件: 视频频段连接状态通知
    	public static final int MET_VIDEO_STREAM_ARRIVED          = 109 ;  //    流媒体事件: 有视频流到达
    	public static final int MET_VIDEO_STREAM_CLOSED           = 110 ;  //    流媒体事件: 视频流被关闭
    	public static final int MET_VIDEO_DL_LOSS_RATE            = 111 ;  //    流媒体事件: 视频下载丢包率
    	public static final int MET_VIDEO_LIVE_NOTIFY             = 112 ;  //    流媒体事件: 视频直播状态通知
    	public static final int MET_MEDIA_TO_SIGNAL               = 113 ;  //    流媒体事件: 将信令回调给应用层
    	public static final int MET_VIDEO_CODERATE_LEVELS         = 114 ;  //    流媒体事件: 视频码率档次通知
    	public static final int MET_VIDEO_CODERATE_CHANGED        = 115 ;  //    流媒体事件: 视频码率改变通知
    	public static final int MET_AUDIO_STATE				       = 116 ;  //    流媒体事件：音频状态
    	public static final int MET_VIDEO_RENDER_STATUS			   = 117 ;  //    流媒体事件: 视频渲染状态
    	public static final int MET_VIDEO_STREAM_STARTED			   = 118 ;  //    流媒体事件: 视频流已启动
    	public static final int MET_VIDEO_CODE_RATE_LEVEL_SUGGEST = 119 ;  //    流媒体事件：为信令建议码率
    	
    	public static final int MET_CHAT_TEXT                     = 133;    //  聊天消息    

    	public static final int MET_AUDIO_CAPTURE_ERROR			   = 145;    //麦克风录音失败
    	public static final int MET_AUDIO_RENDER_ERROR				= 146;    // 音频播放失败
    	public static final int MET_SIGNAL_BROADCAST				= 148;     //信令 广播
    	
    	/**
    	 * Codes 128 and 129 sit just after the 120–126 statistics block, although they are
    	 * declared below it in the source.
    	 */
    	public static final int MET_VIDEO_PUBLISH_STATUS			= 128;    //	视频上行关键状态通知
    	public static final int MET_VIDEO_UPLINK_LOSS_RATE      = 129;
    	    	
    	public static final int MET_STATIC_5MIN_KPI_QUALITY         = 126;
    	
    	public static final int MET_STATIC_VIDEO_UPLOAD_QUALITY         = 125;  // 视频上行质量统计
    	public static final int MET_STATIC_MEDIA_UPLOAD_QUALITY		    = 124;  // 音频上行质量统计
    	public static final int  MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY		=123;	  // 第一次视频播放质量统计
    	public static final int  MET_STATIC_MEDIA_FIRST_PLAY_QUALITY        	=122;   // 音频第一次接收音频质量统计
    	public static final int  MET_STATIC_AUDIO_QUALITY                    	=121;   // 音频质量统计
    	public static final int  MET_STATIC_VIDEO_QUALITY                    	=120;   // 视频质量统计
    	
    	public static final int  MET_NOTIFY_INNER_COMMAND					=300; // 内部事件                                       	
    	/**
    	 * MEAudioPlayStateNotify uses this code (202), even though the class name does not match
    	 * the constant name.
    	 */
    	public static final int  MET_NOTIFY_AUDIO_QUALITY					=202;
    	public static final int  MET_AUDIO_LINK_STATICS 					=201;
    	
    	
    }
    
    
    /**
     * Stream metadata payload: a 64-bit streamId followed by two 32-bit values, bitRate and
     * frameRate. The fields stay at 0 until unmarshall runs.
     */
    public static class METMetaData extends MediaBaseEvent
    {
        public long streamId = 0;
        public int bitRate = 0;
        public int frameRate = 0;
        
        public METMetaData() 
        {
            mEvtType = evtType.MET_META_DATA;
        }
        
        public String toString()
	    {
	        return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate;
	    }
	    
	    /**
	     * Reads streamId with popInt64 and the two rates with popInt, in that order. Swapping two
	     * of these pops would move every later value into the wrong field.
	     */
	    public void unmarshall(byte[] data)
	    {
	        super.unmarshall(data);
	        streamId = popInt64();
	        bitRate = popInt();
	        frameRate = popInt();
	    }
    }
    
    /**
     * Payload for the no-video event: a 64-bit streamId and an int reason code, stored as received
     * without interpretation.
     */
    public static class METNoVideo extends MediaBaseEvent
    {
        public long streamId = 0;
        public int reason = 0;
          
        public METNoVideo()
        {
            mEvtType = evtType.MET_NO_VIDEO;
        }
        
        public String toString()
        {
            return "streamId: " + streamId + " reason: " + reason;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            streamId = popInt64();
            reason = popInt();
        }
    }
    
    /**
     * Decode-slow report: streamId, then five ints. The last two are the frame width and height.
     */
    public static class METDecodeSlow extends MediaBaseEvent
    {
        public long streamId = 0;
        public int bitRate = 0;
        public int frameRate = 0;
        public int decodeRate = 0;
        public int width = 0;
        public int height = 0;
        
        public METDecodeSlow()
        {
            mEvtType = evtType.MET_DECODE_SLOW;
        }
        
        public String toString()
        {
            return "streamId: " + streamId  +  " bitRate: "+  bitRate +  " frameRate: "+  frameRate +
			" decodeRate: " +  decodeRate +  " width "+  width +  " height "+  height;
        }
        
        /**
         * The pop order is streamId, bitRate, frameRate, decodeRate, width, height. This order
         * must match the sender, so a new field goes at the end.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            streamId = popInt64();
            bitRate = popInt();
            frameRate = popInt();
            decodeRate = popInt();
            width = popInt();
            height = popInt();
        } 	
    }
    
    /**
     * Frame-loss report over a reporting window. The toString text omits duration and labels
     * netLossCnt as "lossCnt", so search logs for that label.
     */
    public static class METVideoFrameLoss extends MediaBaseEvent
    {
        public long streamId = 0;
        public int duration = 0;
        public int frameRate = 0;
        public int playCnt = 0;
        public int netLossCnt = 0;
        public int discardCnt = 0;
        
        public METVideoFrameLoss()
        {
            mEvtType = evtType.MET_VIDEO_FRAME_LOSS;
        }
        
        public String toString()
        {
            return "streamId: " + streamId  + " frameRate "+  frameRate + " playCnt: "+  playCnt + " lossCnt: "+  netLossCnt + " discardCnt "+  discardCnt;
        }
        
        /**
         * duration is read before frameRate, so the wire order differs from the order of the
         * toString text.
         */
        public void unmarshall(byte[] data)
        {
        	super.unmarshall(data);
        	streamId = popInt64();
        	duration = popInt();
        	frameRate = popInt();
        	playCnt = popInt();
        	netLossCnt = popInt();
        	discardCnt = popInt();
        } 	
    }
    
    /**
     * Per-speaker audio playback counters. Unlike the other classes, its fields have no
     * initializers and rely on the Java default of 0 before unmarshall.
     */
    public static class MEAudioPlayStateNotify extends MediaBaseEvent
    {
    	// 音频播放状态通知，基于sid+subSid维度
	    	//      m_uSid 播放的sid
	    	//      m_uSubSid 播放的subsid
	    	//      m_uSpeakerUid 说话人id
	    	//      m_uPlayFrameCount 成功播放音频帧数
	    	//      m_uLossFrameCount 丢失的音频帧数
	    	//      m_uDiscardFrameCount 丢弃的音频帧数
	    	//      m_uDuration 播放通知周期(ms)
    	
    	public int m_uSid;
    	public int m_uSubSid;
    	public int m_uSpeakerUid;
    	public int m_uPlayFrameCount;
    	public int m_uLossFrameCount;
    	public int m_uDiscardFrameCount;
    	public int m_uDuration;
    	public MEAudioPlayStateNotify()
        {
            mEvtType = evtType.MET_NOTIFY_AUDIO_QUALITY;
        }
    	
    	public String toString()
	    {
	    	 return "m_uSid: " + m_uSid  + " m_uSubSid " +  m_uSubSid + " m_uSpeakerUid: " +  m_uSpeakerUid +
	    			" m_uPlayFrameCount: " +  m_uPlayFrameCount +  
	    			  " m_uLossFrameCount " +  m_uLossFrameCount + " m_uDiscardFrameCount " +  m_uDiscardFrameCount +
	    			  " m_uDuration " +  m_uDuration ;
	    }
	    
	    /**
	     * Reads exactly seven 32-bit values in declaration order, from m_uSid through m_uDuration.
	     * No 64-bit field appears in this layout.
	     */
	    public void unmarshall(byte[] data)
	    {
	    	super.unmarshall(data);
	        m_uSid = popInt();
	        m_uSubSid = popInt();
	    	m_uSpeakerUid = popInt();
	        m_uPlayFrameCount = popInt();
	        m_uLossFrameCount = popInt();
	        m_uDiscardFrameCount = popInt();
	        m_uDuration = popInt();
	    	
	    }
    }
    
    /**
     * Signal broadcast: four ints followed by a length-prefixed byte block held in data. toString
     * leaves data out, so logs show only the header.
     */
    public static class MEtSignalBroadcast extends MediaBaseEvent
    {
    	public int msgId = 0;
    	public int from = 0;
    	public int sid = 0;
    	public int subSid = 0;
    	
    	public byte[] data;
    	public MEtSignalBroadcast()
        {
            mEvtType = evtType.MET_SIGNAL_BROADCAST;
        }
    	
    	public String toString()
	    {
	    	 return "msgId: " + msgId  + " from: " +  from + " sid: " +  sid +
	    			" subSid: " +  subSid ;
	    }
	    
	    /**
	     * The parameter named data shadows the field, so the field has to be written through
	     * this.data; a bare data = ... would only reassign the parameter.
	     */
	    public void unmarshall(byte[] data)
	    {
	    	super.unmarshall(data);
	    	msgId = popInt();
	    	from = popInt();
	    	sid = popInt();
	    	subSid = popInt();
	    	this.data = popBytes32();
	    }
    	
    	
    }
 

    /**
     * Audio link connection state plus the peer address. ip is kept as a single int, and toString
     * prints it as a signed decimal, not in dotted form.
     */
    public static class METAudioLinkStatus extends MediaBaseEvent
    {
        public int logined  = MET_CONNECT;
        public int ip = 0;
        /**
         * Java short is signed, so a port above 32767 appears negative here. For example, 50000
         * becomes -15536, and port & 0xFFFF gives 50000 back.
         */
        public short port = 0;
        
        /**
         * Package-private constructor, so only code in com.zalsaza.live can create this event. The
         * same holds for the other payload classes declared without public.
         */
        METAudioLinkStatus()
        {
            mEvtType = evtType.MET_AUDIO_LINK_STATUS;
        }
        
        public String toString()
        {
            return "logined: " + logined + " ip: " +  ip + " port: " +  port;
        }
        
        /**
         * Layout is logined, ip (both int), then port as a short read with popShort. This is the
         * only shown payload that reads a 16-bit value.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            logined = popInt();
            ip = popInt();
            port = popShort();
        }
		
    }
    
    /**
     * Carries only a uid. METAudioStreamStopped has the same layout, so only mEvtType (105 versus
     * 106) tells the two apart.
     */
    public static class METAudioStreamStarted extends MediaBaseEvent
    {
        public int uid = 0;
        
        METAudioStreamStarted()
        {
            mEvtType = evtType.MET_AUDIO_STREAM_STARTED;
        }
        
        public String toString()
        {
            return "uid: " + uid;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            uid = popInt();
        }
    }
    
    /**
     * Same one-int body as METAudioStreamStarted. The class is chosen by the event code, not by
     * anything in the bytes.
     */
    public static class  METAudioStreamStopped extends MediaBaseEvent
    {
        public int uid = 0;
        
        METAudioStreamStopped()
        {
            mEvtType = evtType.MET_AUDIO_STREAM_STOPPED;
        }
        
        public String toString()
        {
            return "uid: " + uid;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            uid = popInt();
        } 	
    }
    
    /**
     * Pairs a uid with a volume int. The volume is stored as received, with no range check or
     * scaling.
     */
    public static class METAudioVolume extends MediaBaseEvent
    {
        public int uid = 0;
        public int volume = 0;
        
        METAudioVolume()
        {
            mEvtType = evtType.MET_AUDIO_VOLUME;
        }
        
        public String toString()
        {
            return "uid: " + uid + " volume: " +  volume;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            uid = popInt();
            volume = popInt();
        }
    }
    
    /**
     * Same shape as METAudioLinkStatus with an extra leading appId. Its unmarshall must pop appId
     * first or every later field shifts by one.
     */
    public static class METVideoLinkStatus extends MediaBaseEvent
    {
        public int appId = 0;
        public int logined = MET_CONNECT;
        public int ip = 0;
        public short port = 0;
        
        METVideoLinkStatus()
        {
            mEvtType = evtType.MET_VIDEO_LINK_STATUS;
        }
        
        public String toString()
        {
            return "appId: " + appId + " logined: " + logined + " ip: " + ip + " port: " + port;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            appId = popInt();
            logined = popInt();
            ip = popInt();
            port = popShort();
        }
    }

    /**
     * Arrival of a video stream: two 64-bit ids, then publishId and streamFlag as ints. streamFlag
     * is kept raw, and no bits are decoded here.
     */
    public static class METVideoStreamArrived extends MediaBaseEvent
    {
        public long userGroupId = 0;
        public long streamId = 0;
        public int publishId = 0;
        public int streamFlag = 0;
        
        METVideoStreamArrived()
        {
            mEvtType = evtType.MET_VIDEO_STREAM_ARRIVED;
        }
        
        public String toString()
        {
            return "userGroupId: " + userGroupId + " streamId: " +  streamId + " publishId: " +  publishId + 
					" streamFlag: " +  streamFlag;
        }
        
        /**
         * userGroupId is popped before streamId. Both use popInt64, so reading either with popInt
         * would throw off the rest of the layout.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            userGroupId = popInt64();
            streamId = popInt64();
            publishId = popInt();
            streamFlag = popInt();
        }
    }

    /**
     * Closing counterpart to METVideoStreamArrived, carrying only the two 64-bit ids in the same
     * order.
     */
    public static class METVideoStreamClosed extends MediaBaseEvent
    {
        public long userGroupId = 0;
        public long streamId = 0;
        
        METVideoStreamClosed()
        {
            mEvtType = evtType.MET_VIDEO_STREAM_CLOSED;    
        }
        
        public String toString()
        {
            return "userGroupId: " + userGroupId + " streamId: " + streamId;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            userGroupId = popInt64();
            streamId = popInt64();
        }		
    }
    
    /**
     * Download loss report. plr is kept as the raw int received, with no conversion to a fraction.
     */
    public static class  METVideoDLLossRate extends MediaBaseEvent
    {
        public int appId = 0;
        public int uid = 0;
        public int plr = 0;
        
        METVideoDLLossRate()
        {
            mEvtType = evtType.MET_VIDEO_DL_LOSS_RATE;
        }
        
        public String toString()
        {
        	return "appId: " + appId + " uid: " + uid + " plr: "+ plr;
        }
        
        public void unmarshall(byte[] data)
        {
        	super.unmarshall(data);
        	appId = popInt();
        	uid = popInt();
        	plr = popInt();
        }
    }
    
    /**
     * hasVideo is read with popInt, not popBool, so a caller gets the full int and must decide
     * itself how to treat nonzero values.
     */
    public static class METVideoLiveNotify extends MediaBaseEvent
    {
        public int appId = 0;
        public int subSid = 0;
        public int hasVideo = 0;
        
        METVideoLiveNotify()
        {
            mEvtType = evtType.MET_VIDEO_LIVE_NOTIFY;
        }
        
        public String toString()
        {
            return "appId: " + appId + " subSid: " + subSid + " hasVideo: " + hasVideo;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            appId = popInt();
            subSid = popInt();
            hasVideo = popInt(); 
        }
    }
    
    /**
     * Media-to-signal relay: module and msgId ints, then a length-prefixed byte block. The
     * unmarshall parameter is named eventData so that data names the payload field.
     */
    public static class METMediaToSignal extends MediaBaseEvent
    {
        public int module = 0;
        public int msgId = 0;
        public byte[] data;
        
        METMediaToSignal()
        {
            mEvtType = evtType.MET_MEDIA_TO_SIGNAL;
        }
       
        public String toString()
        {
            return "module: " + module  + " msgId: " +  msgId;
        }
        
        public void unmarshall(byte[] eventData)
        {
            super.unmarshall(eventData);
            module = popInt();
            msgId = popInt();
            data = popBytes32();
            
        }
    }
    
    public static class METVideoCodeRateLevels extends MediaBaseEvent
    {
        public int appId = 0;
        /**
         * Package-private and null until unmarshall creates it, so toString, which calls
         * codeRates.size(), should only be used after unmarshall.
         */
        List<Integer> codeRates;
        
        METVideoCodeRateLevels()
        {
            mEvtType = evtType.MET_VIDEO_CODERATE_LEVELS;
        }
        
        public String toString()
        {
            return "appId: " + appId + " codeRateSize " +codeRates.size();
        }
        
        /**
         * Builds a fresh list on each call: it reads a count, then that many ints. For example,
         * with appId=7 and count 3, the next three ints become the list. A count of zero or below
         * gives an empty list.
         */
        public void unmarshall(byte[] eventData)
        {
            super.unmarshall(eventData);
            appId = popInt();
            codeRates = new ArrayList<Integer>();
            int size = popInt();
            for(int i = 0 ; i < size ; i++)
            {
            	codeRates.add(popInt());
            }
        }
    }
    
    /**
     * Result of a code-rate change: appId, the codeRate, and a result int kept as received.
     */
    public static class METVideoCodeRateChanged extends MediaBaseEvent
    {
        public int appId = 0;
        public int codeRate = 0;
        public int result = 0;
        
        METVideoCodeRateChanged()
        {
            mEvtType = evtType.MET_VIDEO_CODERATE_CHANGED;
        }
       
        public String toString()
        {
            return "appId: " + appId  + " codeRate: " +  codeRate + " result: " + result;
        }
        
        public void unmarshall(byte[] eventData)
        {
            super.unmarshall(eventData);
            appId = popInt();
            codeRate = popInt();
            result = popInt();
        }
    }
    
    /**
     * Audio state keyed by sid and subSid, with state as a raw int and no mapping to names.
     */
    public static class METAudioState extends MediaBaseEvent
    {
        public int sid = 0;
        public int subSid = 0;
        public int state = 0;
        
        METAudioState()
        {
            mEvtType = evtType.MET_AUDIO_STATE;
        }
        
        public String toString()
        {
            return "sid: " + sid + " subSid: " + subSid + " state: " + state;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            sid = popInt();
            subSid = popInt();
            state = popInt();
        }
    }
    
    /**
     * Carries a single render state int.
     */
    public static class METVideoRenderStatus  extends MediaBaseEvent
    {
        public int state = 0;
        
        METVideoRenderStatus()
        {
            mEvtType = evtType.MET_VIDEO_RENDER_STATUS;
        }
    
    	public String toString()
    	{
    		return "state: " +state;
    	}
    	
    	public void unmarshall(byte[] data)
    	{
    		super.unmarshall(data);
    		state = popInt();
    	}
    }
    
    /**
     * Like METVideoStreamClosed, this holds two 64-bit ids read in order, groupId then streamId.
     */
    public static class METVideoStreamStarted extends MediaBaseEvent
    {
        public long groupId = 0;
        public long streamId = 0;
        
        METVideoStreamStarted()
        {
            mEvtType = evtType.MET_VIDEO_STREAM_STARTED;
        }
    
    	public String toString()
        {
            return "groupId: " + groupId + " streamId: " + streamId;
        }
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            groupId = popInt64();
            streamId = popInt64();
        }
    	
    }
    
    /**
     * result starts at -1, unlike the 0 defaults elsewhere, so -1 is what shows before unmarshall
     * has filled it.
     */
    public static class  METCodeRateLevelSuggest extends MediaBaseEvent
    {
        public int appId = 0;
        public int recvNum = 0;
        public int recvRange = 0;
        public int rtt = 0;
        public int result = -1;
        
        METCodeRateLevelSuggest()
        {
            mEvtType = evtType.MET_VIDEO_CODE_RATE_LEVEL_SUGGEST;
        }
        
        public String toString()
        {
            return "appId: " +  appId + " recvNum: " +  recvNum + " recvRange: " +  recvRange + 
					" rtt: " +  rtt + " result: " +  result;
        } 
        
        /**
         * All five values are 32-bit ints read as appId, recvNum, recvRange, rtt, result. Adding a
         * field means appending a pop after result.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            appId = popInt();
            recvNum = popInt();
            recvRange = popInt();
            rtt = popInt();
            result = popInt();
        }
    }
    
    /**
     * Video quality statistics: a fixed header followed by three int-to-int maps.
     * METStaticVideoUploadQuality has an identical layout under code 125.
     */
    public static class METStaticVideoQuality extends MediaBaseEvent
    {
        public long userGroupId = 0;
        public int appid= 0;
        public int uid = 0;
        public boolean isP2pMode = false;
        public boolean b5MinCycle = false;
        public long streamId = 0;
        
        public Map<Integer,Integer> m_extMap = new HashMap<Integer,Integer>();
		public Map<Integer,Integer> m_staticsMap = new HashMap<Integer,Integer>();
		public Map<Integer,Integer> m_nonZeroMap = new HashMap<Integer,Integer>();
        
        METStaticVideoQuality()
        {
            mEvtType = evtType.MET_STATIC_VIDEO_QUALITY;
        }
        
        public String toString()
        {
            return "userGroupId: " +  userGroupId + " appid: " +  appid + " uid: " +  uid + 
					" isP2pMode: " +  isP2pMode + " b5MinCycle: " +  b5MinCycle + " streamId: " +  streamId + 
					" m_extMap: " +  m_extMap.size() + " m_staticsMap: " +  m_staticsMap.size() + " m_nonZeroMap: " +  m_nonZeroMap.size();
        } 
        
        /**
         * Header order is userGroupId (64-bit), appid, uid, two booleans via popBool, then
         * streamId (64-bit). After the header come the three maps, each a count followed by that
         * many key/value int pairs.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            userGroupId = popInt64();
            appid = popInt();
            uid = popInt();
            isP2pMode = popBool();
            b5MinCycle = popBool();
            streamId = popInt64();

            // The maps are cleared before reading, so calling unmarshall again on the same object
            // does not leave entries from an earlier payload behind.
            m_extMap.clear();
            m_staticsMap.clear();
            m_nonZeroMap.clear();
			// The count is a signed int, and a value of 0 or below skips the loop, leaving that
			// map empty. On a duplicate key put keeps the last value: count 2 with pairs (5,10)
			// and (5,20) leaves just 5→20.
			int nextract=popInt();
			for(int i=0;i<nextract;i++){
				int key = popInt();
				int value= popInt();
				m_extMap.put(key, value);
            }

			// The same nextract variable is reused for the second and third counts. Each count is
			// read right after the previous map's last pair.
			nextract=popInt();
			for(int i=0;i<nextract;i++){
				int key = popInt();
				int value= popInt();
				m_staticsMap.put(key, value);
            }

			nextract=popInt();
			for(int i=0;i<nextract;i++){
				int key = popInt();
				int value= popInt();
				m_nonZeroMap.put(key, value);
            }

        }
    }
    
    /**
     * Audio quality report: four ids, a reportSeqnum, then two count-prefixed int maps. toString
     * prints "appid" and "uid: " with no space between them.
     */
    public static class METStaticAudioQuality extends MediaBaseEvent
    {
        public int appid = 0;
        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        
        public int reportSeqnum = 0;
        
        public Map<Integer,Integer> m_mapBaseStaticsList = new HashMap<Integer,Integer>(); 
        public Map<Integer,Integer> m_mapUidVecMapPlayStaticsList = new HashMap<Integer,Integer>();
        
        METStaticAudioQuality()
        {
            mEvtType = evtType.MET_STATIC_AUDIO_QUALITY;
        }
        
        public String toString()
        {
            return "appid" + appid+"uid: " +  uid + " sid: " +  sid + " subSid: " + subSid + " reportSeqnum: " +  reportSeqnum +
					" m_mapBaseStaticsList: " +  m_mapBaseStaticsList.size() + " m_mapUidVecMapPlayStaticsList: " +  m_mapUidVecMapPlayStaticsList.size();
        } 
        
        /**
         * The order is appid, uid, sid, subSid, reportSeqnum, then the base map and then the play
         * map. Reading the maps in the other order would swap their contents.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        	appid = popInt();
            uid = popInt();
        	sid = popInt();
            subSid = popInt();
            
            
            reportSeqnum = popInt();
            
            // Both maps are cleared first so a reused instance holds only this payload's entries.
            // A zero count leaves its map empty.
            m_mapBaseStaticsList.clear();
            m_mapUidVecMapPlayStaticsList.clear();
            int nextract=popInt();
            for(int i=0;i<nextract;i++){
            	int key=popInt();
            	int value=popInt(); 
            	m_mapBaseStaticsList.put(key, value);
            }
            
            nextract=popInt();
            for(int i=0;i<nextract;i++){
            	int key=popInt();
            	int value=popInt(); 
            	m_mapUidVecMapPlayStaticsList.put(key, value);
            }         
        }
    }
    
    /**
     * First-play report that adds a length-prefixed proxyPort byte block between reportSeqnum and
     * the maps. proxyPort stays null until unmarshall.
     */
    public static class METStaticFirstPlayQuality extends MediaBaseEvent
    {
        public int appid = 0;
    	public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;
        public byte[] proxyPort = null;
    	public Map<Integer,Integer> m_mapBaseStaticsList = new HashMap<Integer,Integer>(); 
        public Map<Integer,Integer> m_mapFirstMediaStatics = new HashMap<Integer,Integer>();
        
    	METStaticFirstPlayQuality()
        {
            mEvtType = evtType.MET_STATIC_MEDIA_FIRST_PLAY_QUALITY;
        }
        
        public String toString()
        {
            return "appid" + appid+"uid: " +  uid + " sid: " +  sid + " subSid: " + subSid + " reportSeqnum: " +  reportSeqnum +
					" m_mapBaseStaticsList: " +  m_mapBaseStaticsList.size() + " m_mapFirstMediaStatics: " +  m_mapFirstMediaStatics.size();
        }
        
        /**
         * proxyPort must be popped before the first map count. Otherwise the block's length and
         * bytes would be read as map data.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            appid = popInt();
        	uid = popInt();
            sid = popInt();
            subSid = popInt();
            reportSeqnum = popInt();
            proxyPort = popBytes32();
            
            m_mapBaseStaticsList.clear();
            m_mapFirstMediaStatics.clear();
            
            int nextract=popInt();
            for(int i=0;i<nextract;i++){
            	int key=popInt();
            	int value=popInt();
            	m_mapBaseStaticsList.put(key, value);
            }
            
            nextract=popInt();
            for(int i=0;i<nextract;i++){
            	int key=popInt();
            	int value=popInt();
            	m_mapFirstMediaStatics.put(key, value);
            }
        }
    }
    
    /**
     * Video first-play report with three maps. Here the app id (uAppid) comes after reportSeqnum,
     * while METStaticFirstPlayQuality reads appid first, so the two layouts are not
     * interchangeable.
     */
    public static class METStaticFirstVideoPlayQuality extends MediaBaseEvent
    {
        public int uid = 0;
    	public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;
        public int uAppid = 0;
        public byte[] proxyPort = null;
    	public Map<Integer,Integer> m_mapBaseStaticsList = new HashMap<Integer,Integer>(); 
        public Map<Integer,Integer> m_mapFirstMediaStatics = new HashMap<Integer,Integer>();
        public Map<Integer,Integer> m_mapAppFirstVideoStatics = new HashMap<Integer,Integer>();
        
    	METStaticFirstVideoPlayQuality()
        {
            mEvtType = evtType.MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY;
        }
        
        public String toString()
        {
            return "uid: " +  uid + " sid: " +  sid + " subSid: " + subSid + " reportSeqnum: " +  reportSeqnum + " uAppid: " + uAppid +
					" m_mapBaseStaticsList: " +  m_mapBaseStaticsList.size() + " m_mapFirstMediaStatics: " +  m_mapFirstMediaStatics.size() + "m_mapAppFirstVideoStatics" + m_mapAppFirstVideoStatics.size();
        } 
        
        /**
         * Reads uid, sid, subSid, reportSeqnum, uAppid, proxyPort, then the base, first-media and
         * per-app maps. Each map is a count followed by key/value pairs.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            uid = popInt();
        	sid = popInt();
            subSid = popInt();
            reportSeqnum = popInt();
            uAppid = popInt();
            proxyPort = popBytes32();
            
            m_mapBaseStaticsList.clear();
            m_mapFirstMediaStatics.clear();
            m_mapAppFirstVideoStatics.clear();
            
            int nextract=popInt();
            for(int i=0;i<nextract;i++)
            {
            	int key=popInt();
            	int value=popInt();
            	m_mapBaseStaticsList.put(key, value);
            }
            
            nextract=popInt();
            for(int i=0;i<nextract;i++)
            {
            	int key=popInt();
            	int value=popInt();
            	m_mapFirstMediaStatics.put(key,value);
            }
            
            nextract=popInt();
            for(int i=0;i<nextract;i++)
            {
            	int key=popInt();
            	int value=popInt();
            	m_mapAppFirstVideoStatics.put(key,value);
            }
            
        }
    }
    
    /**
     * Upload-side video statistics with the same field layout and map order as
     * METStaticVideoQuality. Only the event code (125 instead of 120) differs.
     */
    public static class METStaticVideoUploadQuality extends MediaBaseEvent
    {
    	public long userGroupId = 0;
        public int appid= 0;
        public int uid = 0;
        public boolean isP2pMode = false;
        public boolean b5MinCycle = false;
        public long streamId = 0;
        
        public Map<Integer,Integer> m_extMap = new HashMap<Integer,Integer>();
        public Map<Integer,Integer> m_staticsMap = new HashMap<Integer,Integer>();
        public Map<Integer,Integer> m_nonZeroMap = new HashMap<Integer,Integer>();
        
        METStaticVideoUploadQuality()
        {
            mEvtType = evtType.MET_STATIC_VIDEO_UPLOAD_QUALITY;
        }
        
        public String toString()
        {
            return "userGroupId: " +  userGroupId + " appid: " +  appid + " uid: " +  uid +
					" isP2pMode: " +  isP2pMode + " b5MinCycle: " +  b5MinCycle + " streamId: " +  streamId +
					" m_extMap: " +  m_extMap.size() + " m_staticsMap: " +  m_staticsMap.size() + " m_nonZeroMap: " +  m_nonZeroMap.size();
        } 
        
        /**
         * Same header as METStaticVideoQuality: a 64-bit userGroupId, two ints, two booleans, and
         * a 64-bit streamId, then the ext, statics and non-zero maps in that order.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            userGroupId = popInt64();
            appid = popInt();
            uid = popInt();
            isP2pMode = popBool();
            b5MinCycle = popBool();
            streamId = popInt64();

            m_extMap.clear();
            m_staticsMap.clear();
            m_nonZeroMap.clear();

            int nextract= popInt();
            for(int i=0;i<nextract;i++){
                int key=popInt();
                int value= popInt();
                m_extMap.put(key,value);
            }

            nextract= popInt();
            for(int i=0;i<nextract;i++){
                int key=popInt();
                int value=popInt();
                m_staticsMap.put(key,value);
            }

            nextract=popInt();
            for(int i=0;i<nextract;i++){
                int key=popInt();
                int value=popInt();
                m_nonZeroMap.put(key,value);
            }

        }
    }
    
    /**
     * Audio upload statistics under MET_STATIC_MEDIA_UPLOAD_QUALITY (124): four ids, reportSeqnum,
     * and one count-prefixed int map.
     */
    public static class METStaticAudioUploadQuality extends MediaBaseEvent
    {
    	public int appid = 0;
        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        
        public int reportSeqnum = 0;
        
        public Map<Integer,Integer> m_mapUploadStaticsList = new HashMap<Integer,Integer>(); 
        
        METStaticAudioUploadQuality()
        {
            mEvtType = evtType.MET_STATIC_MEDIA_UPLOAD_QUALITY;
        }
        
        public String toString()
        {
            return "appid"+appid +"uid: " +  uid + " sid: " +  sid + " subSid: " + subSid + " reportSeqnum: " +  reportSeqnum +
					" m_mapUploadStaticsList: " +  m_mapUploadStaticsList.size();
        } 
        
        /**
         * One map only, so after reportSeqnum there is a single count and then count key/value
         * pairs. For example, count 1 followed by (3,40) gives {3=40}.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        	appid = popInt();
        	uid = popInt();
            sid = popInt();
            subSid = popInt();
            reportSeqnum = popInt();
            
            m_mapUploadStaticsList.clear();
 
            int nextract=popInt();
            for(int i=0;i<nextract;i++){
            	int key=popInt();
            	int value=popInt(); 
            	m_mapUploadStaticsList.put(key, value);
            }
        }
    }
    
    /**
     * Five-minute KPI payload made of a single count-prefixed int map, with no id header before
     * it.
     */
    public static class METStatic5minKpiQuality extends MediaBaseEvent
    {
    	public Map<Integer,Integer> m_mapAudioStaticsKves = new HashMap<Integer,Integer>(); 
    	
    	METStatic5minKpiQuality()
        {
            mEvtType = evtType.MET_STATIC_5MIN_KPI_QUALITY;
        }
    	
    	public String toString()
        {
    		return " m_mapAudioStaticsKves: " +  m_mapAudioStaticsKves.size();
        } 
    	
        /**
         * The map is cleared and refilled. A count of 0 or below yields an empty map, and a
         * repeated key keeps its last value.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            m_mapAudioStaticsKves.clear();
            int nextract=popInt();
            for(int i=0;i<nextract;i++){
            	int key=popInt();
            	int value=popInt(); 
            	m_mapAudioStaticsKves.put(key, value);
            }
        }
    }
    
    /**
     * Video publish status as a single raw int.
     */
    public static class METVideoPublishStatus extends MediaBaseEvent
    {
    	public int status = 0;
    	
    	public METVideoPublishStatus()
        {
            mEvtType = evtType.MET_VIDEO_PUBLISH_STATUS;
        }
		
		public String toString()
        {
            return "status: " + status ;
        } 
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            status = popInt();
        }
    }
    
    /**
     * Uplink loss rate and rtt, read as two ints in that order.
     */
    public static class METVideoUplinkLossRate extends MediaBaseEvent
    {
    	public int lossRate = 0;
    	public int rtt = 0;
    	
    	public METVideoUplinkLossRate()
        {
            mEvtType = evtType.MET_VIDEO_UPLINK_LOSS_RATE;
        }
		
		public String toString()
        {
            return "lossRate: " + lossRate + ", rtt: " + rtt ;
        } 
        
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            lossRate = popInt();
            rtt = popInt();
        }
    }
    
    
    public static class METAudioLinkStatics extends MediaBaseEvent
    {
    	/**
    	 * The values 1, 2 and 4 are separate bits, so they can be OR-ed together without overlap,
    	 * with 0 meaning none set. state is read as a plain int and is not checked against them
    	 * here.
    	 */
    	final static int kAudioNormal = 0;
    	final static int kAudioRttBad = 1;
    	final static int kAudioUpLinkLoss = 2;
    	final static int kAudioDownlinkLoss = 4;
    	
        public int rtt = 0;
    	public int uplinkSent = 0;
    	public int uplinkRecv = 0;
    	public int downlinkSent = 0;
    	public int downlinkRecv = 0;
    	public int state = 0;

    	METAudioLinkStatics()
        {
            mEvtType = evtType.MET_AUDIO_LINK_STATICS;
        }
		
		public String toString()
        {
    		return "rtt: " + rtt + " uplinkSent: " +  uplinkSent + " uplinkRecv: " +  uplinkRecv + 
					" downlinkSent: " +  downlinkSent + " downlinkRecv: " +  downlinkRecv + " state: " +  state;
        }
        
        /**
         * Reads rtt, the uplink sent/received pair, the downlink sent/received pair, then state,
         * all with popInt.
         */
        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            rtt = popInt();
        	uplinkSent = popInt();
        	uplinkRecv = popInt();
        	downlinkSent = popInt();
        	downlinkRecv = popInt();
	    	state = popInt();
        }
    }
    
    
    /**
     * Chat message: four ints followed by the text as a length-prefixed byte block. The text is
     * kept as bytes with no charset decoding, and toString omits it.
     */
    public static class METChatText extends MediaBaseEvent
    {
    	public int uid = 0;
    	public int sid = 0;
    	public int color = 0;
    	public int height = 0;
    	public byte[] text;
        
    	METChatText()
        {
            mEvtType = evtType.MET_CHAT_TEXT;
        }

		public String toString()
        {
             return "uid: " + uid +" sid: " +  sid + " color: " +  color + " height: " +  height;
        } 

        public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        	uid = popInt();
        	sid = popInt();
        	color = popInt();
        	height = popInt();
        	text = popBytes32();
        }
    }


    /**
     * Microphone capture error event (code 145) that carries only the affected uid.
     */
    public static class METAudioCapture extends MediaBaseEvent
    {
    	public int uid = 0;
    	
    	public METAudioCapture()
        {
            mEvtType = evtType.MET_AUDIO_CAPTURE_ERROR;
        }
    	
    	public String toString()
        {
             return "uid: " + uid;
        }
    	public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        	uid = popInt();
        }
    }
    
    /**
     * Internal command event (code 300). command holds the int read from the payload, which can be
     * compared with the MediaInnerCommandType values.
     */
    public static class METMediaInnerCmd extends MediaBaseEvent
    {
    	public int command = 0;
    	
    	public METMediaInnerCmd()
        {
            mEvtType = evtType.MET_NOTIFY_INNER_COMMAND;
        }
    	
    	public String toString()
        {
             return "command: " + command;
        }
    	
    	public void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        	command = popInt();
        }
    }
}
