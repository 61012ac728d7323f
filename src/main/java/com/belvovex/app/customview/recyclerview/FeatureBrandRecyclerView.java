/*
 * Shows at most six featured brands in a three-column grid and reports taps and impressions to GTM
 * analytics. setData stores the list and calls init. On every call, init rebuilds the inflater,
 * sets a fixed-size three-column GridLayoutManager and attaches a new adapter. Each bound cell
 * loads the brand logo, or shows its label when the layout has no logo view. It tracks an
 * impression after binding, and on tap it records a click before calling the brand listener.
 */
package com.belvovex.app.customview.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;
import java.util.List;

public class FeatureBrandRecyclerView extends GenericRecyclerView {
    /**
     * Elements are cast to FeaturedBrands when bound.
     */
    public List<Object> listObj;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public OnFeatureBrandClickListener featureBrandClickListener;
    /**
     * pageName fills the page fields of every tracking event built by the adapter; screenName is
     * added as the event's screen field.
     */
    public String pageName;
    public String screenName;

    public interface OnFeatureBrandClickListener{
        void onFeatureClick(View view, FeaturedBrands featuredBrands, int finalPosition);
    }

    public FeatureBrandRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public FeatureBrandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FeatureBrandRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        // An unset list reads as empty, giving a zero item count.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        // A new adapter is attached on every init, so a setData call replaces the whole list
        // display rather than notifying the old adapter.
        setAdapter(new FeatureBrandRecycleViewAdapter());
    }

    @Override
    public void setData(List<Object> items) {
        listObj = items;
        init();
    }

    public void setLayoutManager() {
        setHasFixedSize(true);
        // Three columns, so the six-item cap fills at most two rows.
        setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    public void setFeatureBrandListener(OnFeatureBrandClickListener featureBrandListener){
        featureBrandClickListener = featureBrandListener;
    }

    public class FeatureBrandRecycleViewAdapter extends Adapter {
        @Override
        public int getItemCount() {
            // Caps the count at six: 4 brands show 4 cells, while 10 brands show 6 and the rest
            // are never bound.
            return getData().size() <= 6 ? getData().size() : 6;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final FeaturedBrands featuredBrands = (FeaturedBrands) getData().get(position);
            if (holder instanceof FeatureBrandViewHolder){
                final FeatureBrandViewHolder viewHolder = (FeatureBrandViewHolder) holder;
                // The layout decides the content: with no iv_featurebrand_unit view, the label is
                // shown as text instead of the logo.
                if (viewHolder.brandImageView == null) {
                    viewHolder.tvRowFeatureBrand.setText(featuredBrands.getLabel());
                }else {
                    ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(FeatureBrandRecyclerView.this),
                            featuredBrands.getLogo_brand(), viewHolder.brandImageView);
                }

                viewHolder.llFeatureBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is tracked before the listener runs, using the bound position
                        // and pageName for the event's page fields.
                        GtmTrack gtmTrack = new GtmTrack("Android | " + pageName + " | " + pageName + " | Brand Grid", featuredBrands.getLabel(), "Brand Grid", position, pageName, pageName);
                        gtmTrack.setScreenName(getScreenName());
                        GTMUtils.getInstance().trackClick(mContext, gtmTrack, pageName);

                        featureBrandClickListener.onFeatureClick(viewHolder.llFeatureBrand, featuredBrands, position);
                    }
                });

                // Posting defers the impression call onto the view's message queue, so it runs
                // after this bind returns.
                viewHolder.llFeatureBrand.post(new Runnable() {
                    @Override
                    public void run() {
                        GTMUtils.getInstance().merchandiseBoxTrackImpression(mContext,
                                viewHolder.llFeatureBrand, "Brand Grid", pageName, pageName, pageName, featuredBrands.getLabel(), position, getScreenName());
                    }
                });
            }
                
        }

        @Override
        @TargetApi(13)
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.row_feature_brand, parent, false);
            return new FeatureBrandViewHolder(view);
        }

    }

    public static class FeatureBrandViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout llFeatureBrand;
        public TextView tvRowFeatureBrand;
        public ImageView brandImageView;

        public FeatureBrandViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View v) {
            brandImageView = (ImageView) v.findViewById(R.id.iv_featurebrand_unit);
            llFeatureBrand = (LinearLayout) v.findViewById(R.id.ll_featurebrand);
            tvRowFeatureBrand = (TextView) v.findViewById(R.id.tv_row_featurebrand);
        }
    }
}
