package com.telnevia.talk.bean.lesson;

/**
 * 分享闯关返回：分享记录 id、分享文案和链接。
 */
public class ShareMissionBenaRep {
    public String recordId;
    public String con; // 分享文案
    public String url;

    public String getRecordId() {
        return recordId;
    }

    public String getCon() {
        return con;
    }

    public String getUrl() {
        return url;
    }
}
