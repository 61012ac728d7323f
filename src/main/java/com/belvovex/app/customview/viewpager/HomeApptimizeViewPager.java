/*
 * Shows images from TrackImageAction items and advances to the next one every three seconds.
 * setData stores the list and calls init. init creates the HomeApptimizePagerAdapter on the first
 * call and only refreshes it on later calls. The auto-switch runnable is posted on a handler
 * shared by every instance, tagged with this pager so that attach and detach cancel only its own
 * callbacks. Touches record a timestamp that makes the runnable skip a move while the user
 * interacts, and tapping an image passes that item's action string to OnHomeApptimizeListener.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvovex.apimanager.response.apptimizewidgets.TrackImageAction;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;

import java.util.List;

/**
 * <h1>HomeApptimizeViewPager</h1>
 * <p>
 * <b>HomeApptimizeViewPager - auto-switching image pager for the home apptimize section</b>
 */
public class HomeApptimizeViewPager extends ViewPager {
    /**
     * Serves both as the delay between runnable runs and as the quiet period after a touch before
     * the pager may advance.
     */
    public static final int GO_TO_NEXT_PAGE_INTERVAL = 3000;
    public String screenName;
    public String pageName;
    public List<TrackImageAction> trackImageActionList;
    /**
     * Static, so all instances post to one handler. Each pager posts with itself as the token, so
     * removeCallbacksAndMessages(this) clears only its own runnables.
     */
    public static final Handler mHandler = new Handler();
    // It required to track action taken time
    public long lastTimeTouched;
    /**
     * Index the auto-switch last moved to. init resets it to 0 when the list shrinks below it.
     */
    public int currentPage = 0;
    public OnHomeApptimizeListener onHomeApptimizeListener;
    public HomeApptimizePagerAdapter homeApptimizePagerAdapter;

    /**
     * Sets the image list and initializes the pager
     *
     * @param trackImageActionList - Datalist related to pagerview
     */
    public void setData(List<TrackImageAction> trackImageActionList) {
        // The adapter reads this list through getData, so it must be stored before init runs.
        this.trackImageActionList = trackImageActionList;
        init();
    }

    /**
     * Get the trackImageActionList list
     *
     * @return List<TrackImageAction>
     */
    private List<TrackImageAction> getData() {
        return trackImageActionList;
    }

