package com.belvovex.app.mobileutils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class ScreenDensityUtil {

    /**
     * Width of the display in pixels, as the current resources report it.
     */
    public static int getScreenSizeWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
