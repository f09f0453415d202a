/*
 * Base for entrance animations on a view. Each instance owns one AnimatorSet, subclasses fill it
 * in animate, and startAnimation centers the pivot, builds the animators, then starts the set.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimator {
    /**
     * Milliseconds. This value is used unless setDuration is called before animate builds the
     * animators.
     */
    private static final int defaultDuration = 700;

    protected long duration = defaultDuration;
    private AnimatorSet animatorSet;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Uses the measured size, so a view that has not been measured yet gets a pivot of 0,0.
     */
    public void centerPivot(View view) {
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
    }

    public abstract void animate(View target);

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAnimation(View view) {
        centerPivot(view);
        animate(view);
        animatorSet.start();
    }
}
