/*
 * Measures itself at three-quarters as tall as the width it is offered, so a width of 400 gives a
 * height of 300. If the offered width is 0, or setting the size throws, it falls back to measuring
 * with the width spec in both directions.
 */
package com.belvovex.app.customview.customimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with fixed height ratio
 */
public class BrandGridImageView extends AppCompatImageView {
    public BrandGridImageView(Context context) {
        super(context);
    }

    public BrandGridImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BrandGridImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int i, int i2) {
        float f = 0.75f;
        int size = View.MeasureSpec.getSize(i);
        try {
            if (size == 0)
                super.onMeasure(i, i);
            else
                setMeasuredDimension(size, (int) (f * size));
        } catch (Exception e) {
            super.onMeasure(i, i);
        }
    }
}
