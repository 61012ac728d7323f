// Stand-in for the sign-in SDK's RequestContext (the sign-in SDK is not served): holds the listener that an authorization answers.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

public class RequestContext {

    private AuthorizeListener listener;

    private RequestContext() {
    }

    public static RequestContext create(Context context) {
        return new RequestContext();
    }

    public void registerListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    public AuthorizeListener getListener() {
        return listener;
    }

    /** The sign-in page of the real SDK hands its result over here; the stand-in opens none. */
    public void onResume() {
    }
}
