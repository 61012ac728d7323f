/*
 * Holds a list of deal strings and a Manufacturer read from JSON. Each get method builds its
 * value, stores it in the matching field and returns it, so calling one replaces whatever a setter
 * stored earlier.
 */
package com.belvovex.apimanager.response.featurebrand;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalAttributes {
    public ArrayList<String> deals;
    public Manufacturer manufacturer;

    /**
     * This will return the ArrayList<String>.
     */
    public ArrayList<String> getDeals(JSONArray jsonArray) {
        // A non-string element ends the loop early, and the strings read before it are still
        // returned. A null array is not caught here.
        deals = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                deals.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deals;
    }

    /**
     * This will return the value.
     */
    public Manufacturer getManufacturer(JSONObject jsonObject) {
        manufacturer = new Manufacturer();
        try {
            // If "label" is missing, "value" is never read, and the Manufacturer is still returned
            // with only the fields set so far.
            manufacturer.setLabel(jsonObject.getString("label"));
            manufacturer.setValue(jsonObject.getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return manufacturer;
    }

    public void setDeals(ArrayList<String> deals) {
        this.deals = deals;
    }

    public void setManufacturer(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }
}
