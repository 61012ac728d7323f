/*
 * Shows a paged image carousel that advances by itself. It holds BulkItem banners, or MarketingBox
 * items when no banners are set. setData and setMarketingBoxData store a list and call init. The
 * first init installs the adapter and starts a runnable on a static Handler; the runnable advances
 * one page every 3000 ms unless the pager was touched within that time, and then posts itself
 * again. onDetachedFromWindow and onAttachedToWindow cancel and restart that chain. The adapter
 * inflates one image view per item, loads its image and sends GTM impression events while pages
 * are built. It sends GTM click events before calling the matching listener.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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

import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.marketingsubresponse.MarketingBox;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BannerCarousalViewPager extends ViewPager {
    /**
     * Log tag used when reading a tracking label fails.
     */
    public static final String TRACKING = "tracking";
    public OnBannerCarousalListener onBannerCarousalListener;
    public OnMarketingBoxListener onMarketingBoxListener;
    /**
     * In milliseconds. It is both the posting delay and the minimum idle time since the last touch
     * before a page is advanced.
     */
    public static final int GO_TO_NEXT_PAGE_INTERVAL = 3000;
    /**
     * Written by onTouchEvent and compared by MyRunnable to hold auto-advance while the user is
     * interacting.
     */
    public long lastTimeTouched;
    /**
     * Index of the page to show next. initCurrentPageWithSwitcher clamps it and MyRunnable
     * advances it.
     */
    public int currentPage = 0;
    public List<BulkItem> bannersList;
    public List<MarketingBox> marketingBoxList;
    public String pageName;
    public String screenName;

    public BannerCarousalPagerAdapter bannerCarousalPagerAdapter;
    private MyRunnable autoPageSwitcher;
    /**
     * Static, so all carousels share one Handler. Each instance removes only its own runnable from
     * it.
     */
    public static final Handler mHandler = new Handler();

    public static int numberOfCores = Runtime.getRuntime().availableProcessors();
    // Sets the amount of time an idle thread will wait for a task before terminating
    public static final int KEEP_ALIVE_TIME = 1;
    // Sets the Time Unit to seconds
    public static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Changed only by the two-argument setData, and only when non-empty. The value "Store Page"
     * selects the brand-store tracking calls.
     */
    public String source;
    // A queue of Runnables
    public final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
    // A managed pool of background decoder threads
    public ThreadPoolExecutor mDecodeThreadPool = new ThreadPoolExecutor(
            numberOfCores,       // Initial pool size
            numberOfCores,       // Max pool size
            KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT,
            mDecodeWorkQueue);

    public BannerCarousalViewPager(Context context) {
        super(context);
    }

    public BannerCarousalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<BulkItem> getData() {
        return this.bannersList;
    }

    private List<MarketingBox> getMarketingBoxData() {
        return this.marketingBoxList;
    }

    /**
     * Replaces the stored runnable with a new one and posts it once. Repetition comes from
     * MyRunnable posting itself again.
     */
    private void startAutoPageSwitcher(Handler handler) {
        autoPageSwitcher = new MyRunnable(handler);
        handler.postDelayed(autoPageSwitcher, GO_TO_NEXT_PAGE_INTERVAL);
    }

    /**
     * Reads bannersList at call time; the position indexes that list directly.
     */
    public BulkItem getBannerAtPos(int pos) {
        return getData().get(pos);
    }

    public String getBannerImageLink(int pos) {
        return getData().get(pos).getViewModel().getImage();
    }

    /**
     * Reads marketingBoxList at call time; the position indexes that list directly.
     */
    public MarketingBox getMarketingBoxItemAtPos(int pos) {
        return getMarketingBoxData().get(pos);
    }

    public String getMarketingBoxItemImageLink(int pos) {
        return getMarketingBoxData().get(pos).getImage();
    }

    public String getPageName() {
        return pageName;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * The first call creates the adapter and asks for the switcher to start. Later calls only
     * notify a data change and reposition, with startSwitcher false, so init starts at most one
     * runnable chain per view.
     */
    public void init() {
        boolean firstConfig = false;
        if (bannerCarousalPagerAdapter == null) {
            bannerCarousalPagerAdapter = new BannerCarousalPagerAdapter(this);
            setAdapter(bannerCarousalPagerAdapter);
            firstConfig = true;
        } else {
            bannerCarousalPagerAdapter.notifyDataSetChanged();
            firstConfig = false;
        }
        if (bannerCarousalPagerAdapter != null) {
            initCurrentPageWithSwitcher(bannerCarousalPagerAdapter.getCount(), firstConfig);
        }
    }

    /**
     * Keeps currentPage in range. For example, currentPage 5 with size 3 becomes 0, and any index
     * with size 0 becomes 0. Auto-switching starts only on a first setup with more than one page.
     */
    public void initCurrentPageWithSwitcher(int size, boolean startSwitcher) {
        currentPage = currentPage >= size ? 0 : currentPage;
        setCurrentItem(currentPage, false);
        if (startSwitcher && size > 1) {
            startAutoPageSwitcher(mHandler);
        }
    }

    /**
     * Records the time of every touch so the next MyRunnable run skips advancing if it comes
     * within 3000 ms of it.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        this.lastTimeTouched = System.currentTimeMillis();
        return super.onTouchEvent(ev);
    }

    /**
     * Runs only after init has created a switcher. Removing before posting leaves exactly one
     * pending run of this instance's runnable after reattaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPageSwitcher != null) {
            autoPageSwitcher.mHandler.removeCallbacks(autoPageSwitcher);
            startAutoPageSwitcher(autoPageSwitcher.mHandler);
        }
    }

    /**
     * Cancels the pending run so the carousel does not keep paging while off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (autoPageSwitcher != null) {
            autoPageSwitcher.mHandler.removeCallbacks(autoPageSwitcher);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Because getCount prefers banners, a non-empty banner list hides any marketing boxes already
     * set.
     */
    public void setData(List<BulkItem> list) {
        this.bannersList = list;
        init();
    }

    /**
     * The boxes are shown only while bannersList is null or empty.
     */
    public void setMarketingBoxData(List<MarketingBox> list) {
        this.marketingBoxList = list;
        init();
    }


    public void setOnBannerCarousalListener(OnBannerCarousalListener onBannerCarousalListener) {
        this.onBannerCarousalListener = onBannerCarousalListener;
    }

    public void setOnMarketingBoxListener(OnMarketingBoxListener onMarketingBoxListener) {
        this.onMarketingBoxListener = onMarketingBoxListener;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * A null or empty source keeps the earlier value, so tracking stays on the last known source.
     */
    public void setData(List<BulkItem> list_data, String source) {
        if (!TextUtils.isEmpty(source)) {
            this.source = source;
        }
        setData(list_data);
    }

    /**
     * Builds pages either from banners or from marketing boxes, chosen by whether the banner list
     * has items.
     */
    public class BannerCarousalPagerAdapter extends PagerAdapter {
        /**
         * Last position passed to destroyItem. Impression tracking uses it to detect a wrap from
         * the last page back to the first.
         */
        public int destroyedPosition = 0;

        /**
         * The pager passed in by init, which is the enclosing instance. Impression code reads its
         * current item.
         */
        public BannerCarousalViewPager bannerCarousalViewPager = null;

        public BannerCarousalPagerAdapter(BannerCarousalViewPager bannerCarousalViewPager) {
            this.bannerCarousalViewPager = bannerCarousalViewPager;
        }

        @Override
        public int getCount() {
            // Banners take precedence. When bannersList is null or empty, the marketing boxes are
            // counted, and none when that list is not set either.
            return BannerCarousalViewPager.this.getData() == null || BannerCarousalViewPager.this.getData().isEmpty() ? (BannerCarousalViewPager.this.getMarketingBoxData() == null ? 0 : BannerCarousalViewPager.this.getMarketingBoxData().size()) : BannerCarousalViewPager.this.getData().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Uses the same precedence as getCount, so a null or empty banner list switches every
            // page to marketing boxes.
            if (BannerCarousalViewPager.this.getData() == null || BannerCarousalViewPager.this.getData().isEmpty()) {
                return instantiateMarketingBoxItem(container, position);
            }
            View view = null;
            try {
                final Context context = container.getContext();
                view = LayoutInflater.from(context).inflate(getAdapterLayout(), container, false);
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_marketingbox);

                // Load the banner image into the ImageView with a placeholder
                ImageUtil imageUtil = ImageUtil.getInstance();
                // The image request is tied to this view through the request manager from
                // ImageUtil, and the placeholder shows until the image loads.
                imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(BannerCarousalViewPager.this),
                        getBannerImageLink(position),
                        imageView, R.drawable.placeholdernew);

                // The tracking label is read at tap time. If the label is empty it falls back to
                // pageName; if reading it throws, the error is logged and the label stays "".
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String labelTracking = "";
                        try {
                            labelTracking = getData().get(position).getTracking().getLabel();
                            if (TextUtils.isEmpty(labelTracking)) {
                                labelTracking = BannerCarousalViewPager.this.pageName;
                            }

                        } catch (Exception e) {
                            SouqLog.d(TRACKING, e);
                        }
                        sendGtmClickEvent(context, position, BannerCarousalViewPager.this.source, labelTracking);
                        // The banner listener is called after the GTM click event has been sent.
                        BannerCarousalViewPager.this.onBannerCarousalListener.onBannerClick(imageView, getBannerAtPos(position), position);
                    }
                });


                // Computes the label with the same fallback as the click handler, here once while
                // the page is built, for the impression event.
                String labelTracking = "";
                try {
                    labelTracking = getData().get(position).getTracking().getLabel();
                    if (TextUtils.isEmpty(labelTracking)) {
                        labelTracking = BannerCarousalViewPager.this.pageName;
                    }
                } catch (Exception e) {
                    SouqLog.d(TRACKING, e);
                }

                sendGtmImpression(context, position, BannerCarousalViewPager.this.source, labelTracking);

                container.addView(view);
            } catch (Exception e) {
                SouqLog.e("Error in instantiateItem for MarketingBoxViewPager", e);
            }
            return view;
        }

        /**
         * Reports an impression for non-store pages. If page 0 is built just after page count-1
         * was destroyed, index count-1 is reported; with 3 pages and destroyedPosition 2, that is
         * index 2. Building page 1 while the current item is 0 sends nothing. Every other case
         * reports the pager's current item, not the built position.
         */
        private void gtmUtilHanldedmethod(Context context, int position, String gtmLabel) {
            if (position == 0 && destroyedPosition == getCount() - 1) {
                GTMUtils.getInstance().marketingBoxTrackImpression(context,
                        bannerCarousalViewPager,
                        BannerCarousalViewPager.this.pageName, gtmLabel, getCount() - 1, screenName);
            } else if (!(position == 1
                    && bannerCarousalViewPager.getCurrentItem() == 0)) {
                GTMUtils.getInstance().marketingBoxTrackImpression(context,
                        bannerCarousalViewPager,
                        BannerCarousalViewPager.this.pageName, gtmLabel,
                        bannerCarousalViewPager.getCurrentItem(), screenName);
            }


        }

        /**
         * The "Store Page" branch applies the same three cases with brand-store tracking, clamping
         * the current item to count-1; with 3 pages and current item 4 it reports 2. Any tracking
         * exception is only logged, so page creation continues.
         */
        private void sendGtmImpression(Context context, int position, String source, String labelTracking) {

            try {
                if ("Store Page".equals(source)) {
                    if (position == 0 && destroyedPosition == getCount() - 1) {
                        GTMUtils.getInstance().brandMarketingBoxTrackImpression(context,
                                bannerCarousalViewPager,
                                BannerCarousalViewPager.this.pageName, labelTracking, getCount() - 1, screenName);
                    } else if (!(position == 1
                            && bannerCarousalViewPager.getCurrentItem() == 0)) {
                        int position_ = bannerCarousalViewPager.getCurrentItem() >= getCount() ? getCount() - 1 : bannerCarousalViewPager.getCurrentItem();
                        GTMUtils.getInstance().brandMarketingBoxTrackImpression(context,
                                bannerCarousalViewPager,
                                BannerCarousalViewPager.this.pageName, labelTracking, position_, screenName);
                    }
                } else {
                    gtmUtilHanldedmethod(context, position, labelTracking);
                }

            } catch (Exception e) {
                SouqLog.d("GTM_tracking", e);
            }


        }

        /**
         * With source "Store Page" the category reads "Android | Brand Store | <pageName> |
         * Marketing Box" and is tracked under "Brand Store". Otherwise pageName appears twice in
         * the category and is also the tracking section.
         */
        private void sendGtmClickEvent(Context context, int position, String source, String labelTracking) {

            if ("Store Page".equals(source)) {
                GtmTrack gtTrack = new GtmTrack("Android | Brand Store | " + BannerCarousalViewPager.this.pageName + " | Marketing Box",
                        labelTracking,
                        "Marketing Box",
                        position);
                gtTrack.setScreenName(screenName);
                gtTrack.setPageSubtype(BannerCarousalViewPager.this.pageName);
                GTMUtils.getInstance().trackClick(context, gtTrack, "Brand Store");
            } else {
                GtmTrack gtTrack = new GtmTrack("Android | " + BannerCarousalViewPager.this.pageName + " | " + BannerCarousalViewPager.this.pageName + " | Marketing Box",
                        labelTracking,
                        "Marketing Box",
                        position);
                gtTrack.setScreenName(screenName);
                gtTrack.setPageSubtype(BannerCarousalViewPager.this.pageName);
                GTMUtils.getInstance().trackClick(context, gtTrack, BannerCarousalViewPager.this.pageName);
            }


        }

        /**
         * Counterpart of instantiateItem for marketing boxes. It uses the same layout and image
         * view, and takes the image and tracking label from marketingBoxList.
         */
        public Object instantiateMarketingBoxItem(ViewGroup container, final int position) {
            View view = null;
            try {
                final Context context = container.getContext();
                view = LayoutInflater.from(context).inflate(getAdapterLayout(), container, false);
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_marketingbox);

                // Load the marketing box image into the ImageView with a placeholder
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(BannerCarousalViewPager.this),
                        getMarketingBoxItemImageLink(position),
                        imageView, R.drawable.placeholdernew);

                // On tap, sends a click event built with the six-argument GtmTrack, passing
                // pageName for both extra fields, and then calls the marketing box listener.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String labelTracking = "";
                        try {
                            labelTracking = getMarketingBoxData().get(position).getTracking().getLabel();
                            if (TextUtils.isEmpty(labelTracking)) {
                                labelTracking = BannerCarousalViewPager.this.pageName;
                            }
                        } catch (Exception e) {
                            SouqLog.d(TRACKING, e);
                        }
                        GtmTrack gtTrack = new GtmTrack("Android | " + BannerCarousalViewPager.this.pageName + " | " + BannerCarousalViewPager.this.pageName + " | Marketing Box",
                                labelTracking,
                                "Marketing Box",
                                position,
                                BannerCarousalViewPager.this.pageName,
                                BannerCarousalViewPager.this.pageName
                        );
                        gtTrack.setScreenName(screenName);
                        GTMUtils.getInstance().trackClick(context, gtTrack, BannerCarousalViewPager.this.pageName);
                        onMarketingBoxListener.onMarketingBoxClick(imageView, getMarketingBoxItemAtPos(position), position);
                    }
                });


                // The impression is sent from a task posted to the view, so the label and the
                // pager's current item are read when that task runs, not during instantiateItem.
                // It applies the same wrap and skip cases as gtmUtilHanldedmethod.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        String labelTracking = "";
                        try {
                            labelTracking = getMarketingBoxData().get(position).getTracking().getLabel();
                            if (TextUtils.isEmpty(labelTracking)) {
                                labelTracking = BannerCarousalViewPager.this.pageName;
                            }

                        } catch (Exception e) {
                            SouqLog.d(TRACKING, e);
                        }
                        if (position == 0 && destroyedPosition == getCount() - 1) {
                            GTMUtils.getInstance().merchandiseBoxTrackImpression(container.getContext(),
                                    bannerCarousalViewPager,
                                    "Marketing Box",
                                    BannerCarousalViewPager.this.pageName,
                                    BannerCarousalViewPager.this.pageName,
                                    BannerCarousalViewPager.this.pageName,
                                    labelTracking, getCount() - 1, screenName);
                        } else if (!(position == 1
                                && bannerCarousalViewPager.getCurrentItem() == 0)) {
                            GTMUtils.getInstance().merchandiseBoxTrackImpression(container.getContext(),
                                    bannerCarousalViewPager,
                                    "Marketing Box",
                                    BannerCarousalViewPager.this.pageName,
                                    BannerCarousalViewPager.this.pageName,
                                    BannerCarousalViewPager.this.pageName,
                                    labelTracking, bannerCarousalViewPager.getCurrentItem(), screenName);
                        }

                    }
                });


                container.addView(view);
            } catch (Exception e) {
                SouqLog.e("Error in instantiateItem for MarketingBoxViewPager", e);
            }
            return view;
        }

        /**
         * Records the position before removing the view, so the next page built can detect a
         * wrap-around. Only LinearLayout, RelativeLayout and FrameLayout roots are removed.
         */
        @Override
        public void destroyItem(ViewGroup collection, int position, Object object) {
            this.destroyedPosition = position;
            if (object instanceof LinearLayout) {
                collection.removeView((LinearLayout) object);
            } else if (object instanceof RelativeLayout) {
                collection.removeView((RelativeLayout) object);
            } else if (object instanceof FrameLayout) {
                collection.removeView((FrameLayout) object);
            }
        }
    }

    /**
     * Row layout used by both page builders. As a public non-final method, a subclass can override
     * it to change the row.
     */
    public int getAdapterLayout() {
        return R.layout.layout_unititem_marketingbox;
    }

    /**
     * Keeps the Handler it was posted on, so restarts in run and onAttachedToWindow reuse the same
     * Handler.
     */
    public class MyRunnable implements Runnable {
        public final Handler mHandler;

        public MyRunnable(Handler mHandler) {
            this.mHandler = mHandler;
        }

        public void run() {
            // Advances only if at least 3000 ms have passed since the last touch. With 3 pages and
            // current item 2, the next index 3 exceeds 2 and wraps to 0. The jump back to 0 is not
            // animated; every other step scrolls smoothly.
            if (System.currentTimeMillis() - BannerCarousalViewPager.this.lastTimeTouched >= ((long) GO_TO_NEXT_PAGE_INTERVAL)) {
                BannerCarousalViewPager.this.currentPage = BannerCarousalViewPager.this.getCurrentItem() + 1;
                int size = BannerCarousalViewPager.this.bannerCarousalPagerAdapter.getCount();
                if (BannerCarousalViewPager.this.currentPage > size - 1) {
                    BannerCarousalViewPager.this.currentPage = 0;
                }

                BannerCarousalViewPager.this.setCurrentItem(BannerCarousalViewPager.this.currentPage, BannerCarousalViewPager.this.currentPage != 0);
            }

            // Posts itself again whether or not it advanced, so a touch only delays the next step.
            BannerCarousalViewPager.this.startAutoPageSwitcher(this.mHandler);
        }
    }

    /**
     * Receives banner taps with the tapped image view, the BulkItem and its position.
     */
    public interface OnBannerCarousalListener {
        void onBannerClick(View v, BulkItem banner, int position);
    }

    /**
     * Receives marketing box taps with the tapped image view, the MarketingBox and its position.
     */
    public interface OnMarketingBoxListener {
        void onMarketingBoxClick(View v, MarketingBox marketingBoxItem, int position);
    }
}
