/*
 * Maps numeric pickup-station ids to a pair of map-marker drawable resources, one for the normal
 * pin and one for the selected pin. A shared instance is created on first use, and its constructor
 * fills a list with three PickupStation entries. Each lookup scans that list with
 * PickupStation.equals, which treats the argument as a station id and tests it against the
 * station's id list. An id that matches no entry falls back to the entry holding
 * ID_STATION_DEFAULT.
 */
package com.belvovex.app.fragment.map;

import com.belvovex.app.R;

import java.util.ArrayList;

public class MarkerSettings {
    /**
     * Holds the instance returned by getInstance, null until the first call.
     */
    public static MarkerSettings markerSettings;
    /**
     * Filled once by the constructor, and never changed in the shown code; getPickupStation
     * returns the first entry whose id list matches, so the order of entries decides which one
     * wins.
     */
    public ArrayList<PickupStation> pickupStationArrayList = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so this value (0) is already set when
     * initiateMarkerDrawable copies it into the default entry.
     */
    public int ID_STATION_DEFAULT = 0;

    /**
     * Non-static inner class, so each station is tied to an enclosing MarkerSettings instance.
     */
    public class PickupStation {
        public int drawable;
        public int selectionDrawable;
        public ArrayList<Integer> stationIdList;
        public String stationName;

        public PickupStation(ArrayList<Integer> stationIdList, String stationName) {
            this.stationIdList = stationIdList;
            this.stationName = stationName;
        }

        // A station "equals" a station id when that id belongs to it
        @Override
        public boolean equals(Object object) {
            // The argument is expected to be an Integer; getPickupStation passes an int that is
            // autoboxed, and contains compares by Integer value, so 37 matches an entry whose list
            // holds 37.
            int stationId = (Integer) object;
            return stationIdList.contains(stationId);
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public int getSelectionDrawable() {
            return selectionDrawable;
        }

        public void setSelectionDrawable(int selectionDrawable) {
            this.selectionDrawable = selectionDrawable;
        }

        public ArrayList<Integer> getStationIdList() {
            return stationIdList;
        }

        public void setStationIdList(ArrayList<Integer> stationIdList) {
            this.stationIdList = stationIdList;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }
    }

    public MarkerSettings() {
        initiateMarkerDrawable();
    }

    /**
     * Builds the instance on the first call and returns the same one on later calls.
     */
    public static MarkerSettings getInstance() {
        if (markerSettings == null)
            markerSettings = new MarkerSettings();
        return markerSettings;
    }

    /**
     * Linear scan of the list; returns null when no station lists the id.
     */
    private PickupStation getPickupStation(int stationId) {
        for (PickupStation pickupStation : pickupStationArrayList) {
            if (pickupStation.equals(stationId))
                return pickupStation;
        }
        return null;
    }

    /**
     * Builds three entries: ids 10, 20, 30, 40 and 50 get red pins, id 37 gets orange pins, and
     * ID_STATION_DEFAULT gets blue pins.
     */
    private void initiateMarkerDrawable() {
        ArrayList<Integer> aramex = new ArrayList<>();
        aramex.add(10);
        aramex.add(20);
        aramex.add(30);
        aramex.add(40);
        aramex.add(50);
        PickupStation pickupStation = new PickupStation(aramex, "aramex");
        pickupStation.setDrawable(R.drawable.red_pin_3x);
        pickupStation.setSelectionDrawable(R.drawable.red_pin_selected_3x);
        pickupStationArrayList.add(pickupStation);


        ArrayList<Integer> smsa = new ArrayList<>();
        smsa.add(37);
        pickupStation = new PickupStation(smsa, "smsa");
        pickupStation.setDrawable(R.drawable.orrange_pin_3x);
        pickupStation.setSelectionDrawable(R.drawable.orrange_pin_selected_3x);
        pickupStationArrayList.add(pickupStation);

        ArrayList<Integer> defaultList = new ArrayList<>();
        // The default entry must contain ID_STATION_DEFAULT so that the fallback lookups in the
        // two public getters find it.
        defaultList.add(ID_STATION_DEFAULT);
        pickupStation = new PickupStation(defaultList, "default");
        pickupStation.setDrawable(R.drawable.blue_pin_3x);
        pickupStation.setSelectionDrawable(R.drawable.blue_pin_selected_3x);
        pickupStationArrayList.add(pickupStation);
    }

    /**
     * get the marker selection drawable of pickup station type
     *
     * @return default marker drawable if pickup station not found else respective marker drawable
     * @stationId type of pickup station
     */
    public int getCheckedMarkerDrawable(int stationId) {
        PickupStation pickupStation = null;
        // Id 0 skips the first lookup and goes straight to the default. For example, id 37 finds
        // smsa and yields the orange selected pin, while id 99 finds nothing and falls back to the
        // blue selected pin.
        if (stationId != ID_STATION_DEFAULT)
            pickupStation = getPickupStation(stationId);
        if (pickupStation == null) {
            pickupStation = getPickupStation(ID_STATION_DEFAULT);
        }
        // Non-null as long as the default entry built in initiateMarkerDrawable stays in the list.
        return pickupStation.getSelectionDrawable();
    }

    /**
     * get the marker drawable of pickup station type
     *
     * @return default marker drawable if pickup station not found else respective marker drawable
     * @stationId type of pickup station
     */
    public int getUncheckedMarkerDrawable(int stationId) {
        // Same lookup and fallback as getCheckedMarkerDrawable, but it returns the normal pin; for
        // example, id 20 gives the red pin.
        PickupStation pickupStation = null;
        if (stationId != ID_STATION_DEFAULT)
            pickupStation = getPickupStation(stationId);
        if (pickupStation == null) {
            pickupStation = getPickupStation(ID_STATION_DEFAULT);
        }
        return pickupStation.getDrawable();
    }
}
