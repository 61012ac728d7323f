/*
 * Spaces out warranty cards in a horizontal list. Every item gets itemSpace on its right. The
 * first and last items get startAndEndMarginSpace on the outer side that faces the list edge for
 * the given language.
 */
package com.belvovex.app.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WarrantyRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap between neighboring cards, in pixels.
     */
    public int itemSpace;
    /**
     * Margin in pixels between the edge cards and the list edges.
     */
    public int startAndEndMarginSpace;
    /**
     * Item count fixed at construction, used to find the last position; it is not updated if the
     * list changes.
     */
    public int itemsSize;
    public String appLanguage;

    public WarrantyRecyclerViewItemDecoration(int itemSpace, int startAndEndMarginSpace, String appLanguage, int itemsSize) {
        this.itemSpace = itemSpace;
        this.startAndEndMarginSpace = startAndEndMarginSpace;
        this.appLanguage = appLanguage;
        this.itemsSize = itemsSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // For example, in "en" with itemSpace 8, margin 16 and four items: position 0 gets left 16
        // and right 8, positions 1 and 2 get right 8, and position 3 gets right 16.
        outRect.right = itemSpace;
        if (appLanguage.equalsIgnoreCase("en")) {
            // Because of the else-if, a list with only one item gets only the first-item case. In
            // "en" that item has left margin 16 but keeps right itemSpace.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = startAndEndMarginSpace;
            } else if (parent.getChildLayoutPosition(view) == itemsSize-1) {
                outRect.right = startAndEndMarginSpace;
            }

        } else if (appLanguage.equalsIgnoreCase("ar")) {
            // "ar" mirrors the "en" case: position 0 gets the margin on its right and the last
            // position gets it on its left while keeping right itemSpace. Any other language gets
            // only itemSpace on the right.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.right = startAndEndMarginSpace;
            } else if (parent.getChildLayoutPosition(view) == itemsSize-1) {
                outRect.left = startAndEndMarginSpace;
            }
        }
    }
}
