// Stand-in for Singular's DeferredDeepLinkHandler interface.
package com.singular.sdk;

public interface DeferredDeepLinkHandler {
    void handleLink(String link);
}
