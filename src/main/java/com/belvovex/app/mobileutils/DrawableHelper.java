package com.belvovex.app.mobileutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.Locale;

/**
 * Colour swatches for filter and variant legends, and price text.
 */
public class DrawableHelper {

    /**
     * Returned when no resource or colour matches the name.
     */
    public static final int NOT_FOUND = -2;

    /**
     * Looks a name up among the app's resources of the given type ("colors" means colour
     * resources). The name is matched in lower case with spaces and dashes as underscores, e.g.
     * "Light Blue" finds R.color.light_blue. Returns NOT_FOUND when there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return NOT_FOUND;
        }
        String resType = "colors".equals(type) ? "color" : type;
        String resName = name.trim().toLowerCase(Locale.ENGLISH).replaceAll("[\\s\\-]+", "_");
        int id = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        return id == 0 ? NOT_FOUND : id;
    }

    public static LayerDrawable getColorDrawable(int colorResourceId) {
        return getLegendDrawable(resolveColor(colorResourceId), false);
    }

    public static LayerDrawable getAlphaColorDrawable(int colorResourceId) {
        return getLegendDrawable(resolveColor(colorResourceId), true);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * The amount with two decimals (three for KWD) followed by the shipping country's currency,
     * e.g. 1234.5 gives "1,234.50 AED".
     */
    public static String formatPrice(double price) {
        return ApiManagerUtils.getDecimalFormatForUserCase().format(price) + " " + ApiManagerUtils.getCurrency("shipping_country");
    }

    private static int resolveColor(int colorResourceId) {
        return ContextCompat.getColor(SQApplication.getSqApplicationContext(), colorResourceId);
    }

    /**
     * A round swatch of the colour with a grey outline so that white stays visible. The alpha
     * variant is the same swatch at half opacity, used to mark a selected or unavailable entry.
     */
    static LayerDrawable getLegendDrawable(int color, boolean halfAlpha) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(halfAlpha ? Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)) : color);
        swatch.setStroke(2, Color.LTGRAY);
        return new LayerDrawable(new Drawable[]{swatch});
    }
}
