/*
 * Holds one teacher review: teacher avatar and id, pronunciation, correction and vocabulary notes,
 * voice url, time, length and score.
 */
package com.telnevia.talk.bean.lesson;

public class ReviewDemoBean {
    public String teacherAvatar;
    public String teacherId;
    public String revPronunciation;
    public String revCorrect;
    public String revVocabulary;
    public String teacherVoiceUrl;
    public long revTime;
    public int revTimeLength;
    public int score;
}
