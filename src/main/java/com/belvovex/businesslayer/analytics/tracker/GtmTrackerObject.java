/*
 * A plain mutable holder of eleven private fields, each read by a getter and replaced by a setter,
 * with no checks, copying or derived values. Any field that is never set reads as Java's default:
 * null for the strings and the list, and 0 for position.
 */
package com.belvovex.businesslayer.analytics.tracker;

import java.util.List;

/**
 * Data of one GTM ecommerce push (impressions, detail, checkout), filled by the screens and read by
 * GTMUtils.
 */
public class GtmTrackerObject {

    /**
     * A raw List, so its elements are untyped and readers must cast them; the setter keeps the
     * caller's reference, so later changes to that list show through here.
     */
    private List productList;
    private String listType;
    private String listTypeName;
    private String labelName;
    private String pageName;
    private String pageType;
    private String subType;
    private String screenName;
    private String searchTerm;
    private String paymentMethodName;
    /**
     * Unset, this reads as 0, which cannot be told apart from an explicitly stored 0.
     */
    private int position;

    public List getProductList() {
        return productList;
    }

    public void setProductList(List productList) {
        this.productList = productList;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getListTypeName() {
        return listTypeName;
    }

    public void setListTypeName(String listTypeName) {
        this.listTypeName = listTypeName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Takes any int; negative values are stored as given.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
