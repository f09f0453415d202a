package com.telnevia.talk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.openclass.FocusBean;
import com.telnevia.talk.listen.ListenHomeFragment;

import java.util.ArrayList;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;

/**
 * 焦点图轮播：每页一张图（FocusBean.url），4 秒自动翻页，可带指示点。
 * 点击按 type 打开：“1” 网页（ext 为地址），“2” 课程（ext 为 lessonId），“3” 专辑（ext 为 albumId）；
 * “4” 是公开课（ext 为 courseId），预约后页上显示“已预约”。
 */
public class FocusPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final int SCROLL_MS = 4000;

    private final ViewPager pager;
    private final String statId, modelId;
    private ArrayList<FocusBean> items = new ArrayList<FocusBean>();
    private LinearLayout dotsLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scrolling;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            }
            handler.postDelayed(this, SCROLL_MS);
        }
    };

    public FocusPagerAdapter(BaseFragment fragment, ViewPager pager, String statId, String modelId) {
        this.pager = pager;
        this.statId = statId;
        this.modelId = modelId;
        pager.addOnPageChangeListener(this);
    }

    /**
     * 设置焦点数据并开始自动翻页
     *
     * @param showDots 是否在 dots 里画指示点
     * @param listener 听力首页（可为 null），保留给调用方，这里不回调
     */
    public void setData(ArrayList<FocusBean> list, boolean showDots, LinearLayout dots, ListenHomeFragment listener) {
        items = list != null ? list : new ArrayList<FocusBean>();
        dotsLayout = dots;
        notifyDataSetChanged();
        if (dots != null) {
            dots.removeAllViews();
            if (showDots && items.size() > 1) {
                int size = ActivityCallback.deviceInfo.dpToPx(6f);
                for (int i = 0; i < items.size(); i++) {
                    View dot = new View(dots.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.leftMargin = lp.rightMargin = size / 2;
                    dots.addView(dot, lp);
                }
                selectDot(pager.getCurrentItem());
            }
        }
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(autoScroll, SCROLL_MS);
        }
    }

    /** 把该公开课标为已预约；有改动时返回 true（调用方据此重写缓存） */
    public boolean markCourseAppointed(String courseId) {
        boolean changed = false;
        for (FocusBean item : items) {
            if ("4".equals(item.type) && TextUtils.equals(item.ext, courseId) && !item.appointed) {
                item.appointed = true;
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(autoScroll);
    }

    private void selectDot(int position) {
        if (dotsLayout == null) {
            return;
        }
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dotsLayout.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变了整页重建
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FocusBean item = items.get(position);
        Context ctx = container.getContext();
        FrameLayout page = new FrameLayout(ctx);
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(item.url, image);
        if (item.appointed) {
            TextView mark = new TextView(ctx);
            mark.setText("已预约");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0x80000000);
            int pad = ActivityCallback.deviceInfo.dpToPx(4f);
            mark.setPadding(pad * 2, pad, pad * 2, pad);
            page.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        page.setTag(item);
        page.setOnClickListener(this);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        FocusBean item = (FocusBean) v.getTag();
        Analytics.onEvent(statId, "焦点图" + (items.indexOf(item) + 1));
        if (modelId != null) {
            Analytics.onEvent(modelId, "焦点图");
        }
        if (TextUtils.isEmpty(item.ext)) {
            return;
        }
        Context ctx = v.getContext();
        if ("1".equals(item.type)) {
            new BaseFragment.FragmentBuilder(ctx, SentenceAct.class, 4400).putString("title", item.title)
                    .putString("url", item.ext).start();
        } else if ("2".equals(item.type)) {
            new BaseFragment.FragmentBuilder(ctx, SentenceAct.class, 2000).putString("lessonId", item.ext).start();
        } else if ("3".equals(item.type)) {
            new BaseFragment.FragmentBuilder(ctx, SentenceAct.class, 5300).putString("albumId", item.ext).start();
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
