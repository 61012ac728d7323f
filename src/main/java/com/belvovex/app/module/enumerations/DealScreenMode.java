/*
 * Names the two deal screen modes, each tied to a lowercase string that toString() returns.
 */
package com.belvovex.app.module.enumerations;

public enum DealScreenMode {
    DEALS_TABS("deals_tabs"),
    DEALS_WIDGETS("deals_widgets");


    public final String name;

    DealScreenMode(String name) {
        this.name = name;
    }

    /**
     * Returns false for null instead of throwing, and compares case-sensitively, so "DEALS_TABS"
     * does not match "deals_tabs".
     */
    public boolean equalsName(String otherName){
        return otherName != null && name.equals(otherName);
    }

    public String toString(){
        return name;
    }
}
