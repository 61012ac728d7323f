// Stand-in for Play Billing's PurchasesUpdatedListener (billing 3.0.3 is not served): hears of new purchases (the stand-in makes none).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
