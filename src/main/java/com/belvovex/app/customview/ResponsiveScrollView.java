/*
 * ScrollView that reports when scrolling starts and when it has then been still for over 100 ms.
 * onScrollChanged fires the start listener on the first change while idle and posts a
 * ScrollStateHandler. Every change stamps lastScrollUpdate, which the handler checks to decide
 * whether scrolling has ended.
 */
package com.belvovex.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ResponsiveScrollView extends ScrollView {


    /**
     * -1 marks the idle state; any other value is the time in ms of the latest scroll change.
     */
    public long lastScrollUpdate = -1;

    public OnEndScrollListener mOnEndScrollListener;

    public OnStartScrollListener mOnStartScrollListener;

    public ResponsiveScrollView(Context context) {
        this(context, null);
    }

    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public OnEndScrollListener getOnEndScrollListener() {
        return mOnEndScrollListener;
    }

    private void onScrollEnd() {

        if (mOnEndScrollListener != null) {
            mOnEndScrollListener.onEndScroll();
        }
    }

    private void onScrollStart() {
        if (mOnStartScrollListener != null) {
            mOnStartScrollListener.onStartScroll();
        }
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);


        if (lastScrollUpdate == -1) {
            onScrollStart();
            postDelayed(new ScrollStateHandler(), 100);
        }

        lastScrollUpdate = System.currentTimeMillis();

    }

    public void setOnEndScrollListener(OnEndScrollListener l) {
        mOnEndScrollListener = l;
    }

    public class ScrollStateHandler implements Runnable {

        private ScrollStateHandler() {
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();

            // With changes at 0 and 50 ms, the check at 100 ms sees a 50 ms gap and reposts; the
            // one at 200 ms sees 150 ms, resets to idle and fires the end listener.
            if (currentTime - lastScrollUpdate > 100) {
                lastScrollUpdate = -1;
                onScrollEnd();
            } else {
                postDelayed(this, 100);
            }
        }
    }


    public interface OnEndScrollListener {

        void onEndScroll();

    }

    public interface OnStartScrollListener {
        void onStartScroll();
    }

}
