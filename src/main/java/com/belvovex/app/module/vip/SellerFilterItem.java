package com.belvovex.app.module.vip;

/**
 * One applied filter chip on the seller listing: the filter it belongs to (its value or attribute
 * id) and the selected value, a FilterValue or, for a price range, the custom price value.
 */
public class SellerFilterItem {
    public String value;
    public Object object;

    public SellerFilterItem(String value, Object object) {
        this.value = value;
        this.object = object;
    }

    public String getValue() {
        return value;
    }

    public Object getObject() {
        return object;
    }
}
