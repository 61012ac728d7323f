/*
 * Holds one home bulk section, its string settings and its list of BulkItem entries, and the
 * second constructor makes a copy whose list can change without touching the source.
 */
package com.belvovex.apimanager.response.homemarketingbulk;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of the home bulk page with its items.
 */
public class HomeBulkSection implements Serializable {
    public String label;
    public String maxCacheAge;
    public String layoutType;
    public String deepLink;
    public String type;
    public ArrayList<BulkItem> items;

    public HomeBulkSection() {
    }

    /**
     * A copy of the section, with its own list of the same items.
     */
    public HomeBulkSection(HomeBulkSection other) {
        // other must not be null, since its fields are read directly.
        this.label = other.label;
        this.maxCacheAge = other.maxCacheAge;
        this.layoutType = other.layoutType;
        this.deepLink = other.deepLink;
        this.type = other.type;
        // Only the list is new, while the BulkItem objects are shared: a copy of a 3-item section
        // given a 4th item leaves the original with 3, but editing an item's fields shows in both.
        // A null list stays null rather than becoming empty.
        this.items = other.items != null ? new ArrayList<>(other.items) : null;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxCacheAge(String maxCacheAge) {
        this.maxCacheAge = maxCacheAge;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this section.
     */
    public ArrayList<BulkItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BulkItem> items) {
        this.items = items;
    }
}
