/*
 * Carries the inputs of a widget's data request: two int ids, several strings and two lists, each
 * field public with pass-through accessors.
 */
package com.belvovex.apimanager.response.homewidget;

import com.belvovex.apimanager.response.marketingsubresponse.A;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parameters of the API call a home widget makes to fill itself.
 */
public class ApiParam implements Serializable {
    /**
     * parentId and categoryId default to 0 when never set, so 0 cannot be told apart from an
     * absent id.
     */
    public int parentId;
    public int categoryId;
    public String t;
    public String q;
    public String trackingName;
    /**
     * The lists are stored and returned by reference and stay null until set.
     */
    public ArrayList<Long> ids;
    public ArrayList<A> aArrayList;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public ArrayList<Long> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Long> ids) {
        this.ids = ids;
    }

    /**
     * Returns the stored list itself, which is null until the public field is assigned.
     */
    public ArrayList<A> getaArrayList() {
        return aArrayList;
    }
}
