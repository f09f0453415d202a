/*
 * Holds a tutor lesson's id with its start date, end date and time as strings. It is Serializable.
 */
package com.telnevia.talk.bean.openclass;

import java.io.Serializable;

public class TutorLessonBean implements Serializable{
    public String endDate;
    public String lessonId;
    public String startDate;
    public String time;
}
