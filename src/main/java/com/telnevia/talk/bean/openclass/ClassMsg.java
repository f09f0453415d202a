/*
 * Carries the state of one class session. Booking and price fields come from a Bundle, and
 * live-room fields cover speaking, mic, hand, download progress and the PDF shown. fromBundle
 * reads the keys written by ClassInfoBean.openClass2Msg or TimeTableBean.payClass2Msg, and
 * toBundle writes them back. reset clears the live fields and recomputes mIsBuy.
 */
package com.telnevia.talk.bean.openclass;

import android.os.Bundle;

import com.telnevia.talkcore.core.PdfPageAdapter;

import java.io.File;

public class ClassMsg {
    public int onlineNum;
    public String courseName;
    public long startTimeL = -1, endTimeL = -1;
    public int isVideo;
    public String isFree;
    public int buyStatus;
    public String price;
    public int appointNum;
    public String originalPrice;
    public String bookUrl;
    public int classTypeId = 1;
    public String teaId;
    public String cId;
    public String classId;

    public int mEnterType;
    public int appointId = -1;
    public int itemId;
    public int appointStatus;

    public boolean mIsFull = false;
    public int mPdfInUI = 0;
    public int mDownPro; // file下载进度
    public boolean mStuSpeaking; // 学生说话状态
    public boolean mTeaSpeaking; // 老师说话状态
    public boolean mClassIsEnd = false; // 该节课是否已经结束
    public int mMicState = 0;
    public boolean mHandClick = false;
    public boolean mTeacherInClass = false;
    public String mPdfNum;
    public String mTaskID;
    public File mFile;
    public PdfPageAdapter mPDF;
    public boolean mIsBuy = false;
    /**
     * Android Bundle getters return 0 or null for missing keys. With a Bundle from payClass2Msg,
     * appointId therefore becomes 0 instead of -1 and mIsBuy becomes false.
     */
    public void fromBundle(Bundle bundle) {
        onlineNum = bundle.getInt("onlineNum");
        courseName = bundle.getString("courseName");
        startTimeL = bundle.getLong("startTimeL");
        endTimeL = bundle.getLong("endTimeL");
        isVideo = bundle.getInt("isVideo");
        isFree = bundle.getString("isFree");
        buyStatus = bundle.getInt("buyStatus");
        price = bundle.getString("price");
        originalPrice = bundle.getString("originalPrice");
        bookUrl = bundle.getString("bookUrl");
        classTypeId = bundle.getInt("classTypeId");
        teaId = bundle.getString("teaIds");
        appointNum = bundle.getInt("appointNum");
        cId = bundle.getString("cId");
        classId = bundle.getString("classId");
        mEnterType = bundle.getInt("mEnterType");
        appointId = bundle.getInt("appointId");
        itemId = bundle.getInt("itemId");
        appointStatus = bundle.getInt("appointStatus");
        // Only a positive appointId counts as bought, so both -1 and 0 give false. mEnterType is
        // not considered here.
        mIsBuy = appointId > 0;
    }

    public void reset() {
        mDownPro = 0;
        mStuSpeaking = false;
        mTeaSpeaking = false;
        mTeacherInClass = false;
        mPdfInUI = 0;
        mClassIsEnd = false;
        mPdfNum = null;
        mMicState = 0;
        // An entry type of 1, which TimeTableBean.payClass2Msg writes, counts as bought whatever
        // appointId holds. Any other type uses the same appointId > 0 rule as fromBundle.
        if (mEnterType == 1) {
            mIsBuy = true;
        } else {
            if (appointId > 0) {
                mIsBuy = true;
            } else {
                mIsBuy = false;
            }
        }
    }

    /**
     * Writes the keys fromBundle reads, but classTypeId is fixed to 1 and mEnterType to 0.
     * fromBundle on the result therefore gives mEnterType 0, whatever this object held.
     */
    public Bundle toBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("onlineNum", onlineNum);
        bundle.putString("courseName", courseName);
        bundle.putLong("startTimeL", startTimeL);
        bundle.putLong("endTimeL", endTimeL);
        bundle.putInt("isVideo", isVideo);
        bundle.putString("isFree", isFree);
        bundle.putInt("buyStatus", buyStatus);
        bundle.putString("price",price);
        bundle.putInt("appointNum", appointNum);
        bundle.putString("originalPrice", originalPrice);
        bundle.putString("bookUrl", bookUrl);
        bundle.putInt("classTypeId", 1);
        bundle.putString("teaIds", teaId);
        bundle.putString("cId", cId);
        bundle.putString("classId", classId);
        bundle.putInt("mEnterType", 0);
        bundle.putInt("appointId", appointId);
        bundle.putInt("itemId", itemId);
        bundle.putInt("appointStatus", appointStatus);
        return bundle;
    }

}
