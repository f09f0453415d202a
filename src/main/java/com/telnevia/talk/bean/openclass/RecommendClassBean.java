/*
 * Extends a goods listing with long start and end times and a category id.
 */
package com.telnevia.talk.bean.openclass;

public class RecommendClassBean extends GoodsListBean {
    public long startTime;
    public long endTime;
    public int categoryId;

}
