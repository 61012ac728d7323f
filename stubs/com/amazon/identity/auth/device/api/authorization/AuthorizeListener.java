// Stand-in for the sign-in SDK's AuthorizeListener (the sign-in SDK is not served): receives the outcome of an authorization.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public interface AuthorizeListener {

    void onSuccess(AuthorizeResult result);

    void onError(AuthError error);

    void onCancel(AuthCancellation cancellation);
}
