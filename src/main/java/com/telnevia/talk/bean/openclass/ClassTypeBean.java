/*
 * Names one course category by its numeric id.
 */
package com.telnevia.talk.bean.openclass;

/**
 * 课程类别实体类
 */

public class ClassTypeBean {
    public int cateId;
    public String name;
}
