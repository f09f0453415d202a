package com.telnevia.talk.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 三行文字的切换：当前行（cur）、下一行（next），切换时旧的当前行交给 dismiss 上移淡出，
 * 下一行上移成为当前行，新的下一行从下面进来。每行的文字由子类 setViewText 按下标填。
 */
public abstract class ViewSwitchAnimator {

    private static final int DURATION = 300;

    private TextView dismissView;
    private TextView curView;
    private TextView nextView;
    private ImageView popupView;
    private int curPosition = -1;

    public abstract void setViewText(int position, TextView textView);

    public void init(TextView dismissView, TextView curView, TextView nextView, ImageView popupView) {
        this.dismissView = dismissView;
        this.curView = curView;
        this.nextView = nextView;
        this.popupView = popupView;
        if (dismissView != null) {
            dismissView.setVisibility(View.INVISIBLE);
        }
    }

    /** 不带动画地显示 cur、next 两行 */
    public void reset(int cur, int next) {
        cancelAnimations();
        curPosition = cur;
        if (curView != null) {
            setViewText(cur, curView);
        }
        if (nextView != null) {
            setViewText(next, nextView);
        }
        if (dismissView != null) {
            dismissView.setVisibility(View.INVISIBLE);
        }
    }

    /** 切到 next - 1 为当前行、next 为下一行 */
    public void switchTo(int next) {
        cancelAnimations();
        if (curView == null || nextView == null) {
            return;
        }
        if (dismissView != null && curPosition >= 0) {
            setViewText(curPosition, dismissView);
            dismissView.setVisibility(View.VISIBLE);
            AnimationSet out = new AnimationSet(true);
            out.addAnimation(new AlphaAnimation(1, 0));
            out.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1));
            out.setDuration(DURATION);
            out.setFillAfter(true);
            dismissView.startAnimation(out);
        }
        curPosition = next - 1;
        setViewText(curPosition, curView);
        setViewText(next, nextView);
        curView.startAnimation(slideUp());
        nextView.startAnimation(slideUp());
        if (popupView != null) {
            AlphaAnimation in = new AlphaAnimation(0, 1);
            in.setDuration(DURATION);
            popupView.startAnimation(in);
        }
    }

    public void cancelAnimations() {
        View[] views = {dismissView, curView, nextView, popupView};
        for (View v : views) {
            if (v != null) {
                v.clearAnimation();
            }
        }
        if (dismissView != null) {
            dismissView.setVisibility(View.INVISIBLE);
        }
    }

    private Animation slideUp() {
        TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        up.setDuration(DURATION);
        return up;
    }
}
