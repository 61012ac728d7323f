/*
 * Plain data holder: every field is public and can also be read or written through a getter and
 * setter pair. The getters and setters do no checks, conversion or defaulting, so any field that
 * has not been set stays null.
 */
package com.belvovex.apimanager.models;

/**
 * One product as the sponsored-products tracking sends it. Every value is held as text, so several
 * products can be joined into one piped value per field.
 */
public class SokratiProduct {

    public String ean;
    public String unit_id;
    public String item_id;
    public String seller_id;
    /**
     * The price is kept as text, so whatever number format the caller wrote, such as its decimal
     * separator, is kept as given. Nothing here validates or rounds it.
     */
    public String productPrices;
    public String productName;
    public String skuUrl;
    public String productImageUrl;
    /**
     * Quantity is text as well, so a caller that needs arithmetic must parse it and handle a null
     * or non-numeric value itself.
     */
    public String quantity;
    public String productCategory;

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getProductPrices() {
        return productPrices;
    }

    public void setProductPrices(String productPrices) {
        this.productPrices = productPrices;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSkuUrl() {
        return skuUrl;
    }

    public void setSkuUrl(String skuUrl) {
        this.skuUrl = skuUrl;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }
}
