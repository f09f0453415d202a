/*
 * Gives every numeric statistic key a fixed string name. Five nested holder classes declare int
 * constants, and five public static HashMaps map those ints to strings; each map is filled by the
 * static block that follows its declaration. Class initialization runs field initializers and
 * static blocks in textual order, so each map exists before its block fills it. All five maps are
 * complete once any map is first read. The same number means different things in different
 * holders, so a number must be looked up in the map that matches its holder, and get returns null
 * for a number that was never put.
 */
package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

/**
 * 不要轻易修改这里的 map 关系，切记。
 * 切记。
 * 切记。
 */
public class MediaStaticsItem {


    /**
     * Holds only int constants and is never instantiated here. Each constant is static final with
     * a constant initializer, which makes it a compile-time constant that the compiler copies into
     * calling code, so renumbering one reaches a caller only after that caller is recompiled.
     * Values are neither contiguous nor declared in numeric order. Blocks begin at 0, 40, 300,
     * 500, 802, 400 and 49, and numbers such as 37 to 39 or 45 to 48 have no constant at all.
     */
    public static class QualityStatisticsKey {

        /**
         * Key 0 opens an unbroken run from 0 to 36. Each of those 37 numbers has exactly one put
         * in QualityStatisticsReportKeyMap, so get(0) returns "videoSendCount" and get(36) returns
         * "videoCaptureJitter".
         */
        public static final int Q_VIDEO_SEND_COUNT = 0;
        public static final int Q_VIDEO_ACT_RESEND_COUNT = 1;
        public static final int Q_VIDEO_PAS_RESEND_COUNT = 2;
        /**
         * Keys 3 and 4 are separate entries, "videoAckCount" and "videoUnackCount". A reader
         * wanting both counts for one period has to read both numbers; neither is derived from the
         * other in this class.
         */
        public static final int Q_VIDEO_ACK_COUNT = 3;
        public static final int Q_VIDEO_UNACK_COUNT = 4;
        /**
         * Key 5 maps to "videoRealSendCount", while key 26 further down maps to the similar
         * "realSendCount". They are two different numbers with two different strings, so a caller
         * must pick the one it actually means.
         */
        public static final int Q_VIDEO_REAL_SEND_COUNT = 5;
        public static final int Q_REAL_CODE_RATE = 6;
        public static final int Q_REAL_FRAME_RATE = 7;
        /**
         * Keys 8 to 11 are four summaries of one measure (average, minimum, maximum, variance) in
         * that numeric order. The map keeps the same order, so get(9) is "ackRttMin" and get(11)
         * is "ackRttVar".
         */
        public static final int Q_ACK_RTT_AVG = 8;
        public static final int Q_ACK_RTT_MIN = 9;
        public static final int Q_ACK_RTT_MAX = 10;
        public static final int Q_ACK_RTT_VAR = 11;
        /**
         * Keys 12 to 16 repeat the avg/min/max/var pattern for encode time, preceded by a range
         * key. get(13) is "encodeTimeAvg", and key 30 further down is a separate entry,
         * "encodeTimeAvg2", not a replacement for 13.
         */
        public static final int Q_ENCODE_RANGE = 12;
        public static final int Q_ENCODE_TIME_AVG = 13;
        public static final int Q_ENCODE_TIME_MIN = 14;
        public static final int Q_ENCODE_TIME_MAX = 15;
        public static final int Q_ENCODE_TIME_VAR = 16;
        public static final int Q_ENCODE_FRAME_QUALITY_AVG = 17;
        /**
         * Key 18 maps to "overCapRate". It sits alone between the encode group ending at 17 and
         * the delay group starting at 19, and its value type is not fixed by this class beyond
         * being keyed by an int.
         */
        public static final int Q_OVER_CAP_RATE = 18;
        public static final int Q_VIDEO_ENCODE_DELAY = 19;   //编码延时均值
        public static final int Q_VIDEO_SEND_DELAY = 20;     //发送延时均值
        public static final int Q_VIDEO_ACK_DELAY = 21;      //ACK延时均值
        public static final int Q_VIDEO_SEND_FLOW = 22;       //发送流量
        /**
         * Key 23 has no trailing note but still has a put: get(23) returns "videoBiggerFlow".
         * Together with 22, 24, 25 and 27 it forms the flow-related keys of this run.
         */
        public static final int Q_VIDEO_BIGGER_FLOW = 23;
        public static final int Q_VIDEO_MAX_SEND_FLOW = 24;   //最大瞬时发送流量
        public static final int Q_VIDEO_BEYOND_STANDARD_FLOW_TIMES = 25;  //超额流量次数
        public static final int Q_REAL_SEND_COUNT = 26;      // 实际发送包个数
        public static final int Q_VIDEO_SMALLER_FLOW = 27;   // 发送流量低于限定的百分比的次数
        public static final int Q_VIDEO_UNACK_REASON = 28;   //未及时发送的视频数据包发生的原因
        public static final int Q_VIDEO_ENCODE_JITTER = 29;   //上行编码抖动
        /**
         * Key 30 is distinct from 13 even though both describe an encode time average. Both
         * numbers stay valid, and each returns its own string, "encodeTimeAvg2" for 30 and
         * "encodeTimeAvg" for 13.
         */
        public static final int Q_ENCODE_TIME_AVG_2 = 30;    //1秒钟内平均编码时间均值
        public static final int Q_ENCODE_PSNR_AVG = 31;    //编码图像PNSR值
        public static final int Q_ENCODE_LOW_PSNR_RATIO = 32; //PNSR比例低于32的比例
        public static final int Q_UPLINK_RTO = 33;            //上行RTO
        public static final int Q_DUPLICATED_ACK_NUM = 34;    //一个RTT内重复的ACK次数
        public static final int Q_MAX_ACK_INTERVAL = 35;      //相邻2个ACK RTT最大时间差
        /**
         * The last key of the first run is 36. The next constants jump to 40 and above, so numbers
         * 37, 38 and 39 return null from every lookup in QualityStatisticsReportKeyMap.
         */
        public static final int Q_VIDEO_CAPTURE_JITTER = 36;   //每30帧的采集时间差方差的均值


        /**
         * Declared before 40 although its number is higher. Declaration order has no effect on the
         * values or on map lookups; only the numeric value identifies the key.
         */
        public static final int Q_NO_SWITCH_PROXY_REASON = 41;  //无法切换proxy原因
        /**
         * Key 40 maps to "publisherSaveRtt". The keys from 42 to 44 that follow all map to strings
         * beginning with "streamSave".
         */
        public static final int Q_PUBLISHER_SAVE_RTT = 40;     //上行和备用proxy之间的rtt
        /**
         * Keys 42, 43 and 44 give "streamSaveRtt", "streamSaveRto" and "streamSaveLossRate". A
         * caller reporting the three together uses three separate map entries.
         */
        public static final int Q_STREAM_SAVE_RTT = 42;        //新上行proxy和备用proxy之间的rtt
        public static final int Q_STREAM_SAVE_RTO = 43;        //新上行proxy和备用proxy之间的rto(重传包个数/总包个数)
        public static final int Q_STREAM_SAVE_LOSS_RATE = 44; //新上行proxy和备用proxy之间的loss rate/总包个数(ack包)

