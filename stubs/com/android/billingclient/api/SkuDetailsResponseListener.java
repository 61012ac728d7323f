// Stand-in for Play Billing's SkuDetailsResponseListener (billing 3.0.3 is not served): hears the products a query found.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
