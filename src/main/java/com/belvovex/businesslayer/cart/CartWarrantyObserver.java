/*
 * Callback reporting a SKU's warranty state with a file path, using three codes.
 */
package com.belvovex.businesslayer.cart;

public interface CartWarrantyObserver {

    byte STATE_ADDED = 1;
    byte STATE_NOT_ADDED = 2;
    byte STATE_IN_PROCESS = 3;

    public void onCartWarrantyUpdate(long skuId, byte state, String filePath);

}
