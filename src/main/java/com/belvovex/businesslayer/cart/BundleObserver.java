/*
 * Callback reporting a bundle's state by SKU, using three state codes.
 */
package com.belvovex.businesslayer.cart;

public interface BundleObserver {

    byte STATE_ADDED = 1;
    byte STATE_NOT_ADDED = 2;
    byte STATE_IN_PROCESS = 3;

    public void onBundleUpdated(String sku, byte state);

}
