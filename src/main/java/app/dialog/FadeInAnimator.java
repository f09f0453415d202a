/*
 * Fades the target view from fully transparent to opaque over the base duration, adding one alpha
 * animator to the inherited set.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimator extends BaseAnimator {
    @Override
    public void animate(View target) {
        AnimatorSet set = getAnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(duration);
        set.playTogether(alpha);
    }
}
