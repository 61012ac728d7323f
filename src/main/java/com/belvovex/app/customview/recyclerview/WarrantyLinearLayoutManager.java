/*
 * A horizontal LinearLayoutManager whose smooth scroll moves the target item to the middle of the
 * device width instead of just scrolling it into view. It uses a LinearSmoothScroller with a
 * slower speed: 50 ms per inch of scroll.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.businesslayer.utils.Utility;

public class WarrantyLinearLayoutManager extends LinearLayoutManager {
    public Context mContext;
    /**
     * Scroll time per inch. A higher value gives a slower smooth scroll.
     */
    public static final float MILLISECONDS_PER_INCH = 50f;

    public WarrantyLinearLayoutManager(Context context) {
        super(context,HORIZONTAL,false);
        mContext = context;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

            // Snaps the target view to the start, then shifts it to the horizontal center of the screen
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference){

                // Example: 1080 px wide with a 300 px item adds 0.5*(1080-300)=390 px after
                // snapping to the start, which puts the item's centre at 540. This assumes the
                // list begins at the screen's left edge.
                int deviceWidth = Utility.getDeviceWidth(mContext);
                int qtyViewWidthWithMargin = view.getWidth();
                return ((super.calculateDxToMakeVisible(view, -1)) + (int)(0.5*(deviceWidth - qtyViewWidthWithMargin)));
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses this manager's own vector, which gives the direction to scroll when the
                // target is off screen and not yet laid out.
                return WarrantyLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }


            @Override
            public float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {
                // Example: at 420 dpi each pixel takes 50/420, about 0.12 ms.
                return MILLISECONDS_PER_INCH /displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
