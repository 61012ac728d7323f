/*
 * Shows pickup stations on a map and lets the user either view one given station or choose one
 * through governorate, city and station spinners. In view mode the station list comes from the
 * arguments and the map draws a single marker with its detail card. In list mode,
 * requestGovernorate returns through onComplete with tag 12 and fills the governorate spinner. A
 * governorate choice requests cities with tag 1, and a city choice fills stationList, resets the
 * map and rebuilds the station spinner. Spinner choices and marker clicks both end in the station
 * spinner listener, which highlights the marker and updates currentSelectedStation. The select
 * button passes that station to the listener; otherwise onDestroy reports that nothing was
 * selected.
 */
package com.belvovex.app.fragment.ordersummary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.GetPickupLocationAndParamResponseObject;
import com.belvovex.apimanager.response.GovernorateResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Governorate;
import com.belvovex.apimanager.response.ordersummarygetshipping.PickupLocationService;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.fragment.address.GovernorateAdapter;
import com.belvovex.app.fragment.address.StationAdapter;
import com.belvovex.app.fragment.address.StationCityAdapter;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.map.GoogleMapFragment;
import com.belvovex.app.fragment.map.MarkerSettings;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.module.StationModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * fragment class used to show and perform station selection from map
 * two screen type
 * one is for only showing of selected address
 * second is for select the nearest station location
 *
 * argument
 * stationList
 * stationId
 * screenType
 */
public class StationsFragment extends BaseSouqFragment {

    /**
     * Preference read in onCreateView: the station list opens by itself only when the stored value
     * is false, and it is then written back as true.
     */
    public static final String PREF_KEY_STATION_OPEN = "StationOpenFirstTime";

    /**
     * Station list used for the map markers; in view mode its first entry is the station shown.
     */
    public static final String ARG_STATION_LIST = "stationList";

    /**
     * Address id sent with the city request; when it is empty, no request is made.
     */
    public static final String ARG_ADDRESS = "idAddress";

    /**
     * City name used to pick the default city, but only when no station id was passed.
     */
    public static final String ARG_CITY_NAME = "cityName";

    /**
     * Governorate id matched case-insensitively to choose the default governorate.
     */
    public static final String ARG_GOVERNORATE_ID = "governorateID";

    /**
     * Station to preselect; 0 means none.
     */
    public static final String ARG_SELECTED_STATION_ID = "stationId";

    /**
     * Holds SCREEN_TYPE_VIEW_MODE or SCREEN_TYPE_LIST_MODE; it decides which widgets are shown and
     * how markers are drawn.
     */
    public static final String ARG_SCREEN_TYPE = "screenType";

    // value for screen type which used only for showing selected station
    public static final byte SCREEN_TYPE_VIEW_MODE = 1;

    // value for screen type to show station list related to selection
    public static final byte SCREEN_TYPE_LIST_MODE = 2;

    /**
     * Detail card shown by openStationDetail and set INVISIBLE (not GONE) by closeStationDetail,
     * so it keeps its layout space.
     */
    public CardView stationDetailLayout;

    public GoogleMapFragment mapFragment;

    /**
     * Markers in the same order as the stations given to fillMarkerList; lookups between markers
     * and stations match on exact coordinates.
     */
    public ArrayList<Marker> markerList;

    /**
     * The three spinners are bound only in list mode, so they stay null in view mode.
     */
    public Spinner citySpiner;

    public Spinner governorateSpiner;

    public Spinner pickupLocationSpinner;

    public StationModule stationModule;

    /**
     * Governorates from the tag 12 response, sorted before they are bound, so spinner positions
     * index this sorted list.
     */
    public ArrayList<Governorate> listGovernorate;

    /**
     * Cities with their stations from the tag 1 response, sorted by city name; city spinner
     * positions index this list.
     */
    public ArrayList<PickupLocationService> cityAndStationList;

