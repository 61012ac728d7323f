// Stand-in for the sign-in SDK's MAPAccountManager (the sign-in SDK is not served): no account is signed in on this device, and registering or deregistering one answers with an error.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class MAPAccountManager {

    public MAPAccountManager(Context context) {
    }

    /** The signed-in account, or null: there is none. */
    public String getAccount() {
        return null;
    }

    public MAPFuture<Bundle> registerAccountWithUI(Activity activity, SigninOption option, Bundle options, Callback callback) {
        return NoAccount.answer("The sign-in service is not available", callback);
    }

    public MAPFuture<Bundle> deregisterAccount(String account, Callback callback) {
        return NoAccount.answer("No such account: " + account, callback);
    }

    /** The account-settings page of the signed-in account: none without an account. */
    public String generateCNEPUrl(Activity activity, Bundle options, String account) {
        return null;
    }
}
