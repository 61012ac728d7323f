/*
 * Shows the one-click-checkout couriers as a horizontal row of tappable cards, each with a
 * delivery day and a formatted shipping fee. One position is kept highlighted. setData stores the
 * list and calls init, which builds the layout manager and adapter on the first call and only asks
 * the adapter to rebind later. A tap reads the position from the card's tag, records it as the
 * selected index, rebinds, then passes the Courier to the selection listener. Binding and clicking
 * share the selected index, which starts at 0 and is not reset when new data arrives.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.oneclickcheckout.Courier;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.List;

public class VipOccShippingCourierRecyclerView extends GenericRecyclerView {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Every element is cast to Courier when read.
     */
    public List<Object> addressCourierList;
    /**
     * Defaults to 0, so the first card is highlighted until another one is chosen.
     */
    public int selectedCourier;
    public OccShippingCourierViewAdapter mAdapter;

    public VipOccShippingCourierRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setData(List<Object> list) {
        addressCourierList = list;
        init();
    }

    @Override
    public List<Object> getData() {
        return addressCourierList;
    }

    @Override
    public void init() {
        // Later calls keep the existing adapter and layout manager and only rebind, so the list
        // from setData is reread through getData.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mLayoutInflater = LayoutInflater.from(mContext);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, HORIZONTAL, false);
        setLayoutManager(manager);
        mAdapter = new OccShippingCourierViewAdapter();
        setAdapter(mAdapter);
    }

    /** View Holders **/
    public class OccShippingCourierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView vipOccCourierShipDay;
        public TextView vipOccCourierShipFee;

        public OccShippingCourierViewHolder(View itemView) {
            super(itemView);
            // Clicks go to the whole card; the position comes from the tag set in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
            vipOccCourierShipDay = itemView.findViewById(R.id.vipOccCourierShipDay);
            vipOccCourierShipFee = itemView.findViewById(R.id.vipOccCourierShipFee);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing, not even a change of highlight.
            if (getShippingCourierSelectionListener() != null) {
                int position = (int) v.getTag();
                Courier courier = null;
                if (mAdapter != null)
                    courier = mAdapter.getItem(position);
                if (courier != null)
                {
                    // The selection is stored before the rebind so the tapped card draws
                    // highlighted, and the listener runs after the views have been asked to
                    // update.
                    setSelectedCourier(position);
                    init(); //reload view
                    getShippingCourierSelectionListener().onShippingCourierSelected(courier);
                }
            }
        }
    }

    public class OccShippingCourierViewAdapter extends RecyclerView.Adapter<OccShippingCourierViewHolder> {
        public int leftMargin = 0;

        public OccShippingCourierViewAdapter() {
            // Read once per adapter, and init creates only one adapter per view.
            leftMargin = SQApplication.getSqApplicationContext().getResources().getDimensionPixelSize(R.dimen.sixteen_dp_margin);
        }

        @Override
        public OccShippingCourierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.vip_occ_ship_courier_layout, parent, false);
            return new OccShippingCourierViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OccShippingCourierViewHolder holder, int position) {
            Courier courier = getItem(position);
            // When getItem returns null, the recycled holder is left as it was, tag included.
            if(courier != null) {
                String deliveryDay = courier.getDeliverySmartDay();
                String shippingFee = courier.getShippingRateFormatted();

                holder.vipOccCourierShipDay.setText(deliveryDay);
                holder.vipOccCourierShipFee.setText(shippingFee);
                holder.vipOccCourierShipDay.setTextColor(getTextColor(position));
                holder.vipOccCourierShipFee.setTextColor(getTextColor(position));

                // Border and text color both compare against the same selected index, so only the
                // card at that index looks selected; an index outside the list highlights none.
                int border = position == getSelectedCourier() ? R.drawable.border_selected : R.drawable.border_not_selected;
                holder.itemView.setBackgroundResource(border);

                ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Only cards after the first get a left margin, giving spacing between cards but
                // none before the first.
                marginLayoutParams.setMargins(position == 0 ? 0 : leftMargin, 0, 0 , 0);
                holder.itemView.setLayoutParams(marginLayoutParams);

                holder.itemView.setTag(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no cards instead of failing.
            return (addressCourierList != null) ? addressCourierList.size() : 0;
        }

        private int getTextColor(int position) {
            int colorId = (position == getSelectedCourier()) ? R.color.souq_theme_blue_color: R.color.souq_theme_gray_color;
            return ContextCompat.getColor(SQApplication.getSqApplicationContext(), colorId);
        }

        private Courier getItem(int position) {
            List list = getData();
            // Null when the list is missing or too short for the position.
            return (list != null && list.size() > position) ? ((Courier) list.get(position)) : null;
        }
    }

    /** Other methods **/
    public int getSelectedCourier() {
        return selectedCourier;
    }

    public void setSelectedCourier(int selectedCourier) {
        this.selectedCourier = selectedCourier;
    }

    public OnVipOccShippingCourierSelected getShippingCourierSelectionListener() {
        return shippingCourierSelectionListener;
    }

    public void setShippingCourierSelectionListener(OnVipOccShippingCourierSelected shippingCourierSelectionListener) {
        this.shippingCourierSelectionListener = shippingCourierSelectionListener;
    }

    public OnVipOccShippingCourierSelected shippingCourierSelectionListener;

    public interface OnVipOccShippingCourierSelected {
        public void onShippingCourierSelected(Courier courier);
    }

    /**
     * Constructor called whenever we inflate using a layout.
     */
    public VipOccShippingCourierRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Constructor chain to call when you need to define defStyle.
     */
    public VipOccShippingCourierRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
}
