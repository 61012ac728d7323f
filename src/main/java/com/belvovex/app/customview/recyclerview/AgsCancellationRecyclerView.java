/*
 * setData stores the list and calls init, which sets up the inflater, a vertical linear layout
 * manager and a new adapter. The adapter reads its rows through getData and casts each element to
 * Units. Binding fills the row's texts and loads the item's image through ImageUtil.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view listing the items of a shipment that is cancelled as a whole (AGS), one row per
 * item with its image, title, seller, quantity and price.
 */
public class AgsCancellationRecyclerView extends GenericRecyclerView {
    /**
     * Kept from the constructor; init reads it for the inflater and the layout manager.
     */
    public Context mContext;
    /**
     * Holds only Units; each element is cast when its row is bound.
     */
    public List listObj;
    public LayoutInflater mLayoutInflater;

    public AgsCancellationRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AgsCancellationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AgsCancellationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        // A list that has not been set reads as empty, so the adapter reports 0 rows. A set list
        // is returned as it is, through an unchecked cast.
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setAdapter(new AgsCancellationAdapter());
    }

    @Override
    public void setData(List list) {
        // Each call builds a new adapter and layout manager over the new list instead of notifying
        // the old adapter.
        listObj = list;
        init();
    }

    public class AgsCancellationAdapter extends RecyclerView.Adapter<AgsCancellationViewHolder> {

        @Override
        public AgsCancellationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.order_details_shipment_section_item, parent, false);
            return new AgsCancellationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AgsCancellationViewHolder holder, int position) {
            // An element that is not a Units throws ClassCastException here.
            Units units = (Units) getData().get(position);
            holder.textViewTitle.setText(units.getTitle());
            holder.textViewSellerName.setText(units.getSeller());
            // String.valueOf turns the quantity into text, e.g. 3 into "3", before it reaches
            // setText.
            holder.textViewQuantity.setText(String.valueOf(units.getQuantity()));
            holder.textViewPrice.setText(units.getPrice());
            // Only the first image of the item is shown.
            if (units.getImages() != null && !units.getImages().isEmpty()) {
                ImageUtil imageUtil = ImageUtil.getInstance();
                imageUtil.loadImage(imageUtil.getRequestManager(AgsCancellationRecyclerView.this), units.getImages().get(0), holder.imageViewToShow);
            } else {
                // Rows are recycled, so an item with no images must clear the picture left by the
                // row's previous item.
                holder.imageViewToShow.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return getData().size();
        }
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets their
     * contents.
     */
    public static class AgsCancellationViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageViewToShow;
        public TextView textViewTitle;
        public TextView textViewSellerName;
        public TextView textViewQuantity;
        public TextView textViewPrice;

        public AgsCancellationViewHolder(View itemView) {
            super(itemView);
            imageViewToShow = itemView.findViewById(R.id.imgViewToShow);
            textViewTitle = itemView.findViewById(R.id.tvTitleShipmentDetail);
            textViewSellerName = itemView.findViewById(R.id.textViewShipItemSellerName);
            textViewQuantity = itemView.findViewById(R.id.textViewShipmentItemQ);
            textViewPrice = itemView.findViewById(R.id.textViewShipItemPrice);
        }
    }
}
