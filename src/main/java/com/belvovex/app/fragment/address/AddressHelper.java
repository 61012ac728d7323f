/*
 * Builds localized country labels and fills the address spinners. getCountryString maps a
 * two-letter code to a string resource. getCountryStrings and setCountrySpinnerValues reuse it to
 * turn Country lists into spinner entries, and setTimeAndLocationType fills a fixed three-entry
 * location-type spinner. The getShipToCountry pair compares the stored shipping country with the
 * app country and returns a value only when they differ.
 */
package com.belvovex.app.fragment.address;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;

public class AddressHelper {

    /**
     * Returns null for a null or empty code. Otherwise the matched case picks a string resource,
     * so the label follows the given context's resources and locale.
     */
    public static String getCountryString(Context activity, String code) {
        String country = null;
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "bh":
                    country = activity.getString(R.string.bahrain);
                    break;
                case "qa":
                    country = activity.getString(R.string.qatar);
                    break;
                case "sa":
                    country = activity.getString(R.string.saudi);
                    break;
                case "kw":
                    country = activity.getString(R.string.kuwait);
                    break;
                case "om":
                    country = activity.getString(R.string.oman);
                    break;
                case "eg":
                    country = activity.getString(R.string.egypt);
                    break;
                // "ae" and any unknown code fall back to the UAE name
                default:
                    country = activity.getString(R.string.uae);
                    break;
            }
        }
        return country;
    }

    /**
     * Output order matches countryList, so index i of the result labels countryList.get(i).
     * setCountrySpinnerValues relies on this to map a country code to a spinner position.
     */
    public static ArrayList<String> getCountryStrings(Context activity, ArrayList<Country> countryList) {
        ArrayList<String> countryNames = new ArrayList<>();
        for (Country country : countryList) {
            countryNames.add(getCountryString(activity, country.getCountryCode()));
        }
        return countryNames;
    }

    public static void setTimeAndLocationType(Activity activity, Spinner spinner) {
        ArrayList<String> items = new ArrayList<>();
        // Entry 0 is a prompt, so the real choices sit at positions 1 (house) and 2 (business).
        items.add(activity.getString(R.string.please_select_location_type));
        items.add(activity.getString(R.string.house));
        items.add(activity.getString(R.string.business));
        ArrayAdapter<String> spinnerArray = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, items);
        spinner.setAdapter(spinnerArray);
        spinner.setVisibility(View.VISIBLE);
    }

    public static void setCountrySpinnerValues(Activity activity, Config address, Spinner countrySpinner, String shipToCountry) {
        // Does nothing unless all four inputs are present and shipToCountry is non-empty.
        if (activity != null && countrySpinner != null && !TextUtils.isEmpty(shipToCountry) && address != null) {

            ArrayList<String> countryNames = new ArrayList<>();
            int selectedCountryIndex = 0;

            // A code accepted by Config.isCbtCountry gets a list of several countries; any other
            // code gets only its own label.
            if (Config.isCbtCountry(shipToCountry)) {
                ArrayList<Country> countryListTemp = address.getCountryList();
                // Only when the app country is "ae" is the config list passed through
                // getCbtCountriesAddress before use.
                if (Utility.getCountry(activity.getApplicationContext()).equalsIgnoreCase("ae")) {
                    countryListTemp = AppUtil.getInstance().getCbtCountriesAddress(countryListTemp, shipToCountry);
                }
                countryNames.addAll(getCountryStrings(activity, countryListTemp));

                // Finds the position of shipToCountry in the same list the labels came from. For
                // codes [ae, sa, kw] and "kw" the index is 2; with no match it stays 0.
                for (int i = 0; i < countryListTemp.size(); i++) {
                    if (countryListTemp.get(i).getCountryCode().equals(shipToCountry)) {
                        selectedCountryIndex = i;
                        break;
                    }
                }
            } else {
                countryNames.add(getCountryString(activity, shipToCountry));
            }


            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, countryNames);
            countrySpinner.setAdapter(dataAdapter);
            countrySpinner.setSelection(selectedCountryIndex);
            // A single entry leaves nothing to choose, so the spinner is disabled.
            if (countryNames.size() > 1)
                countrySpinner.setEnabled(true);
            else countrySpinner.setEnabled(false);
        }
    }

    public static String getShipToCountry(Activity activity) {
        String shipToCountry;
        shipToCountry = Utility.getShippingCountry(activity);
        String country = Utility.getCountry(activity);
        return getShipToCountry(shipToCountry, country);
    }

    /**
     * Returns null when the shipping country is empty or equals country; otherwise it returns
     * country, not shipToCountry. For ("sa", "ae") the result is "ae"; for ("ae", "ae") it is
     * null.
     */
    public static String getShipToCountry(String shipToCountry, String country) {
        if (TextUtils.isEmpty(shipToCountry)) {
            return null;
        }
        if (shipToCountry.equals(country)) {
            return null;
        }
        return country;
    }
}
