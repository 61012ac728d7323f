// Stand-in for Play Billing's Purchase (billing 3.0.3 is not served): a purchase; the stand-in never makes one.
package com.android.billingclient.api;

public class Purchase {

    private Purchase() {
    }
}
