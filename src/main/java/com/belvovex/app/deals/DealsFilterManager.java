package com.belvovex.app.deals;

import com.belvovex.apimanager.response.filter.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the deals filters for each filter key and the ids the user has selected under each key.
 */
public class DealsFilterManager {

    public static DealsFilterManager instance;

    public final HashMap<String, ArrayList<FilterItem>> filters = new HashMap<>();
    public final HashMap<String, ArrayList<String>> selectedFilters = new HashMap<>();

    public static DealsFilterManager getInstance() {
        if (instance == null) {
            instance = new DealsFilterManager();
        }
        return instance;
    }

    /**
     * Null when no filters are held for the key.
     */
    public ArrayList<FilterItem> getFilters(String filterKey) {
        return filters.get(filterKey);
    }

    /**
     * Never null: a key without a selection gives an empty list.
     */
    public ArrayList<String> getSelectedFilters(String filterKey) {
        ArrayList<String> selected = selectedFilters.get(filterKey);
        return selected != null ? selected : new ArrayList<String>();
    }
}
