package com.garterex.amanbocollector.framework.view;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out interpolator: fast at the start, slow at the end.
 */
final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        // This computes (t - 1)^5 + 1, so 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
        t = t - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
