/*
 * Hosts a WebView that loads the URL passed in the "AP_URL" argument. It uses a
 * MAPAndroidWebViewClient whose helper supplies MAP sign-in options and the current account.
 * Navigation to hosts containing "amazon" or "souq" is routed by the URL's last path segment:
 * "maplanding" sets result 12346 and finishes the host activity, "signin" is left to the WebView,
 * and anything else is loaded explicitly. A loader shows while a page loads, and SSL errors cancel
 * the load and are reported to the user.
 */
package com.belvovex.app.fragment.mshopMap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPAndroidWebViewClient;
import com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper;
import com.amazon.identity.auth.device.api.SigninOption;
import com.belvovex.app.R;
import com.belvovex.app.fragment.accounts.AmazonLoginFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.File;
import java.net.URL;

public class AppToWebSSOFragment extends AmazonLoginFragment implements BaseModule.OnBusinessResponseHandler {

    public WebView mWebView;
    public String authportalUrl;

    /**
     * Compared against Uri.getLastPathSegment of each intercepted URL.
     */
    public final String LANDING_PATH_SEGMENT = "maplanding";
    public final String SIGNIN_PATH_SEGMENT = "signin";

    @Override
    public boolean isShowWelcome() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Touch down or up gives the WebView focus so page inputs can take keyboard input; returning
     * false lets the WebView still handle the touch itself.
     */
    private void initialize() {
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventCode = event.getAction();
                if (eventCode == MotionEvent.ACTION_DOWN || eventCode == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });
        initializeGlobalWebSettings(mWebView);
    }

    /**
     * Helper method that initializes basic global settings for the webview
     *
     * @param webView The webview to modify
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initializeGlobalWebSettings(WebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(System.getProperty("http.agent"));
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        final File cacheDir = webView.getContext().getCacheDir();
        if (cacheDir != null)
            settings.setAppCachePath(cacheDir.getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view, client and settings are set up once; later calls return the cached
        // fragmentView.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.activity_web_to_sso, container,
                    false);


            // Without arguments authportalUrl stays null, and the guarded load below leaves the
            // WebView empty.
            if (getArguments() != null) {
                authportalUrl = getArguments().getString("AP_URL");
            }
            mWebView = (WebView) fragmentView.findViewById(R.id.webView);
            mWebView.setWebViewClient(new MAPAndroidWebViewClient(
                    new MAPAndroidWebViewHelper(activity) {

                        @Override
                        public Bundle getOptions() {
                            // Same options as the native flow: a ref key from the stored STATUS
                            // integer, the email and webview sign-in.
                            return AppUtil.getInstance().getMapBundle(AppToWebSSOFragment.this.activity,
                                    AppUtil.getInstance().getRefKey(PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "STATUS", 0)), AppToWebSSOFragment.this.email, SigninOption.WebviewSignin);
                        }


                        @Override
                        public String getAccount() {
                            return new MAPAccountManager(AppToWebSSOFragment.this.activity)
                                    .getAccount();
                        }

                        @Override
                        public void onEvent(String eventName, Bundle eventArgs) {
                            // When MAP cannot get cookies, registration is restarted with webview
                            // sign-in.
                            if ("ON_UNABLE_TO_GET_COOKIES".equals(eventName)) {
                                String errorMessage = "Authentication Error."
                                        + eventArgs.toString();
                                AppToWebSSOFragment.this.registerWithUI(SigninOption.WebviewSignin);
                            }
                            if ("ON_REGISTRATION_SUCCESS".equals(eventName)) {
                                eventArgs.getString("com.amazon.dcp.sso.property.account.acctId");
                            }

                        }

                    }) {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Paired with hideLoader in onPageFinished.
                    showLoader();
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    hideLoader();
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);


                }

                @Override
                public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                    final URL url = AppUtil.makeURL(error.getUrl());
                    final String errorName = AppUtil.sslErrorName(error);
                    SouqLog.d(String.format("SSL error: %s, url: %s, certificate: %s",
                            errorName, AppUtil.sanitizeURL(url), error.getCertificate()));

                    handler.cancel();
                    AppUtil.handleSslError(view.getContext(), AppUtil.host(url), errorName);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    // URLs without a host give null and fall to the final else branch.
                    String host = uri.getHost();

                    /**
                     * Check if we navigation to home page or handling in
                     * special cases.
                     */
                    if (host != null && (host.contains("amazon") || host.contains("souq"))) {

                        String path = uri.getLastPathSegment();

                        // check if we navigation to landing page
                        if (LANDING_PATH_SEGMENT.equals(path)) {
                            // Finishes the hosting activity with result code 12346;
                            // AccountSecurityFragment refreshes on its own request code 12346.
                            AppToWebSSOFragment.this.activity.setResult(12346);
                            AppToWebSSOFragment.this.activity.finish();
                        }
                        // check if user trying to signin during the register
                        // step
                        else if (SIGNIN_PATH_SEGMENT.equals(path)) {
                            return false;
                        } else {
                            // Other pages on these hosts are loaded explicitly into this view;
                            // every path of this method returns false.
                            view.loadUrl(url);
                        }

                    }
                    // navigating outside amazon handing over to link
                    else {
                        return false;
                    }
                    return false;
                }
            });

            // These are applied before initialize, which then adds the shared settings from
            // initializeGlobalWebSettings.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAllowContentAccess(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            initialize();
            // A URL that is null, empty or only whitespace is not loaded and the toolbar title is
            // not set.
            if (null != authportalUrl && authportalUrl.trim().length() > 0) {
                setToolbarTitle(getResources().getString(R.string.souq));

                mWebView.loadUrl(authportalUrl);
            }
        }

        return fragmentView;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