    /**
     * Placeholder at index 0 followed by stationList, so spinner position p is stationList index p
     * - 1.
     */
    public ArrayList<Station> stationSpinnerList;

    /**
     * In list mode this is the current city's stations, and the same instance is cleared and
     * refilled on each city change; in view mode it is the argument list.
     */
    public ArrayList<Station> stationList;

    /**
     * Station returned by the select button; its provider also sets the unchecked icon given back
     * to the previously highlighted marker.
     */
    public Station currentSelectedStation;

    public TextView tvLabel;

    public TextView tvAddress;

    public TextView tvMobNo;

    public TextView tvWorkingHours;

    public TextView tvWorkingHourTitle;

    public LinearLayout llMobNo;

    public StationSelectedListener stationSelectedListener;

    /**
     * Set before onStationSelected is called, so that onDestroy does not also send
     * onNothingSelected.
     */
    public boolean isCallbackGiven = false;

    public byte screenType;

    /**
     * Set true by openStationList and false by hideStationList.
     */
    public boolean isStationListOpen = false;

    /**
     * Station id from the arguments, 0 when absent; resetMap sets it back to 0, so later marker
     * builds draw no preselected marker.
     */
    public int stationIdToSelect = 0;

    /**
     * Station spinner position found by defaultCityPosition (already offset by the placeholder);
     * the city listener uses it once and then resets it to 0.
     */
    public int selectedStationPosition = 0;

    /**
     * onStationSelected fires from the select button; onNothingSelected fires from onDestroy when
     * no selection was sent.
     */
    public interface StationSelectedListener {
        void onStationSelected(Station station);

        void onNothingSelected();
    }

    /**
     * Returns null when stationList is null; the fragment then falls back to list mode and empty
     * lookups. Address id and city name are stored with putSerializable and read back with
     * getString, which works because the stored values are Strings.
     */
    public static Bundle getArguments(String idAddress, String cityName, String governorateId, ArrayList<Station> stationList, int stationId, byte screenType) {
        Bundle bundle = null;
        if (null != stationList) {
            bundle = new Bundle();
            bundle.putSerializable(ARG_STATION_LIST, stationList);
            bundle.putInt(ARG_SELECTED_STATION_ID, stationId);
            bundle.putByte(ARG_SCREEN_TYPE, screenType);
            bundle.putSerializable(ARG_ADDRESS, idAddress);
            bundle.putSerializable(ARG_CITY_NAME, cityName);
            bundle.putString(ARG_GOVERNORATE_ID, governorateId);
        }
        return bundle;
    }

