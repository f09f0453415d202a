package com.telnevia.talk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that can count up or down to a number.
 */
public class AnimTextView extends TextView {

    private ValueAnimator counter;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text; with animate, a number counts up to it from 0.
     */
    public void setNumber(String text, boolean animate) {
        if (animate) {
            animateNumber("0", text);
        } else {
            cancelCount();
            setText(text);
        }
    }

    /**
     * Counts from one number to the other in about a second; text that is not a whole number is
     * shown at once.
     */
    public void animateNumber(String from, String to) {
        cancelCount();
        int start, end;
        try {
            start = Integer.parseInt(from);
            end = Integer.parseInt(to);
        } catch (NumberFormatException e) {
            setText(to);
            return;
        }
        setText(from);
        counter = ValueAnimator.ofInt(start, end);
        counter.setDuration(1000);
        counter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        counter.start();
    }

    private void cancelCount() {
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
    }
}
