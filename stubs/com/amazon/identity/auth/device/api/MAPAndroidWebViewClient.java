// Stand-in for the sign-in SDK's MAPAndroidWebViewClient (the sign-in SDK is not served): a plain WebViewClient, as there is no signed-in account whose cookies it could add.
package com.amazon.identity.auth.device.api;

import android.webkit.WebViewClient;

public class MAPAndroidWebViewClient extends WebViewClient {

    public MAPAndroidWebViewClient(MAPAndroidWebViewHelper helper) {
    }
}
