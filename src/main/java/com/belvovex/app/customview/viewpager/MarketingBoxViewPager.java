/*
 * Shows marketing images as swipeable pages and moves to the next page every 3 seconds while the
 * user has not touched the pager. setItems stores the list and calls updateAdapter, which creates
 * or refreshes the adapter and calls showPage; auto-scroll starts only when the adapter is first
 * created and there is more than one page. The auto-scroll runnable posts itself again on every
 * run, and attaching or detaching the view removes it and, on attach, posts it again. A click on
 * an image passes the item and its position to the registered listener.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.belvovex.apimanager.response.marketingbox.MarketingBoxItem;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppLogger;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.List;

/**
 * Marketing box view pager for displaying collection
 * 
 */
public class MarketingBoxViewPager extends ViewPager {

    public interface OnMarketingBoxClickListener {
        void onMarketingBoxClick(View view, MarketingBoxItem marketingBoxResponse, int position);
    }

    /**
     * Page index kept by this class for auto-scroll, apart from the pager's own current item; it
     * does not follow manual swipes.
     */
    private int currentPage = 0;
    /**
     * Time of the latest touch, read by the auto-scroll runnable to skip a step while the user is
     * interacting.
     */
    private long lastTouchTime;
    /**
     * Static, so it is shared by every instance; Handler() binds to the looper of the thread that
     * loads this class.
     */
    public static Handler handler = new Handler();
    /**
     * Latest posted runnable, kept so that it can be removed from the handler.
     */
    private Runnable autoScrollRunnable;
    private MarketingBoxPagerAdapter adapter;
    private OnMarketingBoxClickListener listener;

    private List<MarketingBoxItem> items;

    /**
     * The first call creates the adapter and sets firstTime, so auto-scroll is started once; later
     * calls only refresh the pages.
     */
    protected void updateAdapter() {
        // create adapter
        boolean firstTime = false;
        if (adapter == null) {
            adapter = new MarketingBoxPagerAdapter();
            setAdapter(adapter);
            firstTime = true;
        } else {
            adapter.notifyDataSetChanged();
        }

        if (adapter != null) {
            showPage(adapter.getCount(), firstTime);
        }
    }

    /**
     * To start page showing
     *
     * @param count
     *            -> items count
     * @param shouldAnimateFirstPage
     *            -> whether it should start animating automatically
     */
    protected void showPage(int count, boolean shouldAnimateFirstPage) {
        // Show the first content
        currentPage = currentPage < count ? currentPage : 0;
        // currentPage is reset to 0 when it is out of range: with currentPage 4 and 3 items, page
        // 0 is shown without animation.
        setCurrentItem(currentPage, false);
        // A single page or an empty list never starts auto-scroll.
        if (shouldAnimateFirstPage && count > 1) {
            startAutoScroll();
        }
    }

    /**
     * Override {@link android.view.View}.onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each touch postpones the next automatic move by at least one more 3-second check.
        lastTouchTime = System.currentTimeMillis();
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if auto-scroll ran before; removing first keeps a single runnable in the
        // queue.
        if (autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable ends the loop, because the runnable reschedules itself
        // only when it runs.
        if (autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
        super.onDetachedFromWindow();
    }

    public MarketingBoxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketingBoxViewPager(Context context) {
        super(context);
    }

    /**
     * set items for display by adapter {@link MarketingBoxItem}
     *
     * @param items
     *            -> marketing box items for display
     */
    public void setItems(List<MarketingBoxItem> items) {
        // Stored by reference; the adapter reads this list on every call.
        this.items = items;
        updateAdapter();
    }

    private List<MarketingBoxItem> getItems() {
        return items;
    }

    protected MarketingBoxItem getItemAt(int position) {
        return getItems().get(position);
    }

    /**
     * get image url for item in position if the list
     *
     * @param position
     *            -> position of item in the list
     * @return url link for display image
     */
    protected String getImageUrl(int position) {
        return getItems().get(position).getImageUrl();
    }

    /**
     * {@link androidx.viewpager.widget.PagerAdapter} to inflate adapter contents
     * 
     *
     */
    public class MarketingBoxPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Safe to call here because the adapter is created only from setItems, after items has
            // been assigned.
            return getItems().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final NetworkImageView imageView;
            // Stays null if inflation or setup throws, and null is then returned as the page
            // object.
            View view = null;
            try {
                final Context context = container.getContext();
                view = LayoutInflater.from(context).inflate(getAdapterLayout(),
                        container, false);
                imageView = (NetworkImageView) view
                        .findViewById(R.id.iv_marketingbox);
                imageView.setImageUrl(getImageUrl(position),
                        ((SQApplication) context.getApplicationContext())
                                .getImageLoader());
                // The listener is read at click time, so setListener may be called after setItems,
                // but it must be set before a click.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMarketingBoxClick(imageView,
                                getItemAt(position), position);
                    }
                });
                // The page object returned is this same view, matching the identity check in
                // isViewFromObject.
                container.addView(view);
            } catch (Exception ex) {
                AppLogger.error(
                        "Error in instantiateItem for MarketingBoxViewPager",
                        ex);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only LinearLayout, RelativeLayout or FrameLayout roots are removed; a page with
            // another root type stays in the container.
            if (object instanceof LinearLayout) {
                container.removeView((LinearLayout) object);
            } else if (object instanceof RelativeLayout) {
                container.removeView((RelativeLayout) object);
            } else if (object instanceof FrameLayout) {
                container.removeView((FrameLayout) object);
            }
        }
    }

    /**
     * Subclasses may return another layout, which must contain a NetworkImageView with id
     * iv_marketingbox.
     */
    protected int getAdapterLayout() {
        return R.layout.layout_unititem_marketingbox;
    }

    /**
     * Listener set for {@link MarketingBoxViewPager}
     * 
     * @param listener
     *            {@link OnMarketingBoxClickListener}
     */
    public void setListener(OnMarketingBoxClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new runnable and replaces the stored one, so removeCallbacks always
     * targets the latest post.
     */
    private void startAutoScroll() {
        // Every 3 seconds move to the next page unless the user touched the pager meanwhile
        autoScrollRunnable = new Runnable() {

            @Override
            public void run() {
                // A touch 1000 ms before the run is too recent, so this run skips the move and
                // only reschedules.
                if (System.currentTimeMillis() - lastTouchTime >= 3000) {
                    currentPage++;
                    int count = adapter.getCount();
                    // Wraps around: with 3 pages, currentPage 2 becomes 3 and is reset to 0.
                    if (currentPage > count - 1) {
                        currentPage = 0;
                    }
                    // The jump back to page 0 is made without animation; every other move
                    // animates.
                    boolean shouldAnimate = currentPage != 0 ? true : false;
                    setCurrentItem(currentPage, shouldAnimate);
                }
                // Reposts whether or not the page moved, so the loop runs until its callback is
                // removed.
                startAutoScroll();
            }
        };
        handler.postDelayed(autoScrollRunnable, 3000);
    }

}
