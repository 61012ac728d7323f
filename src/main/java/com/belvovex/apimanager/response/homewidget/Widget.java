/*
 * Describes one home-page widget: identity and kind strings, a position, cache and link values,
 * and nested Appearance, ApiParam and TrackImageAction objects. All accessors pass values straight
 * through and the class holds no logic, so ordering widgets by position or reading cacheMaxAge is
 * left to callers.
 */
package com.belvovex.apimanager.response.homewidget;

import com.belvovex.apimanager.response.apptimizewidgets.TrackImageAction;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A widget of the home page.
 */
public class Widget implements Serializable {
    /**
     * id and position are ints and default to 0 when never set.
     */
    public int id;
    public String type;
    public String subType;
    public String label;
    /**
     * Kept as a string that may be null, so callers must parse it before using it as a number.
     */
    public String cacheMaxAge;
    public String deepLink;
    public int position;
    public String apptimizeId;
    /**
     * Serializing a Widget also writes appearance, apiParam and the TrackImageAction list, so
     * those classes must be Serializable, or the write throws NotSerializableException.
     */
    public Appearance appearance;
    public ApiParam apiParam;
    public ArrayList<TrackImageAction> trackImageActionArrayList;

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCacheMaxAge() {
        return cacheMaxAge;
    }

    public void setCacheMaxAge(String cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getApptimizeId() {
        return apptimizeId;
    }

    public void setApptimizeId(String apptimizeId) {
        this.apptimizeId = apptimizeId;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
    }

    public ApiParam getApiParam() {
        return apiParam;
    }

    public void setApiParam(ApiParam apiParam) {
        this.apiParam = apiParam;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<TrackImageAction> getTrackImageActionArrayList() {
        return trackImageActionArrayList;
    }

    public void setTrackImageActionArrayList(ArrayList<TrackImageAction> trackImageActionArrayList) {
        this.trackImageActionArrayList = trackImageActionArrayList;
    }
}
