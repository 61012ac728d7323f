// Stand-in for the sign-in SDK's AuthorizationManager (the sign-in SDK is not served): no sign-in page can be shown, so an authorization is answered as cancelled, on the main looper, to the listener of the request's context.
package com.amazon.identity.auth.device.api.authorization;

import android.os.Handler;
import android.os.Looper;

public final class AuthorizationManager {

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        final AuthorizeListener listener = request.getRequestContext().getListener();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(new AuthCancellation("The sign-in service is not available"));
            }
        });
    }
}
