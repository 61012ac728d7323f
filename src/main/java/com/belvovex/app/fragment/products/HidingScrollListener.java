package com.belvovex.app.fragment.products;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that moves a header out of sight while a list scrolls down and back while it
 * scrolls up. The header's offset stays between 0 and its height; when scrolling stops, the header
 * snaps to fully hidden if more than half of it was out of sight, else to fully shown.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    public final int headerHeight;
    /**
     * How far the header is moved out of sight, from 0 (shown) to headerHeight (hidden).
     */
    public int headerOffset = 0;

    public HidingScrollListener(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int offset = headerOffset + dy;
        if (offset < 0 || !recyclerView.canScrollVertically(-1)) {
            // At the top of the list the header is always fully shown.
            offset = 0;
        } else if (offset > headerHeight) {
            offset = headerHeight;
        }
        if (offset != headerOffset) {
            headerOffset = offset;
            onMoved(headerOffset);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (headerOffset > headerHeight / 2 && recyclerView.canScrollVertically(-1)) {
                headerOffset = headerHeight;
                onHide();
            } else {
                headerOffset = 0;
                onShow();
            }
        }
    }

    /**
     * Called while scrolling, with how far the header is now out of sight.
     */
    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();
}