    public static StationsFragment getInstance(Bundle bundle) {
        StationsFragment stationsFragment = new StationsFragment();
        stationsFragment.setArguments(bundle);
        return stationsFragment;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public String getScreenName() {
        return "pickup_stations";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Sets the toolbar title and back arrow once, before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle((SQApplication.getSqApplicationContext()).getString(R.string.changepickuploc));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    /**
     * Builds the view only when fragmentView is null, so a repeated call reuses the same
     * hierarchy, listeners and state instead of wiring them again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.stationmaplayout, container, false);
            stationDetailLayout = (CardView) fragmentView.findViewById(R.id.stationDetailLayout);
            tvLabel = (TextView) fragmentView.findViewById(R.id.tvLabel);
            tvAddress = (TextView) fragmentView.findViewById(R.id.tvAddress);
            tvMobNo = (TextView) fragmentView.findViewById(R.id.tvMobNo);
            tvWorkingHours = (TextView) fragmentView.findViewById(R.id.tvWorkingHours);
            tvWorkingHourTitle = (TextView) fragmentView.findViewById(R.id.tvWorkingHourTitle);
            ImageView ivCloseButton = (ImageView) fragmentView.findViewById(R.id.ivCloseButton);
            Button btnSelectAddress = (Button) fragmentView.findViewById(R.id.btnSelectAddr);
            llMobNo = (LinearLayout) fragmentView.findViewById(R.id.ll_mob_no);
            CardView selectLocationLayout = (CardView) fragmentView.findViewById(R.id.selectLocation);
            RelativeLayout rlSpinnerLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlSpinnerLayout);

            stationModule = new StationModule();
            // Closing the detail card also zooms back out to fit every current marker.
            ivCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeStationDetail();
                    mapFragment.zoomToBoundMarkers(markerList);
                }
            });

            Bundle arguments = getArguments();
            // With arguments but no screen-type key, getByte returns 0; that takes the list-mode
            // layout branch below but skips the first-open check at the later list-mode test.
            screenType = (null != arguments) ? arguments.getByte(ARG_SCREEN_TYPE) : SCREEN_TYPE_LIST_MODE;
            // The map is a child fragment declared in the layout; every marker operation goes
            // through it.
            mapFragment = (GoogleMapFragment) getChildFragmentManager().findFragmentById(R.id.souqStationMap);
            mapFragment.setActionListener(new GoogleMapFragment.ActionListener() {
                @Override
                public void onLocationChange(Location location) {

                }

                @Override
                public void onAddressUpdate(Address address) {

                }

                @Override
                public void onAddressUpdate(String address) {

                }

                @Override
                public void showProgress() {

                }

                @Override
                public void hideProgress() {

                }

                // Markers are built from stationList whenever the map reports ready; in list mode
                // that is the current city's stations.
                @Override
                public void onMapReady() {
                    fillMarkerList(stationList);
                    mapFragment.registerMarkerClick();
                    mapFragment.zoomToBoundMarkers(markerList);
                }

                @Override
                public void onAddressLocationChange() {

                }

                @Override
                public void onError(byte errorType) {

                }
            });
            // A marker click only moves the station spinner (station index + 1, because of the
            // placeholder); the spinner's listener does the highlighting and opens the detail. An
            // unmatched marker gives position 0, which resets the map.
            mapFragment.setMarkerClickListener(new GoogleMapFragment.MarkerClickListener() {
                @Override
                public void onMarkerClick(Marker marker) {
                    if (marker != null) {
                        Station station = findStation(marker);
                        int position = findPositionOfStationMarker(station);
                        if (null != pickupLocationSpinner) {
                            pickupLocationSpinner.setSelection(position, false);
                        }
                    }
                }
            });

            // View mode hides all selection controls and shows only the argument stations, with no
            // network requests.
            if (SCREEN_TYPE_VIEW_MODE == screenType) {
                selectLocationLayout.setVisibility(View.GONE);
                rlSpinnerLayout.setVisibility(View.GONE);
                btnSelectAddress.setVisibility(View.GONE);
                mapFragment.initialize((SQApplication.getSqApplicationContext()));
                stationList = (null != arguments) ? (ArrayList<Station>) arguments.getSerializable(ARG_STATION_LIST) : null;
            } else {
                selectLocationLayout.setVisibility(View.VISIBLE);
                rlSpinnerLayout.setVisibility(View.VISIBLE);
                btnSelectAddress.setVisibility(View.VISIBLE);
                // The button passes currentSelectedStation, which can still be null when nothing
                // has been picked, and then removes this fragment.
                btnSelectAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stationSelectedListener != null) {
                            isCallbackGiven = true;
                            stationSelectedListener.onStationSelected(currentSelectedStation);
                            removeFragmentFromStack(activity, getPageName());
                        }
                    }
                });
                // Spinner listeners are attached before the governorate request is sent, so its
                // response finds them ready.
                initSpinnerForSummary(fragmentView);
                requestGovernorate();
            }

            if (!Utility.isGpsEnabled((SQApplication.getSqApplicationContext()))) {
                showGPSSettingsAlert();
            }
            // Read after the mode branch; fillMarkerList uses it to draw the preselected station's
            // marker as checked.
            stationIdToSelect = (null != getArguments()) ? getArguments().getInt(ARG_SELECTED_STATION_ID, 0) : 0;
            if (SCREEN_TYPE_LIST_MODE == screenType) {
                if (!PreferenceHandler.getBoolean((SQApplication.getSqApplicationContext()), PREF_KEY_STATION_OPEN, true)) {
                    PreferenceHandler.putBoolean((SQApplication.getSqApplicationContext()), PREF_KEY_STATION_OPEN, true);
                    openStationList(true);

                    // The toast is delayed 2500 ms, which falls after the auto-close at 2000 ms in
                    // openStationList.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText((SQApplication.getSqApplicationContext())
                                        , (SQApplication.getSqApplicationContext()).getString(R.string.pickuplocationaddressToast)
                                        , Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2500);
                }
            }
        }
        return fragmentView;
    }

    /**
     * Clears the selection and preselection, removes every marker and reinitializes the map.
     * markerList is replaced only by fillMarkerList (called from onMapReady), so the zoom here
     * uses the list as it stands. Any exception is logged and swallowed.
     */
    private void resetMap() {
        try {
            closeStationDetail();
            currentSelectedStation = null;
            stationIdToSelect = 0;
            mapFragment.removeAllMarker();
            mapFragment.reset();
            mapFragment.initialize(SQApplication.getSqApplicationContext());
            mapFragment.zoomToBoundMarkers(markerList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes a StationListFragment over rlStationLayout, built from the current stationList.
     * Picking an item closes the list, shows the detail, swaps marker icons and logs a
     * map-engagement analytics event. With isAutoClose the list closes itself after 2000 ms.
     */
    private void openStationList(boolean isAutoClose) {
        closeStationDetail();
        Bundle bundle = StationListFragment.getArguments(stationList);
        StationListFragment stationListFragment = StationListFragment.getInstance(bundle);
        stationListFragment.setStationSelectedListener(new StationListFragment.StationSelectedListener() {
            @Override
            public void onStationItemSelected(Station station) {
                hideStationList();
                openStationDetail(station);
                currentSelectedStation = station;
                Marker previousSelectedMarker = mapFragment.getSelectedMarker();
                if (null != previousSelectedMarker) {
                    previousSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(MarkerSettings.getInstance().getUncheckedMarkerDrawable(currentSelectedStation.getIdShippingProvider())));
                }
                Marker marker = findMarker(station);
                int checkedMarkerDrawable = MarkerSettings.getInstance().getCheckedMarkerDrawable(station.getIdShippingProvider());
                marker.setIcon(BitmapDescriptorFactory.fromResource(checkedMarkerDrawable));
                mapFragment.changeGlobalSelectedMarkerAndAnimateCamera(marker, checkedMarkerDrawable);
                HashMap<String, Object> mapContextData = AppUtil.getTrackingBaseContextDataMap(activity);
                mapContextData.put("userengagement", "pinonmap");
                AnalyticsTracker.productByKeyValue(getPageName(), mapContextData);
            }
        });
        isStationListOpen = true;
        BaseSouqFragment.addToBackStack(activity.getSupportFragmentManager(), stationListFragment, R.id.rlStationLayout, false);

        if (isAutoClose) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideStationList();
                }
            }, 2000);
        }
    }

