/*
 * Shows one web page, whose URL and toolbar title come from the fragment arguments, inside a
 * WebView. params builds those arguments, newInstance attaches them, and onCreate reads them back.
 * onCreateView inflates the layout once and configures the WebView. MyBrowser then forwards page
 * and navigation events to this fragment through MyBroweserActionListner, and the fragment decides
 * whether the app handles a URL itself. onResume makes the back key step through the page history
 * before it leaves the screen.
 */
package com.belvovex.app.fragment.common;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;

public class CMSWebViewPage extends BaseSouqFragment implements MyBroweserActionListner {
    public static final String UNRECOGNIZED_WEB_URL_KEY = "UnrecognizedWebUrl_key";
    public static final String PAGE_URL = "PAGE_URL";
    public static final String PAGE_TITLE = "PAGE_TITLE";
    public WebView webView;
    public String link;
    public String title;

    public CMSWebViewPage() {
        // Required empty public constructor
    }

    /**
     * Expects a bundle built by params: onCreate reads PAGE_URL and PAGE_TITLE from the arguments
     * and fails if no arguments were set.
     */
    public static CMSWebViewPage newInstance(Bundle bundle) {
        CMSWebViewPage cmsWebViewPage = new CMSWebViewPage();
        cmsWebViewPage.setArguments(bundle);
        return cmsWebViewPage;
    }

    public static Bundle params(String link, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_URL, link);
        bundle.putString(PAGE_TITLE, title);
        return bundle;
    }

    @Override
    public String getPageName() {
        return CMSWebViewPage.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        link = getArguments().getString(PAGE_URL);
        title = getArguments().getString(PAGE_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView outlives view recreation, so inflation and WebView setup run only once;
        // later calls return the same view with its already loaded page.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.cms_webview_page_layout, container, false);
            webView = fragmentView.findViewById(R.id.Page_WebView);
            webViewHandleHtmlCode();
        }
        return fragmentView;
    }

    /**
     * Configures the web view and loads the page link
     */
    private void webViewHandleHtmlCode() {
        setToolbarTitle(title);
        webView.getSettings().setJavaScriptEnabled(true);
        //Disable opening Chrome browser
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each requested URL in the same view and returning true stops the system
                // from handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loader shown at page start is hidden again in onPageFinished.
                showLoader();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoader();
            }
        });
        // With a null or empty link nothing loads and the anonymous client stays attached.
        // Otherwise the setWebViewClient call below replaces it, because a WebView keeps only the
        // last client set, so its loader callbacks no longer run.
        if (!TextUtils.isEmpty(link)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets the WebView load some insecure subresources on a secure
                // page.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // MyBrowser holds this fragment weakly and asks shouldOverrideUrlLoading below whether
            // the app takes over each URL.
            webView.setWebViewClient(new MyBrowser(this));
            webView.setWebChromeClient(new WebChromeClientS());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setBuiltInZoomControls(false);
                webView.getSettings().setDisplayZoomControls(false);
            }
            webView.setHorizontalScrollBarEnabled(false);
            webView.loadUrl(link);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the loader in case the fragment is destroyed while a page is still loading.
        hideLoader();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            // The WebView must be focusable and focused to receive the key events handled by the
            // listener below.
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key release is handled, so a single press moves back once. When
                    // there is no history, false lets the back press reach the activity.
                    if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }

                    }
                    return false;
                }

            });
        }

    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returns false when detached. Otherwise the host activity must be a BaseContentActivity,
        // or the cast throws. A true result means AppUtil handled the URL, so MyBrowser does not
        // load it.
        return getActivity() != null && AppUtil.handleRedirection((BaseContentActivity) getActivity(), url, true, getPageName());
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 32;
    }

    @Override
    public String getScreenName() {
        return null;
    }


}
