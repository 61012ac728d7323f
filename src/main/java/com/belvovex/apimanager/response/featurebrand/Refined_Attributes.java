/*
 * Holds one filter's title, id and list of content strings. getContents stores a new empty list in
 * contents and returns it without reading the array it is given.
 */
package com.belvovex.apimanager.response.featurebrand;

import java.util.ArrayList;

import org.json.JSONArray;

public class Refined_Attributes {
    public String filter_title;
    public String filter_id;
    public ArrayList<String> contents;

    /**
     * This will return the ArrayList<String>.
     */
    public ArrayList<String> getContents(JSONArray jsonArray) {
        contents = new ArrayList<>();

        return contents;
    }

    /**
     * This will return the String.
     */
    public String getFilter_id() {
        return filter_id;
    }

    /**
     * This will return the String.
     */
    public String getFilter_title() {
        return filter_title;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public void setFilter_title(String filter_title) {
        this.filter_title = filter_title;
    }
}
