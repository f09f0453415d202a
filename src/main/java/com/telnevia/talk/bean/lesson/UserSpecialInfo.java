/*
 * Holds a flat set of String fields: a user id and user voice URL, upTime and timeLength, a
 * teacher voice URL, a teacher id and a teacher avatar, a score, and the rev fields revCorrect,
 * revVocabulary, revPronunciation, revTime and revTimeLength. Every value, including the times,
 * lengths and score, is a String, and no format is checked. Getters and setters only store and
 * return, and any field never set stays null.
 */
package com.telnevia.talk.bean.lesson;

public class UserSpecialInfo {

    private String userId;
    private String userVoiceUrl;
    /**
     * upTime and timeLength are kept as text. A caller that needs a number or a date must parse
     * them and handle both null and text that does not parse.
     */
    private String upTime;
    private String timeLength;
    private String teacherVoiceUrl;
    /**
     * score is a String as well, so comparing scores needs a parse first. Integer.parseInt would
     * throw NumberFormatException on null or on text that is not a number.
     */
    private String score;
    private String revCorrect;
    private String revVocabulary;
    private String revPronunciation;
    /**
     * revTime and revTimeLength are Strings too, unlike FeedInfoRep, which keeps its time values
     * as long.
     */
    private String revTime;
    private String teacherId;
    private String teacherAvatar;
    private String revTimeLength;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getTeacherVoiceUrl() {
        return teacherVoiceUrl;
    }

    public void setTeacherVoiceUrl(String teacherVoiceUrl) {
        this.teacherVoiceUrl = teacherVoiceUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRevCorrect() {
        return revCorrect;
    }

    public void setRevCorrect(String revCorrect) {
        this.revCorrect = revCorrect;
    }

    public String getRevVocabulary() {
        return revVocabulary;
    }

    public void setRevVocabulary(String revVocabulary) {
        this.revVocabulary = revVocabulary;
    }

    public String getRevPronunciation() {
        return revPronunciation;
    }

    public void setRevPronunciation(String revPronunciation) {
        this.revPronunciation = revPronunciation;
    }

    public String getRevTime() {
        return revTime;
    }

    public void setRevTime(String revTime) {
        this.revTime = revTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getRevTimeLength() {
        return revTimeLength;
    }

    public void setRevTimeLength(String revTimeLength) {
        this.revTimeLength = revTimeLength;
    }
}
