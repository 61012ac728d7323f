/*
 * Carries a cart-page add-to-cart request: customer, unit, bundles with their quantities, current
 * and selected warranties, a quantity and a version. Ids and quantities are strings, while version
 * is a boxed Integer that stays null until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CartPageAddToCartRequestObject extends BaseRequestLegacyObject {
    public String id_customer;
    public String id_unit;
    /**
     * Accessed through getId_bundle and setId_bundle, so the accessor name is singular while the
     * field is bundles.
     */
    public String bundles;
    /**
     * Paired with getBundle_qty and setBundle_qty, which again differ from the field name.
     */
    public String bundles_qty;
    /**
     * current_warranty and selected_warranty are reached through getCurrent_id_warranty and
     * getSelected_id_warranty, whose names add an id_ that the fields lack.
     */
    public String current_warranty;
    public String selected_warranty;
    public String qty;
    /**
     * Unboxing getVersion() into an int while it is unset would throw, since the Integer starts
     * null.
     */
    public Integer version;

    /**
     * Getters
     */

    public String getId_customer() {
        return id_customer;
    }

    public String getId_unit() {
        return id_unit;
    }

    public String getId_bundle() {
        return bundles;
    }

    public String getBundle_qty() {
        return bundles_qty;
    }

    public String getCurrent_id_warranty() {
        return current_warranty;
    }

    public String getSelected_id_warranty() {
        return selected_warranty;
    }

    public String getQty() {
        return qty;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Setters
     */

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setId_bundle(String bundles) {
        this.bundles = bundles;
    }

    public void setBundle_qty(String bundles_qty) {
        this.bundles_qty = bundles_qty;
    }

    public void setCurrent_id_warranty(String current_warranty) {
        this.current_warranty = current_warranty;
    }

    public void setSelected_id_warranty(String selected_warranty) {
        this.selected_warranty = selected_warranty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
