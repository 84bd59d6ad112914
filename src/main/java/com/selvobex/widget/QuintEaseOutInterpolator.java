/*
 * Quintic ease-out that returns 1 + (t-1)^5: t 0 gives 0, t 0.5 gives 0.96875, and t 1 gives 1.
 */
package com.selvobex.widget;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {

        float fT = t;
        fT -= 1.0f;
        float temp = fT * fT * fT;
        return 1.0f + fT * temp * fT;
    }
}