        /**
         * A second run starts at 300 and goes to 376. Number 366 has no constant, so the UDP group
         * 367 to 369 sits one step past the TCP group 363 to 365 rather than directly after it;
         * adding 4 to a TCP key gives the matching UDP key.
         */
        public static final int Q_VIDEO_PLAY_COUNT = 300;            // 播放包的总个数
        public static final int Q_VIDEO_PLAY_LOSS_COUNT = 301;       // 发生丢包的总次数
        public static final int Q_VIDEO_DOWN_RESEND_COUNT = 302;     // 下行重传包总个数
        public static final int Q_RECV_LATE_COUNT = 303;             // 下行recv线程由于处理延迟堆积的次数
        /**
         * Keys 304 to 307 are four separate delay entries. The put lines for 305 and 306 carry an
         * ms note, and the others carry none in this class.
         */
        public static final int Q_VIDEO_PLAY_DELAY = 304;            // 播放延迟
        public static final int Q_VIDEO_TOTAL_DELAY = 305;           // 收发的总延时
        public static final int Q_VIDEO_WATCH_DELAY = 306;          // 看的延时
        public static final int Q_VIDEO_PENDING_DELAY = 307;        // 收发延时
        public static final int Q_SENDER_TO_RECEIVER_RTT = 308;     //  主播发送到观众端的RTT
        public static final int Q_PLAY_JITTER_CHANGE_TIMES = 309;   //  发表本视频流后播放中的信道变化次数
        public static final int Q_VIDEO_AUDIO_PLAY_SYNC = 310;      //音视频同步
        /**
         * Keys 311 to 315 split received traffic into total packet flow, packet flow from server,
         * total stream flow, stream flow from server and signal flow from server. Each is a
         * separate number with its own string in the map.
         */
        public static final int Q_ALL_RECV_PACKET_FLOW = 311;       // 收到的总流量
        public static final int Q_FROM_SERVER_PACKET_FLOW = 312;        //从服务器收到的流量
        public static final int Q_ALL_RECV_STREAM_FLOW = 313;           //收到的流流量
        public static final int Q_FROM_SERVER_STREAM_FLOW = 314;        //从服务器收到的流流量
        public static final int Q_FROM_SERVER_SIGNAL_FLOW = 315;        //从服务器收到的信令流量
        public static final int Q_CLIENT_LOCAL_RTT = 316;           //本地RTT
        public static final int Q_YY_AUDIO_JITTER = 317;            //音频抖动
        public static final int Q_TOTAL_ACCOUNTS = 318;             //看主播时总人数
        public static final int Q_SAME_USERGROUP_NUM = 319;         //同一个
        public static final int Q_NO_VIDEO_REASON = 320;            //没有视频原因
        /**
         * Key 321 ("videoTotalLossCount") is distinct from 301 ("videoPlayLossCount") and from 323
         * ("lossCountExceptBFrame"). Three different numbers hold loss counts in this holder.
         */
        public static final int Q_VIDEO_TOTAL_LOSS_COUNT = 321;         //总的丢包次数
        public static final int Q_VIDEO_TRANSPORT_DELAY = 322;          //传输延时
        public static final int Q_LOSS_COUNT_EXCEPT_B_FRAME = 323;      //丢包次数(非B帧)
        public static final int Q_VIDEO_LOSS_REASON = 324;              //丢包原因
        public static final int Q_FIVE_MINUTE_LOSS_REASON = 325;        //五分钟丢包原因
        /**
         * Keys 326 to 330 describe resend counts and a failure reason. Their strings are
         * "mergeResendCount", "decodeRequireResendCount", "activeServerResendCount",
         * "resendServerResendCount" and "resendFailReason".
         */
        public static final int Q_MERGE_RESEND_COUNT = 326;             //合并重传包数
        public static final int Q_DECODE_REQUIRE_RESEND_COUNT = 327;    //解码需要重传包数
        public static final int Q_ACTIVE_SERVER_RESEND_COUNT = 328;     //主动向服务器重传后成功包数
        public static final int Q_RESEND_SERVER_RESEND_COUNT = 329;     //被动向服务器重传后成功包数
        public static final int Q_RESEND_FAIL_REASON = 330;             //主动重传失败原因
        /**
         * Key 331 maps to "downLinkRto", key 33 to "uplinkRto" and key 352 to "audioDownlinkRto".
         * The strings differ in case as well as wording, and Java string comparison is case
         * sensitive, so any matching must use the exact text.
         */
        public static final int Q_DOWNLINK_RTO = 331;                   //下行rto
        public static final int Q_MAX_DOWNLINK_RESEND_INTERVAl = 332;   //相邻2个重传ACK最大时间差
        public static final int Q_DUPLICATED_VIDEO = 333;               //重复视频帧个数
        public static final int Q_AUDIO_CHANGE_JITTER = 334;            //音频变换抖动
        public static final int Q_USING_NEW_YY_CHANNEL = 335;           //使用socket数量
        public static final int Q_AUDIO_SEND_JITTER = 336;              //音频发送时抖动
        public static final int Q_NEW_YY_RTT = 337;                     //新通道 rtt
        /**
         * Audio keys 338 to 340 and 348 to 352 are interleaved with video keys in this run. The
         * prefix in the constant name, not the number, tells which medium a key covers.
         */
        public static final int Q_AUDIO_LOSS_COUNT = 338;               //音频丢包个数
        public static final int Q_AUDIO_DISCARD_COUNT = 339;            //音频丢弃帧个数
        public static final int Q_AUDIO_FIVE_MIN_LOSS_TYPE = 340;       //音频推算的丢包类型
        public static final int Q_VIDEO_FAST_ACCESS_SEQ_COUNT = 341;          //快速接入的视频seq数量
        public static final int Q_VIDEO_SUBSCRIBE_DELAY = 342;          //视频订阅延时
        public static final int Q_VIDEO_FAST_ASSECC_IFRAME_DELAY = 343; //快速接入I帧延时
        public static final int Q_VIDEO_FAST_ASSECC_PLAY_DELAY = 344;   //快速接入I帧的播放延时
        public static final int Q_NEW_VIDEO_QUALITY = 345;              //新视频分数
        public static final int Q_MAX_DECODE_DELAY = 346;               //最大解码延时
        public static final int Q_VIDEO_DISCARD_COUNT = 347;            //视频丢弃帧个数
        public static final int Q_AUDIO_PLAY_COUNT = 348;               //音频播放帧个数
        public static final int Q_AUDIO_SENT_COUNT = 349;               //音频发送帧个数
        public static final int Q_AUDIO_RESENT_COUNT = 350;             //音频重传包个数
        public static final int Q_AUDIO_DUPLICATED_RESENT = 351;        //重复重传音频包个数
        public static final int Q_AUDIO_DOWNLINK_RTO = 352;             //音频下行RTO
        public static final int Q_VIDEO_RSND_DUPLICATE = 353;           //重复渲染视频包个数
        public static final int Q_VIDEO_NORSND_DUPLICATE = 354;         //无视频相关包重传导致重复收包个数
        /**
         * Key 355 maps to "videoAverDecodeUse". The unit given in the trailing note applies only
         * to this key, not to 346 ("maxDecodeDelay").
         */
        public static final int Q_VIDEO_AVER_DECODE_USE = 355;          //平均解码耗时(us)
        public static final int Q_VIDEO_FRAME_RATE = 356;               //视频帧率
        public static final int Q_VIDEO_B_RATE = 357;                   //平均码率(kb)
        public static final int Q_VIDEO_DISCARD_P = 358;                // 接收端丢P帧的比率 'P'
        /**
         * Height takes 359 and width 360, and each has its own string. A caller filling both must
         * keep them straight, because swapping the two numbers would store width under
         * "videoResolutionHeight".
         */
        public static final int Q_VIDEO_RESOLUTION_HEIGHT = 359;
        public static final int Q_VIDEO_RESOLUTION_WIDTH = 360;
        public static final int Q_DECODE_TYPE = 361;                        //解码器类型 'I'
        public static final int Q_VIDEO_RENDER_DISCARD_COUNT = 362;         //渲染丢包帧数 'I'
        /**
         * Keys 363 to 365 are the TCP trio of average, maximum and count. The matching UDP trio is
         * 367 to 369, so get(363) is "videoTcpRttAvg" and get(367) is "videoUdpRttAvg".
         */
        public static final int Q_VIDEO_TCP_RTT_AVG = 363;          //tcp模式rtt平均值(ms) 'I'
        public static final int Q_VIDEO_TCP_RTT_MAX = 364;          //tcp模式rtt最大值(ms) 'I'
        public static final int Q_VIDEO_TCP_RTT_CNT = 365;          //tcp模式rtt统计个数 'I'
        public static final int Q_VIDEO_UDP_RTT_AVG = 367;          //udp模式rtt平均值(ms) 'I'
        public static final int Q_VIDEO_UDP_RTT_MAX = 368;          //udp模式rtt最大值(ms) 'I'
        public static final int Q_VIDEO_UDP_RTT_CNT = 369;          //udp模式rtt统计个数 'I'
        /**
         * Keys 370 and 371 are the TCP pair (reconnect count, disconnect time), and 372 and 373
         * are the UDP pair. The strings differ in the count name: 370 gives "videoTcpReconnectCnt"
         * but 372 gives "videoUdpReconnectCount".
         */
        public static final int Q_VIDEO_TCP_RECONNECT_CNT = 370;    //tcp模式重连次数 'I'
        public static final int Q_VIDEO_TCP_DISCONNECT_TIME = 371;          //tcp模式断链时间(ms) 'I'
        public static final int Q_VIDEO_UDP_RECONNECT_COUNT = 372;  //udp模式重连次数 'I'
        public static final int Q_VIDEO_UDP_DISCONNECT_TIME = 373;          //udp模式断链时间(ms) 'I'
        /**
         * Keys 374 and 375 are two separate error-type entries, "streamErrorType" and
         * "videoErrorType". Both belong to the same 300-range run, not to the 500 range below.
         */
        public static final int Q_STREAM_ERROR_TYPE = 374;                  //流错误码定义 'I'
        public static final int Q_VIDEO_ERROR_TYPE = 375;                   //VideoMonitor的流错误码定义 'I'
        public static final int Q_ANDROID_HARD_DECODE_CRASH = 376;          //解码奔溃的次数
        /**
         * Key 500 starts a third run. get(500) returns "sdkVersion", while 527 separately returns
         * "platformSdkRevision"; the string a caller receives comes from the put, not from the
         * constant's name.
         */
        public static final int Q_SDK_REVISION = 500;                 //SDK版本号
        /**
         * Unlike its neighbours, this constant has no Q_ prefix. It still belongs to this holder
         * and has its put at the very end of the static block, where get(501) returns
         * "clientVersion".
         */
        public static final int CLIENT_VERSION = 501;                           //客户端版本号
        /**
         * Numbers 502 to 505 have no constant, so this run jumps from 501 to 506. Keys 506 and 507
         * map to "areaTypeStatus" and "pluginType".
         */
        public static final int Q_AREA_TYPE_STATUS = 506;
        public static final int Q_PLUGIN_TYPE = 507;                        //插件类型 0:默认无插件, 1:p2p
        /**
         * Keys 511 to 514 follow 507 after a gap of 508 to 510, and 515 is skipped before 516.
         * Each key present here has exactly one put.
         */
        public static final int Q_RECV_VIDEO_PROXY_DELAY = 511;
        public static final int Q_RECV_VIDEO_LOGIN_DELAY = 512;
        public static final int Q_RECV_FORCE_CONNECT_TIMES = 513;
        public static final int Q_SEND_OVERMUCH_AUDIOS_TIMES = 514;
        public static final int Q_VIDEO_RECV_STREAM_ID = 516;              //stream id
        public static final int Q_UDP_CONNECTED = 517;                      //connectReason
        public static final int Q_APPLICATION_TYPE = 518;                  //应用类型
        /**
         * Keys 519 and 520 are video and audio late-play counts, and 521 and 522 are the matching
         * maximum pending counts. In both pairs the lower number is video and the higher is audio.
         */
        public static final int Q_VIDEO_LATE_PLAY_COUNT = 519;    //播放落后一个gop的次数
        public static final int Q_AUDIO_LATE_PLAY_COUNT = 520;    //播放落后的次数
        public static final int Q_VIDEO_MAX_PENDING_COUNT = 521;  //视频最大积压消息
        public static final int Q_AUDIO_MAX_PENDING_COUNT = 522; //音频最大积压消息
        public static final int Q_VIDEO_BAD_QUALITY_COUNT = 523; //视频差质量次数
        public static final int Q_VIDEO_NO_DRAW_TIME = 524;      //视频黑屏时间 视频发送端上传卡顿
        /**
         * Key 525 ("videoLossRate") is a rate, while 301 and 321 are counts. The map gives no
         * unit, so callers must agree on the scale themselves.
         */
        public static final int Q_VIDEO_LOSS_RATE = 525;             //视频客户端统计的丢包率
        public static final int Q_PRINT_COUNT = 526;
        public static final int Q_PLATFORM_SDK_REVISION = 527;
        /**
         * Keys 528 and 529 are the last of the 500 run. get(528) is "stayTimeIn20SCycle" and
         * get(529) is "stayTimeIn5MinCycle".
         */
        public static final int Q_STAY_TIME_IN_20S_CYCLE = 528;    // 20s通道停留时间
        public static final int Q_STAY_TIME_IN_5MIN_CYCLE = 529; //5分钟通道停留时间

        //-----------------------------新增关键统计点---------------------------------
        public static final int Q_NetworkType_3G = 802;         //1:网络类型是3g
        /**
         * Keys 802 to 804 are three separate keys, one per network kind, while 813 carries a
         * network type in a single key. get(813) is "networkType", the same string
         * MFirstMediaStaticsKeyMap gives its key 2, so the string alone does not say which map it
         * came from.
         */
        public static final int Q_NetworkType_WIFI = 803;       //2:网络类型是WIFI
        public static final int Q_NetworkType_2G = 804;         //3:网络类型是2G
        /**
         * Keys 805 to 810 cover network switches, timing, signal level, background switches,
         * received packets and repeated packets, each with its own put in
         * QualityStatisticsReportKeyMap.
         */
        public static final int Q_SWITCHNETWORK_TIMES = 805;    //交换网络的次数
        public static final int Q_STAYING_TIME = 806;          //交换网络的时刻
        public static final int Q_SIGNAL_LEVEL = 807;       //信号强度
        public static final int Q_SWITCHBACKGROUND_TIMES = 808;   //切后台次数
        public static final int Q_RECV_PACKETS = 809;             //接收包个数
        public static final int Q_REPEAT_PACKETS = 810;           //重复包个数
        /**
         * Key 811 carries the low part and 812 the high part of one identifier. They are separate
         * int entries, so a reader needing the whole identifier must read both keys, and this
         * class does not say how the parts combine.
         */
        public static final int Q_DEVICE_UINQUE_ID_LOW = 811;      //设备唯一标识低位
        public static final int Q_DEVICE_UINQUE_ID_HIGH = 812;    //设备唯一标识高位
        public static final int Q_NETWORK_TYPE = 813;             //网络类型，wifi 2G 3G
        /**
         * Numbers 400 to 405 here overlap MAudio20sStaticsKey 400 to 405 and MFirstMediaStaticsKey
         * 400 to 402. In QualityStatisticsReportKeyMap get(400) is "videoUpLink", but in
         * MAudio20sStaticsKeyMap get(400) is "dnSpeakerUid".
         */
        public static final int VIDEO_UP_LINK = 400;            //　rtt
        public static final int VIDEO_UP_LOSS = 401;              //上行丢包率‘
        /**
         * Keys 402 and 403 are the downlink counterparts of 400 and 401. The map gives
         * "videoDownLink" and "videoDownLoss" against "videoUpLink" and "videoUpLoss".
         */
        public static final int VIDEO_DOWN_LINK = 402;            //下行rtt 'I'
        public static final int VIDEO_DOWN_LOSS = 403;            //下行丢包率　'I'
        public static final int VIDEO_RTT = 404;                  //头灯到服务器
        /**
         * Key 405 maps to "clientTopSid" and closes the 400 group. Number 406 has no constant in
         * this holder, though MAudio20sStaticsKey uses 406.
         */
        public static final int CLIENT_TOP_SID = 405;           //ClientLinkd 连接到ListenClient的topsid 'I'
        /**
         * Keys 49, 50 and 51 fall between the 40s group and the 300 run. get(49) returns
         * "videoExcept", a shorter string than the constant name.
         */
        public static final int VIDEO_EXCEPT_STREAMID = 49;    // 视频编解码异常退出
        public static final int VIDEO_AUDIENCE = 50;          // 看视频时的观众数量
        public static final int VIDEO_CLIP = 51;             // 看视频时画面卡顿时间与正常时间的比例
        /**
         * Keys 70 and 72 map to "videoSendLoss" and "videoAnchro", and 71 has no constant. These
         * numbers also exist in P2pMobStatKey space only partly, and since the maps are separate
         * there is no clash.
         */
        public static final int VIDEO_SEND_LOSS = 70;           //"StreamFile" // 文件中的视频流出错
        public static final int VIDEO_ANCHRO = 72;             //Anch No Data
        /**
         * Keys 81 and 82 are declared before 80, but declaration order does not matter; get(80) is
         * "correctAreaTypeNum", get(81) is "wrongAreaTypeNum" and get(82) is "wrongIspNum".
         */
        public static final int WRONG_AREA_TYPE_NUM = 81;
        public static final int WRONG_ISP_NUM = 82;
        public static final int CORRECT_AREA_TYPE_NUM = 80;

