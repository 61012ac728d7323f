// Stand-in for Singular's SingularConfig: the SDK settings the app passes at start.
package com.singular.sdk;

import android.net.Uri;

public class SingularConfig {

    final String apiKey;
    final String secret;
    DeferredDeepLinkHandler deferredDeepLinkHandler;
    Uri openUri;
    long sessionTimeoutSec;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withDDLHandler(DeferredDeepLinkHandler handler) {
        this.deferredDeepLinkHandler = handler;
        return this;
    }

    public SingularConfig withOpenURI(Uri uri) {
        this.openUri = uri;
        return this;
    }

    public SingularConfig withSessionTimeoutInSec(long timeout) {
        this.sessionTimeoutSec = timeout;
        return this;
    }
}
