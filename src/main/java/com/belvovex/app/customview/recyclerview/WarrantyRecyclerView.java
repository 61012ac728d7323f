/*
 * Shows warranty options as a horizontal row of bordered cards with a title and a price, and lets
 * the user pick one by tapping a card. setData stores the list and calls init, which installs a
 * horizontal layout manager and a new adapter. A tap reaches onClick through the position tag on
 * the card root. performClickForItem saves the plan through VipHelper under vipDataKey, rebinds
 * all cards, tells the listener and scrolls to it. Selected cards use the fashion accent color and
 * border when hosted by a FashionActivity and the theme blue otherwise. Flings become a fixed,
 * language-dependent scroll.
 */
package com.belvovex.app.customview.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.app.R;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class WarrantyRecyclerView extends GenericRecyclerView implements View.OnClickListener {
    public LayoutInflater mLayoutInflater;
    /**
     * Every constructor casts its Context to Activity, so this view must be inflated with an
     * Activity context or construction throws ClassCastException.
     */
    public Activity mActivity;
    public List listObj;
    public String warrantyTitle;
    public String warrantyPrice;
    public OnWarrantyItemClickListener onWarrantyClickListener;
    /**
     * -1 means "use the list size"; any other value is returned as the item count as is. For
     * example, 2 shows only the first two plans even if the list holds five.
     */
    public int itemCount = -1;
    /**
     * Key passed to VipHelper when a card is tapped; set before clicks can occur.
     */
    public String vipDataKey;

    public WarrantyRecyclerView(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public WarrantyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    public WarrantyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;
    }

    // Scrolls by one item in the reading direction instead of a free fling
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Same stepped scroll as a fling: in "en" a positive velocity moves by the left gap, in
        // "ar" by the negative right gap. For any other language nothing scrolls, but true is
        // still returned so the default fling is skipped.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        HashMap<String, Integer> flingDistances = AppUtil.getFlingDistances(getContext(), linearLayoutManager);
        int leftGap = flingDistances.get("left");
        int rightGap = flingDistances.get("right");
        if (Utility.getLanguage(getContext()).equalsIgnoreCase("en")) {
            if (velocityX > 0) {
                this.smoothScrollBy(leftGap, 0);
            } else {
                this.smoothScrollBy(-rightGap, 0);
            }
        } else if (Utility.getLanguage(getContext()).equalsIgnoreCase("ar")) {
            if (velocityX > 0) {
                this.smoothScrollBy(-rightGap, 0);
            } else {
                this.smoothScrollBy(leftGap, 0);
            }
        }
        return true;
    }

    @Override
    public List<Object> getData() {
        return listObj;
    }

    public String getWarrantyTitle() {
        return warrantyTitle;
    }

    public void setWarrantyTitle(String warrantyTitle) {
        this.warrantyTitle = warrantyTitle;
    }

    public String getWarrantyPrice() {
        return warrantyPrice;
    }

    public void setWarrantyPrice(String warrantyPrice) {
        this.warrantyPrice = warrantyPrice;
    }

    public OnWarrantyItemClickListener getOnWarrantyClickListener() {
        return onWarrantyClickListener;
    }

    public void setOnWarrantyClickListener(OnWarrantyItemClickListener onWarrantyClickListener) {
        this.onWarrantyClickListener = onWarrantyClickListener;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setVipDataKey(String vipDataKey) {
        this.vipDataKey = vipDataKey;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mActivity);
        // The layout manager is installed before the adapter; both are replaced on every setData
        // call.
        setLayoutManager();
        setAdapter(new WarrantyAdapter());
    }

    public void setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    @Override
    public void setData(List<Object> listObj) {
        this.listObj = listObj;
        init();
    }


    public class WarrantyAdapter extends RecyclerView.Adapter<WarrantyViewHolder> {

        @Override
        public WarrantyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows keep the width given by the vip_warranty_row layout; nothing here resizes them.
            View view = mLayoutInflater.inflate(R.layout.vip_warranty_row, parent, false);
            return new WarrantyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WarrantyViewHolder holder, int position) {
            // getItem returns null on failure, in which case getLabel would throw here; list
            // elements must be ProductOfferWarranty.
            ProductOfferWarranty productOfferWarranty = getItem(position);
            holder.warrantyTitle.setText(productOfferWarranty.getLabel());
            if (productOfferWarranty.getFee() == 0) {
                // A fee of 0 overwrites the model's formatted fee with the "free" string, so every
                // later read of getFeeFormatted gives that text.
                productOfferWarranty.setFeeFormatted(getResources().getString(R.string.free));
            }
            holder.warrantyPrice.setText(productOfferWarranty.getFeeFormatted());

            // The whole card is clickable; its tag holds the position that onClick passes to
            // performClickForItem.
            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener(WarrantyRecyclerView.this);
            int selectedBorderBackgroundResource = R.drawable.border_selected;
            int textColorInt = R.color.souq_theme_blue_color;
            // Only the host activity type changes the selected look: FashionActivity swaps the
            // accent color and the selected border, and unselected cards look the same everywhere.
            if (mActivity instanceof FashionActivity) {
                textColorInt = R.color.fashion_accent;
                selectedBorderBackgroundResource = R.drawable.fashion_border_selected;
            }

            // An unselected plan gets a gray title and the not-selected border; a selected one
            // gets the accent color and border chosen above.
            holder.warrantyTitle.setTextColor(getResources().getColor(!productOfferWarranty.getIsSelected() ? R.color.souq_theme_gray_color : textColorInt));
            holder.rootView.setBackgroundResource(!productOfferWarranty.getIsSelected() ? R.drawable.border_not_selected : selectedBorderBackgroundResource);
        }

        @Override
        public int getItemCount() {
            // A count set with setItemCount larger than the list would make getItem fail for the
            // extra positions, which then bind a null plan.
            if (itemCount != -1) {
                return itemCount;
            }

            return getData().size();
        }
    }

    public static class WarrantyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public TextView warrantyTitle;
        public TextView warrantyPrice;

        public WarrantyViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        public void initialize(View view) {
            rootView = (LinearLayout) view;
            warrantyTitle = (TextView) view.findViewById(R.id.warrantyTitleLabel);
            warrantyPrice = (TextView) view.findViewById(R.id.warrantyPriceLabel);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps made by the user always pass false for showPushNotificationCheckBox; other callers
        // of performClickForItem can pass true.
        performClickForItem((int) v.getTag(), false);
    }

    public interface OnWarrantyItemClickListener {
        /**
         * Called after the plan is saved; the plan is null if getItem failed, and the flag is
         * passed through unchanged from performClickForItem.
         */
        public void onWarrantyClick(ProductOfferWarranty productOfferWarranty, boolean showPushNotificationCheckBox);
    }


    public ProductOfferWarranty getItem(int position) {
        ProductOfferWarranty productOfferWarranty = null;
        try {
            // Out-of-range positions and wrong element types are swallowed, and null is returned
            // without logging.
            productOfferWarranty = (ProductOfferWarranty) listObj.get(position);
        } catch (Exception e) {
        }
        return productOfferWarranty;
    }

    public void performClickForItem(int position, boolean showPushNotificationCheckBox) {

        // Get the offer warranty at the given position
        ProductOfferWarranty productOfferWarranty = getItem(position);

        // Save the selected warranty
        VipHelper.getInstance(vipDataKey).setSelectedWarranty(vipDataKey, productOfferWarranty);
        // A full rebind runs after the save so each card re-reads its selected flag and the
        // previously chosen card loses the selected style.
        getAdapter().notifyDataSetChanged();
        if (getOnWarrantyClickListener() != null) {
            // The listener is optional; the save and the rebind happen either way.
            getOnWarrantyClickListener().onWarrantyClick(productOfferWarranty, showPushNotificationCheckBox);
        }

        // Scroll to selected item
        smoothScrollToPosition(position);
    }
}
