/*
 * Holds a teacher's name, avatar and description for an open class.
 */
package com.telnevia.talk.bean.openclass;

public class OpenClassTeaInfo {
    public String name;
    public String avatar;
    public String desc;
}
