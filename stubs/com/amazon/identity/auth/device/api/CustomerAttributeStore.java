// Stand-in for the sign-in SDK's CustomerAttributeStore (the sign-in SDK is not served): without a signed-in account there is no attribute, so a read answers with an error.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class CustomerAttributeStore {

    private static CustomerAttributeStore instance;

    public static synchronized CustomerAttributeStore getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerAttributeStore();
        }
        return instance;
    }

    public MAPFuture<Bundle> getAttribute(String account, String key, Callback callback) {
        return NoAccount.answer("No attribute " + key + " for account " + account, callback);
    }
}
