/*
 * Callback that reports a cancel action with its order ID and affected unit IDs.
 */
package com.belvovex.app.fragment.orders;

import java.util.ArrayList;

public interface OnCancelOrderUpdateListener {

    void onCancelOrderUpdate(String action, String orderId, ArrayList<String> selectedUnitsIds);
}