    /**
     * Layout used for each pager item
     *
     * @return certain adapterLayout
     */
    public int getAdapterLayout() {
        // The inflated layout must contain an ImageView with id iv_marketingbox. Its root should
        // be a LinearLayout, RelativeLayout or FrameLayout so that destroyItem can remove it.
        return R.layout.home_apptimize_section_layout;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Generic constructor to dispatch context and attribute set to base type
     *
     * @param context - reference context
     * @param attrs   - required attributed
     */
    public HomeApptimizeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public HomeApptimizeViewPager(Context context) {
        super(context);
    }

    /**
     * Initialize the pager view after check the current page. The auto switch is started only when the adapter is
     * first created
     */
    public void init() {
        // True only on the first call, so later data updates refresh the pages without starting a
        // second switcher loop.
        boolean hasPagerAdapterNeverInitialised = false;
        HomeApptimizePagerAdapter mAdapter;
        if (homeApptimizePagerAdapter == null) {
            mAdapter = new HomeApptimizePagerAdapter(this);
            setAdapter(mAdapter);
            homeApptimizePagerAdapter = mAdapter;
            hasPagerAdapterNeverInitialised = true;
        } else {
            mAdapter = homeApptimizePagerAdapter;
            // Reuses the existing adapter. Its count is read from the current list, so notifying
            // is enough to show a new list from setData.
            homeApptimizePagerAdapter.notifyDataSetChanged();
        }

        if (mAdapter != null) {
            // Code to automate the Home Apptimize view
            initCurrentPageWithSwitcher(mAdapter.getCount(), hasPagerAdapterNeverInitialised);
        }
    }

    public void initCurrentPageWithSwitcher(int itemCount, boolean hasPagerAdapterNeverInitialised) {
        // Keeps the saved index valid for the new count. For example, currentPage 4 with three
        // items becomes 0, while currentPage 1 stays 1.
        currentPage = currentPage >= itemCount ? 0 : currentPage;
        // Jumps without animation, so a data refresh does not show a scroll.
        setCurrentItem(currentPage, false);
        // If the Pager has to autoscroll && The image list has more then one element
        if (hasPagerAdapterNeverInitialised && itemCount > 1) {
            // With zero or one item there is nothing to rotate, so no runnable is posted.
            startAutoPageSwitcher();
        }
    }

    private void startAutoPageSwitcher() {
        // Scheduled against uptime at now plus 3000 ms, with this pager as the token. The runnable
        // reposts itself on every run, so the loop continues until
        // removeCallbacksAndMessages(this) is called.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Skips the move if a touch happened within the last 3000 ms of wall-clock time,
                // but still reschedules below.
                if (System.currentTimeMillis() - lastTimeTouched >= GO_TO_NEXT_PAGE_INTERVAL) {
                    ++currentPage;
                    int imgCount = homeApptimizePagerAdapter.getCount();
                    // Wraps past the last image. For example, with three images, page 2 advances
                    // to 3, which is greater than 2, so it becomes 0.
                    currentPage = currentPage > imgCount - 1 ? 0 : currentPage;
                    // The jump back to the first page is instant, while forward moves animate.
                    boolean scrollSmooth = currentPage == 0 ? false : true;
                    HomeApptimizeViewPager.this.setCurrentItem(currentPage, scrollSmooth);
                }

                // Reposted whether or not the page moved, which keeps the loop running while the
                // pager is attached.
                startAutoPageSwitcher();
            }
        }, HomeApptimizeViewPager.this, SystemClock.uptimeMillis() + GO_TO_NEXT_PAGE_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending runnable first. Re-attaching, or attaching after init already started
        // the loop, then leaves at most one loop running.
        mHandler.removeCallbacksAndMessages(this);
        // Restarts rotation only when an adapter exists with more than one page. Before setData
        // there is no adapter, so nothing starts.
        if (homeApptimizePagerAdapter != null && homeApptimizePagerAdapter.getCount() > 1) {
            startAutoPageSwitcher();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so the shared handler no longer advances a pager that is detached.
        mHandler.removeCallbacksAndMessages(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch event, including moves, resets the quiet period and so delays the next
        // automatic advance.
        lastTimeTouched = System.currentTimeMillis();
        return super.onTouchEvent(ev);
    }

    /**
     * Common pager adapter to initilize the view and style
     */
    public class HomeApptimizePagerAdapter extends PagerAdapter {
        public int destroyedPosition = 0;

        public HomeApptimizeViewPager homeApptimizeViewPager;

        public HomeApptimizePagerAdapter(HomeApptimizeViewPager homeApptimizeViewPager) {
            this.homeApptimizeViewPager = homeApptimizeViewPager;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            destroyedPosition = position;

            // Only these three root types are removed from the container.
            if (object instanceof LinearLayout) {
                container.removeView((LinearLayout) object);
            } else if (object instanceof RelativeLayout) {
                container.removeView((RelativeLayout) object);
            } else if (object instanceof FrameLayout) {
                container.removeView((FrameLayout) object);
            }
        }

        @Override
        public int getCount() {
            // Counts the outer pager's current list, so setData must have run before the adapter
            // is asked for its count.
            return getData().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            try {
                final LayoutInflater mLayoutInflater = LayoutInflater.from(container.getContext());
                // Inflated without attaching. It is added to the container below, once the image
                // and click listener are set.
                view = mLayoutInflater.inflate(HomeApptimizeViewPager.this.getAdapterLayout(), container, false);
                ImageView iv_marketingbox = (ImageView) view.findViewById(R.id.iv_marketingbox);
                ImageUtil imageUtil = ImageUtil.getInstance();
                String imageLink = getMarketingBoxItemImageLink(position);
                // Loads the image link for this position and shows the placeholder drawable until
                // the image arrives. The request manager is obtained for this pager.
                imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(HomeApptimizeViewPager.this),
                        imageLink, iv_marketingbox, R.drawable.placeholdernew);
                iv_marketingbox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the action string of the tapped item. The listener is not
                        // null-checked here, so it must be set before a user can tap.
                        onHomeApptimizeListener.onHomeApptimizeClick(getMarketingBoxItemAtPos(position));
                    }
                });
                container.addView(view);
            } catch (Exception e) {
                // On failure the error is logged and null is returned as the page object, so no
                // view is added for that position.
                SouqLog.e("Error in instantiateItem for MarketingBoxViewPager", e);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its inflated root view, so an identity check matches it.
            return view == object;
        }
    }

    public String getMarketingBoxItemAtPos(int itemIndex) {
        // The index must lie within the list given to setData.
        return getData().get(itemIndex).getAction();
    }

    public String getMarketingBoxItemImageLink(int itemIndex) {
        return getData().get(itemIndex).getImg();
    }

    public void setOnHomeApptimizeListener(OnHomeApptimizeListener onHomeApptimizeListener) {
        this.onHomeApptimizeListener = onHomeApptimizeListener;
    }

    public interface OnHomeApptimizeListener {
        public void onHomeApptimizeClick(String itemAtindex);
    }
}
