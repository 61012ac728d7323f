/*
 * Chrome client whose window close and window creation callbacks only delegate to the platform
 * defaults.
 */
package com.belvovex.app.fragment.common;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Class to manage web chrome client.
 */
public class WebChromeClientS extends WebChromeClient {


    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

}
