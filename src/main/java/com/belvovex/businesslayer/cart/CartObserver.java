/*
 * Callback reporting a cart change for a numeric SKU, with a boxed quantity.
 */
package com.belvovex.businesslayer.cart;

public interface CartObserver {

        byte STATE_ADDED = 1;
        byte STATE_NOT_ADDED = 2;
        byte STATE_IN_PROCESS = 3;

        void onCartUpdate(long skuId, byte state, Integer itemQty);

}
