/*
 * Holds two text contents, feedContent and revContent, each paired with a long time value. Every
 * field is private, with a getter and setter that do no checks.
 */
package com.telnevia.talk.bean.acc;

public class FeedInfoRep {

    private String feedContent;
    private String revContent;
    /**
     * Both time fields stay 0 until set. Nothing in this class fixes their unit.
     */
    private long feedTime;
    private long revTime;

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public String getRevContent() {
        return revContent;
    }

    public void setRevContent(String revContent) {
        this.revContent = revContent;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(long feedTime) {
        this.feedTime = feedTime;
    }

    public long getRevTime() {
        return revTime;
    }

    public void setRevTime(long revTime) {
        this.revTime = revTime;
    }
}
