/*
 * Shows a swipeable row of zoomable images loaded by URL through Glide, with an optional in-memory
 * bitmap as an extra first page. Callers pass data through one of the setData overloads. Each call
 * stores the fields and builds a fresh inner adapter, which reads those same fields on every
 * getCount and instantiateItem. With a bitmap set, page 0 shows it and later pages shift down by
 * one into the URL list, where a parallel unit-count list can add an "x<n>" badge. Nothing is
 * displayed until setData runs, since neither constructor creates an adapter.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belvovex.app.R;
import com.belvovex.app.customview.customimage.TouchImageView;
import com.belvovex.app.mobileutils.SouqLog;

import java.util.List;

public class ZoomImageViewPager extends ViewPager {
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Must be non-null once an adapter exists, because getCount reads its size.
     */
    public List<String> list_data;
    public CommonPagerAdapter commonPagerAdapter;
    /**
     * Indexed like the URL list, not like pager positions. It may be shorter than that list or
     * null, and then no badge appears for the missing entries.
     */
    public List<Integer> unitCountData;

    //This image will be inserted before the other images in the pager
    public Bitmap bundleImage;


    public ZoomImageViewPager(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Replaces the adapter rather than updating it, so every setData call rebuilds all pages from
     * the current field values.
     */
    private void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        commonPagerAdapter = new CommonPagerAdapter();
        setAdapter(commonPagerAdapter);
        commonPagerAdapter.notifyDataSetChanged();
    }

    public List<String> getData() {
        return list_data;
    }

    public void setData(List<String> list_data){
        this.list_data = list_data;
        init();
        commonPagerAdapter.notifyDataSetChanged();
    }

    public ZoomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public class CommonPagerAdapter extends PagerAdapter {
        /**
         * Images decode at their source dimensions instead of being scaled down to the view size.
         */
        public RequestOptions myOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        @Override
        public int getCount() {
            // Example: three URLs plus a bundle bitmap give four pages; without the bitmap, three.
            int pagerCount = list_data.size();
            if (bundleImage != null) {
                pagerCount++;
            }
            return pagerCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View itemView = null;
            try {
                itemView = mLayoutInflater.inflate(R.layout.vip_zoom_image_layout, container, false);
                TouchImageView imageView = itemView.findViewById(R.id.imgVipFull);
                TextView textViewBundleCount  = itemView.findViewById(R.id.bundleCount);
                textViewBundleCount.setVisibility(GONE);

                // Clears any Glide request bound to this image view so a pending load cannot
                // replace the bitmap.
                if(bundleImage != null && position <= 0){
                    Glide.with(ZoomImageViewPager.this).clear(imageView);
                    imageView.setImageBitmap(bundleImage);
                }else{
                    //offset the position of URLs array by 1 to account for the bundle image
                    if (bundleImage != null) {
                        // Example: with a bitmap, page 2 maps to URL index 1 and unit-count index
                        // 1.
                        position--;
                    }


                    if(unitCountData != null && position < unitCountData.size()) {
                        Integer unitCount = unitCountData.get(position);
                        // A null entry or a count of 1 shows no badge; a count of 3 shows "x3".
                        if(unitCount != null && unitCount > 1) {
                            textViewBundleCount.setText("x" + unitCount);
                            textViewBundleCount.setVisibility(VISIBLE);
                        }
                    }

                    Glide.with(ZoomImageViewPager.this)
                            .load(list_data.get(position))
                            .apply(RequestOptions.noTransformation())
                            .apply(myOptions)
                            .into(imageView);
                }
                container.addView(itemView);

            } catch (Exception e) {
                // On failure the error is logged and the view built so far, possibly null, is
                // returned.
                SouqLog.e("Error while instantiating view for Vip Zoom Pager",e);
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only views of these three layout classes are removed from the container.
            if (object instanceof LinearLayout)
                container.removeView((LinearLayout) object);
            else if (object instanceof RelativeLayout)
                container.removeView((RelativeLayout) object);
            else if (object instanceof FrameLayout)
                container.removeView((FrameLayout) object);
        }
    }

    /**
     * Works like the single-list overload but also sets the unit counts and the leading bitmap; a
     * null bitmap means no extra first page.
     */
    public void setData(List<String> list_data, List<Integer> unitCountData, Bitmap bundleImage) {
        this.list_data  = list_data;
        this.unitCountData = unitCountData;
        this.bundleImage = bundleImage;
        init();
        commonPagerAdapter.notifyDataSetChanged();

    }

}