        /**
         * Video takes 63 and audio 62, and the puts list audio first. Insertion order has no
         * effect on a HashMap, so only the numbers decide the lookup.
         */
        public static final int VIDEO_PLAY_FAST = 63;         // 视频快进
        public static final int AUDIO_PLAY_FAST = 62;          // 音频快进
    }

    /**
     * Created by its initializer before the static block below runs, which the block depends on.
     * It is a HashMap, so get on an unmapped int returns null, and iteration order follows hashing
     * rather than put order. final fixes only the reference; the entries stay changeable through
     * put or remove. Keys are boxed Integer, so a lookup must pass an int or Integer: get(8L)
     * boxes to Long and finds nothing.
     */
    public static final Map<Integer, String> QualityStatisticsReportKeyMap = new HashMap<Integer, String>();
    static {

        // Each put boxes the int constant to Integer. No number is put twice in this block, so
        // every put adds a new entry instead of replacing one.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SEND_COUNT, "videoSendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ACT_RESEND_COUNT, "videoActResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PAS_RESEND_COUNT, "videoPasResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ACK_COUNT, "videoAckCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UNACK_COUNT, "videoUnackCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_REAL_SEND_COUNT, "videoRealSendCount");

        // The rate and frame-rate keys 6 and 7 are put together. get(6) returns "realCodeRate" and
        // get(7) returns "realFrameRate".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REAL_CODE_RATE, "realCodeRate");                // kps
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REAL_FRAME_RATE, "realFrameRate");

        // These four puts follow the numeric order 8 to 11, but the order of puts is irrelevant
        // here because no key repeats.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_AVG, "ackRttAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_MIN, "ackRttMin");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_MAX, "ackRttMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_VAR, "ackRttVar");

        // Keys 12 to 18 are put in numeric order. get(17) is "encodeFrameQualityAvg" and get(18)
        // is "overCapRate".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_RANGE, "encodeRange");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_AVG, "encodeTimeAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_MIN, "encodeTimeMin");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_MAX, "encodeTimeMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_VAR, "encodeTimeVar");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_FRAME_QUALITY_AVG, "encodeFrameQualityAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_OVER_CAP_RATE, "overCapRate");
        // Keys 19 to 21 give "videoEncodeDelay", "videoSendDelay" and "videoAckDelay". They are
        // averages per the constant notes, and the strings carry no unit.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ENCODE_DELAY, "videoEncodeDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SEND_DELAY, "videoSendDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ACK_DELAY, "videoAckDelay");
        // Keys 22 to 28 give flow, count and reason strings. get(25) is
        // "videoBeyondStandardFlowTimes" and get(27) is "videoSmallerFlow".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SEND_FLOW, "videoSendFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_BIGGER_FLOW, "videoBiggerFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_MAX_SEND_FLOW, "videoMaxSendFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_BEYOND_STANDARD_FLOW_TIMES, "videoBeyondStandardFlowTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REAL_SEND_COUNT, "realSendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SMALLER_FLOW, "videoSmallerFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UNACK_REASON, "videoUnackReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ENCODE_JITTER, "videoEncodeJitter");
        // Keys 30 to 36 close the first run. get(31) is "encodePsnrAvg" and get(35) is
        // "maxAckInterval".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_AVG_2, "encodeTimeAvg2");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_PSNR_AVG, "encodePsnrAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_LOW_PSNR_RATIO, "encodeLowPsnrRatio");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_UPLINK_RTO, "uplinkRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DUPLICATED_ACK_NUM, "duplicatedAckNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MAX_ACK_INTERVAL, "maxAckInterval");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_CAPTURE_JITTER, "videoCaptureJitter");


        // The 40s group puts use their numeric values. get(40) is "publisherSaveRtt" and get(44)
        // is "streamSaveLossRate".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PUBLISHER_SAVE_RTT, "publisherSaveRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_SAVE_RTT, "streamSaveRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_SAVE_RTO, "streamSaveRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_SAVE_LOSS_RATE, "streamSaveLossRate");


