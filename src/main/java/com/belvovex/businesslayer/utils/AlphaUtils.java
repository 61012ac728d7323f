/*
 * Sets a view's opacity from a 0-255 value, choosing the method by API level.
 */
package com.belvovex.businesslayer.utils;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AlphaUtils {
    public static void setViewAlpha(int alpha, View view) {

        // alpha comes in as 0..255, views expect 0..1
        final float alphaValue = alpha / 255f;
        // Below API 16, a zero-length animation with fillAfter holds the alpha in place; 128 gives
        // about 0.502.
        if (Build.VERSION.SDK_INT < 16) {
            AlphaAnimation animation = new AlphaAnimation(alphaValue, alphaValue);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setAlpha(alphaValue);
        }
    }
}
