/*
 * Static helpers that turn app data into analytics values: a price becomes a USD-based range
 * label, preferences become a basic info map, and filter lists become comma-separated, URL-decoded
 * lists of product types and brands. currencyConverter chains getPriceInUSD into
 * getPriceRangeString, and getItemsTypesAndTopBrands calls getTop20Items then getDecodedValue.
 * None of the methods keep state between calls.
 */
package com.belvovex.businesslayer.analyticsRefactor;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.businesslayer.model.response.FilterValue;
import com.belvovex.businesslayer.model.response.ListFilter;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Utility {
    /**
     * Example: 10000 for "uae" becomes 100 × 0.27 = 27, giving "0-500"; an unlisted country gives
     * 0 and so an empty string.
     */
    public static String currencyConverter(double price, String countryCodeStr) {
        double priceInUSD = getPriceInUSD(countryCodeStr, price);
        return getPriceRangeString(priceInUSD);
    }

    public static HashMap<String, Object> getBasicInfo(Context context) {
        HashMap<String, Object> basicInfo = new HashMap<>();

        // The map is new, so every containsKey check is false and all three keys are always
        // filled; loginstatus is "Loggedin" or "Loggedout".
        if (!basicInfo.containsKey("selectedlanguage")) {
            basicInfo.put("selectedlanguage", PreferenceHandler.getSelectedLanguage(context));
        }
        if (!basicInfo.containsKey("country")) {
            basicInfo.put("country", PreferenceHandler.getSelectedCountry(context));
        }
        if (!basicInfo.containsKey("loginstatus")) {
            basicInfo.put("loginstatus", PreferenceHandler.getLoginStatus(context) ? "Loggedin" : "Loggedout");
        }
        return basicInfo;
    }


    public static HashMap<String, String> getItemsTypesAndTopBrands(ArrayList<ListFilter> filterList) {
        HashMap<String, String> dataMap = new HashMap<>();
        // Null or empty input, or no matching filter values, gives an empty map; each key is added
        // only when its list is non-empty.
        if (filterList != null && filterList.size() > 0) {

            String items = getTop20Items(filterList, "product_type");
            String brands = getTop20Items(filterList, "7");
            if (!TextUtils.isEmpty(items)) {
                dataMap.put("product_type", Utility.getDecodedValue(items));
            }
            if (!TextUtils.isEmpty(brands)) {
                dataMap.put("top_brands", Utility.getDecodedValue(brands));
            }
        }
        return dataMap;
    }

    /**
     * This function will split the product type, brand and will join as separated string by comma
     *
     * @param filterList filter list which contains various filter option
     * @param key        attribute code key
     */

    public static String getTop20Items(ArrayList<ListFilter> filterList, String key) {
        // Index 0 of each matching filter's values is skipped and indices 1 to 20 are taken,
        // labels for product_type and values for "7": values [All, A, B, C] give "A,B,C" after the
        // trailing comma is deleted. Any exception, such as a null key or null values list, is
        // swallowed and whatever was built so far is returned.
        StringBuilder selectedItems = new StringBuilder();
        try {

            for (ListFilter listFilter : filterList) {
                if (key.equalsIgnoreCase(listFilter.getAttribute_id())) {
                    ArrayList<FilterValue> values = listFilter.getValues();
                    if (values.size() > 1) {
                        for (int i = 1; i < values.size(); i++) {
                            if (i <= 20) {
                                if ("product_type".equalsIgnoreCase(key)) {
                                    selectedItems.append(values.get(i).getLabel());
                                } else if ("7".equalsIgnoreCase(key)) {
                                    selectedItems.append(values.get(i).getValue());
                                }
                                selectedItems.append(",");
                            } else {
                                break;
                            }
                        }
                        if (selectedItems.length() > 0) {
                            selectedItems = selectedItems.deleteCharAt(selectedItems.length() - 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return selectedItems.toString();
    }

    public static String getDecodedValue(String s) {
        try {
            // On UnsupportedEncodingException the input is returned unchanged; a malformed %
            // escape throws IllegalArgumentException, which is not caught here.
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    /**
     * Converts a price to USD for the given country; unknown countries give 0.
     */
    public static double getPriceInUSD(String countryCodeStr, double sellingPricePrice) {
        double returnValue = 0.0d;
        try {
            // Price is divided by 100 first, and country names must match exactly in lower case.
            // Kuwait example: 5000 → 50 → 5 × 3.28 = 16.4. A null country throws inside the try
            // and returns 0.
            double temp = sellingPricePrice / 100;

            if (countryCodeStr.equals("egypt")) {
                returnValue = temp * 0.13;
            } else if (countryCodeStr.equals("saudi arabia")) {
                returnValue = temp * 0.27;
            } else if (countryCodeStr.equals("kuwait")) {
                returnValue = (temp / 10) * 3.28;
            } else if (countryCodeStr.equals("uae")) {
                returnValue = temp * 0.27;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return returnValue;
    }


    public static String getPriceRangeString(double value) {
        String range = "";
        // The first matching branch wins, so 10000 gives "5001-10,000"; zero, negatives and NaN
        // give an empty string, and 1000.5 falls to "1001-3000".
        if (value > 0 && value <= 500) {
            range = "0-500";
        } else if (value > 500 && value <= 1000) {
            range = "501-1000";
        } else if (value > 1000 && value <= 3000) {
            range = "1001-3000";
        } else if (value > 3000 && value <= 5000) {
            range = "3001-5000";
        } else if (value > 5000 && value <= 10000) {
            range = "5001-10,000";
        } else if (value > 9999 && value <= 20000) {
            range = "10,000-20,000";
        } else if (value > 20000) {
            range = "20,000+";
        }
        return range;
    }
}
