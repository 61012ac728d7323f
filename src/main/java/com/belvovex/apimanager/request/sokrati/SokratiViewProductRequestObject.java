/*
 * Adds a product image URL and category to the fields inherited from SokratiCartRequestObject;
 * both setters only assign, so unset values stay null.
 */
package com.belvovex.apimanager.request.sokrati;

/**
 * Tracking of a product view or add to cart.
 */
public class SokratiViewProductRequestObject extends SokratiCartRequestObject {

    public String product_image_url;
    public String product_category;

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }
}
