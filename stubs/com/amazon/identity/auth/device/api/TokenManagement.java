// Stand-in for the sign-in SDK's TokenManagement (the sign-in SDK is not served): without a signed-in account there is no token or cookie, so each call answers with an error.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class TokenManagement {

    public TokenManagement(Context context) {
    }

    public MAPFuture<Bundle> getToken(String account, String tokenType, Bundle options, Callback callback) {
        return NoAccount.answer("No token for account " + account, callback);
    }

    public MAPFuture<Bundle> getCookies(String account, String domain, Bundle options, Callback callback) {
        return NoAccount.answer("No cookies for account " + account, callback);
    }
}
