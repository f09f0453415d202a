/*
 * Holds public fields for an audio class: mp3, pdf and lrc file names, a duration, a zip path and
 * teacher details.
 */
package com.telnevia.talk.bean.lesson;

public class AudioClassInfoBean {
    public String mp3Name;
    public String pdfName;
    public String lrcName;
    public int duration;
    public String zipPath;
    public String teacherId; // 老师id
    public String teacherAvatar; // 老师头像
    public String teacherName; // 老师名字
    public String teacherTag;
    public String lastUpdateTime;
}
