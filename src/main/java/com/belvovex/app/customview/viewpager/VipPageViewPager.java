/*
 * Shows a list of image URLs as pages, with an optional bundle bitmap placed before them as page 0
 * and an optional per-item count shown as an "x" badge. setData stores the lists and the bitmap
 * and calls init, which creates a fresh CommonPagerAdapter on every call. The adapter maps each
 * page position back to a list index, skipping the bundle page when a bitmap is present. A tap on
 * an image goes to OnVipPageBoxListener with the view, the URL and the list index.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.List;

public class VipPageViewPager extends ViewPager {
    public List<String> listData;
    /**
     * Optional and indexed like listData. Entries beyond its size, or with a value of at most 1,
     * show no badge.
     */
    public List<Integer> unitCountData;
    /**
     * When non-null, adds one extra page at position 0 that shows this bitmap.
     */
    public Bitmap bundleImage;
    public CommonPagerAdapter commonPagerAdapter;
    public Context mContext;
    /**
     * Must contain an ImageView with id imgVipFull and a TextView with id bundleCount. Its root
     * should be one of the three layout types that destroyItem removes.
     */
    public int pagerItemLayout = R.layout.vip_mbox_image;
    public LayoutInflater mLayoutInflater;

    public VipPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VipPageViewPager(Context context) {
        super(context);
        mContext = context;
    }

    private void init() {
        // Set here rather than in the constructor, so pages can only be inflated after setData has
        // run.
        mLayoutInflater = LayoutInflater.from(mContext);
        // A new adapter is created on every setData call, replacing the previous one rather than
        // refreshing it.
        commonPagerAdapter = new CommonPagerAdapter();

        setAdapter(commonPagerAdapter);
        commonPagerAdapter.notifyDataSetChanged();
    }

    public List<String> getData() {
        return listData;
    }

    public void setData(List<String> listData) {
        // A plain list with no counts and no bundle image, so pages map one to one onto list
        // entries.
        setData(listData, null, null);
    }

    public void setData(List<String> listData, List<Integer> unitCountData, Bitmap bundleImage) {
        this.listData = listData;
        this.unitCountData = unitCountData;
        this.bundleImage = bundleImage;
        init();
        commonPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Ignore touches while the pager has no pages
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            // While no page views are attached, the event is not consumed.
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Ignore touches while the pager has no pages
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            // Not intercepting while empty leaves the gesture to other views.
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Common pager adapter to initilize the view and style
     */
    public class CommonPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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
            // For example, three URLs plus a bundle bitmap give four pages; without the bitmap
            // they give three.
            int totalCount = listData.size();
            if (null != bundleImage) {
                totalCount++;
            }
            return totalCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            try {
                // If inflating or filling fails, the stack trace is printed and null is returned
                // for that position.
                view = mLayoutInflater.inflate(pagerItemLayout, container, false);
                fillViewPages(container, view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Update views in view pagers
         */
        private View fillViewPages(final ViewGroup container, final View view, final int position) {
            final ImageView touchImageView = (ImageView) view.findViewById(R.id.imgVipFull);
            TextView bundleCount = (TextView) view.findViewById(R.id.bundleCount);
            // Hidden again on every page, because the badge is shown only for counts above 1.
            bundleCount.setVisibility(View.GONE);
            // Takes the URL branch for every page when there is no bitmap, and for pages after the
            // first when there is one.
            if (null == bundleImage || position > 0) {
                // Shifts the position back by one to skip the bundle page. With a bitmap, page 2
                // shows listData[1]; without one, page 2 shows listData[2].
                int itemPositionToUse = bundleImage != null ? position - 1 : position;
                // The bounds check allows unitCountData to be shorter than listData; items past
                // its end get no badge.
                if (null != unitCountData && itemPositionToUse < unitCountData.size()) {
                    Integer count = unitCountData.get(itemPositionToUse);
                    if (null != count && count.intValue() > 1) {
                        // A count of 3 shows "x3".
                        bundleCount.setText("x" + count);
                        bundleCount.setVisibility(View.VISIBLE);
                    }
                }
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImage(imageUtil.getRequestManager(VipPageViewPager.this), listData.get(itemPositionToUse),
                        touchImageView);

                // Reports the URL and the shifted list index, not the page position.
                touchImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onVipPageBoxListener) {
                            onVipPageBoxListener.onVipPageBoxClick(touchImageView, listData.get(itemPositionToUse),
                                    itemPositionToUse);
                        }
                    }
                });
            } else {
                // The bundle page shows the given bitmap directly instead of loading a URL.
                touchImageView.setImageBitmap(bundleImage);
                touchImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onVipPageBoxListener) {
                            // Tapping the bundle page reports the first URL and index 0, the same
                            // as tapping the first item page. This needs listData to hold at least
                            // one entry.
                            onVipPageBoxListener.onVipPageBoxClick(touchImageView, listData.get(0), 0);
                        }
                    }
                });
            }

            // Added here after filling, because the view was inflated without attaching.
            container.addView(view);
            return view;
        }
    }

    public OnVipPageBoxListener onVipPageBoxListener;

    /**
     * Registers the tap listener. It may stay null, since both click handlers check for it.
     */
    public void setOnMarketingBoxListener(OnVipPageBoxListener onVipPageBoxListener) {
        this.onVipPageBoxListener = onVipPageBoxListener;
    }

    public interface OnVipPageBoxListener {
        public void onVipPageBoxClick(View view, String itemAtindex, int pos);
    }
}
