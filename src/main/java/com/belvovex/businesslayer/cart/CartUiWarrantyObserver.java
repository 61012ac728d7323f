/*
 * Callback reporting a SKU's user-cart warranty state together with a warranty id.
 */
package com.belvovex.businesslayer.cart;

public interface CartUiWarrantyObserver {

    byte STATE_ADDED = 1;
    byte STATE_NOT_ADDED = 2;

    public void onUserCartWarrantyUpdate(long skuId, byte state, String warrantyID);
}
