package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * JavaScript bridge that passes web page content to a handler.
 */
public class WebCallback {
    public static final String CALLBACK_VALUE = "value";
    public static final int WEBVIEW_INNER_HTML_CALLBACK = 1;
    public Handler handler;

    /**
     * Instantiates a new Web callback.
     *
     * @param handler the handler
     */
    public WebCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * Holds the callback response from webpages.
     *
     * @param respose the respose
     */
    @JavascriptInterface
    public void callback(String respose) {
        /** take the responce from web view and send it to the handler for checking the inner html content.*/
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(CALLBACK_VALUE, respose);
        message.what = WEBVIEW_INNER_HTML_CALLBACK;
        message.setData(bundle);
        handler.sendMessage(message);

    }
}
