/*
 * Runs a PayPal checkout inside a WebView and turns its result into either a thank-you screen, an
 * error dialog or closing the activity. The factory methods put the start URL and grand total into
 * arguments, and onActivityCreated loads that URL with session cookie headers. PaypalWebViewClient
 * intercepts each navigation and inspects the URL for cancel, success or error markers. On the
 * payment callback page it injects script that sends the page HTML through WebCallback to the
 * Handler, which extracts the order id. onCreate must run before onCreateView, because the bridge
 * is built from the handler created there.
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
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.PaymentUtils;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayPalWebView extends BaseSouqFragment {

    public WebView webView;
    public PaypalWebViewClient paypalWebViewClient;
    public static final String KEY_LOAD_URL = "loadUrl";
    public static final String KEY_METHOD_TYPE = "methodType";
    public static final String KEY_POST_DATA = "postdata";
    public String argumentUrl;
    public String argumentMethodType;
    public String postData;
    public boolean cancel;
    public Double grandTotal;
    public Handler handler;

    /**
     * Callers must pass a non-null grandTotal, since putDouble takes the unboxed primitive; the
     * "grand_total" key must match the one read in onActivityCreated.
     */
    public static Bundle getArguments(String loadUrl, String methodType, String postData, Double grandTotal) {
        Bundle args = new Bundle();
        args.putString(KEY_LOAD_URL, loadUrl);
        args.putString(KEY_METHOD_TYPE, methodType);
        args.putString(KEY_POST_DATA, postData);
        args.putDouble("grand_total", grandTotal);
        return args;
    }

    public static PayPalWebView getInstance(Bundle args) {
        PayPalWebView payPalWebView = new PayPalWebView();
        payPalWebView.setArguments(args);
        return payPalWebView;
    }

    /**
     * Non-static, so it reads and writes the fragment's cancel flag, grandTotal and activity.
     */
    public class PaypalWebViewClient extends WebViewClient {
        public CookieManager cookieManager = CookieManager.getInstance();

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the callback page is asked for its HTML; the handler also checks the WebView's
            // current URL before acting on it.
            if (url.contains("payment_callback_api")) {
                // Hands the page HTML to the "jsinterface" bridge so the order id can be read from it
                view.loadUrl("javascript:window.jsinterface.callback(document.getElementsByTagName('html')[0].innerHTML);", getCookie());
            }
            // Runs after every page load and pairs with the showLoader calls in
            // shouldOverrideUrlLoading and onActivityCreated.
            hideLoader();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showLoader();
            // The cancel URL is still loaded with the session cookie, and the flag stops any later
            // success URL from opening the thank-you screen.
            if (url.contains("cancel=true")) {
                view.loadUrl(url, getCookie());
                cancel = true;
                return true;
            } else if (url.contains("souqiphone") || url.contains("id_order")) {
                // The decoded copy is used only to cut out the error text; matching is done on the
                // raw URL.
                String deCodeUrl = null;
                try {
                    deCodeUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.contains("is_error=0") && url.contains("id_order") && !cancel) {
                    // "id_order=" is 9 characters, so start points just past the '='; for
                    // "...?id_order=123&is_error=0" the id is "123", and with no '&' after it the
                    // id runs to the end of the URL.
                    int start = url.indexOf("id_order=") + 9;
                    int end = url.indexOf("&", start);
                    String orderId = url.substring(start, end == -1 ? url.length() : end);
                    ThankYouFragment fragment = ThankYouFragment.newInstance(ThankYouFragment.params(orderId,
                            String.valueOf(grandTotal), "Paypal"));
                    BaseSouqFragment.addToBackStack(activity, fragment, true, true);
                } else if (url.contains("is_error=1")) {
                    String errorMessage = null;
                    try {
                        if (url.contains("CBTDocument")) {
                            // "message_details=" is 16 characters; for a decoded
                            // "...message_details=Card declined&is_error=1" the message is "Card
                            // declined". An error URL holding "CBTDocument" ends the message at
                            // that parameter instead.
                            errorMessage = deCodeUrl.substring(deCodeUrl.indexOf("message_details=") + 16,
                                    deCodeUrl.indexOf("&CBTDocument"));
                        } else {
                            errorMessage = deCodeUrl.substring(deCodeUrl.indexOf("message_details=") + 16,
                                    deCodeUrl.indexOf("&is_error"));
                        }
                        showDialogForError(errorMessage, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("failed") || cancel) {
                    // Reached for failed URLs, or for any other matching URL once a cancel was
                    // seen.
                    activity.finish();
                }
                // Returning true means the WebView does not load the URL itself; each branch
                // either loads it explicitly or leaves it unloaded.
                return true;
            } else if (isCookieDomainHost(url)) {
                // The session cookie headers are sent only to hosts under the cookie domain; other
                // hosts get a plain load.
                view.loadUrl(url, getCookie());
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private boolean isCookieDomainHost(String url) {
        String host = Uri.parse(url).getHost();
        // getCookieDomain() ends in "; " for the cookie string: only the host is compared.
        String domain = Utility.getCookieDomain().replace(";", "").trim();
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return host != null && !domain.isEmpty()
                && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()));
    }

    private boolean isPaymentCallbackPage() {
        String currentUrl = webView != null ? webView.getUrl() : null;
        return currentUrl != null && currentUrl.contains("payment_callback_api");
    }

    public Map<String, String> getCookie() {
        Map<String, String> headers = new HashMap<>();
        // Since the cookie domain already ends in "; ", the stored cookie follows it directly,
        // giving e.g. "PHPSESSID=abc; domain=.example.com; k=v".
        headers.put("cookie", "PHPSESSID=" + SqApiManager.getSharedInstance().
                getValueFromConstantDict("id_session")
                + "; domain=" + Utility.getCookieDomain() + SqApiManager.getSharedInstance().getStoredCookie());
        headers.putAll(PaymentUtils.getCommonPaymentHeaders());
        return headers;
    }

    public void inithandler() {
        // Built without a Looper, so it runs on the thread that calls onCreate, normally the main
        // thread; messages posted from the JavaScript bridge thread are therefore handled where
        // fragment transactions are allowed.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (msg.what == WebCallback.WEBVIEW_INNER_HTML_CALLBACK && isPaymentCallbackPage()) {
                        String innerHtml = msg.getData().getString("value");
                        try {
                            if (innerHtml.contains("id_order")) {
                                // Skips "id_order" plus one character and stops at the next
                                // "&amp;" after it, so "id_order=55&amp;x" gives "55"; if no
                                // "&amp;" follows, substring throws and the inner catch drops the
                                // message.
                                String id_order = innerHtml.substring(
                                        innerHtml.indexOf("id_order") + 9,
                                        innerHtml.indexOf("&amp;", innerHtml.indexOf("id_order")));
                                if (!TextUtils.isEmpty(id_order)) {
                                    ThankYouFragment fragment = ThankYouFragment.newInstance(
                                            ThankYouFragment.params(
                                                    id_order,
                                                    String.valueOf(grandTotal),
                                                    "Paypal"));

                                    BaseSouqFragment.addToBackStack(activity, fragment, true, true);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }
                // Returning false lets Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paypalWebViewClient = new PaypalWebViewClient();
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(activity.getString(R.string.pay_pal_title));
        inithandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is reused when the fragment returns from the back stack; isFreshFragment
        // then stops onActivityCreated from loading the start URL again.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_paypal, container, false);
            webView = (WebView) fragmentView.findViewById(R.id.webView_paypal);
            webView.setWebViewClient(paypalWebViewClient);
            webView.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is required for the script injected in onPageFinished.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebCallback callback = new WebCallback(handler);
            // The name must match window.jsinterface in the injected script.
            webView.addJavascriptInterface(callback, "jsinterface");
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            hideLoader();
            argumentUrl = getArguments() != null ? getArguments().getString(KEY_LOAD_URL) : null;
            // getDouble returns 0.0 when the key is absent.
            grandTotal = getArguments() != null ? getArguments().getDouble("grand_total") : 0;
            argumentMethodType = getArguments() != null ? getArguments().getString(KEY_METHOD_TYPE) : null;
            postData = getArguments() != null ? getArguments().getString(KEY_POST_DATA) : null;
            // The first page is loaded with the same cookie headers as later cookie-domain pages,
            // and the loader stays up until onPageFinished.
            webView.loadUrl(argumentUrl, getCookie());
            showLoader();
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "paypal";
    }

    @Override
    public String getScreenName() {
        return "paypal";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {


    }

    @Override
    public void trackBackButtonClicked() {

        // Tracking errors are only logged, so a failure here never affects back navigation.
        try {
            HashMap<String, Object> data = AppUtil.getTrackingBaseContextDataMap(activity);
            data.put("userengagement", "pcppbackbuttonclicked");
            AnalyticsTracker.productByKeyValue("Payment:Cart:Page", data);

        } catch (Exception ex) {

            SouqLog.d("onBackPress track error with PayPal", ex);
        }

    }
}
