/*
 * Shows a horizontal strip of brand tiles from a list handed to setData, which stores it and calls
 * init; init builds the adapter and a horizontal layout manager on the first call and only
 * refreshes the adapter after that. Each bound tile shows the brand's name, or, when the brand has
 * an image, hides the name and loads the image after a delay that grows with position. The delay
 * stops once the strip is scrolled. A tap sends a tracking event labelled with pageName and passes
 * the brand to the registered listener, and does nothing when no listener is set.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.brandwidget.Brand;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.GTM.GtmTrack;

import java.util.ArrayList;
import java.util.List;

public class BrandStoreRecyclerView extends GenericRecyclerView {
    public Context mContext;
    /**
     * Multiplier for the per-position image delay: 1 until the first scroll, then set to 0 by
     * onScrolled for the rest of this view's life.
     */
    public byte DELAY = 1;
    /**
     * Holds Brand items: onBindViewHolder casts every element to Brand, so any other type throws
     * ClassCastException at bind.
     */
    public List<Object> listObj;
    public LayoutInflater mLayoutInflater;
    public OnBrandStoreListener onBrandStoreListener;
    public String pageName;
    public BrandAdapter brandAdapter;


    public BrandStoreRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public BrandStoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BrandStoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public List<Object> getData() {

        // A null list reads as a fresh empty list, so getItemCount gives 0 before setData has been
        // called.
        if (listObj == null) {
            return new ArrayList<>();
        } else {
            return listObj;
        }
    }

    @Override
    public void init() {
        // onCreateViewHolder inflates rows with this inflater, so init must run before the adapter
        // creates any row.
        mLayoutInflater = LayoutInflater.from(mContext);
        // The adapter and layout manager are created once; later setData calls reuse them and only
        // trigger a full rebind.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter();
            setAdapter(brandAdapter);
            setLayoutManager();
        } else {
            brandAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Images load without staggered delay once the user has scrolled
        DELAY = 0;
        super.onScrolled(dx, dy);
    }

    @Override
    public void setData(List<Object> data) {
        // Keeps the caller's list reference itself, so later changes to that list appear on the
        // next rebind.
        listObj = data;
        init();
    }

    private void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
    }

    public void setOnBrandStoreListener(OnBrandStoreListener onBrandStoreListener) {
        this.onBrandStoreListener = onBrandStoreListener;
    }

    public void setPageName(String page) {
        this.pageName = page;
    }

    public String getPageName() {
        return pageName;
    }

    public interface OnBrandStoreListener {
        void onBrandStoreClick(View view, Brand brand, int position);
    }

    public static class BrandStoresViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout_brand;
        public ImageView imageView_brand;
        public TextView textView_brand;
        public View view;
        public int position;

        public BrandStoresViewHolder(View view) {
            super(view);
            this.view = view;
            initialize(view);
        }

        private void initialize(View itemView) {

            imageView_brand = (ImageView) itemView.findViewById(R.id.imageView_brand);
            textView_brand = (TextView) itemView.findViewById(R.id.textView_brand);
            relativeLayout_brand = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_brand);

        }
    }

    public class BrandAdapter extends RecyclerView.Adapter<BrandStoresViewHolder> {
        @Override
        public BrandStoresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = mLayoutInflater.inflate(R.layout.layout_brand_store_home, parent, false);
            return new BrandStoresViewHolder(view);
        }


        @Override
        public void onBindViewHolder(BrandStoresViewHolder brandStoreViewHolder, final int position) {
            // Records the bound position on the holder so it stays with the row it was bound to.
            brandStoreViewHolder.position = position;
            final Brand brandStore = (Brand) listObj.get(position);
            brandStoreViewHolder.view.setTag(GTMUtils.TAG_BRANDS_BOX, brandStore);

            Resources r = getResources();
            // Converts 3 and 6 dp to pixels, truncating: at density 2.0 this gives 6 and 12 px; at
            // 1.5 it gives 4 and 9 px.
            int px3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
            int px6 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());

            // Outer edges get 6 dp and inner edges 3 dp, so adjacent tiles sit 6 dp apart,
            // matching the ends. A single-item list takes the first branch and gets 3 dp on the
            // right.
            if (position == 0) {
                brandStoreViewHolder.relativeLayout_brand.setPadding(px6, 0, px3, 0);
            } else if (position == getData().size() - 1) {
                brandStoreViewHolder.relativeLayout_brand.setPadding(px3, 0, px6, 0);
            } else {
                brandStoreViewHolder.relativeLayout_brand.setPadding(px3, 0, px3, 0);
            }
            brandStoreViewHolder.textView_brand.setText(brandStore.getDisplay_name());
            brandStoreViewHolder.textView_brand.setVisibility(View.VISIBLE);
            // Clears the recycled holder's old image so it is not shown while the delayed load is
            // pending or when this brand has no image.
            brandStoreViewHolder.imageView_brand.setImageDrawable(null);
            if (brandStore.getImage() != null && brandStore.getImage().length() > 0) {
                // Delay in ms is position × 100 × DELAY: position 4 waits 400 ms before any scroll
                // and 0 ms after one, which staggers the first screen's loads.
                brandStoreViewHolder.imageView_brand.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(BrandStoreRecyclerView.this), brandStore.getImage(), brandStoreViewHolder.imageView_brand);
                    }
                }, position * 100 * DELAY);
                brandStoreViewHolder.textView_brand.setVisibility(View.GONE);
            }


            // Set on every bind so the click uses this bind's brand and position.
            brandStoreViewHolder.relativeLayout_brand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both tracking and the callback run only when a listener is registered.
                    if (onBrandStoreListener != null) {
                        // pageName is concatenated into the label, so an unset page name appears
                        // as the text "null".
                        GtmTrack gtmTrack = new GtmTrack("Android | Brand Store | " + pageName + " | Brand Carousel", brandStore.getName(), "Brand Carousel", position, "Store Page", "Brand Store");
                        GTMUtils.getInstance().trackClick(mContext, gtmTrack,pageName);
                        onBrandStoreListener.onBrandStoreClick(v, brandStore, position);
                    }

                }
            });

        }


        private void doGtmTracking(final BrandStoresViewHolder brandStoreViewHolder) {
            brandStoreViewHolder.view.post(new Runnable() {
                @Override
                public void run() {


                }
            });

        }

        @Override
        public void onViewAttachedToWindow(BrandStoresViewHolder holder) {

            doGtmTracking(holder);
            super.onViewAttachedToWindow(holder);
        }


        @Override
        public int getItemCount() {
            // Goes through getData so a null list counts as zero items.
            return getData().size();
        }
    }

}
