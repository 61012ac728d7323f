/*
 * Shows the page given by the "URL" argument in the view's WebView, with JavaScript, automatic
 * images and a wide viewport enabled, app cookies set for that URL and the common API headers
 * added to the load request.
 */
package com.belvovex.app.fragment.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.fragment.common.MyBrowser;
import com.belvovex.app.fragment.common.WebChromeClientS;

public class PreviewBrowserFragment extends BrowserFragment {

    public static PreviewBrowserFragment newInstance(Bundle bundle) {
        PreviewBrowserFragment previewBrowserFragment = new PreviewBrowserFragment();
        previewBrowserFragment.setArguments(bundle);
        return previewBrowserFragment;
    }


    @Override
    public void initAndLoadWebView() {
        // Before the view exists, getView() returns null and nothing is loaded.
        final View view = getView();

        String url = "";
        if (view != null) {
            WebView webview = (WebView) view.findViewById(R.id.termsandconditionWebview);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webview.setWebChromeClient(new WebChromeClientS());
            webview.setWebViewClient(new MyBrowser(null));

            // Without arguments the URL stays ""; overview mode is turned on only for a non-empty
            // URL.
            if (getArguments() != null) {
                url = getArguments().getString("URL");
            }
            if (!TextUtils.isEmpty(url)) {
                webview.getSettings().setLoadWithOverviewMode(true);
            }

            webview.getSettings().setUseWideViewPort(true);

            // Cookies are set before loadUrl so the first request already carries them.
            setAppCookie(url);
            webview.loadUrl(url, ApiManagerUtils.getCommonApiHeaders());
        }
    }
}
