package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.webkit.JavascriptInterface;

/**
 *
 *  Class that acts like a callback for web to java calls in webview.
 *  It defines methods which should be called from js. In this case 'callback', which forwards the value to WebInterfacess.
 */

public class Callback {
    public WebInterfacess handler;

    public interface WebInterfacess {
         void callback(String value);
    }

    public Callback(WebInterfacess agentWeb) {
        this.handler = agentWeb;
    }

    @JavascriptInterface
    public void callback(String value) {
        handler.callback(value);
    }

}
