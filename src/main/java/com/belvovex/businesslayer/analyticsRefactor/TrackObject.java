/*
 * A mutable bag of twenty-six private fields describing one event, filled through setters and read
 * back through getters. Nothing is validated, copied or computed, so each getter returns exactly
 * what was stored, or null, 0.0 or false when nothing was. The fields are independent: setting one
 * never changes another, so a sender that needs both a keyword and a product, say, must set each.
 */
package com.belvovex.businesslayer.analyticsRefactor;

import com.belvovex.apimanager.response.Product.Product;

import java.util.List;

/**
 * Data of one tracking event, filled by the screens and read by the trackers that
 * SouqAnalyticsTracker hands it to (Appboy, Apsalar, Facebook, GTM, Omniture).
 */
public class TrackObject {

    private String idCustomer;
    private String cident;
    private String country;
    private String language;
    private String pageName;
    private String eventName;
    private String tabName;
    private String superCategory;
    private String categoryId;
    private String categoryName;
    /**
     * Snake_case like item_type and search_keyword, so its accessors are getCategory_group and
     * setCategory_group.
     */
    private String category_group;
    private String item_type;
    private String brand;
    private String sellerName;
    /**
     * Kept apart from searchString; storing a value here leaves that field as it was.
     */
    private String search_keyword;
    private String searchString;
    /**
     * Held as text, not a number, so whatever formatting the caller used passes through unchanged,
     * e.g. "03" stays "03".
     */
    private String count;
    private String couponName;
    private String orderId;
    /**
     * A double with no currency attached; unset, it reads 0.0, the same as a real zero amount.
     */
    private double orderAmount;
    private String paymentMethod;
    private String city;
    private boolean autoLogin;
    private boolean sharing;
    /**
     * A single product, separate from productList; setting one does not fill the other.
     */
    private Product product;
    /**
     * Raw List holding the caller's reference, so its element type is unchecked and later edits by
     * the caller show through.
     */
    private List productList;

    public String getIdCustomer() {
        return idCustomer;
    }

    /**
     * Overwrites any earlier value; no trimming or empty-string check is done.
     */
    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getCident() {
        return cident;
    }

    public void setCident(String cident) {
        this.cident = cident;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getSuperCategory() {
        return superCategory;
    }

    public void setSuperCategory(String superCategory) {
        this.superCategory = superCategory;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategory_group() {
        return category_group;
    }

    public void setCategory_group(String category_group) {
        this.category_group = category_group;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSearch_keyword() {
        return search_keyword;
    }

    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getCity() {
        return city;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    /**
     * Only true or false; there is no unset state distinct from false.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * Stores the reference as given; null clears it.
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    public List getProductList() {
        return productList;
    }

    /**
     * Passing null clears the list; an empty list is stored as is, so readers may need to check
     * for both.
     */
    public void setProductList(List productList) {
        this.productList = productList;
    }
}
