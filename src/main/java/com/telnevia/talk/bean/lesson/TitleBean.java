/*
 * Describes a title row: left, middle and right text, click id, show type, image resources, left
 * padding, a bottom-padding flag and an attached object.
 */
package com.telnevia.talk.bean.lesson;

public class TitleBean {
    public String left;
    public String mid;
    public String right;
    public int clickId = -1;
    public int showType = 0;
    public int resId = 0;
    public int leftResId = 0; // 左侧图片资源
    public int leftPaddingInPx = -1; // 左侧内边距
    public boolean hideBottomPadding;
    public Object obj;
    /**
     * Delegates with hide set to false, so hideBottomPadding is reset even if it was set earlier.
     */
    public void ext(int cid,Object o,int showtype, int res) {
        ext(cid, o, showtype, res, false);
    }
    public void ext(int cid,Object o,int showtype, int res, boolean hide) {
        clickId = cid;
        obj = o;
        showType = showtype;
        resId = res;
        hideBottomPadding = hide;
    }
}
