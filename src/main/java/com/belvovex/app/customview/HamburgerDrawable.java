/*
 * Draws a menu icon with an optional count badge on its top right corner. The constructor prepares
 * a red fill and a white two-pixel outline for the badge circle, plus centred white text for the
 * count. draw places the icon, then paints the badge only when the stored count is neither empty
 * nor "0". updateBadge changes that count and requests a redraw.
 */
package com.belvovex.app.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;

public class HamburgerDrawable extends Drawable {

    public Paint mBadgePaint, paintStroke;
    public Paint mTextPaint;
    public Rect mTxtRect = new Rect();

    /**
     * Badge text as last passed to updateBadge; starting at "0" means no badge shows until a count
     * is set.
     */
    public String mCount = "0";

    public HamburgerDrawable() {
        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        paintStroke = new Paint();
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(2);
        paintStroke.setDither(true);
        paintStroke.setAntiAlias(true);
        paintStroke.setARGB(255, 255, 255, 255);

        // Text paint
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 12 dp at density 2.625
     * gives 31.5 + 0.5 = 32 px; if reading resources throws, it returns 12.
     */
    private int getPixelFromDp(Context context, float dps) {
        int pixels = 12;
        try {
            Resources r = context.getResources();
            float px = dps * r.getDisplayMetrics().density;
            pixels = (int) (px + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixels;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        Context context = SQApplication.getSqApplicationContext();
        Resources res = context.getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_menu_white);
        Rect iconBounds = new Rect();
        // The icon's origin sits a quarter of the width and height into the bounds, e.g. bounds
        // 0..96 give left and top 24; its size comes from the drawable, not the bounds.
        iconBounds.left = (((bounds.right - bounds.left) / 4) + bounds.left);
        iconBounds.top = bounds.top + (bounds.bottom - bounds.top) / 4;
        iconBounds.right = iconBounds.left + icon.getMinimumWidth();
        iconBounds.bottom = iconBounds.top + icon.getMinimumHeight();
        icon.setBounds(iconBounds);
        icon.draw(canvas);
        if (!TextUtils.isEmpty(mCount) && !"0".equals(mCount)) {
            // Size of text
            String count = mCount;
            float textSize = 12;
            try {
                // Counts above 99 show as "99+" at 10 dp; text that is not an integer is drawn as
                // is at 12 dp.
                if (Integer.parseInt(mCount) > 99) {
                    count = "99+";
                    textSize = 10;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textSize = getPixelFromDp(SQApplication.getSqApplicationContext(), textSize);
            mTextPaint.setTextSize(textSize);

            // Badge radius
            float layerHeight = iconBounds.right - iconBounds.left;
            // Passed to drawCircle as the radius, so a 48 px wide icon gets a 19.2 px circle.
            float borderDiameter = layerHeight / 2.5f;

            // Use iconBounds.right to position on right
            float borderX = iconBounds.right;
            float borderY = iconBounds.top;
            // First draw badge circle
            canvas.drawCircle(borderX, borderY, borderDiameter, mBadgePaint);
            // Second draw circle border
            canvas.drawCircle(borderX, borderY, borderDiameter, paintStroke);

            // Retrieve the correct text bounds.
            mTextPaint.getTextBounds(count, 0, count.length(), mTxtRect);
            // The paint's alignment centres the text horizontally; adding half the text height to
            // the baseline centres it vertically on the circle.
            canvas.drawText(count, borderX, borderY + (mTxtRect.bottom - mTxtRect.top) / 2f, mTextPaint);
        }
    }

    /**
     * Alpha and colour filter requests are ignored, so the paints keep their fixed colours.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }


    public void updateBadge(String count) {
        mCount = count;
        invalidateSelf();
    }
}
