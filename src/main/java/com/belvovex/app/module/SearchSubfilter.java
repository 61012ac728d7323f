/*
 * Holds one search subfilter as a display text and an id string, both public and settable with no
 * checks.
 */
package com.belvovex.app.module;

public class SearchSubfilter {

    public String subFilterText;
    public String id;

    public String getId() {
        return id;
    }

    public String getSubFilterText() {
        return subFilterText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubFilterText(String subFilterText) {
        this.subFilterText = subFilterText;
    }
}
