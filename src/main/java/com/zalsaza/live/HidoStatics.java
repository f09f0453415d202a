/*
 * Turns media quality events into key/value reports for the Hiido statistics SDK. HidoStatisInit
 * must run first: it creates the StatisAPI that every sendToHidoStatis overload reports through,
 * so a send before it fails on a null reference. Each overload puts the event's identity fields
 * under literal lowercase keys, then runs fillContent over each of the event's integer maps, which
 * translates integer ids into key names through a MediaStaticsItem table. It finally reports a
 * copy of the content under a fixed event name per overload.
 */
package com.zalsaza.live;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HidoStatics {
    /**
     * Null until HidoStatisInit succeeds; it is also the guard that keeps initialization to a
     * single run.
     */
    private StatisAPI statisAPI = null;
    public void HidoStatisInit(Context context) {
        // Repeat calls return here, so only the first Context and option are ever used.
        if (statisAPI != null) return;
        StatisOption option = new StatisOption();
        option.setAppkey("YOUR_HIIDO_APP_KEY");
        statisAPI = HiidoSDK.instance().createNewStatisApi();
        statisAPI.init(context, option);
    }

    /**
     * Walks staticsMap and looks each integer id up in keyMap; a hit stores the integer value
     * under the lowercased name, and ids with no entry in keyMap are dropped without a log. For
     * example, a table name "ABC" mapped from id 7 turns the entry 7 to 3 into abc=3. Keys and
     * values go through toString and parseInt, so a null value in the map throws
     * NullPointerException.
     */
    public void fillContent(Map<Integer,String> keyMap, StatisContent content, Map<Integer, Integer> staticsMap) {
        for (Map.Entry<Integer, Integer> entry : staticsMap.entrySet()) {
            Object mapKey = entry.getKey();
            Object mapValue = entry.getValue();
            String key = keyMap.get(Integer.parseInt(mapKey.toString()));
            if (key != null) {
                key = key.toLowerCase();
            }

            if (key != null) {
                content.put(key, Integer.parseInt(mapValue.toString()));
            }

        }
    }

    /**
     * Video download quality: the booleans are sent as the strings "1" and "0", and the three maps
     * are filled in the order ext, statics, nonZero.
     */
    public void sendToHidoStatis(MediaEvent.METStaticVideoQuality quality) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("appid", quality.appid);
        statisContent.put("uid", quality.uid);
        statisContent.put("isp2pmode", quality.isP2pMode ? "1" : "0");
        statisContent.put("b5mincycle", quality.b5MinCycle ? "1" : "0");
        statisContent.put("usergroupid", quality.userGroupId);
        statisContent.put("streamid", quality.streamId);
        Map<Integer,String> keyMap = MediaStaticsItem.QualityStatisticsReportKeyMap;
        fillContent(keyMap,statisContent,quality.m_extMap);
        fillContent(keyMap,statisContent,quality.m_staticsMap);
        fillContent(keyMap,statisContent,quality.m_nonZeroMap);

        // The two false flags are passed unchanged by every overload in this class.
        statisAPI.reportStatisticContent("pvideoqualitystatist", statisContent.copy(), false, false);

    }

    /**
     * Audio quality uses the 20-second audio key table for both the base map and the per-uid play
     * map.
     */
    public void sendToHidoStatis(MediaEvent.METStaticAudioQuality quality) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("appid",quality.appid);
        statisContent.put("uid",quality.uid);
        statisContent.put("sid",quality.sid);
        statisContent.put("subsid",quality.subSid);
        statisContent.put("reportseqnum",quality.reportSeqnum);
        Map<Integer,String> keyMap = MediaStaticsItem.MAudio20sStaticsKeyMap;
        fillContent(keyMap,statisContent,quality.m_mapBaseStaticsList);
        fillContent(keyMap,statisContent,quality.m_mapUidVecMapPlayStaticsList);
        statisAPI.reportStatisticContent("paudio20squalitystat", statisContent.copy(), false, false);
    }

    public void sendToHidoStatis(MediaEvent.METStaticFirstPlayQuality quality) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("appid",quality.appid);
        statisContent.put("uid",quality.uid);
        statisContent.put("sid",quality.sid);
        statisContent.put("subsid",quality.subSid);
        statisContent.put("reportseqnum",quality.reportSeqnum);
        try {
            // proxyPort is a byte array decoded as UTF-8, and the catch only prints, so if
            // decoding failed the report would go out without proxyport. UTF-8 is a standard Java
            // charset, so the exception is not raised in practice.
            statisContent.put("proxyport",new String(quality.proxyPort,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<Integer,String> keyMap = MediaStaticsItem.MFirstMediaStaticsKeyMap;
        fillContent(keyMap,statisContent,quality.m_mapBaseStaticsList);
        fillContent(keyMap,statisContent,quality.m_mapFirstMediaStatics);
        statisAPI.reportStatisticContent("pfirstplaystatist", statisContent.copy(), false, false);
    }

    /**
     * Unlike the other overloads this one sends uappid rather than appid, and it fills a third,
     * app-level first-video map on top of the two first-play maps.
     */
    public void sendToHidoStatis(MediaEvent.METStaticFirstVideoPlayQuality quality) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("uid",quality.uid);
        statisContent.put("sid",quality.sid);
        statisContent.put("subsid",quality.subSid);
        statisContent.put("reportseqnum",quality.reportSeqnum);
        statisContent.put("uappid",quality.uAppid);
        try {
            statisContent.put("proxyport",new String(quality.proxyPort,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<Integer,String> keyMap = MediaStaticsItem.MFirstMediaStaticsKeyMap;
        fillContent(keyMap,statisContent,quality.m_mapBaseStaticsList);
        fillContent(keyMap,statisContent,quality.m_mapFirstMediaStatics);
        fillContent(keyMap,statisContent,quality.m_mapAppFirstVideoStatics);
        statisAPI.reportStatisticContent("pfirstplayvideostati", statisContent.copy(), false, false);

    }

    /**
     * Audio upload reuses the 20-second audio key table, but only for the upload map.
     */
    public void sendToHidoStatis(MediaEvent.METStaticAudioUploadQuality quality) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("appid",quality.appid);
        statisContent.put("uid",quality.uid);
        statisContent.put("sid",quality.sid);
        statisContent.put("subsid",quality.subSid);
        statisContent.put("reportseqnum",quality.reportSeqnum);
        Map<Integer,String> keyMap = MediaStaticsItem.MAudio20sStaticsKeyMap;
        fillContent(keyMap,statisContent,quality.m_mapUploadStaticsList);
        statisAPI.reportStatisticContent("paudiouploadstatic", statisContent.copy(), false, false);
    }

    /**
     * Sends the same fields and maps as the video quality overload and differs only in the event
     * name.
     */
    public void sendToHidoStatis(MediaEvent.METStaticVideoUploadQuality quality) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("appid",quality.appid);
        statisContent.put("uid",quality.uid);
        statisContent.put("isp2pmode", quality.isP2pMode ? "1" : "0");
        statisContent.put("b5mincycle", quality.b5MinCycle ? "1" : "0");
        statisContent.put("usergroupid", quality.userGroupId);
        statisContent.put("streamid", quality.streamId);
        Map<Integer,String> keyMap = MediaStaticsItem.QualityStatisticsReportKeyMap;
        fillContent(keyMap,statisContent,quality.m_extMap);
        fillContent(keyMap,statisContent,quality.m_staticsMap);
        fillContent(keyMap,statisContent,quality.m_nonZeroMap);

        statisAPI.reportStatisticContent("pvideouploadstatic", statisContent.copy(), false, false);
    }

    /**
     * Sends no identity fields at all; the report holds only the translated KPI map.
     */
    public void sendToHidoStatis(MediaEvent.METStatic5minKpiQuality quality) {
        StatisContent statisContent = new StatisContent();
        Map<Integer,String> keyMap = MediaStaticsItem.MAudio5MinKpiStaticsKeyMap;
        fillContent(keyMap,statisContent,quality.m_mapAudioStaticsKves);
        statisAPI.reportStatisticContent("p5minkpistatic", statisContent.copy(), false, false);
    }
}
