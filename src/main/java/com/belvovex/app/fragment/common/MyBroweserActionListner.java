/*
 * Callbacks through which MyBrowser hands page events and URL-loading decisions to its host.
 */
package com.belvovex.app.fragment.common;

public interface MyBroweserActionListner {
    void onPageStarted(String url);

    void onPageFinished(String url);

    boolean shouldOverrideUrlLoading(String url);
}
