/*
 * Adds a single header text to the fashion row, with no checks on it.
 */
package com.belvovex.app.module;

public class FashionHeader extends FashionBaseRow {

    public String headerLabel;

    public String getHeaderLabel() {
        return headerLabel;
    }

    public void setHeaderLabel(String headerLabel) {
        this.headerLabel = headerLabel;
    }
}
