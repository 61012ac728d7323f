/*
 * Clips an image view's drawing to a circle: onSizeChanged rebuilds the circular path from the new
 * size minus padding, and onDraw clips the canvas to that path before the image draws.
 */
package com.belvovex.app.customview.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image cut to the largest circle that fits in its content area.
 */
public class SqCircleImageView extends AppCompatImageView {

    public final Path circlePath = new Path();

    public SqCircleImageView(Context context) {
        super(context);
        init();
    }

    public SqCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SqCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A centre crop fills the whole circle, whatever the image's proportions.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        circlePath.reset();
        // Centre of the content box, with a radius of half its shorter side; for example, 100x80
        // with no padding gives centre (50, 40) and radius 40.
        circlePath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip limited to this view's own drawing.
        int saveCount = canvas.save();
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
