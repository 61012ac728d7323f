// Stand-in for Play Billing's BillingClientStateListener (billing 3.0.3 is not served): hears how the connection to billing went.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
