/*
 * Carries a customer id, filter id, page and page size (show), a date range and a bundle value on
 * the V1 base request; only customerId has a getter.
 */
package com.belvovex.apimanager.request.trackorder;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Page of the orders of a customer; the customer id goes in the path.
 */
public class AllOrderNewRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String filterId;
    public Integer page;
    public Integer show;
    /**
     * Both dates are plain Strings with no parsing or ordering check, so a range whose start is
     * after its end is stored as given.
     */
    public String date_from;
    public String date_to;
    public String bundle;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setDate_from(String date_from) {
        this.date_from = date_from;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }
}
