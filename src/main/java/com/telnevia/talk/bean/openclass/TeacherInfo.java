/*
 * Holds a teacher's avatar, description and name. name starts as an empty string rather than null.
 */
package com.telnevia.talk.bean.openclass;

public class TeacherInfo {
    public String avatar;
    public String desc;
    public String name = "";
}
