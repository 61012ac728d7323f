// Stand-in for Play Billing's SkuDetails (billing 3.0.3 is not served): a product's price details; the stand-in lists no product.
package com.android.billingclient.api;

public class SkuDetails {

    private final String priceCurrencyCode;

    private SkuDetails(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
