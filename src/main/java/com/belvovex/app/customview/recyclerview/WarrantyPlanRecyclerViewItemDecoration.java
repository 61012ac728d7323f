/*
 * Adds horizontal spacing around the cards of a warranty plan list. Every item gets space on its
 * right. The item that sits at the list's start edge for the given language also gets it on its
 * left.
 */
package com.belvovex.app.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WarrantyPlanRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels applied by getItemOffsets.
     */
    public int space;
    /**
     * Item count fixed when the decoration is built, used to find the last position in "ar"; it is
     * not updated if the list changes size.
     */
    public int itemsSize;
    public String appLanguage;

    public WarrantyPlanRecyclerViewItemDecoration(int space, String appLanguage, int itemsSize) {
        this.space = space;
        this.appLanguage = appLanguage;
        this.itemsSize = itemsSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // For example, with space 16 and three items in "en", position 0 gets left 16 and right
        // 16, and positions 1 and 2 get right 16 only.
        outRect.right = space;
        if (appLanguage.equalsIgnoreCase("en")) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = space;
            }
        } else if (appLanguage.equalsIgnoreCase("ar")) {
            // In "ar" the extra left gap goes to position itemsSize - 1 instead of position 0; any
            // other language gets only the right gap.
            if (parent.getChildLayoutPosition(view) == itemsSize-1) {
                outRect.left = space;
            }

        }
    }
}
