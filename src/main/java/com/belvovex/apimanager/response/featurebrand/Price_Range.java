/*
 * Holds a price-range filter: title, type, a search page link, query Params, a list of ranges and
 * separate less and more ranges. Each get method that takes JSON builds a fresh object, stores it
 * in its field and returns it. Keys are read one at a time, and the first missing key stops the
 * rest of that object from being read.
 */
package com.belvovex.apimanager.response.featurebrand;

import com.belvovex.apimanager.response.listsubresponse.Values;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Price_Range {
    public String title;
    public String type;
    public String show_more_params;
    public String url_to_searchpage;
    public Params params;
    public ArrayList<Values> data;
    public Values less;
    public Values more;

    /**
     * This will return the ArrayList<Values>.
     */
    public ArrayList<Values> getData(JSONArray jsonArray) {
        data = new ArrayList<>();
        // One Values is added for each array element, even when its keys fail, so data always has
        // the same length as the array.
        for (int i = 0; i < jsonArray.length(); i++) {
            Values values = new Values();
            try {
                // Keys are read in the order max, min, count. For {"max":"50","count":"3"}, max is
                // set to "50", the missing min throws, and count is never set.
                values.setMax(jsonArray.getJSONObject(i).getString("max"));
                values.setMin(jsonArray.getJSONObject(i).getString("min"));
                values.setCount(jsonArray.getJSONObject(i).getString("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.add(values);
        }

        return data;
    }

    /**
     * This will return the Less;
     */
    public Values getLess(JSONObject jsonObject) {
        // Same rule as one data entry: a missing key leaves the fields after it unset, but the
        // object is still returned.
        less = new Values();
        try {
            less.setMax(jsonObject.getString("max"));
            less.setMin(jsonObject.getString("min"));
            less.setCount(jsonObject.getString("count"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return less;
    }

    /**
     * This will return the More.
     */
    public Values getMore(JSONObject jsonObject) {
        // Built exactly like less, from a separate JSON object.
        more = new Values();
        try {
            more.setMax(jsonObject.getString("max"));
            more.setMin(jsonObject.getString("min"));
            more.setCount(jsonObject.getString("count"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return more;
    }

    /**
     * This will return the Params.
     */
    public Params getParams(JSONObject jsonObject) {
        params = new Params();
        try {
            // Read in the order type, country, language, extra_params; a missing "country", for
            // example, leaves country, language and extra_params unset.
            params.setType(jsonObject.getString("type"));
            params.setCountry(jsonObject.getString("country"));
            params.setLanguage(jsonObject.getString("language"));
            params.setExtra_params(jsonObject.getString("extra_params"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    public String getShow_more_params() {
        return show_more_params;
    }

    /**
     * This will return the Title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * This will return the Type.
     */
    public String getType() {
        return type;
    }


    /**
     * This will return the Url_to_searchpage.
     */
    public String getUrl_to_searchpage() {
        return url_to_searchpage;
    }


    public void setData(ArrayList<Values> data) {
        this.data = data;
    }

    public void setLess(Values less) {
        this.less = less;
    }

    public void setMore(Values more) {
        this.more = more;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setShow_more_params(String show_more_params) {
        this.show_more_params = show_more_params;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl_to_searchpage(String url_to_searchpage) {
        this.url_to_searchpage = url_to_searchpage;
    }
}
