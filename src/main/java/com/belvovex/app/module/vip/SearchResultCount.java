/*
 * Mutable holder for one result count, kept as a String with no parsing or checks; the public
 * field, getter and setter all read and write the same state.
 */
package com.belvovex.app.module.vip;

public class SearchResultCount {
    public String totalNumberCount;

    public SearchResultCount(String totalNumberCount) {
        this.totalNumberCount = totalNumberCount;
    }

    public String getTotalNumberCount() {
        return totalNumberCount;
    }

    public void setTotalNumberCount(String totalNumberCount) {
        this.totalNumberCount = totalNumberCount;
    }
}
