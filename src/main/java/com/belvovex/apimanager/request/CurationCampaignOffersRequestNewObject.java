/*
 * Requests curation campaign offers for a campaign id on the V1 product base request, with
 * filters, paging, sort order, a free-shipping setting, a bundle value and a parent type.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class CurationCampaignOffersRequestNewObject extends BaseProductRequestV1Object {

    public String filters;
    /**
     * page and show are boxed Integers left null until set. Nothing here checks that they are
     * positive, so values such as 0 or -1 are stored as given.
     */
    public Integer page;
    public Integer show;
    /**
     * Reached through getSortBy and setSortBy, whose camel-case names differ from the field.
     */
    public String sort_by;
    /**
     * A primitive int, so it reads 0 until setId is called.
     */
    public int id;
    public Integer free_shipping;
    public String bundle;
    public String offerParentType;

    public String getFilters() {
        return filters;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getShow() {
        return show;
    }

    public String getSortBy() {
        return sort_by;
    }

    public int getId() {
        return id;
    }

    public Integer getFree_shipping() {
        return free_shipping;
    }

    public String getBundle() {
        return bundle;
    }

    public String getOfferParentType() {
        return offerParentType;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setSortBy(String sort_by) {
        this.sort_by = sort_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFree_shipping(Integer free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setOfferParentType(String offerParentType) {
        this.offerParentType = offerParentType;
    }

}
