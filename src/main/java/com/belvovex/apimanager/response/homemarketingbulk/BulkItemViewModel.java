/*
 * Carries what one bulk item displays: several text values, an image with a fill mode, a link, a
 * flag and an optional Product. Every field has a getter and setter that pass the value through
 * unchanged, so which fields a given item type fills is decided by callers.
 */
package com.belvovex.apimanager.response.homemarketingbulk;

import com.belvovex.apimanager.response.Product.Product;
import java.io.Serializable;

/**
 * What a bulk item shows.
 */
public class BulkItemViewModel implements Serializable {
    public String displayName;
    public String image;
    public String fillMode;
    public String text;
    public String linkLabel;
    public String linkUrl;
    /**
     * Defaults to false when never set; its getter is named getInPlaceCart rather than
     * isInPlaceCart.
     */
    public boolean inPlaceCart;
    /**
     * Stored by reference; serializing the view model also writes this Product, so Product must be
     * Serializable.
     */
    public Product product;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFillMode() {
        return fillMode;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLinkLabel() {
        return linkLabel;
    }

    public void setLinkLabel(String linkLabel) {
        this.linkLabel = linkLabel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean getInPlaceCart() {
        return inPlaceCart;
    }

    public void setInPlaceCart(boolean inPlaceCart) {
        this.inPlaceCart = inPlaceCart;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
