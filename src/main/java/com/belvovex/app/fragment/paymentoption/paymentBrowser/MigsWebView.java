/*
 * Hosts a payment page in a WebView and turns its redirects into app navigation. onActivityCreated
 * loads the URL from the arguments with session cookie headers. MigsWebViewClient then handles
 * every navigation: cancel URLs set the shared cancel flag, and order or "souqiphone" URLs are
 * read for is_error to open ThankYouFragment or an error dialog. All other URLs are reloaded with
 * headers from getHeadersFor. After each page, its HTML goes through the "jsinterface" bridge to a
 * WebCallback holding handler. onCreate must run before onCreateView, which wires the client and
 * handler it builds into the WebView.
 */
package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.mobileutils.PaymentUtils;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MigsWebView extends BaseSouqFragment {

    public final String TAG = MigsWebView.class.getSimpleName();

    public WebView webView;

    /**
     * Read from the arguments in onActivityCreated and passed as a string to ThankYouFragment on
     * success.
     */
    public double grandTotal;
    /**
     * Set once a cancel=true URL is seen and never reset here; while set, is_error=0 URLs no
     * longer open ThankYouFragment.
     */
    public boolean cancel;

    public Toolbar toolBar;
    public Handler handler;

    public MigsWebViewClient migsWebViewClient;

    public static final String ARG_URL = "url";
    public static final String ARG_GRANDTOTAL = "grandTotal";

    public MigsWebView() {
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Utility method to get instance of class.
     *
     * @param args bundle consisting of data
     * @return instance of this class.
     */
    public static MigsWebView getInstance(Bundle args) {
        MigsWebView migsWebView = new MigsWebView();
        migsWebView.setArguments(args);
        return migsWebView;
    }

    /**
     * Utility method to get arguments needed to get instantiate this class.
     *
     * @param url        url to be loaded
     * @param grandTotal grand total for amount
     * @return bundle containing data
     */
    public static Bundle getArguments(String url, double grandTotal) {
        Bundle bundle = new Bundle();
        bundle.putDouble(ARG_GRANDTOTAL, grandTotal);
        bundle.putString(ARG_URL, url);
        return bundle;
    }

    /**
     * get cookie which need to pass with the url request
     *
     * @return cookie which need to pass with the url request
     */
    public Map<String, String> getCookie() {
        Map<String, String> postData = new HashMap<>();
        // Produces "PHPSESSID=<session id>; domain=<cookie domain>" followed directly by the
        // stored cookie, with no separator added between them here.
        StringBuilder mCookieSent = new StringBuilder("PHPSESSID=" + SqApiManager.getSharedInstance().getValueFromConstantDict("id_session"));
        mCookieSent.append("; domain=");
        mCookieSent.append(Utility.getCookieDomain());
        mCookieSent.append(SqApiManager.getSharedInstance().getStoredCookie());

        postData.put("cookie", mCookieSent.toString());

        // putAll runs after the cookie is set, so a "cookie" key among the common headers would
        // replace the one built above.
        postData.putAll(PaymentUtils.getCommonPaymentHeaders());

        return postData;
    }

    /**
     * Sends the session cookie only to the cookie domain or its subdomains. Example: domain
     * ".example.com" gives base "example.com". Then "pay.example.com" and "example.com" match,
     * while "badexample.com" does not, because the dot is required. Other hosts get only the
     * common payment headers.
     */
    private Map<String, String> getHeadersFor(String url) {
        String host = Uri.parse(url).getHost();
        // getCookieDomain() ends in "; " for the cookie string: only the host is compared.
        String domain = Utility.getCookieDomain().replace(";", "").trim();
        if (host != null && !TextUtils.isEmpty(domain)) {
            String base = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase(Locale.US);
            host = host.toLowerCase(Locale.US);
            // The isEmpty check covers a domain of just ".", which is empty after the dot is
            // stripped.
            if (!base.isEmpty() && (host.equals(base) || host.endsWith("." + base))) {
                return getCookie();
            }
        }
        Map<String, String> headers = new HashMap<>();
        headers.putAll(PaymentUtils.getCommonPaymentHeaders());
        return headers;
    }

    @Override
    public String getPageName() {
        return "Migs";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        migsWebViewClient = new MigsWebViewClient();
        setToolbarTitle(activity.getString(R.string.migs_title));
        inithandler();
    }

    public void inithandler() {

        // Built in onCreate with the current thread's Looper, so the callbacks below run on the
        // main thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (msg.what == 1) {
                        String value = (String) msg.getData().get("value");
                        try {
                            ThankYouFragment thankYouFragment;
                            String orderId = null;
                            if (value.contains("id_order")) {
                                // Example: value "...id_order=123&amp;k=v" gives "123". The start
                                // skips the key plus one separator character, and the end is the
                                // first "&amp;" after the key. Without a following "&amp;",
                                // substring throws and the inner catch logs it.
                                orderId = value.substring(value.indexOf("id_order") + "id_order".length() + 1,
                                        value.indexOf("&amp;", value.indexOf("id_order")));
                                if (!TextUtils.isEmpty(orderId)) {
                                    thankYouFragment = ThankYouFragment.newInstance(
                                            ThankYouFragment.params(
                                                    orderId, String.valueOf(grandTotal), "Migs"));
                                    addToBackStack(activity, thankYouFragment, true, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once. isFreshFragment tells onActivityCreated whether to load
        // the URL, so returning from the back stack keeps the current page.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_creditcardwebview, container, false);
            webView = fragmentView.findViewById(R.id.webViewCreditCard);
            toolBar = fragmentView.findViewById(R.id.toolBar);
            webView.setVisibility(View.VISIBLE);
            toolBar.setVisibility(View.VISIBLE);
            webView.setWebViewClient(migsWebViewClient);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebCallback callback = new WebCallback(handler);
            // Exposes the callback to page scripts as window.jsinterface, which the script in
            // onPageFinished calls.
            webView.addJavascriptInterface(callback, "jsinterface");
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * WebviewClient for handling redirections
     */
    public class MigsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showLoader();
            // The cancel page is still loaded, and onPageFinished then closes the activity.
            if (url.contains("cancel=true")) {
                view.loadUrl(url, getHeadersFor(url));
                cancel = true;
                return true;
            }
            if (url.contains("souqiphone") || url.contains("id_order")) {
                ThankYouFragment thankYouFragment;
                String decodedURL = null;
                try {
                    decodedURL = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.contains("is_error=0") && !cancel) {
                    // Example: "...?id_order=987&is_error=0" gives "987". With no "&" after the
                    // id, the rest of the URL is taken.
                    int orderStart = url.indexOf("id_order=") + "id_order=".length();
                    int orderEnd = url.indexOf("&", orderStart);
                    String orderID = url.substring(orderStart, orderEnd == -1 ? url.length() : orderEnd);
                    thankYouFragment = ThankYouFragment.newInstance(
                            ThankYouFragment.params(orderID, String.valueOf(grandTotal), "migs"));
                    addToBackStack(activity, thankYouFragment, true, true);
                }
                //Dialog on error
                else if (url.contains("is_error=1")) {
                    String message;
                    // The message runs from after "message_details=" to "&CBTDocument", or to
                    // "&is_error" otherwise; e.g. "message_details=Card declined&is_error=1" gives
                    // "Card declined".
                    if (url.contains("CBTDocument"))
                        message = decodedURL.substring(decodedURL.indexOf("message_details=") + "message_details=".length(), decodedURL.indexOf("&CBTDocument"));
                    else //no cbt document flow
                        message = decodedURL.substring(decodedURL.indexOf("message_details=") + "message_details=".length(), decodedURL.indexOf("&is_error"));
                    showDialogForError(message, true);
                } else if (url.contains("failed") || cancel) {
                    // A failed or cancelled return only hides the loader and leaves the WebView as
                    // it is.
                    hideLoader();
                }
            } else {
                view.loadUrl(url, getHeadersFor(url));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page passes its html element's inner HTML to jsinterface.callback,
            // which is how handler receives text to scan for id_order.
            view.loadUrl("javascript:window.jsinterface.callback(document.getElementsByTagName('html')[0].innerHTML);");
            if (url.contains("cancel=true")) {
                hideLoader();
                // A cancel page closes the hosting activity, not just this fragment.
                MigsWebView.this.getActivity().finish();
            }
            hideLoader();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load always sends the session cookie via getCookie, without the host check
        // that getHeadersFor applies to later redirects.
        if (isFreshFragment) {
            String migsUrl = null;
            grandTotal = 0.0;
            if (this.getArguments() != null)
                grandTotal = this.getArguments().getDouble(ARG_GRANDTOTAL);
            if (this.getArguments() != null)
                migsUrl = this.getArguments().getString(ARG_URL);

            if (migsUrl != null)
                webView.loadUrl(migsUrl, getCookie());
            else {
                SouqLog.e(TAG + " : Url is null.");
            }
            showLoader();
        }
    }
}