    /**
     * Chooses the city spinner position. Without a station id, it matches the argument city name
     * case-insensitively. With a station id, it searches each city's stations and also sets
     * selectedStationPosition. For example, id 57 found at index 2 of city 3 returns 3 and sets
     * selectedStationPosition to 3. Otherwise, or on any exception, it returns 0.
     */
    private int defaultCityPosition() {
        try {
            final Bundle bundle = getArguments();
            String cityName = "";
            if (null != bundle)
                cityName = bundle.getString(ARG_CITY_NAME);
            if ((null != cityAndStationList) && !TextUtils.isEmpty(cityName) && 0 == stationIdToSelect) {
                for (int i = 0; i < cityAndStationList.size(); i++) {
                    if (cityAndStationList.get(i).getCityName().equalsIgnoreCase(cityName))
                        return i;
                }
            } else if (null != cityAndStationList && (stationIdToSelect > 0)) {
                for (int i = 0; i < cityAndStationList.size(); i++) {
                    ArrayList<Station> station = cityAndStationList.get(i).getStation();
                    if (null != station && station.size() > 0) {
                        for (int ii = 0; ii < station.size(); ii++) {
                            // A station id that is not numeric throws here; the catch then ends
                            // the search and the method returns 0.
                            int idStation = Integer.valueOf(station.get(ii).getIdStation());
                            if (idStation == stationIdToSelect) {
                                // The + 1 skips the placeholder that getAllStation puts at spinner
                                // index 0.
                                selectedStationPosition = ii + 1;
                                return i;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the index of the governorate whose id equals the argument, ignoring case, or 0 when
     * there is no list, no id or no match.
     */
    private int defaultGovernoratePosition() {
        final Bundle bundle = getArguments();
        String governorateId = null;
        if (null != bundle)
            governorateId = bundle.getString(ARG_GOVERNORATE_ID);

        if ((null != listGovernorate) && (!listGovernorate.isEmpty()) && (!TextUtils.isEmpty(governorateId))) {
            for (int i = 0; i < listGovernorate.size(); i++) {
                if (listGovernorate.get(i).getId().equalsIgnoreCase(governorateId))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Binds the three spinners and chains them: a governorate choice requests cities, a city
     * choice rebuilds stations and markers, and a station choice highlights one marker.
     */
    private void initSpinnerForSummary(View fragmentView) {
        governorateSpiner = (Spinner) fragmentView.findViewById(R.id.governorate_spinner);
        citySpiner = (Spinner) fragmentView.findViewById(R.id.city_spinner);
        pickupLocationSpinner = (Spinner) fragmentView.findViewById(R.id.pickup_location_spinner);
        stationList = new ArrayList<>();
        citySpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Cleared and refilled in place so that all holders of this same list see the
                    // new city's stations.
                    stationList.clear();
                    if (cityAndStationList != null && cityAndStationList.get(position) != null && cityAndStationList.get(position).getStation() != null) {
                        stationList.addAll(cityAndStationList.get(position).getStation());
                    }
                    resetMap();
                    // The spinner list is rebuilt after resetMap, so the adapter and the cleared
                    // map start from the same stations.
                    stationSpinnerList = getAllStation(stationList);

                    // Uses the preselected position if there is one; otherwise a city with exactly
                    // one station selects it at position 1, and any other count stays on the
                    // placeholder at 0. For example, 1 station gives 1 and 4 stations give 0.
                    int itemSelected = (selectedStationPosition > 0) ? selectedStationPosition : (cityAndStationList.get(position).getStation().size() == 1) ? 1 : 0;
                    setStationAdapter(itemSelected);
                    // Reset so the preselection applies only to the first city shown, not to later
                    // city changes.
                    selectedStationPosition = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pickupLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 is the placeholder, so only a real station reaches the highlight
                    // path; choosing the placeholder resets the map.
                    if (null != stationSpinnerList && stationSpinnerList.size() > 0 && position != 0) {
                        Station selectedStation = stationSpinnerList.get(position);
                        // The previous marker's icon is chosen before currentSelectedStation is
                        // overwritten below, so it uses the previously selected station's
                        // provider.
                        Marker previousSelectedMarker = mapFragment.getSelectedMarker();
                        if (null != previousSelectedMarker) {
                            previousSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(MarkerSettings.getInstance()
                                    .getUncheckedMarkerDrawable(currentSelectedStation.getIdShippingProvider())));
                        }
                        // Found by exact coordinate match; two stations at the same point map to
                        // the first such marker.
                        Marker marker = findMarker(selectedStation);
                        int checkedMarkerDrawable = MarkerSettings.getInstance()
                                .getCheckedMarkerDrawable(selectedStation.getIdShippingProvider());
                        marker.setIcon(BitmapDescriptorFactory.fromResource(checkedMarkerDrawable));
                        mapFragment.changeGlobalSelectedMarkerAndAnimateCamera(marker, checkedMarkerDrawable);
                        openStationDetail(selectedStation);
                        currentSelectedStation = selectedStation;
                    } else if (position == 0) {
                        resetMap();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        governorateSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Passes the adapter's item id, not the position, as the governorate id.
                requestForCitiesAndPickupLocations(String.valueOf(id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Skipped when stationSpinnerList is null or the fragment is detached (no activity). Selection
     * is set without animation on the new adapter.
     */
    public void setStationAdapter(int itemSelected) {
        if ((null != stationSpinnerList) && (null != getActivity())) {
            StationAdapter citylistAdapter =
                    new StationAdapter<>(SQApplication.getSqApplicationContext(), stationSpinnerList);
            pickupLocationSpinner.setAdapter(citylistAdapter);
            pickupLocationSpinner.setSelection(itemSelected, false);
        }
    }

    /**
     * Returns an empty list for null or empty input, with no placeholder; otherwise a label-only
     * placeholder comes first. For example, 3 stations give 4 entries, with station i at index i +
     * 1.
     */
    private ArrayList<Station> getAllStation(ArrayList<Station> stationList) {
        ArrayList<Station> stationSpinnerList = new ArrayList<>();
        if (stationList != null && stationList.size() > 0) {
            Station singleStation = new Station();
            singleStation.setLabel((SQApplication.getSqApplicationContext())
                    .getString(R.string.select_pick_up_location));
            stationSpinnerList.add(0, singleStation);
            stationSpinnerList.addAll(stationList);
        }
        return stationSpinnerList;
    }


    /**
     * Closes the station list with the same removal call the select button uses for this page.
     */
    private void hideStationList() {
        isStationListOpen = false;
        removeFragmentFromStack(activity, getPageName());
    }

    /**
     * Sends the governorate request with tag 12; the result comes back through onComplete or
     * onError. The application context is used when no activity is attached.
     */
    private void requestGovernorate() {
        Context context = activity;
        if (context == null) {
            context = SQApplication.getSqApplicationContext();
        }
        AddressModule addressModule = new AddressModule();
        addressModule.getGovernorateAddress(12,
                context, this);
    }

    /**
     * Sends the cities-and-stations request with tag 1. A null or empty id leaves the governorate
     * null, so the request goes out without one. The loader is shown first and hidden in
     * onComplete or onError, or here on an exception.
     */
    public void requestForCitiesAndPickupLocations(String governorateID) {
        try {
            showLoader();
            final Bundle bundle = getArguments();

            Integer iGovernorateID = null;
            if (!TextUtils.isEmpty(governorateID)) {
                iGovernorateID = ApiManagerUtils.tryParseInt(governorateID);
            }
            String idAddress = "";
            if (null != bundle)
                idAddress = bundle.getString(ARG_ADDRESS);
            // Without an address id from the arguments, no request is sent.
            if (!TextUtils.isEmpty(idAddress)) {
                stationModule.getCitiesAndPickupLocation(SQApplication.getSqApplicationContext(),
                        1, idAddress,
                        iGovernorateID, this);
            }

        } catch (Exception e) {
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Replaces markerList on each call. View mode draws only the first station, uses provider 0's
     * checked icon and a null marker id, and opens its detail right away. List mode draws one
     * marker per station: checked for the preselected id, unchecked by provider for the rest.
     */
    private void fillMarkerList(ArrayList<Station> stationList) {
        markerList = new ArrayList<>();
        Marker marker;
        if (SCREEN_TYPE_VIEW_MODE == screenType) {
            Station station = stationList.get(0);
            int resourceId = MarkerSettings.getInstance().getCheckedMarkerDrawable(0);
            marker = mapFragment.addMarker(null, station.getLatitude(), station.getLongitude(), resourceId);
            markerList.add(marker);
            openStationDetail(station);

        } else {
            for (Station station : stationList) {
                if (stationIdToSelect > 0 && station.getIdStation().equals(String.valueOf(stationIdToSelect))) {
                    int resourceId = MarkerSettings.getInstance().getCheckedMarkerDrawable(0);
                    marker = mapFragment.addMarker(station.getIdStation(), station.getLatitude(), station.getLongitude(), resourceId);
                    marker.setTitle(station.getIdStation());
                } else {
                    int resourceId = MarkerSettings.getInstance().getUncheckedMarkerDrawable(station.getIdShippingProvider());
                    marker = mapFragment.addMarker(station.getIdStation(), station.getLatitude(), station.getLongitude(), resourceId);
                }
                markerList.add(marker);
            }
        }
    }

    /**
     * Returns the first marker whose position equals the station's coordinates exactly, or null
     * when none does.
     */
    private Marker findMarker(Station station) {
        for (Marker marker : markerList) {
            if (marker.getPosition().latitude == station.getLatitude()
                    && marker.getPosition().longitude == station.getLongitude()) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Returns the spinner position of the first station whose coordinates match: its stationList
     * index + 1. Returns 0 (the placeholder) for a null station or no match.
     */
    private int findPositionOfStationMarker(Station selectedStation) {
        if (null != selectedStation) {
            if (null != stationList && stationList.size() > 0) {
                for (int i = 0; i < stationList.size(); i++) {
                    if (stationList.get(i).getLatitude() == selectedStation.getLatitude()
                            && stationList.get(i).getLongitude() == selectedStation.getLongitude()) {
                        return i + 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Finds a station by a marker's coordinates: first the list marker at the same point, then the
     * station at that point. It returns null when either step finds nothing.
     */
    private Station findStation(Marker marker) {
        Station selectedStation;
        for (Marker markerInList : markerList) {
            if (markerInList.getPosition().latitude == marker.getPosition().latitude
                    && markerInList.getPosition().longitude == marker.getPosition().longitude) {
                for (Station station : stationList) {
                    if (markerInList.getPosition().latitude == station.getLatitude()
                            && markerInList.getPosition().longitude == station.getLongitude()) {
                        selectedStation = station;
                        return selectedStation;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fills and shows the detail card. The phone row and the working-hours rows are hidden when
     * their values are empty. It also records the station as currentSelectedStation; a null
     * station only logs a warning.
     */
    private void openStationDetail(Station station) {
        if (null != station) {
            stationDetailLayout.setVisibility(View.VISIBLE);
            tvLabel.setText(station.getLabel());
            String address = station.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText(Html.fromHtml(address));
            }
            if (null != station.getTelephone() && !station.getTelephone().isEmpty()) {
                llMobNo.setVisibility(View.VISIBLE);
                tvMobNo.setText(station.getTelephone());
            } else {
                llMobNo.setVisibility(View.GONE);
            }
            String workingHours = station.getWorkingHours();
            if (TextUtils.isEmpty(workingHours)) {
                tvWorkingHourTitle.setVisibility(View.GONE);
                tvWorkingHours.setVisibility(View.GONE);
            } else {
                tvWorkingHourTitle.setVisibility(View.VISIBLE);
                tvWorkingHours.setVisibility(View.VISIBLE);
                tvWorkingHours.setText(workingHours);
            }
            currentSelectedStation = station;
        } else {
            SouqLog.w("station is null to open detail.");
        }
    }

    /**
     * INVISIBLE keeps the card's space in the layout, unlike GONE.
     */
    private void closeStationDetail() {
        stationDetailLayout.setVisibility(View.INVISIBLE);
    }

    public void setStationSelectedListener(StationSelectedListener stationSelectedListener) {
        this.stationSelectedListener = stationSelectedListener;
    }

    /**
     * Called when the fragment is destroyed without the select button having sent a station, so
     * the caller always gets one of the two callbacks if a listener is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != stationSelectedListener && !isCallbackGiven) {
            stationSelectedListener.onNothingSelected();
        }
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_stationfragment;
    }

    @Override
    public String getPageName() {
        return "Pickup Stations";
    }

    /*
     * Function to show settings alert dialog
     * */
    public void showGPSSettingsAlert() {
        // Falls back to getActivity when the base field is null; the dialog needs a real context
        // for its strings and theme.
        Context context = activity;
        if (null == context) {
            context = getActivity();
        }
        String cancel = context.getString(R.string.cancel);
        String action_settings = context.getString(R.string.action_settings);

        // Setting Dialog Title
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.gps_settings));
        // Not cancelable, so the dialog can only be closed with one of its two buttons.
        builder.setCancelable(false);
        // Setting Dialog Message
        builder.setMessage(context.getString(R.string.enable_gps));

        // On pressing Settings button
        final Context finalContext = context;
        builder.setPositiveButton(action_settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                finalContext.startActivity(intent);
            }
        });
        // on pressing cancel button
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        builder.show();
    }

    /**
     * When the governorate request (tag 12) fails, the governorate spinner is hidden and cities
     * are requested without a governorate, so the flow continues.
     */
    @Override
    public void onError(Object tag, SQException sqException) {
        hideLoader();
        super.onError(tag, sqException);
        if (tag instanceof Integer) {
            if (((Integer) tag).intValue() == 12) {
                governorateSpiner.setVisibility(View.GONE);
                requestForCitiesAndPickupLocations(null);
            }
        }
    }

    /**
     * Tag 1 binds sorted cities and selects the default, which fires the city listener. Tag 12
     * binds sorted governorates, whose selection fires the city request. The loader is hidden
     * after either case.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);

        if (tag instanceof Integer) {
            if (((Integer) tag).intValue() == 1) {
                GetPickupLocationAndParamResponseObject response = (GetPickupLocationAndParamResponseObject) responseObject;
                cityAndStationList = response.getPickupLocationServiceList();
                // Sorted before defaultCityPosition runs, so the returned index refers to the
                // sorted order the adapter shows.
                sortCitiesList(cityAndStationList);
                int itemSelected = defaultCityPosition();
                StationCityAdapter citylistAdapter =
                        new StationCityAdapter<>(SQApplication.getSqApplicationContext(), cityAndStationList);
                citySpiner.setAdapter(citylistAdapter);
                citySpiner.setSelection(itemSelected, false);
            } else if (((Integer) tag).intValue() == 12) {
                GovernorateResponseObject response = (GovernorateResponseObject) responseObject;
                listGovernorate = response.getListGovernorate();
                // An empty governorate list takes the same fallback as a failed request: cities
                // are loaded with no governorate.
                if (listGovernorate.isEmpty()) {
                    governorateSpiner.setVisibility(View.GONE);
                    requestForCitiesAndPickupLocations(null);
                } else {
                    governorateSpiner.setVisibility(View.VISIBLE);
                    Utility.sortGovernorateList(listGovernorate);
                    int itemSelected = defaultGovernoratePosition();
                    GovernorateAdapter citylistAdapter =
                            new GovernorateAdapter<>(activity, listGovernorate);
                    governorateSpiner.setAdapter(citylistAdapter);
                    governorateSpiner.setSelection(itemSelected, false);
                }
            }
        }
        hideLoader();
    }

    /**
     * Sorts in place with case-sensitive String.compareTo, so uppercase names come before
     * lowercase ones: "Zeta" sorts before "alpha" because 'Z' (90) is less than 'a' (97). A null
     * city name would throw.
     */
    public void sortCitiesList(List<PickupLocationService> list) {
        Collections.sort(list, new Comparator<PickupLocationService>() {
            public int compare(PickupLocationService item1, PickupLocationService item2) {
                return (item1.getCityName()).compareTo(item2.getCityName());
            }
        });
    }
}
