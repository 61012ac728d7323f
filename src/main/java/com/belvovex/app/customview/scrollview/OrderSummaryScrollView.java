package com.belvovex.app.customview.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view of the order summary. It tells its ScrollEventListener when the content scrolls and
 * when its bottom comes into sight.
 */
public class OrderSummaryScrollView extends ScrollView {

    public ScrollEventListener eventListener;

    public interface ScrollEventListener {
        void onScroll();

        void onBottomReached();
    }

    public OrderSummaryScrollView(Context context) {
        super(context);
    }

    public OrderSummaryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSummaryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventListener(ScrollEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (eventListener == null || getChildCount() == 0) {
            return;
        }
        View content = getChildAt(getChildCount() - 1);
        // The bottom is reached once nothing of the content is left below the visible area.
        int remaining = content.getBottom() - (getHeight() + getScrollY() - getPaddingBottom());
        if (remaining <= 0) {
            eventListener.onBottomReached();
        } else {
            eventListener.onScroll();
        }
    }
}
