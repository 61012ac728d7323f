/*
 * Replaces the covered text with itself plus one trailing space: getSize reserves the width of the
 * text and a space, and draw paints both at the given baseline.
 */
package com.belvovex.app.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class SpaceSpan extends ReplacementSpan {
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        canvas.drawText(text.subSequence(start, end) + " ", x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // Both widths are summed as floats, then truncated to an int.
        return (int) (paint.measureText(" ", 0, 1) + paint.measureText(text, start, end));
    }
}
