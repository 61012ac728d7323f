/*
 * Shows a horizontal strip of BogoItem entries and reports taps on each entry's select button to a
 * listener. Each entry has an image, a title, an optional price and the button. Callers pass items
 * through setData, which stores the list and runs init to build a new adapter and layout manager.
 * The adapter reads items back through getData on every bind. Each button's tag holds its bound
 * position, so a tap can find the item, refresh every row and scroll to it. Flings become a fixed
 * smooth scroll whose direction depends on whether the app language is English or Arabic.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.bogoItem.BogoItem;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class VipBogoItemRecyclerView extends GenericRecyclerView implements View.OnClickListener {

    /**
     * Receives the item whose select button was tapped; the argument is null when that position
     * cannot be read from the list as a BogoItem.
     */
    public interface OnVipBogoItemClickListener {
        public void onVipBogoItemClick(BogoItem bogoItem);
    }

    /**
     * Raw list set by setData; every element is expected to be a BogoItem, since both getItem and
     * onBindViewHolder cast to it.
     */
    public List listObject;
    /**
     * Kept by each constructor so init can build the inflater and layout manager later.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Optional; taps still rebind and scroll without it, only the callback is skipped.
     */
    public OnVipBogoItemClickListener onVipBogoItemClickListener;

    /**
     * Default constructor necessary for inflation using Java code.
     */
    public VipBogoItemRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Constructor called whenever we inflate using a layout.
     */
    public VipBogoItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Constructor chain to call when you need to define defStyle.
     */
    public VipBogoItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void init() {
        // Each call replaces the inflater, adapter and layout manager, so rows are rebuilt from
        // scratch every time setData runs.
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new VipItemSectionAdapter());
        setLayoutManager();
    }

    public void setLayoutManager() {
        // Horizontal list in normal, not reversed, order.
        setLayoutManager(new LinearLayoutManager(mContext, HORIZONTAL, false));
    }

    /**
     * Replaces the default fling: the sign of velocityX only picks a direction, and the distance
     * comes from AppUtil.getFlingDistances, whose map must hold both "left" and "right" or
     * unboxing fails. Returning true marks the fling as handled, even when the language is neither
     * en nor ar and nothing scrolls.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        HashMap<String,Integer> flingDistances = AppUtil.getFlingDistances(getContext(),linearLayoutManager);
        int left = flingDistances.get("left");
        int right = flingDistances.get("right");
        if(Utility.getLanguage(getContext()).equalsIgnoreCase("en")) {
            // In English a positive velocity scrolls by +left pixels and any other velocity, zero
            // included, by -right pixels; the ar branch swaps the two for right-to-left layout.
            if (velocityX > 0) {
                smoothScrollBy(left, 0);
            } else {
                smoothScrollBy(right * -1, 0);
            }
        } else if(Utility.getLanguage(getContext()).equalsIgnoreCase("ar")) {
            if (velocityX > 0) {
                smoothScrollBy(right * -1, 0);
            } else {
                smoothScrollBy(left, 0);
            }
        }
        return true;
    }

    /**
     * Rebinds every row so each button redraws from its item's isSelected flag, then calls the
     * listener, then scrolls the tapped row into view. Nothing in this class changes isSelected,
     * so the redraw only shows changes made to the items elsewhere, such as by the listener.
     */
    private void performClickForBogoItem(int position) {
        BogoItem bogoItem = getItem(position);
        for(int i = 0 ; i < getData().size() ; i++ ) {
            getAdapter().notifyItemChanged(i);
        }
        if(getOnVipBogoItemClickListener() != null ) {
            getOnVipBogoItemClickListener().onVipBogoItemClick(bogoItem);
        }
        smoothScrollToPosition(position);
    }

    /**
     * Stores the list as given and rebuilds the adapter through init.
     */
    @Override
    public void setData(List<Object> shippingMethodListObject) {
        listObject = shippingMethodListObject;
        init();
    }

    @Override
    public List<Object> getData() {
        return listObject;
    }

    /**
     * Returns null instead of throwing when the list is null, the position is out of range or the
     * element is not a BogoItem; the failure is only logged.
     */
    public BogoItem getItem(int position) {
        BogoItem bogoItem = null;
        try {
            bogoItem = (BogoItem)listObject.get(position);
        } catch(Exception e) {
            SouqLog.e("An error happened while calling getItem method inside VipBogoItemRecyclerView class");
        }
        return bogoItem;
    }

    public OnVipBogoItemClickListener getOnVipBogoItemClickListener() {
        return onVipBogoItemClickListener;
    }

    public void setOnVipBogoItemClickListener(OnVipBogoItemClickListener onVipBogoItemClickListener) {
        this.onVipBogoItemClickListener = onVipBogoItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position stored in onBindViewHolder, so this listener only
        // handles select buttons bound there.
        performClickForBogoItem((Integer) v.getTag());
    }

    /**
     * An adapter that acts as view model for the bogo item recycler view.
     */
    public class VipItemSectionAdapter extends RecyclerView.Adapter<VipBogoItemSectionViewHolder>{

        @Override
        public VipBogoItemSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_bogo_item_vip, parent, false);
            return new VipBogoItemSectionViewHolder(view);
        }

        /**
         * Padding values are 1dp and 6dp converted to pixels and truncated, e.g. at density 2.0
         * they become 2px and 12px.
         */
        @Override
        public void onBindViewHolder(VipBogoItemSectionViewHolder holder, int position) {
            BogoItem bogoItem = (BogoItem)getData().get(position);
            Boolean isSelected = bogoItem.getIsSelected();
            Resources r = getResources();
            int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
            int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());
            // In English the first row gets 6dp left and 1dp right padding, the last row the
            // reverse, and middle rows 1dp on both sides; Arabic mirrors the edge rows. Only the
            // last row hides its separator, and a one-item list takes this position 0 branch, so
            // its single row keeps the separator.
            if(position == 0) {
                if( Utility.getLanguage(getContext()).equalsIgnoreCase("en") ) {
                    holder.linearLayoutBogoItemVip.setPadding(paddingRight, 0, paddingLeft, 0);
                } else if( Utility.getLanguage(getContext()).equalsIgnoreCase("ar")){
                    holder.linearLayoutBogoItemVip.setPadding(paddingLeft, 0, paddingRight, 0);
                }
                holder.bogoItemSeparatorView.setVisibility(View.VISIBLE);
            }
            else if(position == getData().size() - 1 ) {
                if( Utility.getLanguage(getContext()).equalsIgnoreCase("en") ) {
                    holder.linearLayoutBogoItemVip.setPadding(paddingLeft, 0, paddingRight, 0);
                } else if( Utility.getLanguage(getContext()).equalsIgnoreCase("ar")){
                    holder.linearLayoutBogoItemVip.setPadding(paddingRight, 0, paddingLeft, 0);
                }
                holder.bogoItemSeparatorView.setVisibility(View.GONE);
            } else {
                holder.linearLayoutBogoItemVip.setPadding(paddingLeft, 0, paddingLeft, 0);
                holder.bogoItemSeparatorView.setVisibility(View.VISIBLE);
            }
            holder.textViewBogoItemTitle.setText(bogoItem.getTitle());
            // Image loading failures are logged so the rest of the row still binds.
            try{
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImage(imageUtil.getRequestManager(VipBogoItemRecyclerView.this), bogoItem.getImageUrl(), holder.bogoItemImageView);
            } catch(Exception e) {
                SouqLog.e("An error happened while setting the image Url for the bogoItemImageView.", e);
            }
            try{
                // Price is shown only when above zero; zero or negative hides the field, and an
                // exception from formatting is logged without stopping the bind.
                if(bogoItem.getPrice() > 0) {
                    holder.textViewBogoItemStartingPrice.setText(Utility.getFormattedPriceStringAfterDecimal(mContext, bogoItem.getPrice()));
                    holder.textViewBogoItemStartingPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.textViewBogoItemStartingPrice.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                SouqLog.e("An error happened while setting the bogoItem price values.", e);
            }

            // The tag is set again on every bind because holders are recycled across positions,
            // and onClick relies on it.
            holder.bBogoItemSelectButton.setTag(position);
            holder.bBogoItemSelectButton.setOnClickListener(VipBogoItemRecyclerView.this);
            // Background, label text and label color all follow isSelected.
            holder.bBogoItemSelectButton.setBackgroundResource(isSelected ? R.drawable.warranty_plan_select_button_selected : R.drawable.warranty_plan_select_button_normal);
            holder.textViewBogoItemSelectButtonTitle.setText(isSelected ? R.string.selected : R.string.select);
            holder.textViewBogoItemSelectButtonTitle.setTextColor(getResources().getColor(isSelected ? R.color.warranty_plan_select_button_title_selected : R.color.warranty_plan_select_button_title_normal ));
        }

        @Override
        public int getItemCount() {
            // Count follows the list stored by setData, read on every call.
            return getData().size();
        }
    }

    /**
     * Implementation of recycler view holder that will hold the views that are contained in a single row of the vip bogo item recycler view.
     */
    public static class VipBogoItemSectionViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewBogoItemTitle, textViewBogoItemStartingPrice, textViewBogoItemSelectButtonTitle;
        public ImageView bogoItemImageView;
        public LinearLayout linearLayoutBogoItemVip;
        public View bogoItemSeparatorView;
        public ImageButton bBogoItemSelectButton;

        /**
         * Holders are created only by the adapter's onCreateViewHolder, which can reach this
         * private constructor as a member of the enclosing class.
         */
        private VipBogoItemSectionViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        /**
         * Looks up the views of a single row from the inflated layout.
         */
        private void initialize(View itemView) {
            // Cast types must match the views in layout_bogo_item_vip, or the cast fails when a
            // row is created.
            linearLayoutBogoItemVip = (LinearLayout)itemView.findViewById(R.id.ll_bogo_item_vip);
            bogoItemImageView = (ImageView)itemView.findViewById(R.id.niv_bogo_item_image);
            textViewBogoItemTitle = (TextView)itemView.findViewById(R.id.tv_bogo_item_title);
            textViewBogoItemStartingPrice = (TextView)itemView.findViewById(R.id.tv_bogo_item_starting_price);
            textViewBogoItemSelectButtonTitle = (TextView)itemView.findViewById(R.id.tv_bogoItemSelectButtonTitle);
            bogoItemSeparatorView = itemView.findViewById(R.id.cv_bogo_item_separator);
            bBogoItemSelectButton =  (ImageButton)itemView.findViewById(R.id.b_bogoItemSelectButton);
        }
    }
}
