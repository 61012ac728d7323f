/*
 * Carries the cart product id, new quantity and warranty id on the V1 base request through plain
 * getter and setter pairs.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * New quantity of one cart offer; the product id goes in the path.
 */
public class UpdateProductQuantityRequest extends BaseRequestV1Object {

    public String productId;
    /**
     * Boxed, so null when unset; no check keeps it positive, so 0 or a negative value is stored as
     * given.
     */
    public Integer quantity;
    public String id_warranty;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getId_warranty() {
        return id_warranty;
    }

    public void setId_warranty(String id_warranty) {
        this.id_warranty = id_warranty;
    }
}
