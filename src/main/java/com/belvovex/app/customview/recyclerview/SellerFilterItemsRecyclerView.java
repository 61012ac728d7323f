/*
 * Shows a horizontal strip of chips, one for every item in the list, each with a cancel control.
 * setData stores the list and the device locale, then init builds a fresh inflater, adapter and
 * horizontal linear layout manager. The adapter reads the list straight from this view, so the
 * list held in attributes is the one drawn. Binding picks the chip text from the kind of object
 * the item wraps, and in an Arabic locale also resizes the chip to fit that text. Tapping the
 * cancel control hands the bound item to the registered listener, which decides what removal
 * means.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;
import com.belvovex.app.module.vip.SellerFilterItem;
import com.belvovex.businesslayer.model.response.FilterPrice;
import com.belvovex.businesslayer.model.response.FilterValue;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Horizontal recycler view listing the applied seller filters.
 */

public class SellerFilterItemsRecyclerView extends RecyclerView {
    public Context mContext;
    /**
     * Shared with the adapter, which reads it both directly and through getData; set only by
     * setData.
     */
    public ArrayList<SellerFilterItem> attributes;
    public OnSellerFilterItemsListener onSellerFilterItemsListener;
    public LayoutInflater mLayoutInflater;
    /**
     * Captured in setData before init, so setTextViewWidth sees the locale current when the data
     * was set.
     */
    public Locale locale;

    public interface OnSellerFilterItemsListener{

        /**
         * Receives the SellerFilterItem taken from the list at the bound position; the view itself
         * does not remove it.
         */
        void onFilterRemoved(SellerFilterItem filterItem);
    }

    public SellerFilterItemsRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    private void setLayoutManager(){
        setLayoutManager(new LinearLayoutManager(mContext,  LinearLayoutManager.HORIZONTAL, false));
    }

    public ArrayList<SellerFilterItem> getData() {
        return attributes;
    }

    /**
     * Every call replaces the adapter, so all items are rebound from the current list.
     */
    public void init(){
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new SellerFilterItemAdapter());
        setLayoutManager();
    }

    public void setData(ArrayList<SellerFilterItem> attributes){
        this.attributes = attributes;
        // Read before init so the first binds already know whether to apply the Arabic sizing.
        locale = getResources().getConfiguration().locale;
        init();
    }

    public void setOnSellerFilterItemsListener(OnSellerFilterItemsListener onSellerFilterItemsListener) {
        this.onSellerFilterItemsListener = onSellerFilterItemsListener;
    }

    public SellerFilterItemsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SellerFilterItemsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public class SellerFilterItemViewHolder extends ViewHolder{

        public TextView  filterItem;
        public View cancelView;
        public RelativeLayout sellerFilterMainLayout;

        public SellerFilterItemViewHolder(View itemView) {
            super(itemView);
            cancelView = itemView.findViewById(R.id.FilterCancel_RelativeLayout);
            filterItem=(TextView)itemView.findViewById(R.id.FilterText_TextView);
            sellerFilterMainLayout = (RelativeLayout) itemView.findViewById(R.id.SellerFilterMainLayout_RelativeLayout);
        }
    }



    public class SellerFilterItemAdapter extends Adapter {

        private SellerFilterItemAdapter() {}

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            SellerFilterItemViewHolder viewHolder = (SellerFilterItemViewHolder) holder;
            // A "show_only" item is cast to FilterValue: the chip shows its label but is sized
            // from its value.
            if (!TextUtils.isEmpty(attributes.get(position).getValue()) && "show_only".equals(attributes.get(position).getValue())){
                FilterValue filterValue= (FilterValue) attributes.get(position).getObject();
                setTextViewWidth(filterValue.getValue(), viewHolder.sellerFilterMainLayout);
                viewHolder.filterItem.setText(filterValue.getLabel());
            } else if (attributes.get(position).getObject() instanceof  FilterValue) {
                FilterValue filterValue= (FilterValue) attributes.get(position).getObject();
                // A FilterValue without a type id shows its raw value; one with a type id shows
                // its label, and in both cases the width follows the shown text.
                if (filterValue.getType_id() == null) {
                    setTextViewWidth(filterValue.getValue(), viewHolder.sellerFilterMainLayout);
                    viewHolder.filterItem.setText(filterValue.getValue());
                } else {
                    setTextViewWidth(filterValue.getLabel(), viewHolder.sellerFilterMainLayout);
                    viewHolder.filterItem.setText(filterValue.getLabel());
                }
            } else if (attributes.get(position).getObject() instanceof FilterPrice) {
                FilterPrice filterPrice = (FilterPrice) attributes.get(position).getObject();
                // Price chips join both bounds with " - ", so min 10 and max 50 give "10 - 50".
                String priceText = filterPrice.getMinValue() + " - " + filterPrice.getMaxValue();
                setTextViewWidth(priceText, viewHolder.sellerFilterMainLayout);
                viewHolder.filterItem.setText(priceText);
            }


            viewHolder.cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSellerFilterItemsListener !=null){
                        // Looks the item up by the position captured when the row was bound.
                        onSellerFilterItemsListener.onFilterRemoved(attributes.get(position));
                    }

                }
            });

        }

        @Override
        public SellerFilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.row_seller_filter_item, parent, false);
            return new SellerFilterItemViewHolder(view);
        }

       private int convertDpToPixels(int dp) {
            // Truncates toward zero: 10 dp at density 2.75 gives 27.5, stored as 27 px.
            return (int) (dp * getResources().getDisplayMetrics().density);
        }

        /**
         * In the Arabic locale, sizes the given layout to fit the text.
         */
        private void setTextViewWidth(final String text, RelativeLayout layout) {
            // Needs the whole locale string to be "ar", so a locale with a country part such as
            // ar_EG does not match; empty text also leaves the layout as it is.
            if (locale != null && "ar".equals(locale.toString().toLowerCase()) && !TextUtils.isEmpty(text)) {

                // Text shorter than six characters counts as six, longer text gets two extra:
                // "abcd" counts 6, a 10-character string counts 12.
                final int textLength = (text.length()) >= 6 ? (text.length() + 2) : 6;
                final float multiplier = getResources().getDisplayMetrics().density;
                final int minHeight = (int) (35 * multiplier);
                // Eight dp per counted character plus one height's worth; at density 2 a
                // 10-character text counts 12, giving 12*8*2 + 70 = 262 px wide by 70 px high.
                final int computedWidth = (int) (textLength * 8 * multiplier) + minHeight;
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(computedWidth, minHeight);
                layoutParams.setMargins(convertDpToPixels(10), 0, 0, 0);

                // setMarginStart exists only from API 17, so older devices keep just the left
                // margin set above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.setMarginStart(convertDpToPixels(10));
                }

                // Replaces the layout's params whole, so any size or margins from the row layout
                // are dropped for this chip.
                layout.setLayoutParams(layoutParams);
            }
        }
    }
}
