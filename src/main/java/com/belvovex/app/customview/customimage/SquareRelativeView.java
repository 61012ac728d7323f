/*
 * Keeps a 1:1 shape by passing the width spec as both the width and height spec to
 * RelativeLayout's measure, so the parent's height constraint is ignored and children lay out in a
 * square as wide as the offered width.
 */
package com.belvovex.app.customview.customimage;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A custom relativeLayout to maintain 1:1 ratio
 */
public class SquareRelativeView extends RelativeLayout {

    public SquareRelativeView(Context context) {
        super(context);
    }

    public SquareRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public SquareRelativeView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i);
    }
}
