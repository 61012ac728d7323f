/*
 * Adds paging and display values to the V1 base request: a page number, show and show_attributes
 * integers, and a product ids string. Every accessor stores or returns its value unchanged.
 */
package com.belvovex.apimanager.request.personalisedcenter;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * RecommendationProduct request related api Object
 */

public class RecommendationProductRequestObject extends BaseRequestV1Object {


    /**
     * All three int fields read as 0 until they are set, because primitives cannot be null;
     * products_ids is the only value here that can stay null.
     */
    public int show_attributes;
    public int show;
    public String products_ids;
    public int page;

    public int getPage() {
        return page;
    }

    public String getProducts_ids() {
        return products_ids;
    }

    public int getShow() {
        return show;
    }

    public int getShow_attributes() {
        return show_attributes;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setProducts_ids(String products_ids) {
        this.products_ids = products_ids;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setShow_attributes(int show_attributes) {
        this.show_attributes = show_attributes;
    }
}