        // The 300 run is put in numeric order from 300 upward. get(300) is "videoPlayCount" and
        // get(303) is "recvLateCount".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PLAY_COUNT, "videoPlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PLAY_LOSS_COUNT, "videoPlayLossCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_DOWN_RESEND_COUNT, "videoDownResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_LATE_COUNT, "recvLateCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PLAY_DELAY, "videoPlayDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TOTAL_DELAY, "videoTotalDelay");          // ms
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_WATCH_DELAY, "videoWatchDelay");          // ms
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PENDING_DELAY, "videoPendingDelay");
        // get(308) returns "senderToReceiverRtt" and get(310) returns "videoAudioPlaySync". Both
        // sit in the same run as the delays above them.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SENDER_TO_RECEIVER_RTT, "senderToReceiverRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PLAY_JITTER_CHANGE_TIMES, "playJitterChangeTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_AUDIO_PLAY_SYNC, "videoAudioPlaySync");
        // The five flow puts 311 to 315 each add their own entry. get(312) is
        // "fromServerPacketFlow" and get(315) is "fromServerSignalFlow".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ALL_RECV_PACKET_FLOW, "allRecvPacketFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FROM_SERVER_PACKET_FLOW, "fromServerPacketFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ALL_RECV_STREAM_FLOW, "allRecvStreamFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FROM_SERVER_STREAM_FLOW, "fromServerStreamFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FROM_SERVER_SIGNAL_FLOW, "fromServerSignalFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_CLIENT_LOCAL_RTT, "clientLocalRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_YY_AUDIO_JITTER, "yyAudioJitter");
        // get(318) returns "totalAccounts" and get(320) returns "noVideoReason". Reason-type keys
        // such as 320, 324 and 330 still map to a plain string like every other key.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_TOTAL_ACCOUNTS, "totalAccounts");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SAME_USERGROUP_NUM, "sameUsergroupNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NO_VIDEO_REASON, "noVideoReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TOTAL_LOSS_COUNT, "videoTotalLossCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TRANSPORT_DELAY, "videoTransportDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_LOSS_COUNT_EXCEPT_B_FRAME, "lossCountExceptBFrame");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_LOSS_REASON, "videoLossReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FIVE_MINUTE_LOSS_REASON, "fiveMinuteLossReason");
        // Resend-related puts 326 to 330. get(327) is "decodeRequireResendCount".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MERGE_RESEND_COUNT, "mergeResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DECODE_REQUIRE_RESEND_COUNT, "decodeRequireResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACTIVE_SERVER_RESEND_COUNT, "activeServerResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RESEND_SERVER_RESEND_COUNT, "resendServerResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RESEND_FAIL_REASON, "resendFailReason");
        // get(331) is "downLinkRto" with a capital L, while get(352) is "audioDownlinkRto" in
        // lower case. Any code matching these strings must use the exact case.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DOWNLINK_RTO, "downLinkRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MAX_DOWNLINK_RESEND_INTERVAl, "maxDownlinkResendInterval");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DUPLICATED_VIDEO, "duplicatedVideo");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_CHANGE_JITTER, "audioChangeJitter");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_USING_NEW_YY_CHANNEL, "usingNewYYChannel");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_SEND_JITTER, "audioSendJitter");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NEW_YY_RTT, "newYYRtt");
        // Audio loss and discard puts 338 to 340. get(339) is "audioDiscardCount" and get(340) is
        // "audioFiveMinLossType".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_LOSS_COUNT, "audioLossCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_DISCARD_COUNT, "audioDiscardCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_FIVE_MIN_LOSS_TYPE, "audioFiveMinLossType");
        // Keys 341 to 344 map to strings spelled "Access", e.g. get(343) is
        // "videoFastAccessIframeDelay". The spelling of the constant names does not carry over
        // into the strings.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FAST_ACCESS_SEQ_COUNT, "videoFastAccessSeqCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SUBSCRIBE_DELAY, "videoSubscribeDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FAST_ASSECC_IFRAME_DELAY, "videoFastAccessIframeDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FAST_ASSECC_PLAY_DELAY, "videoFastAccessPlayDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NEW_VIDEO_QUALITY, "newVideoQuality");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MAX_DECODE_DELAY, "maxDecodeDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_DISCARD_COUNT, "videoDiscardCount");
        // Audio count puts 348 to 352. get(350) is "audioResentCount" and get(351) is
        // "audioDuplicatedResent".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_PLAY_COUNT, "audioPlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_SENT_COUNT, "audioSentCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_RESENT_COUNT, "audioResentCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_DUPLICATED_RESENT, "audioDuplicatedResent");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_DOWNLINK_RTO, "audioDownlinkRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RSND_DUPLICATE, "videoRsndDuplicate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_NORSND_DUPLICATE, "videoNorsndDuplicate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_AVER_DECODE_USE, "videoAverDecodeUse");
        // get(356) is "videoFrameRate", distinct from key 7 ("realFrameRate") in the first run.
        // get(357) is "videoBRate".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FRAME_RATE, "videoFrameRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_B_RATE, "videoBRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_DISCARD_P, "videoDiscardP");
        // Height and width keep separate strings: get(359) is "videoResolutionHeight" and get(360)
        // is "videoResolutionWidth".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RESOLUTION_HEIGHT, "videoResolutionHeight");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RESOLUTION_WIDTH, "videoResolutionWidth");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DECODE_TYPE, "decodeType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RENDER_DISCARD_COUNT, "videoRenderDiscardCount");
        // TCP and UDP rtt puts. get(365) is "videoTcpRttCnt" and get(369) is "videoUdpRttCnt",
        // with 366 absent from both the constants and the map.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RTT_AVG, "videoTcpRttAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RTT_MAX, "videoTcpRttMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RTT_CNT, "videoTcpRttCnt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RTT_AVG, "videoUdpRttAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RTT_MAX, "videoUdpRttMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RTT_CNT, "videoUdpRttCnt");
        // Reconnect and disconnect puts 370 to 373. get(371) is "videoTcpDisconnectTime" and
        // get(373) is "videoUdpDisconnectTime".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RECONNECT_CNT, "videoTcpReconnectCnt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_DISCONNECT_TIME, "videoTcpDisconnectTime");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RECONNECT_COUNT, "videoUdpReconnectCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_DISCONNECT_TIME, "videoUdpDisconnectTime");
        // get(374) is "streamErrorType", get(375) is "videoErrorType" and get(376) is
        // "androidHardDecodeCrash", which ends the 300 run.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_ERROR_TYPE, "streamErrorType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ERROR_TYPE, "videoErrorType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ANDROID_HARD_DECODE_CRASH, "androidHardDecodeCrash");
        // The 500 run begins with get(500) returning "sdkVersion". 501's put comes last in the
        // block, which still works because insertion order is irrelevant.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SDK_REVISION, "sdkVersion");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AREA_TYPE_STATUS, "areaTypeStatus");//506
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PLUGIN_TYPE, "pluginType");        //507
        // Puts for 511 to 514. get(511) is "recvVideoProxyDelay" and get(513) is
        // "recvForceConnectTimes".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_VIDEO_PROXY_DELAY, "recvVideoProxyDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_VIDEO_LOGIN_DELAY, "recvVideoLoginDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_FORCE_CONNECT_TIMES, "recvForceConnectTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SEND_OVERMUCH_AUDIOS_TIMES, "sendOvermuchAudiosTimes");
        // Puts for 516 to 518. get(517) is "udpConnected" and get(518) is "applicationType".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RECV_STREAM_ID, "videoRecvStreamId");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_UDP_CONNECTED, "udpConnected");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_APPLICATION_TYPE, "applicationType");
        // Late-play and pending-count puts 519 to 522, with video on the lower number of each
        // pair.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_LATE_PLAY_COUNT, "videoLatePlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_LATE_PLAY_COUNT, "audioLatePlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_MAX_PENDING_COUNT, "videoMaxPendingCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_MAX_PENDING_COUNT, "audioMaxPendingCount");
        // get(523) is "videoBadQualityCount", get(524) is "videoNoDrawTime" and get(525) is
        // "videoLossRate".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_BAD_QUALITY_COUNT, "videoBadQualityCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_NO_DRAW_TIME, "videoNoDrawTime");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_LOSS_RATE, "videoLossRate");
        // get(526) is "printCount" and get(527) is "platformSdkRevision". The strings 527 and 500
        // must be kept apart by callers.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PRINT_COUNT, "printCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PLATFORM_SDK_REVISION, "platformSdkRevision");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STAY_TIME_IN_20S_CYCLE, "stayTimeIn20SCycle");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STAY_TIME_IN_5MIN_CYCLE, "stayTimeIn5MinCycle");
        // The 800 range is put here. get(802) is "networkType3G", get(804) is "networkType2G" and
        // get(813) is "networkType".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NetworkType_3G, "networkType3G");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NetworkType_WIFI, "networktyepWifi");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NetworkType_2G, "networkType2G");
        // get(805) returns "switchNetWork", a shorter string than the constant name. Callers
        // receive this exact string.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SWITCHNETWORK_TIMES, "switchNetWork");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STAYING_TIME, "stayingTime");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SIGNAL_LEVEL, "signalLevel");
        // get(808) is "switchBackGroundTimes", get(809) is "recvPackets" and get(810) is
        // "repeatPackets".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SWITCHBACKGROUND_TIMES, "switchBackGroundTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_PACKETS, "recvPackets");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REPEAT_PACKETS, "repeatPackets");
        // The two halves of the identifier under 811 and 812 get separate strings, so a report
        // built from this map lists them as two entries.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DEVICE_UINQUE_ID_LOW, "deviceUinqueIdLow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DEVICE_UINQUE_ID_HIGH, "deviceUinqueIdHigh");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NETWORK_TYPE, "networkType");
        // The low-numbered keys 49 to 82 are put here in an order that differs from their
        // declarations, e.g. 62 before 63 and 80 before 81. With unique keys and a HashMap, the
        // resulting table is the same either way.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_EXCEPT_STREAMID, "videoExcept");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_AUDIENCE, "videoAudience");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_CLIP, "videoClip");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.AUDIO_PLAY_FAST, "audioPlayFast");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_PLAY_FAST, "videoPlayFast");
        // get(70) is "videoSendLoss" and get(72) is "videoAnchro". Number 71 has no entry.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_SEND_LOSS, "videoSendLoss");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_ANCHRO, "videoAnchro");
        // Area-type and ISP counters 80 to 82. get(82) is "wrongIspNum".
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.CORRECT_AREA_TYPE_NUM, "correctAreaTypeNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.WRONG_AREA_TYPE_NUM, "wrongAreaTypeNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.WRONG_ISP_NUM, "wrongIspNum");

        // The 400 group is put here. get(401) is "videoUpLoss" and get(404) is "videoRtt". These
        // entries live only in QualityStatisticsReportKeyMap and do not affect the same numbers in
        // the other maps.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_UP_LINK, "videoUpLink");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_UP_LOSS, "videoUpLoss");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_DOWN_LINK, "videoDownLink");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_DOWN_LOSS, "videoDownLoss");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_RTT, "videoRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.CLIENT_TOP_SID, "clientTopSid");
        // This is the last put of the block, for 501. Its position makes no difference to the
        // result because no other put uses 501.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.CLIENT_VERSION, "clientVersion");

    }

    /**
     * Constants are grouped by hundreds: 0 to 20 carry E_BASE_, 200 to 216 E_UP_, 400 to 459
     * E_DN_, and 600 to 604 E_OT_. Numbers 201 and 435 to 443 have no constant, and the E_OT_
     * block is declared before E_DN_ even though its numbers are higher. All of these are
     * compile-time constants copied into callers.
     */
    public static class MAudio20sStaticsKey {

        /**
         * Keys 0 to 20 form an unbroken run. Each has one put in MAudio20sStaticsKeyMap, and
         * get(0) returns "baseMpIp".
         */
        public static final int E_BASE_MP_IP = 0;
        public static final int E_BASE_MP_TCP_PORT = 1;
        public static final int E_BASE_MP_UDP_PORT = 2;
        public static final int E_BASE_LINK_STATE = 3;
        /**
         * Keys 4 and 5 are the TCP and UDP rtt pair, and 6 and 7 are the matching disconnect-time
         * pair. TCP always takes the lower number in each pair.
         */
        public static final int E_BASE_LINK_TCP_RTT = 4;
        public static final int E_BASE_LINK_UDP_RTT = 5;
        public static final int E_BASE_TCP_DISCN_TIME = 6;
        public static final int E_BASE_UDP_DISCN_TIME = 7;
        public static final int E_BASE_GLOBAL_ERRORS = 8;
        /**
         * Key 9 is the downlink loss rate and 10 the uplink one. get(9) is "baseDnlLossRate" and
         * get(10) is "baseUplLossRate".
         */
        public static final int E_BASE_DNL_LOSS_RATE = 9;
        public static final int E_BASE_UPL_LOSS_RATE = 10;
        /**
         * Keys 11 to 13 describe the device: get(11) is "baseCpus", get(12) is "baseCpuRate" and
         * get(13) is "baseMemRate".
         */
        public static final int E_BASE_CPUS = 11;
        public static final int E_BASE_CPU_RATE = 12;
        public static final int E_BASE_MEM_RATE = 13;
        public static final int E_BASE_AUDIO_DEVICE_STATE = 14;
        public static final int E_BASE_AREA_TYPE_STATUS = 15;
        /**
         * Keys 16 to 19 pair an ISP with an area type, first for the WAN side (16, 17) and then
         * for the MP side (18, 19). The string for 19 is "baseMpAreaType".
         */
        public static final int E_BASE_WAN_ISP = 16;
        public static final int E_BASE_WAN_AREATYPE = 17;
        public static final int E_BASE_MP_ISP = 18;
        public static final int E_BASE_MP_AREATYPE = 19;
        public static final int E_BASE_FUNCS_CTRL = 20;          //各开关配置数 int

        /**
         * The E_UP_ block starts at 200 and skips 201, so get(201) returns null and the next key
         * is 202.
         */
        public static final int E_UP_CODE_TYPE = 200;              //上行 上传音频包类型 int
        public static final int E_UP_UP_RESEND_RATE = 202;         //上行 重传率 % int
        public static final int E_UP_STATCIS_DURATION = 203;       //上行 音频包统计周期 int
        /**
         * Keys 204 to 208 and 214 to 215 count sent, resent or failed packets. Each has its own
         * string, e.g. get(204) is "upNormalSentCnt" and get(207) is "upRtoSentCnt".
         */
        public static final int E_UP_NORMAL_SENT_CNT = 204;        //上行 正常送包数(不含重传、fct) int
        public static final int E_UP_FEC_SENT_CNT = 205;           //上行 go_back_n语音包(ZLib)重传包个数 int
        public static final int E_UP_NAK_RESEND_CNT = 206;         //上行 Nak重传语音包数 int
        public static final int E_UP_RTO_SENT_CNT = 207;           //上行 RTO发送语音包数 int
        public static final int E_UP_PUB_FAIL_CNT = 208;           //上行 publish失败包数(不含fec,resend等) int
        /**
         * Keys 209 to 211 are delays in ms per their notes. get(211) is "upTotalPubDelay".
         */
        public static final int E_UP_ENCODE_DELAY = 209;           //上行 编码延迟 ms int
        public static final int E_UP_SEND_DELAY = 210;             //上行 发包延迟 ms int
        public static final int E_UP_TOTAL_PUB_DELAY = 211;        //上行 总延迟 ms int
        public static final int E_UP_ACK_RECV_CNT = 212;           //上行 已ACK总数 int
        /**
         * Key 213 maps to "upPublishCnt", without the REQ part of the constant name.
         */
        public static final int E_UP_PUBLISH_REQ_CNT = 213;         //UpStreamQuality2::m_audio_publish_cnt int
        public static final int E_UP_MISS_RESEND_CNT = 214;         //上行 上行剩余包重传数 int
        public static final int E_UP_RS_FEC_SENT_CNT = 215;         //上行 RSFEC语音包发送个数 
        public static final int E_UP_RS_FEC_OPEN = 216;             //上行 RS FEC开关 
        /**
         * The E_OT_ block is 600 to 604. get(600) is "otSdkVersion", which differs from the
         * "sdkVersion" string at 500 in QualityStatisticsReportKeyMap and from "akpiSdkVersion" in
         * MAudio5MinKpiStaticsKeyMap.
         */
        public static final int E_OT_SDK_VERSION = 600;            //其他 SDK版本号 int
        public static final int E_OT_TERMINAL_TYPE = 601;          //其他 终端类型 int
        public static final int E_OT_NETWORK_TYPE = 602;           //其他 网络类型 int
        public static final int E_OT_APP_TYPE = 603;               //其他 应用类型 int
        public static final int E_OT_APPID = 604;                  //其他 应用ID int


        /**
         * The E_DN_ block starts at 400, the same number QualityStatisticsKey gives VIDEO_UP_LINK.
         * Here get(400) is "dnSpeakerUid", so the map chosen decides the meaning.
         */
        public static final int E_DN_SPEAKER_UID = 400;            //下行 当前发言人 UID int
        public static final int E_DN_IS_VIDEO_USER = 401;          //下行 是否是视频用户 int
        public static final int E_DN_IS_AUDIO_MUTE = 402;          //下行 是否静音 int
        public static final int E_DN_IS_SPEAKING = 403;             //下行 是否在发言 int
        public static final int E_DN_CODE_TYPE = 404;               //下行 编码类型 int
        /**
         * Key 405 holds a duration in ms and 406 onward hold counts. get(405) is
         * "dnStaticsDuration".
         */
        public static final int E_DN_STATICS_DURATION = 405;       //下行 语音包统计周期 ms int
        public static final int E_DN_PACKET_RECV_CNT = 406;        //下行 语音包接收个数 int
        public static final int E_DN_FEC_RECV_CNT = 407;           //下行 语音包接收语音补偿包个数 int
        public static final int E_DN_NAK_REPORT_CNT = 408;         //下行 下行Nak语音包个数 int
        public static final int E_DN_PACKET_LOSS_CNT = 409;        //下行 语音包丢包个数(重传补齐也算丢包) int
        public static final int E_DN_RECV_RAW_CNT = 410;           //下行 接收到完好无损的语音包个数 int
        public static final int E_DN_FRAME_DECODED_CNT = 411;       //下行 语音帧解码个数(补偿或直接) int
        public static final int E_DN_FRAME_PLAY_CNT = 412;         //下行 语音帧播放个数 int
        public static final int E_DN_FRAME_LOSS_CNT = 413;         //下行 语音帧丢帧个数 int
        public static final int E_DN_FRAME_DISCARD_CNT = 414;      //下行 语音帧丢弃个数 int
        /**
         * Keys 415 and 417 both carry a total-delay note but are different numbers with different
         * strings: get(415) is "dnTotalRtt" and get(417) is "dnTotalAudioDelay".
         */
        public static final int E_DN_TOTAL_RTT = 415;              //下行 总延迟 ms int
        public static final int E_DN_PLAY_DELAY = 416;             //下行 播放延迟 ms int
        public static final int E_DN_TOTAL_AUDIO_DELAY = 417;      //下行 总延迟 ms int
        public static final int E_DN_AUDIO_ERRORS = 418;           //下行
        /**
         * Keys 419 and 420 bound a jitter range. get(419) is "dnMinJitter" and get(420) is
         * "dnManJitter".
         */
        public static final int E_DN_MIN_JITTER_RANGE = 419;       //下行
        public static final int E_DN_MAX_JITTER_RANGE = 420;       //下行
        public static final int E_DN_FRAME_NET_LATE_CNT = 421;     //下行
        public static final int E_DN_FRAME_PLAY_LATE_CNT = 422;    //下行
        public static final int E_DN_NO_AUDIO_REASON = 423;        //下行
        public static final int E_DN_IS_AUDIO_DEVICE_READY = 424;  //下行
        public static final int E_DN_SYSTEM_PLAY_TIME = 425;       //下行
        public static final int E_DN_SPEAKING_NOT_FIND_TIMES = 426;//下行
        /**
         * Key 427 stores a boolean as an int. The map itself only names the key and does not
         * restrict its values.
         */
        public static final int E_DN_ENABLE_LOWLATE = 427;         //下行 是否启用低延迟 bool int
        public static final int E_DN_FRAME_DECODED_ADDITION_CNT = 428;//下行 码流恢复补包个数 int
        public static final int E_DN_FRAME_PLAY_GAP_CNT = 429;     //下行 语音帧播放gap次数 int
        public static final int E_DN_FRAME_RECV_CNT = 430;         //下行 语音帧收到数量 int
        public static final int E_DN_FRAME_PARSE_FAILURE_CNT = 431;//下行 语音帧解析出来就是无效包数量 int
        public static final int E_DN_FRAME_DECODE_MISS_MUTE_CNT = 432;    //下行 语音帧因无静音包未解码数 int
        public static final int E_DN_FRAME_DECODE_MISS_CODE_CNT = 433;    //下行 语音帧因无编码包未解码数 int
        public static final int E_DN_PACKET_INVALID_CNT = 434;             //下行 无效包数量 int
        /**
         * After 434 the numbers jump to 444. The keys from 444 to 449 cover invalid frame ids, RS
         * FEC counts, inactive discards and the speaker client type.
         */
        public static final int E_DN_RECV_INVALID_FRAMEID_CNT = 444;       //下行 无效的帧id数量
        public static final int E_DN_RS_FEC_RECV_CNT = 445;                //下行 收包里面rsfec个数
        public static final int E_DN_RS_FEC_RECOVERED_CNT = 446;           //下行 rsfec恢复包个数
        public static final int E_DN_RS_FEC_FAIL_CNT = 447;                //下行 rsfec恢复失败包个数
        public static final int E_DN_FRAME_DISCARD_INACTIVE_CNT = 448;     //下行 非激活状态丢弃包的个数
        /**
         * Key 449 is declared here after the FEC counters, but its put sits among the 400 to 404
         * puts. Because the map is a HashMap, where a put appears does not matter.
         */
        public static final int E_DN_SPEAKER_CLIENT_TYPE = 449;     //下行发言者usertype
        /**
         * Two ladders of five: flow keys 450 to 454 and interval keys 455 to 459. For n speakers
         * from one to five, the flow key is 449+n and the interval key is 454+n, e.g. three gives
         * 452 and 457.
         */
        public static final int E_DN_ONE_SPEAKER_AUDIO_FLOW = 450;
        public static final int E_DN_TWO_SPEAKER_AUDIO_FLOW = 451;
        public static final int E_DN_THREE_SPEAKER_AUDIO_FLOW = 452;
        public static final int E_DN_FOUR_SPEAKER_AUDIO_FLOW = 453;
        public static final int E_DN_FIVE_SPEAKER_AUDIO_FLOW = 454;
        /**
         * get(455) is "dnOneSpeakerAudioInterval" and get(459) is "dnFiveSpeakerAudioInterval".
         * The names count speakers in words, not digits.
         */
        public static final int E_DN_ONE_SPEAKER_AUDIO_INTERVAL = 455;
        public static final int E_DN_TWO_SPEAKER_AUDIO_INTERVAL = 456;
        public static final int E_DN_THREE_SPEAKER_AUDIO_INTERVAL = 457;
        public static final int E_DN_FOUR_SPEAKER_AUDIO_INTERVAL = 458;
        public static final int E_DN_FIVE_SPEAKER_AUDIO_INTERVAL = 459;


    }


    /**
     * Created before the static block below, which requires it to exist. Unlike
     * QualityStatisticsReportKeyMap, this block puts some numbers twice. A later put replaces the
     * earlier value, so for those numbers the result depends on which put runs last.
     */
    public static final Map<Integer, String> MAudio20sStaticsKeyMap = new HashMap<Integer, String>();
    static {
        //基础
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_IP, "baseMpIp");                                                  //Mp 的Ip
        // Base puts 0 to 20. Most strings add a "base" prefix to the constant name, e.g. get(1) is
        // "baseMpTcpPort".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_TCP_PORT, "baseMpTcpPort");                                       //Mp Tcp 端口
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_UDP_PORT, "baseMpUdpPort");                                        //Mp Udp端口
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_LINK_STATE, "baseLinkState");                                         //链路状态(0 未初始, 1 力连接中, 2 力连接成功, 3 力连接失败, 4 udp 连接中,5 udp 连接错误)
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_LINK_TCP_RTT, "baseLinkTcpRtt");                         //tcp rtt see "SChanNetInfo::tcp_rtt_update"
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_LINK_UDP_RTT, "baseLinkUdpRtt");                         //udp rtt see "SChanNetInfo::tcp_rtt_update"
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_TCP_DISCN_TIME, "baseTcpDiscnTime");                                 //TCP断链持续时间 ms BackGroundStayTimeStat::updateProxyBroken
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_UDP_DISCN_TIME, "baseUdpDiscnTime");                                 //UDP断链持续时间 ms BackGroundStayTimeStat::updateYYBroken
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_GLOBAL_ERRORS, "baseGlobalErrors");                                   //全局出错码
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_DNL_LOSS_RATE, "baseDnlLossRate");                                   //下行丢包率 % 见与服务器之间的rto SChanNetInfo::rto
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_UPL_LOSS_RATE, "baseUplLossRate");                                   //上行状态丢包率 % onSendDataCallback(UpStream::send_data_cb)
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_CPUS, "baseCpus");                                                    //Cpu核数 int  PlatformUtil::getNumberOfCPUCores
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_CPU_RATE, "baseCpuRate");                                           //Cpu使用率 % UpdateSendTask::check_complete
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MEM_RATE, "baseMemRate");                                            //内存使用率 % PlatformUtil::getMemoryPercent
        // Key 14 maps to "baseDeviceState", dropping the Audio part of the constant name.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_AUDIO_DEVICE_STATE, "baseDeviceState");                        //语音输入输出状态 Lbs::fill_lbs_info
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_AREA_TYPE_STATUS, "baseAreaTypeStatus");                         //AreaType获取状态 0 未执行 1 正确 2错误
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_WAN_ISP, "baseWanIsp");                                           //New Isp的类型 UdpChanNet::reportYYNATType
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_WAN_AREATYPE, "baseWanAreaType");                               //New AreaType ChannelDataCollect::fill_area_type
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_ISP, "baseMpIsp");                                             //MP所在的Isp类型 UdpChanNet::login_end
        // Key 19 has no trailing note, unlike its neighbours, but it still gets its own entry,
        // "baseMpAreaType".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_AREATYPE, "baseMpAreaType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_FUNCS_CTRL, "baseFuncsCtrl");                                        //各开关配置信息

        //上行
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_CODE_TYPE, "upCodeType");                                              //上行 上传音频包类型
        // Key 202 maps to "upUpResendRate". The string repeats "Up" exactly as written, and
        // callers must match it that way.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_UP_RESEND_RATE, "upUpResendRate");                                    //上行 重传率 %
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_STATCIS_DURATION, "upStatcisDuration");                                 //上行 音频包统计周期
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_NORMAL_SENT_CNT, "upNormalSentCnt");                                    //上行 正常送包数(不含重传、fec<go_back_n>、fct) int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_FEC_SENT_CNT, "upFecSentCnt");                                          //上行 go_back_n语音包(ZLib)重传包个数 int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_NAK_RESEND_CNT, "upNakResendCnt");                                      //上行 Nak重传语音包数 int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_RTO_SENT_CNT, "upRtoSentCnt");                                          //上行 RTO发送语音包数 int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_PUB_FAIL_CNT, "upPubFailCnt");                                          //上行 publish失败包数(不含fec,resend等) int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_ENCODE_DELAY, "upEncodeDelay");                                         //上行 编码延迟 ms int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_SEND_DELAY, "upSendDelay");                                            //上行 发包延迟 ms int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_TOTAL_PUB_DELAY, "upTotalPubDelay");                                            //上行 总延迟 ms int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_ACK_RECV_CNT, "upAckRecvCnt");                                          //上行 已ACK总数 int
        // get(213) returns "upPublishCnt". This is the only E_UP_ string in this block that does
        // not follow its constant name word for word.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_PUBLISH_REQ_CNT, "upPublishCnt");                                       //UpStreamQuality2::m_audio_publish_cnt int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_MISS_RESEND_CNT, "upMissResendCnt");                                       //上行 上行剩余包重传数 int
        // RS FEC puts for 215 and 216. get(216) is "upRsFecOpen", an on/off value kept as an int
        // like the other keys.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_RS_FEC_SENT_CNT, "upRsFecSentCnt");                                          //上行 RSFEC语音包发送个数 
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_RS_FEC_OPEN, "upRsFecOpen");                                          //上行 RS FEC开关 

        //下行
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SPEAKER_UID, "dnSpeakerUid");                                           //下行 当前发言人 UID
        // Downlink puts start here. 449 is inserted between 403 and 404 a few lines down, and that
        // placement has no effect on lookups.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_VIDEO_USER, "dnIsVideoUser");                                        //下行 是否是视频用户
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_AUDIO_MUTE, "dnIsAudioMute");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_SPEAKING, "dnIsSpeaking");                                           //下行 是否在发言
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SPEAKER_CLIENT_TYPE, "dnSpeakerClientType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_CODE_TYPE, "dnCodeType");                                               //下行 编码类型
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_STATICS_DURATION, "dnStaticsDuration");                                 //下行 语音包统计周期
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_RECV_CNT, "dnPacketRecvCnt");                                    //下行 语音包接收个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FEC_RECV_CNT, "dnFecRecvCnt");                                          //下行 语音包接收语音补偿包个数
        // The first put for 430. The same constant is put again further down with the same string,
        // so the second put leaves the value unchanged.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_RECV_CNT, "dnFrameRecvCnt");                                      //下行 语音帧收到数量
        // This put gives 431 the string "dnFrameParseFailCnt", but a later put in this block
        // replaces it. After the block, get(431) returns "dnFrameParseFailureCnt", and swapping
        // the two lines would reverse that result.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PARSE_FAILURE_CNT, "dnFrameParseFailCnt");                        //下行 语音帧解析失败数量
        // Keys 432 and 433 are put here and again further down with identical strings. The repeats
        // leave the table unchanged.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_MUTE_CNT, "dnFrameDecodeMissMuteCnt");               //下行 语音帧因为静音包未收到解码数目 
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_CODE_CNT, "dnFrameDecodeMissCodeCnt");               //下行 语音帧因为无编码包未解码个数 
        // Key 445 is put here and again at the end of the downlink group with the same string,
        // "dnRsFecRecvCnt". get(446) is "dnRsFecRecoveredCnt" and get(447) is "dnRsFecFailCnt".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_RECV_CNT, "dnRsFecRecvCnt");                                     //下行 收包里面的rs fec包个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_RECOVERED_CNT, "dnRsFecRecoveredCnt");                  //下行 rs fec恢复的包个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_FAIL_CNT, "dnRsFecFailCnt");                            //下行 rs fec丢弃的包个数
        // The ten ladder puts 450 to 459 each add a distinct entry. get(452) is
        // "dnThreeSpeakerAudioFlow" and get(457) is "dnThreeSpeakerAudioInterval".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_ONE_SPEAKER_AUDIO_FLOW, "dnOneSpeakerAudioFlow");                       //下行&帧速 不是发言人产生的帧流量
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TWO_SPEAKER_AUDIO_FLOW, "dnTwoSpeakerAudioFlow");                       //下行&帧速 有两个发言人产生的帧流量
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_THREE_SPEAKER_AUDIO_FLOW, "dnThreeSpeakerAudioFlow");                  //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FOUR_SPEAKER_AUDIO_FLOW, "dnFourSpeakerAudioFlow");                     //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FIVE_SPEAKER_AUDIO_FLOW, "dnFiveSpeakerAudioFlow");                     //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_ONE_SPEAKER_AUDIO_INTERVAL, "dnOneSpeakerAudioInterval");               //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TWO_SPEAKER_AUDIO_INTERVAL, "dnTwoSpeakerAudioInterval");               //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_THREE_SPEAKER_AUDIO_INTERVAL, "dnThreeSpeakerAudioInterval");             //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FOUR_SPEAKER_AUDIO_INTERVAL, "dnFourSpeakerAudioInterval");             //下行&帧速
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FIVE_SPEAKER_AUDIO_INTERVAL, "dnFiveSpeakerAudioInterval");             //下行&帧速

        // Counting puts 408 to 414 and 448 are grouped here. get(409) is "dnPacketLossCnt" and
        // get(448) is "dnFrameDiscardInActiveCnt".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_NAK_REPORT_CNT, "dnNakReportCnt");                                      //下行 下行Nak语音包个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_LOSS_CNT, "dnPacketLossCnt");                                    //下行 语音包丢包个数(重传补齐也算丢包)
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RECV_RAW_CNT, "dnRecvRawCnt");                                          //下行 接收到完好无损的语音包个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODED_CNT, "dnFrameDecodeCnt");                                  //下行 语音帧解码个数(补偿或直接)
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PLAY_CNT, "dnFramePlayCnt");                                      //下行 语音帧播放个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_LOSS_CNT, "dnFrameLossCnt");                                      //下行 语音帧丢帧个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DISCARD_CNT, "dnFrameDiscardCnt");                                //下行 语音帧丢弃个数
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DISCARD_INACTIVE_CNT, "dnFrameDiscardInActiveCnt");                                //下行 非激活状态语音帧丢弃个数
        // get(415) is "dnTotalRtt", get(416) is "dnPlayDelay" and get(417) is "dnTotalAudioDelay".
        // All three are ms per the constant notes.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TOTAL_RTT, "dnTotalRtt");                                               //下行 总延迟 ms
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PLAY_DELAY, "dnPlayDelay");                                             //下行 播放延迟 ms
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TOTAL_AUDIO_DELAY, "dnTotalAudioDelay");                                //下行 总延迟 ms
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_AUDIO_ERRORS, "dnAudioErrors");                                           //下行
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_MIN_JITTER_RANGE, "dnMinJitter");                                     //下行
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_MAX_JITTER_RANGE, "dnManJitter");                                     //下行
        // get(421) is "dnNetlateCnt" and get(422) is "dnPlaylateCnt". The strings keep "late" in
        // lower case.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_NET_LATE_CNT, "dnNetlateCnt");                                   //下行
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PLAY_LATE_CNT, "dnPlaylateCnt");                                     //下行
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_NO_AUDIO_REASON, "dnNoAudioReason");                                    //下行
        // get(424) returns "dnIsDevciceReady" exactly as written here, so matching code has to use
        // this spelling.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_AUDIO_DEVICE_READY, "dnIsDevciceReady");                                                            //下行 输出设备是否有故障
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SYSTEM_PLAY_TIME, "dnSystemPlayTime");                                                                            //下行 系统播放时长  Lbs::getTotalPlayTime int
        // Key 426 maps to "dnNotFindSpeakingTimes", with the word order changed from the constant
        // name.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SPEAKING_NOT_FIND_TIMES, "dnNotFindSpeakingTimes");                                                                     //下行 发言在头灯不存在时长100ms为单位   Lbs::getSpeakingNotFoundTimes int
        // This put gives 434 the string "dnRecvInvalidPacketCnt", but a later put in this block
        // replaces it. After the block, get(434) returns "dnPacketInvalidCnt".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_INVALID_CNT, "dnRecvInvalidPacketCnt");                                                                            //下行 收到的无效包数量 coforceaudiobuff Set::m_yylSet_frameid_cnt < 0
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RECV_INVALID_FRAMEID_CNT, "dnRecvInvalidFrameidCnt");                                                                     //下行 无效的帧id个数
        // get(427) is "dnIsEnableLowlate" and get(428) is "dnDecodedAddtionCnt". Each is put only
        // once in this block.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_ENABLE_LOWLATE, "dnIsEnableLowlate");                                                                                  //下行 是否启用低延迟 bool int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODED_ADDITION_CNT, "dnDecodedAddtionCnt");                                                                    //下行 音频码流恢复补包个数 int  BufferQueue::ybRSFECAddition_count
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PLAY_GAP_CNT, "dnPlayGapCnt");                                                                                   //下行 语音帧播放gap次数 int  ToneCtrl::gap_count
        // The second put for 430. It uses the same string as the first, so the entry count and the
        // value are unchanged.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_RECV_CNT, "dnFrameRecvCnt");                                                                                         //下行 语音帧收到数量 int
        // This later put for 431 wins over the earlier one. After the block, get(431) returns this
        // string, "dnFrameParseFailureCnt".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PARSE_FAILURE_CNT, "dnFrameParseFailureCnt");                                                                     //下行 语音帧解析出来就是无效包数量 int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_MUTE_CNT, "dnFrameDecodeMissMuteCnt");                                                                //下行 语音帧因无静音包未解码数 int
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_CODE_CNT, "dnFrameDecodeMissCodeCnt");                                                                //下行 语音帧因无编码包未解码数 int
        // This later put for 434 wins over the earlier one. After the block, get(434) returns
        // "dnPacketInvalidCnt", not "dnRecvInvalidPacketCnt".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_INVALID_CNT, "dnPacketInvalidCnt");                                                                              //下行 无效包数量 int 
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RECV_INVALID_FRAMEID_CNT, "dnRecvInvalidFrameidCnt");                                                                  //下行 无效帧id量 int 
        // The second put for 445, with the same string as before. The value stays
        // "dnRsFecRecvCnt".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_RECV_CNT,"dnRsFecRecvCnt");                                                                                     //下行 收包里面rs的个数 



        //其他
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_SDK_VERSION, "otSdkVersion");                                           //其他 SDK版本号
        // Puts for 601 to 604. get(602) is "otNetworkType" and get(604) is "otAppId".
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_TERMINAL_TYPE, "otTerminalType");                                       //其他 终端类型
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_NETWORK_TYPE, "otNetworkType");                                         //其他 网络类型
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_APP_TYPE, "otAppType");                                                 //其他 应用类型
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_APPID, "otAppId");                                                      //其他 应用ID
    }


    /**
     * Constants sit in blocks 0 to 5, 200 to 204, 206 to 211, 214 to 215, 400 to 402 and 600 to
     * 602; 205, 212 and 213 have none. There are 25 constants in all, and each has exactly one put
     * in MFirstMediaStaticsKeyMap.
     */
    public static class MFirstMediaStaticsKey {
        /**
         * Keys 0 to 5 describe the session as a whole. get(3) is "svnVersion" and get(4) is
         * "sessionLoginSpent".
         */
        public static final int E_FM_APP_TYPE = 0;
        public static final int E_FM_TERMINAL_TYPE = 1;
        public static final int E_FM_NETWORK_TYPE = 2;
        public static final int E_FM_SVN_VERSION = 3;
        public static final int E_FM_SESSION_LOGIN_SPENT = 4;
        public static final int E_FM_SDK_BRANCH = 5;

        /**
         * Keys 200 to 204 pair results with times: 200 and 201 are fetch and login results, and
         * 202 to 204 are the time spent on fetch, TCP login and UDP login.
         */
        public static final int E_FM_FETCH_PROXY_RESULT = 200;
        public static final int E_FM_LOGIN_PROXY_RESULT = 201;
        public static final int E_FM_FETCH_PROXY_SPENT = 202;
        public static final int E_FM_TCP_LOGIN_SPENT = 203;
        public static final int E_FM_UDP_LOGIN_SPENT = 204;
        /**
         * Keys 206 to 211 mirror MAudio20sStaticsKey 0 to 5 in meaning but not in number. Here
         * get(206) is "mpIp", while MAudio20sStaticsKeyMap gives "baseMpIp" for 0.
         */
        public static final int E_FM_MP_IP = 206;
        public static final int E_FM_MP_TCP_PORT = 207;
        public static final int E_FM_MP_UDP_PORT = 208;
        public static final int E_FM_LINK_STATE = 209;
        public static final int E_FM_LINK_TCP_RTT = 210;
        public static final int E_FM_LINK_UDP_RTT = 211;
        /**
         * Key 214 maps to "myWanIp" and 215 to "staticsDuration". Numbers 212 and 213 are unused
         * in this holder.
         */
        public static final int E_FM_MY_WAN_IP = 214;
        public static final int E_FM_STAITCS_DURATION = 215;

        /**
         * The E_FM_AD_ keys take 400 to 402 and the E_FM_VD_ keys 600 to 602. These numbers also
         * appear in other holders with unrelated meanings.
         */
        public static final int E_FM_AD_IS_VIDEO_USER = 400;
        public static final int E_FM_AD_FIRST_AUDIO_SPENT = 401;
        public static final int E_FM_AD_FIRST_PULL_LATE = 402;

        /**
         * get(600) is "hasVideo", get(601) is "inChannelTime" and get(602) is "firstVideoSpent".
         */
        public static final int E_FM_VD_HAS_VIDEO = 600;
        public static final int E_FM_VD_IN_CHANNEL_TIME = 601;
        public static final int E_FM_VD_FIRST_VIDEO_SPENT = 602;
    }


    /**
     * Created before the static block below. Its strings carry no prefix, so some repeat strings
     * used elsewhere: "networkType" is key 2 here and key 813 in QualityStatisticsReportKeyMap.
     */
    public static final Map<Integer, String> MFirstMediaStaticsKeyMap = new HashMap<Integer, String>();
    static {
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_APP_TYPE, "appType");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_TERMINAL_TYPE, "terminalType");
        // get(2) returns "networkType", the same string QualityStatisticsReportKeyMap returns for
        // 813. A consumer that keeps only strings cannot tell the two apart.
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_NETWORK_TYPE, "networkType");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_SVN_VERSION, "svnVersion");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_SESSION_LOGIN_SPENT, "sessionLoginSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_SDK_BRANCH, "sdkBranch");
        // Result and time puts 200 to 204. get(201) is "loginProxyResult" and get(204) is
        // "udpLoginSpent".
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_FETCH_PROXY_RESULT, "fetchProxyResult");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LOGIN_PROXY_RESULT, "loginProxyResult");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_FETCH_PROXY_SPENT, "fetchProxySpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_TCP_LOGIN_SPENT, "tcpLoginSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_UDP_LOGIN_SPENT, "udpLoginSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MP_IP, "mpIp");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MP_TCP_PORT, "mpTcpPort");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MP_UDP_PORT, "mpUdpPort");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LINK_STATE, "linkState");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LINK_TCP_RTT, "linkTcpRtt");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LINK_UDP_RTT, "linkUdpRtt");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MY_WAN_IP, "myWanIp");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_STAITCS_DURATION, "staticsDuration");
        // get(400) is "isVideoUser", get(401) is "firstAudioSpent" and get(402) is
        // "audioPullLate".
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_AD_IS_VIDEO_USER, "isVideoUser");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_AD_FIRST_AUDIO_SPENT, "firstAudioSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_AD_FIRST_PULL_LATE, "audioPullLate");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_VD_HAS_VIDEO, "hasVideo");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_VD_IN_CHANNEL_TIME, "inChannelTime");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_VD_FIRST_VIDEO_SPENT, "firstVideoSpent");
    }

    /**
     * Numbers 0 to 35 run without a gap, 36 constants in all. Two prefixes are mixed: E_KAPI_ for
     * 23 to 31, 34 and 35, and E_AKPI_ for the rest. Every mapped string starts with "akpi"
     * whichever prefix the constant uses.
     */
    public static class MAudio5MinKpiStaticsKey {

        /**
         * Keys 0 to 6 identify the user, channel and environment. get(2) is "akpiSid" and get(3)
         * is "akpiSubSid".
         */
        public static final int E_AKPI_MY_UID = 0;
        public static final int E_AKPI_APP_TYPE = 1;
        public static final int E_AKPI_SID = 2;
        public static final int E_AKPI_SUBSID = 3;
        public static final int E_AKPI_SDK_VERSION = 4;
        public static final int E_AKPI_TERMINAL_TYPE = 5;
        public static final int E_AKPI_NETWORK_TYPE = 6;
        /**
         * Keys 7 to 10 are code type, speaker uid, video-user flag and an overall result. get(10)
         * is "akpiKpiResult".
         */
        public static final int E_AKPI_CODE_TYPE = 7;
        public static final int E_AKPI_SPEAKER_UID = 8;
        public static final int E_AKPI_IS_VIDEO_USER = 9;
        public static final int E_AKPI_KPI_RESULT = 10;
        /**
         * Keys 11 to 18 mirror MAudio20sStaticsKey 0 to 5 and 9 to 10 in meaning but use different
         * numbers. get(11) is "akpiMpIp", while MAudio20sStaticsKeyMap gives "baseMpIp" for 0.
         */
        public static final int E_AKPI_MP_IP = 11;
        public static final int E_AKPI_MP_TCP_PORT = 12;
        public static final int E_AKPI_MP_UDP_PORT = 13;
        public static final int E_AKPI_LINK_STATE = 14;
        public static final int E_AKPI_LINK_TCP_RTT = 15;
        public static final int E_AKPI_LINK_UDP_RTT = 16;
        public static final int E_AKPI_DNL_LOSS_RATE = 17;
        public static final int E_AKPI_UPL_LOSS_RATE = 18;
        public static final int E_AKPI_IS_AUDIO_MUTE = 19;
        public static final int E_AKPI_IS_SPEAKING = 20;
        public static final int E_AKPI_PACKET_RECV_CNT = 21;
        public static final int E_AKPI_FEC_RECV_CNT = 22;

        /**
         * The E_KAPI_ constants start at 23. Their strings still use "akpi", e.g. get(23) is
         * "akpiRecvRawCnt".
         */
        public static final int E_KAPI_RECV_RAW_CNT = 23;
        public static final int E_KAPI_FRAME_DECODED_CNT = 24;
        public static final int E_KAPI_FRAME_PLAY_CNT = 25;
        public static final int E_KAPI_FRAME_LOSS_CNT = 26;
        public static final int E_KAPI_FRAME_DISCARD_CNT = 27;
        public static final int E_KAPI_TOTAL_RTT = 28;
        public static final int E_KAPI_PLAY_DELAY = 29;
        public static final int E_KAPI_TOTAL_AUDIO_DELAY = 30;
        public static final int E_KAPI_AUDIO_ERRORS = 31;
        /**
         * Key 32 returns to the E_AKPI_ prefix between E_KAPI_ keys. get(32) is
         * "akpiStatcisDuration" and get(33) is "akpiRsfecRecCnt".
         */
        public static final int E_AKPI_STATCIS_DURATION = 32;
        public static final int E_AKPI_RS_FEC_RECV_CNT = 33;
        /**
         * Keys 34 and 35 close the range. get(34) is "akpiFrameDiscardInActiveCnt" and get(35) is
         * "akpiSpeakerClientType".
         */
        public static final int E_KAPI_FRAME_DISCARD_INACTIVE_CNT = 34;
        public static final int E_KAPI_SPEAKER_CLIENT_TYPE = 35;
    }


    /**
     * Created before the static block below. The block has 36 puts, one for each number from 0 to
     * 35, so every key of this holder has exactly one entry.
     */
    public static final Map<Integer, String> MAudio5MinKpiStaticsKeyMap = new HashMap<Integer, String>();
    static {

        // Identity puts 0 to 6. get(0) is "akpiMyUid" and get(6) is "akpiNetworkType".
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MY_UID, "akpiMyUid");                       //我的 UID
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_APP_TYPE, "akpiAppType");                     //应用类型
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SID, "akpiSid");                             //频道号
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SUBSID, "akpiSubSid");                       //子频道号
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SDK_VERSION, "akpiSdkVersion");               //SDK版本号
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_TERMINAL_TYPE, "akpiTerminalType");           //终端类型
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_NETWORK_TYPE, "akpiNetworkType");             //网络类型
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_CODE_TYPE, "akpiCodeType");                   //该KPI使用的音频包类型
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SPEAKER_UID, "akpiSpeakerUid");               //当前KPI对应的发言人UID
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_IS_VIDEO_USER, "akpiIsVideoUser");            //是否视频用户
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_KPI_RESULT, "akpiKpiResult");                 //各发言人KPI概览
        // Link puts 11 to 18 use the same wording as the base puts in MAudio20sStaticsKeyMap but
        // with the "akpi" prefix. get(14) is "akpiLinkState".
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MP_IP, "akpiMpIp");                           //Mp的Ip
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MP_TCP_PORT, "akpiMpTcpPort");               //Mp Tcp 端口
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MP_UDP_PORT, "akpiMpUdpPort");               //Mp Udp端口
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_LINK_STATE, "akpiLinkState");                 //链路状态(0 未初始, 1 力连接中, 2 力连接成功, 3 力连接失败, 4 udp 连接中,5 udp 连接错误)
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_LINK_TCP_RTT, "akpiLinkTcpRtt");                     //tcp rtt see "SChanNetInfo::tcp_rtt_update"
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_LINK_UDP_RTT, "akpiLinkUdpRtt");                     //udp rtt see "SChanNetInfo::tcp_rtt_update"
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_DNL_LOSS_RATE, "akpiDnlLossRate");             //下行丢包率 % 见与服务器之间的rto
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_UPL_LOSS_RATE, "akpiUplLossRate");             //上行状态丢包率 %
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_IS_AUDIO_MUTE, "akpiIsAudioMute");             //是否静音包
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_IS_SPEAKING, "akpiIsSpeaking");                 //是否发言中
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_PACKET_RECV_CNT, "akpiPacketRecvCnt");        //语音包收包个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_FEC_RECV_CNT, "akpiFecRecvCnt");              //语音补偿包收包个数
        // These puts use E_KAPI_ constants but "akpi" strings. get(26) is "akpiFrameLossCnt" and
        // get(31) is "akpiAudioErrors".
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_RECV_RAW_CNT, "akpiRecvRawCnt");                //接收到完好无损的语音包个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_DECODED_CNT, "akpiFrameDecodedCnt");   //语音帧解码个数(补偿或直接)
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_PLAY_CNT, "akpiFramePlayCnt");          //语音帧播放个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_LOSS_CNT, "akpiFrameLossCnt");          //语音帧丢帧个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_DISCARD_CNT, "akpiFrameDiscardCnt");    //语音帧丢弃个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_TOTAL_RTT, "akpiTotalRtt");                    //总延迟
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_PLAY_DELAY, "akpiPlayDelay");                  //播放延迟
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_TOTAL_AUDIO_DELAY, "akpiTotalAudioDelay");   //总延迟
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_AUDIO_ERRORS, "akpiAudioErrors");              //语音故障KPI概览
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_STATCIS_DURATION, "akpiStatcisDuration");      //音频包统计周期
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_RS_FEC_RECV_CNT, "akpiRsfecRecCnt");                //RS FEC收包个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_DISCARD_INACTIVE_CNT, "akpiFrameDiscardInActiveCnt");                //非激活状态丢弃包个数
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_SPEAKER_CLIENT_TYPE, "akpiSpeakerClientType");
    }

    /**
     * Numbers range from 1 to 89 with many gaps and are declared out of numeric order: 50 to 52
     * follow 57, and 16 to 18 follow 60. Like the other holders, these are compile-time constants
     * copied into callers.
     */
    public static class P2pMobStatKey {
        /**
         * Keys 1 to 4 pair total and valid flow for two channels. Odd numbers 1 and 3 are totals,
         * and even numbers 2 and 4 are the valid parts.
         */
        public static final int P2P_TOTAL_STREAM_FLOW = 1;               //p2p 通道总共发送的流量
        public static final int P2P_VALID_STREAM_FLOW = 2;               //p2p 通道真实发送的流量(不包括重发的)
        public static final int SERVER_TOTAL_STREAM_FLOW = 3;        // 服务器通道总共发送的流量
        public static final int SERVER_VALID_STREAM_FLOW = 4;          //服务器通道真实发送的流量(不包括重发的)
        /**
         * Keys 5 and 6 are signal up and down flow. Number 7 has no constant, so the next key is
         * 8.
         */
        public static final int SIGNAL_UP_FLOW = 5;             // 信令总流量(上行)
        public static final int SIGNAL_DOWN_FLOW = 6;           // 信令总流量(下行)
        /**
         * Keys 8 and 9 are the current and peak counts of the same quantity. get(8) is
         * "realupstreamnum" and get(9) is "maxupstreamnum".
         */
        public static final int REAL_UPLINK_STREAM_SUM = 8;             // 当前该用户作为数据提供者的个数
        public static final int MAX_UPLINK_STREAM_SUM = 9;               // 该用户作为数据提供者的最大峰值
        /**
         * Keys 10 to 12 count subscribe timeouts, failures and successes. Each has its own string,
         * e.g. get(11) is "subscribefailtimes".
         */
        public static final int SUBSCRIBE_TIMEOUT_TIMES = 10;        //头灯订阅超时的次数
        public static final int SUBSCRIBE_FAILED_TIMES = 11;           //头灯订阅的失败次数
        public static final int SUBSCRIBE_SUCCESS_TIMES = 12;        //头灯订阅的成功的次数
        public static final int INVALID_PACKET_NUM = 13;               //收到非法包的个数
        /**
         * Keys 20 to 31 run without a gap. get(26) is "lanpeernodes" and get(31) is
         * "isudpconnected"; neither string follows its constant name.
         */
        public static final int IS_SUPPORT_UPNP = 20;                  //是否有UPNP
        public static final int IS_WAN_IP = 21;                        //是否有公网IP
        public static final int TOTAL_PEER_NODES = 22;                 //总连接到的p2p用户数
        public static final int ACTIVE_PUNCH_NODES = 23;               //主动打洞到的p2p用户数
        public static final int PASSIVE_PUNCH_NODES = 24;              //被动打洞到的p2p用户数
        public static final int IS_ONLY_PUNCH_OUT = 25;                //是否仅有打洞出去的路径
        public static final int WITHIN_NET_PEER_NODES = 26;            //同v网连接到的p2p用户数
        public static final int TOTAL_ELIMINATE_NODES = 27;            //淘汰的用户总数
        public static final int CURRENT_ELIMINATE_NODES = 28;          //最后30s内淘汰的用户数
        /**
         * Keys 29 and 30 count punch attempts and punch failures. The map gives "trypunchnum" and
         * "punchfailnum".
         */
        public static final int TRY_PUNCH_NUM = 29;                    //尝试打洞总数
        public static final int PUNCH_FAIL_NUM = 30;                   //打洞失败的总次数
        public static final int USE_UDP_RECV_DATA = 31;                //是否有使用UDP接收音视频流量
        /**
         * Key 33 follows 31, with 32 unused. get(33) is "sendvideonum".
         */
        public static final int SEND_VIDEO_NUM = 33;                  //发送视频流给旁路推流的路数
        public static final int REACH_UP_STREAM_LIMIT = 55;            //上传流计数达到上限
        public static final int TOTAL_SUBSCRIPTIONS = 56;              //总的订阅数
        //订阅数的总数 - 订阅的无包数
        public static final int FORCE_SUBSCRIPTIONS = 57;
        /**
         * Keys 50, 52 and 51 are declared in that order. get(50) is "substreammaxdelay", get(51)
         * is "subscribelostratio" and get(52) is "maxtoproxydelay".
         */
        public static final int SUBSTREAM_MAX_DELAY = 50;                     //每30秒订阅的主播最大延迟
        public static final int SUBSTREAM_MAX_TOPROXY_DELAY = 52;             // 最大头灯到proxy这端的延迟
        public static final int SUBSCRIBE_LOST_RATIO = 51;                //每30秒订阅的主播最大丢包率( 包括从proxy接收的丢包率 和  从头灯对到proxy这段的丢包率 )
        public static final int P2P_PLUGIN_TYPE = 59;
        public static final int SDK_VERSION = 60;
        /**
         * Keys 16 to 18 fill the gap between 13 and 20. get(17) is "serverp2psignalupflow" and
         * get(18) is "serverp2psignaldownflow".
         */
        public static final int SERVER_SIGNAL_UP_FLOW = 16; //服务器信令总流量(上行)
        public static final int SERVER_P2P_SIGNAL_UP_FLOW = 17;           //p2p代理发送给头灯的信令流量
        public static final int SERVER_P2P_SIGNAL_DOWN_FLOW = 18;        //头灯发送给p2p代理的信令流量
        //20s内丢包的弃包个数
        public static final int SPEAKER_LOST_PACK_COUNTS = 80;
        //20s内算的迟到包个数
        public static final int LATE_PACK_COUNTS = 81;
        /**
         * Keys 85 and 86 are video send and receive counts, and 87 and 88 are the upstream and
         * downstream signal-flow entries. get(89) is "uploadnumdiff".
         */
        public static final int VIDEO_SEND_COUNT = 85;   //视频实际发送的包个数
        public static final int VIDEO_RECV_COUNT = 86;   //视频实际接收的包个数
        public static final int TOO_MUCH_SINAL_UPLINK_FLOW = 87;    //SDK为什么没发包，因为signal上行流量太多？
        public static final int TOO_MUCH_SINAL_DOWNLINK_FLOW = 88; //SDK为什么没收包，因为signal下行流量太多？
        public static final int UPLOAD_NUM_DIFF = 89;
    }

    /**
     * Created before the static block below. Unlike the camelCase strings of the other maps, its
     * strings are all lower case with no separators, and string matching in Java is case
     * sensitive.
     */
    public static final Map<Integer, String> P2pMobStatKeyMap = new HashMap<Integer, String>();
    static {

        // Flow puts 1 to 6. get(1) is "totalstreamflow", and get(3) adds the "ser" prefix as
        // "sertotalstreamflow".
        P2pMobStatKeyMap.put(P2pMobStatKey.P2P_TOTAL_STREAM_FLOW, "totalstreamflow");            //p2p 通道总共发送的流量
        P2pMobStatKeyMap.put(P2pMobStatKey.P2P_VALID_STREAM_FLOW, "validstreamflow");            //p2p 通道真实发送的流量(不包括重发的)
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_TOTAL_STREAM_FLOW, "sertotalstreamflow");      // 服务器通道总共发送的流量
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_VALID_STREAM_FLOW, "servalidstreamflow");      //服务器通道真实发送的流量(不包括重发的)
        P2pMobStatKeyMap.put(P2pMobStatKey.SIGNAL_UP_FLOW, "signalupflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SIGNAL_DOWN_FLOW, "signaldownflow");          // 信令总流量(下行)
        P2pMobStatKeyMap.put(P2pMobStatKey.REAL_UPLINK_STREAM_SUM, "realupstreamnum");          // 当前该用户作为数据提供者的个数
        P2pMobStatKeyMap.put(P2pMobStatKey.MAX_UPLINK_STREAM_SUM, "maxupstreamnum");            // 该用户作为数据提供者的最大峰值
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_TIMEOUT_TIMES, "subscribetimeouttimes");     //头灯订阅超时的次数
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_FAILED_TIMES, "subscribefailtimes");        //头灯订阅的失败次数
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_SUCCESS_TIMES, "subscribesuccesstimes");   //头灯订阅的成功的次数
        // Punch and peer puts 20 to 31. get(20) is "issupportupnp" and get(27) is
        // "totaleliminatenodes".
        P2pMobStatKeyMap.put(P2pMobStatKey.IS_SUPPORT_UPNP, "issupportupnp");
        P2pMobStatKeyMap.put(P2pMobStatKey.IS_WAN_IP, "iswanip");
        P2pMobStatKeyMap.put(P2pMobStatKey.TOTAL_PEER_NODES, "totalpeernodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.ACTIVE_PUNCH_NODES, "activepunchnodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.PASSIVE_PUNCH_NODES, "passivepunchnodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.IS_ONLY_PUNCH_OUT, "isonlypunchout");
        // Key 26 maps to "lanpeernodes", not a string built from its constant name.
        P2pMobStatKeyMap.put(P2pMobStatKey.WITHIN_NET_PEER_NODES, "lanpeernodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.TOTAL_ELIMINATE_NODES, "totaleliminatenodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.CURRENT_ELIMINATE_NODES, "cureliminatenodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.TRY_PUNCH_NUM, "trypunchnum");
        P2pMobStatKeyMap.put(P2pMobStatKey.PUNCH_FAIL_NUM, "punchfailnum");
        P2pMobStatKeyMap.put(P2pMobStatKey.USE_UDP_RECV_DATA, "isudpconnected");
        // Delay and loss puts 50 to 52 are written in the order 50, 52, 51. With unique keys in a
        // HashMap, this order has no effect.
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSTREAM_MAX_DELAY, "substreammaxdelay");               //订阅的主播最大延迟( 包括从proxy接收过程的延迟 和  从头灯对到proxy这段的延迟 )
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSTREAM_MAX_TOPROXY_DELAY, "maxtoproxydelay");        // 最大头灯发送到proxy这段的延迟
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_LOST_RATIO, "subscribelostratio");             //订阅的主播最大丢包率( 包括从proxy接收的丢包率 和  从头灯对到proxy这段的丢包率 )
        // Signal puts 16 to 18 and 13 follow the 50s. Because each key is put once, the scattered
        // order still yields one entry per key.
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_SIGNAL_UP_FLOW, "serversignalupflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_P2P_SIGNAL_UP_FLOW, "serverp2psignalupflow");           //每30秒 与p2pproxy 交互上传的流量
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_P2P_SIGNAL_DOWN_FLOW, "serverp2psignaldownflow");        //每30秒 与p2pproxy 交互下载的流量
        P2pMobStatKeyMap.put(P2pMobStatKey.INVALID_PACKET_NUM, "invalidpacketnum");               //收到非法包的个数

        // get(59) is "p2pplugintype" and get(33) is "sendvideonum".
        P2pMobStatKeyMap.put(P2pMobStatKey.P2P_PLUGIN_TYPE, "p2pplugintype");
        P2pMobStatKeyMap.put(P2pMobStatKey.SEND_VIDEO_NUM, "sendvideonum");                  //发送视频流给旁路推流的路数


        // Keys 80 and 81 map to "spklosscount" and "latepackcount". Per the notes on their
        // constants, both are counted over the same window.
        P2pMobStatKeyMap.put(P2pMobStatKey.SPEAKER_LOST_PACK_COUNTS, "spklosscount");
        P2pMobStatKeyMap.put(P2pMobStatKey.LATE_PACK_COUNTS, "latepackcount");
        // Video count puts 85 and 86, then the signal-flow puts 87 and 88. get(87) is
        // "toomuchsignalupflow".
        P2pMobStatKeyMap.put(P2pMobStatKey.VIDEO_SEND_COUNT, "videosendcount");   //视频实际发送的包个数
        P2pMobStatKeyMap.put(P2pMobStatKey.VIDEO_RECV_COUNT, "videorecvcount");   //视频实际接收的包个数
        P2pMobStatKeyMap.put(P2pMobStatKey.TOO_MUCH_SINAL_UPLINK_FLOW, "toomuchsignalupflow");    //SDK为什么没发包，因为signal上行流量太多？
        P2pMobStatKeyMap.put(P2pMobStatKey.TOO_MUCH_SINAL_DOWNLINK_FLOW, "toomuchsignaldownflow"); //SDK为什么没收包，因为signal下行流量太多？

        // The last put of the last block. get(89) returns "uploadnumdiff", and once this block
        // finishes, class initialization of MediaStaticsItem is complete.
        P2pMobStatKeyMap.put(P2pMobStatKey.UPLOAD_NUM_DIFF, "uploadnumdiff");

    }





}
