/*
 * Callback reporting a unit's user-cart state with the added and not-added codes.
 */
package com.belvovex.businesslayer.cart;

public interface CartUiObserver {
    byte STATE_ADDED = 1;
    byte STATE_NOT_ADDED = 2;

    void onUserCartUpdate(long unitId, byte state);
}
