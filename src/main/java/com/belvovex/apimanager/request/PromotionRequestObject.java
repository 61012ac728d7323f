/*
 * Mutable holder extending BaseProductRequestV1Object for bundle_ids, bundles_quantities,
 * quantities, offer_ids, customer_id, page, c_ident and an Integer free_shipping. All are public
 * String fields except free_shipping, and each has a getter and setter that move the value
 * unchanged.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class PromotionRequestObject extends BaseProductRequestV1Object {

    /**
     * The id and quantity fields are single Strings; this class does no splitting or joining, so
     * any list packing must be done by the caller before setting them.
     */
    public String bundle_ids;
    /**
     * Accessed as getBundle_quantities and setBundle_quantities, without the extra s.
     */
    public String bundles_quantities;
    public String quantities;
    public String offer_ids;
    public String customer_id;
    public Integer free_shipping;
    public String page;
    public String c_ident;

    public String getBundle_ids() {
        return bundle_ids;
    }

    public String getBundle_quantities() {
        return bundles_quantities;
    }

    public String getC_ident() {
        return c_ident;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public Integer getFree_shipping() {
        return free_shipping;
    }

    public String getOffer_ids() {
        return offer_ids;
    }

    public String getPage() {
        return page;
    }

    public String getQuantities() {
        return quantities;
    }

    public void setBundle_ids(String bundle_ids) {
        this.bundle_ids = bundle_ids;
    }

    public void setBundle_quantities(String bundles_quantities) {
        this.bundles_quantities = bundles_quantities;
    }

    public void setC_ident(String c_ident) {
        this.c_ident = c_ident;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setFree_shipping(Integer free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setOffer_ids(String offer_ids) {
        this.offer_ids = offer_ids;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setQuantities(String quantities) {
        this.quantities = quantities;
    }
}
