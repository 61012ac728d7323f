/*
 * Lists stations with label, address and phone, and reports a tapped station to a listener.
 * setData stores the raw list and calls init, which creates the inflater, sets the base class's
 * LIST layout type and attaches a new StationAdapter. The adapter reads stationList directly and
 * casts every element to Station.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.app.R;

import java.util.List;

/**
 * Recycler view to show the list of stations.
 */

public class StationRecyclerView extends GenericRecyclerView {
    /**
     * Raw list read by the adapter; every element must be a Station.
     */
    public List stationList;
    public Context context;
    public StationSelectedListener stationSelectedListener;
    public LayoutInflater mLayoutInflater;
    public StationRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public StationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public List<Object> getData() {
        return null;
    }

    @Override
    public void init() {
        // The inflater is made here, before the adapter can create rows that need it.
        mLayoutInflater = LayoutInflater.from(context);
        setLayoutManagerType(LIST);
        setAdapter(new StationAdapter());
    }

    @Override
    public void setData(List list) {
        stationList = list;
        init();
    }

    /**
     * The field is read only at tap time, so the listener may be set before or after setData.
     */
    public void setStationSelectedListener(StationSelectedListener stationSelectedListener) {
        this.stationSelectedListener = stationSelectedListener;
    }

    public class StationAdapter extends RecyclerView.Adapter<StationItemViewHolder> {

        @Override
        public int getItemCount() {
            // Zero for a null list, so a list never set draws no rows.
            return stationList != null ? stationList.size() : 0;
        }

        @Override
        public void onBindViewHolder(StationItemViewHolder holder, int position) {
            // Declared final so the click listener below can capture the bound Station itself.
            final Station station = (Station) stationList.get(position);
            holder.stationLabel.setText(station.getLabel());
            holder.stationAddress.setText(station.getAddress());
            holder.stationPhone.setText(station.getTelephone());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stationSelectedListener != null) {
                        // Hands over the Station object bound to this row, not a position.
                        stationSelectedListener.onStationItemSelected(station);
                    }
                }
            });
        }

        @Override
        public StationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = mLayoutInflater.inflate(R.layout.station_list_item, parent, false);
            return new StationItemViewHolder(view);
        }
    }

    /**
     * Static holder that finds its three text views once when the row is created.
     */
    public static class StationItemViewHolder extends ViewHolder {
        public TextView stationLabel;
        public TextView stationAddress;
        public TextView stationPhone;

        public StationItemViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            stationLabel = (TextView) itemView.findViewById(R.id.stationLabel);
            stationAddress = (TextView) itemView.findViewById(R.id.stationAddress);
            stationPhone = (TextView) itemView.findViewById(R.id.stationPhone);
        }
    }

    public interface StationSelectedListener {
        void onStationItemSelected(Station station);
    }
}
