/*
 * WebViewClient that passes page start, page finish and URL-loading decisions to a
 * MyBroweserActionListner held through a WeakReference, so the client does not keep its host
 * alive. If the listener has been collected, the events are dropped and every URL loads in the
 * WebView. SSL errors are logged, the load is cancelled, and the host and error name go to
 * AppUtil.handleSslError.
 */
package com.belvovex.app.fragment.common;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;

import java.lang.ref.WeakReference;
import java.net.URL;

public class MyBrowser extends WebViewClient {
    public WeakReference<MyBroweserActionListner> wListener;

    public MyBrowser(MyBroweserActionListner listener) {
        wListener = new WeakReference<>(listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MyBroweserActionListner listener = wListener != null ? wListener.get() : null;
        if (listener != null)
            listener.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MyBroweserActionListner listener = wListener != null ? wListener.get() : null;

        if (listener != null)
            listener.onPageStarted(url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        URL url = AppUtil.makeURL(error.getUrl());
        String sslErrorName = AppUtil.sslErrorName(error);
        SouqLog.d(String.format("SSL error: %s, url: %s, certificate: %s", sslErrorName,
                AppUtil.sanitizeURL(url), error.getCertificate()));
        // Cancelling rejects the page with the certificate error rather than loading it.
        handler.cancel();
        AppUtil.handleSslError(view.getContext(), AppUtil.host(url), sslErrorName);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean shouldOverrideUrl;
        MyBroweserActionListner listener = wListener != null ? wListener.get() : null;
        // True means the listener handled the URL. In every other case, including a collected
        // listener, the view loads it here, and returning true always keeps the system from
        // opening it elsewhere.
        shouldOverrideUrl = listener != null && listener.shouldOverrideUrlLoading(url);
        if (!shouldOverrideUrl)
            view.loadUrl(url);
        return true;
    }

}
