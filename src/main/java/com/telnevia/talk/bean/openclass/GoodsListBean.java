package com.telnevia.talk.bean.openclass;

/**
 * 课程列表 goods
 */

public class GoodsListBean extends ClassInfoBean {
    public String goodsId; //商品ID
    public String goodsName;//商品名称
    public int lessonNum; // 课节数
    public String teacher; // 老师名称
    public String time; // 时间
    public String buyUrl; // 购买网址
    public int total; //总人数
    public int sales; //申购人数

}
