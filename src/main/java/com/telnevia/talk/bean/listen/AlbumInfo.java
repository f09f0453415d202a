/*
 * Holds an album and its hot audio list as plain public fields, as parsed from a server reply.
 * Each Audio creates its DownInfo lazily through makeDownInfo, so later calls share that one
 * record. HotItem extends Audio with a type and an audio count.
 */
package com.telnevia.talk.bean.listen;

import java.util.ArrayList;

public class AlbumInfo {

    public static class Album {
        public String id;
        public String nameCn;
        public String nameEn;
        public String description;
        public String coverImage;
        public String detailImage;
        public String addTime;
        public String audioNumber;
    }
    
    public static class DownInfo {
        public int mState = 0;

        /**
         * A default of 1 rather than 0 means that dividing mCur by mTotal before a real size is
         * set does not divide by zero.
         */
        public long mTotal = 1;

        public long mCur = 0;

        public long lastFail = 0;

        public int mMobile = 0;
    }
    
    public static class Audio {
        /**
         * Creates the DownInfo on first call only and then keeps returning the same instance.
         */
        public DownInfo makeDownInfo() {
            if (dinfo == null) {
                dinfo = new DownInfo();
            }
            return dinfo;
        }

        public DownInfo dinfo;

        public String id;

        public String nameCn;

        public String nameEn;

        public String coverImage;

        public String albumId;

        public String lrcUrl;

        public String mp3Url;

        public String addTime;

        public int playSeconds;

        public int totalPlayTimes;

        public String yesterdayPlayTimes;
    }

    public static class HotItem extends Audio {
        public int type;
        public int audioNumber;
    }

    public Album album;
    public ArrayList<HotItem> audio;
}
