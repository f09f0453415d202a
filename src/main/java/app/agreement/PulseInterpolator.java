package app.agreement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class PulseInterpolator implements Interpolator {
    private static final String TAG = PulseInterpolator.class.getSimpleName();

    public PulseInterpolator() {
    }

    public PulseInterpolator(Context context, AttributeSet attributeSet) {
    }

    /**
     * Piecewise linear: rises 0 to 1 over [0,0.7), drops to 0.95 by 0.9, then climbs back to 1 at
     * input 1. At 0.8 it returns 0.975.
     */
    @Override
    public float getInterpolation(float input) {
        if (input < RAMP_END) {
            // 从 0 到 RAMP_END 的上升阶段，线性增长到 1
            return input / RAMP_END;
        } else if (input < HOLD_END) {
            // 从 RAMP_END 到 HOLD_END，由 1 线性回落到 PEAK_VALUE
            float progress = (input - RAMP_END) / (HOLD_END - RAMP_END);
            return 1.0f - progress * (1.0f - PEAK_VALUE);
        } else {
            // 从 HOLD_END 到 1.0，由 PEAK_VALUE 线性回升到 1
            return (input - HOLD_END) / (1.0f - HOLD_END) * (1.0f - PEAK_VALUE) + PEAK_VALUE;
        }
    }

    /**
     * Not used by getInterpolation.
     */
    private static float easeCurve(float t) {
        return t * t * 8.0f;
    }

    private static final float RAMP_END = 0.7f;  // 上升阶段的结束位置
    private static final float HOLD_END = 0.9f; // 回落阶段的结束位置
    private static final float PEAK_VALUE = 0.95f; // 回落阶段结束时的值
}
