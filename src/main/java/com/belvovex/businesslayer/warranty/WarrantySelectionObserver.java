/*
 * Callback interface that is notified when a warranty selection is updated.
 */
package com.belvovex.businesslayer.warranty;

public interface WarrantySelectionObserver {

    public void onWarrantySelectionUpdate();
}
