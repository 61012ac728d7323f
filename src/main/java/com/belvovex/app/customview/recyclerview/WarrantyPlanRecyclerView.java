/*
 * Shows warranty plans as a horizontal row of cards, each half the root view's width, and lets the
 * user pick one. setData stores the list and calls init, which builds a fresh adapter and layout
 * manager. Each bind reads the plan's selected flag to style the card and fills the card's nested
 * selling-point list. A tap on a card's select button reaches onClick with the position stored as
 * the button's tag. performClickForItem then records the plan through VipHelper under vipDataKey,
 * rebinds every row, tells the listener and scrolls to the card. Flings become a fixed scroll
 * whose direction depends on the app language.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WarrantyPlanRecyclerView extends GenericRecyclerView implements View.OnClickListener {

    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Plans shown by the adapter; each element is cast to ProductOfferWarranty when bound or
     * clicked, so the list must hold only that type.
     */
    public List<Object> listObj;
    public OnWarrantyPlanClickListener onWarrantyPlanClickListener;
    /**
     * Assigned by each WarrantyPlanViewHolder as it is created, so it ends up pointing at the
     * nested list of the most recently created row, not at any particular plan.
     */
    public WarrantyPlanSellingPointRecyclerView warrantyPlanSellingPointRecyclerView;
    /**
     * Key passed both to VipHelper.getInstance and to setSelectedWarranty when a plan is picked;
     * set it before any click can happen.
     */
    public String vipDataKey;


    public WarrantyPlanRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public WarrantyPlanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WarrantyPlanRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    // Scrolls by one item in the reading direction instead of a free fling
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast assumes the horizontal LinearLayoutManager installed by setLayoutManager;
        // getFlingDistances receives that manager to work out the two gaps.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        HashMap<String, Integer> flingDistances = AppUtil.getFlingDistances(getContext(), linearLayoutManager);
        int leftGap = flingDistances.get("left");
        int rightGap = flingDistances.get("right");
        // In "en" a positive velocity scrolls forward by the left gap and a negative one scrolls
        // back by the right gap; "ar" mirrors this. For example, with gaps of 120 and 80, a
        // positive fling in "en" scrolls by 120 and in "ar" by -80.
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
        // Returning true consumes the fling, so RecyclerView's own momentum scrolling never runs.
        // For a language other than "en" or "ar" nothing scrolls at all.
        return true;
    }

    @Override
    public List<Object> getData() {
        return listObj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // A new adapter is made on every call, so each setData rebinds all rows from scratch
        // rather than diffing against the old list.
        setAdapter(new WarrantyPlanAdapter());
        setLayoutManager();
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position written in onBindViewHolder; only the select buttons get
        // this listener, so the cast to int holds.
        performClickForItem((int)v.getTag());
    }

    @Override
    public void setData(List<Object> listObj) {
        this.listObj = listObj;
        // init must run after listObj is assigned because the new adapter reads getData for its
        // item count.
        init();
    }

    public void setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public OnWarrantyPlanClickListener getOnWarrantyPlanClickListener() {
        return onWarrantyPlanClickListener;
    }

    public void setOnWarrantyPlanClickListener(OnWarrantyPlanClickListener onWarrantyPlanClickListener) {
        this.onWarrantyPlanClickListener = onWarrantyPlanClickListener;
    }

    public void setVipDataKey(String vipDataKey) {
        this.vipDataKey = vipDataKey;
    }

    /*
     * Custom Adapter Class
     * */

    public class WarrantyPlanAdapter extends RecyclerView.Adapter<WarrantyPlanViewHolder> {

        private WarrantyPlanAdapter() {}

        @Override
        public WarrantyPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.warranty_plan_row, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Width is half of the root view's current width (a 1080 px root gives 540 px cards),
            // so about two cards are visible at once. It is read when the holder is created, so a
            // root not yet laid out gives width 0.
            layoutParams.width = (int) (WarrantyPlanRecyclerView.this.getRootView().getWidth() * 0.5);
            view.setLayoutParams(layoutParams);
            return new WarrantyPlanViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WarrantyPlanViewHolder holder, int position) {
            ProductOfferWarranty productOfferWarranty = (ProductOfferWarranty)getData().get(position);
            // This one flag drives every selected/normal choice below: row border, recommended
            // badge colors and select button look and text.
            Boolean warrantyIsSelected = productOfferWarranty.getIsSelected();

            // Set warranty plan title
            if (productOfferWarranty.getFee() == 0) {
                // A plan with fee 0 is titled basic and has its formatted fee overwritten on the
                // model object itself with the "free" string, so getFeeFormatted returns that text
                // from then on.
                holder.tvWarrantyPlanTitle.setText(R.string.basic_warranty);

                // Set warranty cost to free
                productOfferWarranty.setFeeFormatted(getResources().getString(R.string.free));
            } else {
                // Any nonzero fee, including a negative one, gets the full protection title.
                holder.tvWarrantyPlanTitle.setText(R.string.full_protection);
            }

            // Check if this warranty is equal to the recommended warranty, if so show the recommend button in the view
            ProductOfferWarranty recommendedWarranty = getRecommendedWarranty();
            // Plans are compared by id, not by reference. With three plans the recommended one is
            // at index 1, so only the second card shows the badge; with one plan that single card
            // shows it.
            if (productOfferWarranty.getIdWarranty().equals(recommendedWarranty.getIdWarranty())) {

                // The badge view is shown or hidden on every bind because holders are recycled and
                // may still show the badge from an earlier plan.
                holder.rlWarrantyPlanRecommendedView.setVisibility(View.VISIBLE);
                holder.tvWarrantyPlanRecommendedTitle.setText(R.string.recommended);
                holder.tvWarrantyPlanRecommendedTitle.setTextColor(getResources().getColor(warrantyIsSelected ?
                        R.color.warranty_plan_recommended_button_title_selected : R.color.warranty_plan_recommended_button_title_normal));
                holder.bWarrantyPlanRecommendedButton.setBackgroundResource(warrantyIsSelected ?
                        R.drawable.warranty_plan_recommended_button_background_selected : R.drawable.warranty_plan_recommended_button_background_normal);
            } else {
                holder.rlWarrantyPlanRecommendedView.setVisibility(View.GONE);
            }

            // Set the duration and price of the warranty plan
            holder.tvWarrantyPlanDuration.setText(productOfferWarranty.getLabel());
            // Read after the fee-0 branch so a free plan shows the "free" text set just above.
            holder.tvWarrantyPlanPrice.setText(productOfferWarranty.getFeeFormatted());

            // Set warranty plan row background
            holder.llWarrantyPlanRow.
                    setBackgroundResource(warrantyIsSelected ? R.drawable.warranty_plan_border_selected : R.drawable.warranty_plan_border_not_selected);

            // Set the selling points of the warranty plan
            ArrayList sellingPointsList = productOfferWarranty.getSellingPoints();
            // The row's own nested list is refilled on every bind with the bound plan's selling
            // points.
            if (sellingPointsList != null) {
                // Passing the list to setData rebuilds the nested adapter each bind, so a recycled
                // row never keeps the previous plan's points.
                holder.sellingPointRecyclerView.setData(sellingPointsList);
            } else {
                // A missing list becomes an empty one, because the nested adapter calls size on
                // its data without a null check.
                holder.sellingPointRecyclerView.setData(new ArrayList<>());
            }

            // Set warranty select button
            holder.bWarrantyPlanSelectButton.setTag(position);
            // Stores the position in the tag first, then registers the outer view as listener so
            // onClick can recover which plan was tapped.
            holder.bWarrantyPlanSelectButton.setOnClickListener(WarrantyPlanRecyclerView.this);
            holder.bWarrantyPlanSelectButton.
                    setBackgroundResource(warrantyIsSelected ? R.drawable.warranty_plan_select_button_selected : R.drawable.warranty_plan_select_button_normal);
            // Button text and color follow the same selected flag, so after performClickForItem
            // rebinds the rows only the chosen card reads as selected.
            holder.tvWarrantyPlanSelectButtonTitle.setText(warrantyIsSelected ? R.string.selected : R.string.select);
            holder.tvWarrantyPlanSelectButtonTitle.setTextColor(getResources().getColor(warrantyIsSelected ?
                    R.color.warranty_plan_select_button_title_selected : R.color.warranty_plan_select_button_title_normal));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so no bind and no recommended-plan lookup runs before
            // setData.
            return (getData() != null) ? getData().size() : 0;
        }

        private ProductOfferWarranty getRecommendedWarranty() {

            // The second plan is recommended, or the last one when there are fewer than two
            ProductOfferWarranty recommendedWarranty = null;

            // Reached only from onBindViewHolder, so the list has at least one element here and
            // index size - 1 is valid.
            if (getData().size() > 1) {
                recommendedWarranty = (ProductOfferWarranty)getData().get(1);
            } else {
                recommendedWarranty = (ProductOfferWarranty)getData().get(getData().size() - 1);
            }

            return recommendedWarranty;
        }
    }

    /*
     * Custom ViewHolder
     * */

    public class WarrantyPlanViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public ImageButton bWarrantyPlanSelectButton;
        public ImageButton bWarrantyPlanRecommendedButton;
        public LinearLayout llWarrantyPlanRow;
        public RelativeLayout rlWarrantyPlanRecommendedView;
        public TextView tvWarrantyPlanTitle;
        public TextView tvWarrantyPlanDuration;
        public TextView tvWarrantyPlanPrice;
        public TextView tvWarrantyPlanRecommendedTitle;
        public TextView tvWarrantyPlanSelectButtonTitle;
        public WarrantyPlanSellingPointRecyclerView sellingPointRecyclerView;

        public WarrantyPlanViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            rootView = (LinearLayout) view;
            llWarrantyPlanRow = (LinearLayout) view.findViewById(R.id.ll_warrantyPlanRow);
            rlWarrantyPlanRecommendedView = (RelativeLayout) view.findViewById(R.id.rl_warrantyPlanRecommendedView);
            tvWarrantyPlanTitle = (TextView) view.findViewById(R.id.tv_warrantyPlanTitle);
            tvWarrantyPlanDuration = (TextView) view.findViewById(R.id.tv_warrantyPlanDuration);
            tvWarrantyPlanPrice = (TextView) view.findViewById(R.id.tv_warrantyPlanPrice);
            tvWarrantyPlanRecommendedTitle = (TextView) view.findViewById(R.id.tv_warrantyPlanRecommendedTitle);
            tvWarrantyPlanSelectButtonTitle = (TextView) view.findViewById(R.id.tv_warrantyPlanSelectButtonTitle);
            // The cast requires that the row layout declares this id as a
            // WarrantyPlanSellingPointRecyclerView. The result is stored both in the outer view's
            // field and in this holder.
            warrantyPlanSellingPointRecyclerView = (WarrantyPlanSellingPointRecyclerView) view.findViewById(R.id.recyclerViewWarrantyPlanSellingPoints);
            sellingPointRecyclerView = warrantyPlanSellingPointRecyclerView;
            bWarrantyPlanSelectButton = (ImageButton) view.findViewById(R.id.b_warrantyPlanSelectButton);
            bWarrantyPlanRecommendedButton = (ImageButton) view.findViewById(R.id.b_warrantyPlanRecommendedButton);
        }
    }

    /*
     * Helping Methods
     * */

    public ProductOfferWarranty getItem(int position) {
        ProductOfferWarranty productOfferWarranty = null;
        try {
            // Any failure, such as an out-of-range position or an element of another type, is
            // logged, and the method returns null instead of throwing.
            productOfferWarranty = (ProductOfferWarranty) listObj.get(position);
        } catch (Exception e) {
            SouqLog.e("An error happened while calling getItem method inside WarrantyPlanRecyclerView class");
        }
        return productOfferWarranty;
    }

    /**
     * Order matters: the choice is saved before the rows are rebound so the rebinding reads the
     * new selected flags, then the listener is told and the list scrolls to the card.
     */
    public void performClickForItem(int position) {

        // Get the offer warranty at the given position
        ProductOfferWarranty productOfferWarranty = getItem(position);

        // Save the selected warranty
        VipHelper.getInstance(vipDataKey).setSelectedWarranty(vipDataKey, productOfferWarranty);

        // Refresh view to show selected state data
        if (getData() != null) {
            // notifyItemChanged is sent once per position, so every card rebinds and the
            // previously selected card loses its selected style.
            for (int i = 0; i < getData().size(); i++) {
                getAdapter().notifyItemChanged(i);
            }
        }

        // The listener is optional; with none set, the selection is still saved and shown.
        if (getOnWarrantyPlanClickListener() != null) {
            getOnWarrantyPlanClickListener().onWarrantyPlanClick(productOfferWarranty);
        }

        // Scroll to selected item
        smoothScrollToPosition(position);
    }


    /*
    * Interface Click Listener
    * */

    public interface OnWarrantyPlanClickListener {
        /**
         * Receives the plan that was saved as selected, or null if getItem failed for the tapped
         * position.
         */
        public void onWarrantyPlanClick(ProductOfferWarranty productOfferWarranty);
    }
}
