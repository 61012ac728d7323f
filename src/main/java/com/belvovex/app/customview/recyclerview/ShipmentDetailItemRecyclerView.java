/*
 * Lists the units of a shipment vertically, one row apiece with image, title, seller, quantity and
 * price. setData stores the list and calls init, which makes a new inflater, adapter and vertical
 * linear layout manager. The adapter reads items back through getData and casts every one to
 * Units, so the list may hold only Units.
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

import java.util.List;

/**
 * Recycler view listing the items of a shipment.
 */

public class ShipmentDetailItemRecyclerView extends GenericRecyclerView {
    public Context mContext;
    /**
     * Raw list shared with the adapter through getData; replaced on every setData.
     */
    public List listObj;
    public LayoutInflater mLayoutInflater;

    public ShipmentDetailItemRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public List<Object> getData() {
        return listObj;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new ShipmentDetailItemAdapter());
        setLayoutManager();
    }

    @Override
    public void setData(List<Object> list) {
        listObj = list;
        init();
    }

    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    public ShipmentDetailItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShipmentDetailItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    public class ShipmentDetailItemAdapter extends RecyclerView.Adapter<ShipmentDetailItemViewHolder> {

        @Override
        public ShipmentDetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes the parent for layout params but attachToRoot false, because RecyclerView
            // attaches rows itself.
            View view = mLayoutInflater.inflate(R.layout.order_details_shipment_section_item, parent, false);
            return new ShipmentDetailItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShipmentDetailItemViewHolder holder, int position) {
            Units units = (Units) getData().get(position);
            holder.textViewTitle.setText(units.getTitle());
            holder.textViewSellerName.setText(units.getSeller());
            // String.valueOf turns the quantity into text; handing a plain int to setText would
            // make TextView treat it as a string resource id.
            holder.textViewQuantity.setText(String.valueOf(units.getQuantity()));
            holder.textViewPrice.setText(units.getPrice());

            // Only the first image of the unit is loaded, so every unit needs at least one image
            // in its list.
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImage(imageUtil.getRequestManager(ShipmentDetailItemRecyclerView.this), units.getImages().get(0), holder.imageViewToShow);

        }

        @Override
        public int getItemCount() {
            return getData().size();
        }
    }

    /**
     * Static, so it keeps no reference to the outer view; it looks up its five child views once
     * when the row is created, so binding does no view lookups.
     */
    public static class ShipmentDetailItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageViewToShow;
        public TextView textViewTitle;
        public TextView textViewSellerName;
        public TextView textViewQuantity;
        public TextView textViewPrice;

        public ShipmentDetailItemViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            imageViewToShow = (ImageView) itemView.findViewById(R.id.imgViewToShow);
            textViewTitle = (TextView) itemView.findViewById(R.id.tvTitleShipmentDetail);
            textViewSellerName = (TextView) itemView.findViewById(R.id.textViewShipItemSellerName);
            textViewQuantity = (TextView) itemView.findViewById(R.id.textViewShipmentItemQ);
            textViewPrice = (TextView) itemView.findViewById(R.id.textViewShipItemPrice);
        }
    }
}
