/*
 * setData stores the brand list and calls init, which builds a three-column grid and a new
 * adapter. Binding casts each element to FeaturedBrands, sets its label and loads its logo through
 * ImageUtil. It also attaches a click listener that forwards the tap to the registered
 * OnAllCategoryListener.
 */
package com.belvovex.app.customview.recyclerview;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of all featured brands of a category, 3 a row, each with its logo and name. A tap on a
 * brand goes to the OnAllCategoryListener with that brand and its position.
 */
public class AllCategoriesFromSubRecyclerView extends GenericRecyclerView {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Stays null until setOnAllCategoryfromSubListener is called; taps are ignored until then.
     */
    public OnAllCategoryListener onAllCategoryListener;
    /**
     * Holds only FeaturedBrands; each element is cast when its cell is bound.
     */
    public List listObj;

    public AllCategoriesFromSubRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AllCategoriesFromSubRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AllCategoriesFromSubRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public interface OnAllCategoryListener {
        void onAllCategoryClick(View view, FeaturedBrands featuredBrands, int position);
    }

    public void setOnAllCategoryfromSubListener(OnAllCategoryListener onAllCategoryListener) {
        this.onAllCategoryListener = onAllCategoryListener;
    }

    @Override
    public List<Object> getData() {
        // A list that has not been set reads as empty, so getItemCount is 0 before setData. A set
        // list is returned through an unchecked cast.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Three spans, filled row by row: 7 brands give rows of 3, 3 and 1.
        setLayoutManager(new GridLayoutManager(mContext, 3));
        setAdapter(new AllCategoriesFromSubAdapter());
    }

    @Override
    public void setData(List items) {
        // Each call replaces the list and rebuilds the layout manager and adapter rather than
        // notifying the old adapter.
        listObj = items;
        init();
    }

    public class AllCategoriesFromSubAdapter extends RecyclerView.Adapter<AllCategoriesFromSubViewHolder> {
        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public AllCategoriesFromSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.row_feature_brand, parent, false);
            return new AllCategoriesFromSubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AllCategoriesFromSubViewHolder holder, final int position) {
            // An element that is not a FeaturedBrands throws ClassCastException here.
            final FeaturedBrands featuredBrands = (FeaturedBrands) getData().get(position);
            holder.tvBrand.setText(featuredBrands.getLabel());
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImage(imageUtil.getRequestManager(AllCategoriesFromSubRecyclerView.this),
                    featuredBrands.getLogo_brand(), holder.brandImageView);
            // Each bind sets a new listener on the recycled cell, replacing the one for its
            // previous brand. A tap therefore reports the brand now shown and the position that
            // brand was bound at.
            holder.llBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so a listener set after binding
                    // still receives the clicks.
                    if (onAllCategoryListener != null) {
                        onAllCategoryListener.onAllCategoryClick(holder.llBrand, featuredBrands, position);
                    }
                }
            });
        }
    }

    /**
     * Finds the cell's container, label and logo once, when the cell is inflated.
     */
    public static class AllCategoriesFromSubViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llBrand;
        public TextView tvBrand;
        public ImageView brandImageView;

        public AllCategoriesFromSubViewHolder(View itemView) {
            super(itemView);
            brandImageView = itemView.findViewById(R.id.iv_featurebrand_unit);
            llBrand = itemView.findViewById(R.id.ll_featurebrand);
            tvBrand = itemView.findViewById(R.id.tv_row_featurebrand);
        }
    }
}
