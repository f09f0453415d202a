/*
 * Describes one carousel banner by type, link, title and extra text, plus a booked flag.
 */
package com.telnevia.talk.bean.openclass;

/**
 * 轮播图实体类
 */

public class FocusBean {
    public String type;
    public String url;
    public String title;
    public String ext;
    /** 公开课焦点(type "4")已预约 */
    public boolean appointed;
}
