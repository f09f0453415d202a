package com.telnevia.talk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.WeakHashMap;

/**
 * 卡片式 ViewPager：当前页原大，两侧的页按离中间的距离缩小（enableScaleTransition 后生效）。
 * 每页的根视图用 tagPageIndex 记下它的下标。
 */
public class ViewPagerEx extends ViewPager implements ViewPager.PageTransformer {

    /** 离中间一整页时的缩放 */
    private static final float MIN_SCALE = 0.85f;

    private final WeakHashMap<View, Integer> pageIndexes = new WeakHashMap<>();
    private int pageWidth;
    private int pageHeight;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void tagPageIndex(View page, int index) {
        pageIndexes.put(page, index);
    }

    /** 页面的下标，没记过时为 -1 */
    public int getPageIndex(View page) {
        Integer i = pageIndexes.get(page);
        return i == null ? -1 : i;
    }

    public void enableScaleTransition(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        setPageTransformer(false, this);
    }

    @Override
    public void transformPage(View page, float position) {
        float d = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * d;
        // 以靠近中间的一边为轴缩放，两侧的卡片贴着当前页
        int w = page.getWidth() > 0 ? page.getWidth() : pageWidth;
        int h = page.getHeight() > 0 ? page.getHeight() : pageHeight;
        page.setPivotX(position < 0 ? w : 0);
        page.setPivotY(h / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
