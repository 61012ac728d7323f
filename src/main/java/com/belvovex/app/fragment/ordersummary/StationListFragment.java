/*
 * Shows a list of stations passed in through the fragment arguments and forwards the user's choice
 * to a listener. getArguments(list) builds the Bundle and getInstance attaches it. onCreateView
 * inflates the layout once, fills the StationRecyclerView from that Bundle, and relays each
 * selection to whatever listener was set through setStationSelectedListener.
 */
package com.belvovex.app.fragment.ordersummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.StationRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.util.ArrayList;

public class StationListFragment extends BaseSouqFragment {
    public static final String ARG_STATION_LIST = "stationList";

    public StationSelectedListener stationSelectedListener;


    /**
     * This static overload differs from Fragment.getArguments() only by its parameter. The
     * no-argument call inside onCreateView returns this fragment's Bundle.
     */
    public static Bundle getArguments(ArrayList<Station> stationList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_STATION_LIST, stationList);
        return bundle;
    }

    public static StationListFragment getInstance(Bundle bundle) {
        StationListFragment fragment = new StationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The list is read and bound only on the first inflation. Later calls return the cached
        // view unchanged.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.station_list_layout, container, false);
            StationRecyclerView stationRecyclerView = fragmentView.findViewById(R.id.stationListRecyclerView);
            // When there are no arguments, setData receives null.
            ArrayList<Station> stationArrayList = getArguments() != null ? (ArrayList<Station>) getArguments().getSerializable(ARG_STATION_LIST) : null;
            stationRecyclerView.setData(stationArrayList);
            stationRecyclerView.setStationSelectedListener(new StationRecyclerView.StationSelectedListener() {
                @Override
                public void onStationItemSelected(Station station) {
                    // The listener is read when a station is selected, so it may be set after the
                    // view exists. If it is unset, the selection is dropped.
                    if (stationSelectedListener != null)
                        stationSelectedListener.onStationItemSelected(station);
                }
            });
        }
        return fragmentView;
    }

    public void setStationSelectedListener(StationSelectedListener stationSelectedListener) {
        this.stationSelectedListener = stationSelectedListener;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "StationList";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    public interface StationSelectedListener {
        void onStationItemSelected(Station station);
    }
}
