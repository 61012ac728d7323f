/*
 * Hosts a payment page in a WebView, loading it by POST or GET as the arguments say, and maps
 * return pages to a thank-you screen or an error dialog. onActivityCreated either posts the
 * argument body or loads the URL with session cookie headers. PayEasyWebViewClient reloads
 * ordinary redirects with headers from getHeadersFor and shows dialogs for is_error=1 order URLs.
 * On return, decline and error pages, it runs a script that sends the page HTML to
 * window.jsinterface. That bridge is a Callback built with this fragment, which implements
 * callback to scan that text for status markers or an order id. PreparePayEasyLoadDataTask posts
 * the form body itself and renders the response, or falls back to postUrl when the response is
 * empty.
 */
package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class PayEasyWebView extends BaseSouqFragment implements Callback.WebInterfacess {

    /**
     * Argument keys written by getArguments and read in onActivityCreated and callback.
     */
    public static final String KEY_LOAD_URL = "loadUrl";
    public static final String KEY_POST_DATA = "postdata";
    public static final String KEY_METHOD_TYPE = "methodType";
    public static final String GRAND_TOTAL = "grandTotal";

    public WebView webView;
    public PayEasyWebViewClient payEasyWebViewClient;

    public PayEasyWebView() {
    }

    /**
     * Utility method to get instance of class.
     * @param bundle arguments for instantiating class
     * @return instance of this class
     */
    public static PayEasyWebView getInstance(Bundle bundle) {
        PayEasyWebView payEasyWebView = new PayEasyWebView();
        payEasyWebView.setArguments(bundle);
        return payEasyWebView;
    }

    /**
     * Utility method to get arguments needed to get instantiate this class.
     * @param loadUrl     url to be loaded
     * @param methodType  method type how to load
     * @param postData    post data for loading
     * @param grandTotal  grand total for the payment
     * @return bundle containing the arguments
     */
    public static Bundle getArguments(String loadUrl, String methodType, String postData, double grandTotal) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOAD_URL, loadUrl);
        bundle.putString(KEY_METHOD_TYPE, methodType);
        bundle.putString(KEY_POST_DATA, postData);
        bundle.putDouble(GRAND_TOTAL, grandTotal);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payEasyWebViewClient = new PayEasyWebViewClient();
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(activity.getString(R.string.pay_easy_title));
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void trackBackButtonClicked() {
        try {
            HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
            contextData.put("userengagement", "pcpebackbuttonclicked");
            AnalyticsTracker.productByKeyValue("Payment:Cart:Page", contextData);
        } catch (Exception e) {
            SouqLog.d("onBackPress track error with " + this.getPageName(), e);
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    @Nullable
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; isFreshFragment stops onActivityCreated from reloading the page when
        // the view is reused.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_paypal, container, false);
            webView = fragmentView.findViewById(R.id.webView_paypal);


            webView.setWebViewClient(payEasyWebViewClient);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Callback is given this fragment and exposed to page scripts as window.jsinterface,
            // used by the scripts in onPageFinished.
            Callback callback = new Callback(this);
            webView.addJavascriptInterface(callback, "jsinterface");
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public String getPageName() {
        return "Payeasy";
    }

    @Override
    public String getScreenName() {
        return "payeasy";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void callback(String object) {
        ThankYouFragment thankYouFragment;
        if (object.contains("PAYMENT_CANCELED") ||
                object.contains("PAYMENT_FAILED") ||
                object.contains("PAYMENT_DECLNED") ||
                object.contains("PAYMENT_DECLNE") || object.contains("PAYMENT_ERROR")) {

            String message = null;
            try {
                // The text is URL-decoded and stripped of HTML tags; if decoding throws
                // UnsupportedEncodingException, message stays null and no dialog is shown.
                Spanned fromhtml = Html.fromHtml(URLDecoder.decode(object, "UTF-8"));
                message = fromhtml.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(message)) {
                // A cancel gets the localized alert text, while other failures show the page's own
                // text.
                if (message.contains("PAYMENT_CANCELED")) {
                    message = getString(R.string.payment_cancel_alert);
                }
                showDialogForError(message, true);
            }
        } else if (object.contains("id_order") && !object.contains("is_error=1")) {
            // skips the key together with the quote, colon and opening quote that follow it
            String order_id = object.substring(object.indexOf("id_order") + "id_order".length() + 3,
                    object.indexOf("message")).replace(",", "").replace("\"", "");
            // Example: text containing "id_order":"555","message" gives 555 after the key, its
            // three following characters, and the remaining commas and quotes are removed. The
            // total comes from the arguments, not from a field.
            thankYouFragment = ThankYouFragment.newInstance(ThankYouFragment.params(
                    order_id, String.valueOf(getArguments().getDouble(GRAND_TOTAL)),
                    "Payeasy"));
            addToBackStack(activity, thankYouFragment, true, true);
        }
    }

    /**
     * WebviewClient for handling redirections
     */
    public class PayEasyWebViewClient extends WebViewClient {
        public CookieManager cookieManager = CookieManager.getInstance();

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoader();
            if (activity == null || webView == null) {
                return;
            }
            if (url.contains("cancel=true")) {
                activity.finish();
            } else if (url.contains("pm=payeasy&action=return") ||
                    url.contains("pm=payeasy&action=DECLINE")) {
                // Return and decline pages hand their HTML to callback, which chooses between
                // ThankYouFragment and an error dialog.
                webView.loadUrl("javascript:window.jsinterface.callback(document.getElementsByTagName('html')[0].innerHTML);");
            }
            else if (url.contains("payeasy&action=ERROR") || url.contains("payeasy&action=error")) {
                webView.loadUrl("javascript:window.jsinterface.callback(document.getElementsByTagName('html')[0].innerHTML);");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoader();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showLoader();
            if (url.contains("souqiphone") || url.contains("id_order")) {
                hideLoader();
                String decodeURL = null;

                try {
                    decodeURL = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SouqLog.e("Error in decoding return url for Payeasy", e);
                }

                if (url.contains("is_error=1")) {
                    try {
                        String message = "";
                        // The message runs from after "message_details=" to "&CBTDocument" or
                        // "&is_error". A missing marker or a null decodeURL makes substring throw,
                        // and the catch only logs it.
                        if (url.contains("CBTDocument"))
                            message = decodeURL.substring(decodeURL.indexOf("message_details=") + "message_details=".length(), decodeURL.indexOf("&CBTDocument"));
                        else //no cbt document flow
                            message = decodeURL.substring(decodeURL.indexOf("message_details=") + "message_details=".length(), decodeURL.indexOf("&is_error"));
                        showDialogForError(message, true);
                    } catch (Exception e) {
                        SouqLog.e("Error while getting error message in Payeasy", e);
                    }
                }
            } else {
                view.loadUrl(url, getHeadersFor(url));
            }
            return true;
        }
    }

    /**
     * get cookie which need to pass with the url request
     *
     * @return cookie which need to pass with the url request
     */
    public Map<String, String> getCookie() {
        Map<String, String> postData = new HashMap<>();
        // Same cookie layout as MigsWebView.getCookie: session id, domain, then the stored cookie,
        // with the common payment headers merged last.
        StringBuilder mCookieSent = new StringBuilder("PHPSESSID=" + SqApiManager.getSharedInstance().getValueFromConstantDict("id_session"));
        mCookieSent.append("; domain=");
        mCookieSent.append(Utility.getCookieDomain());
        mCookieSent.append(SqApiManager.getSharedInstance().getStoredCookie());

        postData.put("cookie", mCookieSent.toString());

        postData.putAll(PaymentUtils.getCommonPaymentHeaders());

        return postData;
    }

    /**
     * Example: with domain ".example.com", "pay.example.com" gets the cookie headers, but
     * "badexample.com" gets only the common payment headers.
     */
    private Map<String, String> getHeadersFor(String url) {
        String host = Uri.parse(url).getHost();
        // getCookieDomain() ends in "; " for the cookie string: only the host is compared.
        String domain = Utility.getCookieDomain().replace(";", "").trim();
        if (host != null && !TextUtils.isEmpty(domain)) {
            String base = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase(Locale.US);
            host = host.toLowerCase(Locale.US);
            if (!base.isEmpty() && (host.equals(base) || host.endsWith("." + base))) {
                return getCookie();
            }
        }
        Map<String, String> headers = new HashMap<>();
        headers.putAll(PaymentUtils.getCommonPaymentHeaders());
        return headers;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only for a freshly inflated view, so a view reused from the back stack is not
        // loaded again.
        if (isFreshFragment) {
            String url = null;
            String mMethodType = null;
            String postData = null;
            if (getArguments() != null)
                url = getArguments().getString(KEY_LOAD_URL);
            if (getArguments() != null)
                mMethodType = getArguments().getString(KEY_METHOD_TYPE);
            if (getArguments() != null)
                postData = getArguments().getString(KEY_POST_DATA);

            // The method is compared ignoring case; null or any value other than "POST" means a
            // GET with cookie headers. The POST branch passes no header map.
            if ("POST".equalsIgnoreCase(mMethodType)) {
                webView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
            } else {
                webView.loadUrl(url, getCookie());
            }
            showLoader();
        }
    }

    /**
     * Async task to prepare load data
     */
    public class PreparePayEasyLoadDataTask extends AsyncTask<String, Void, String[]> {

        @Override
        public String[] doInBackground(String... params) {
            HttpURLConnection httpCon = null;
            StringBuilder responseBuilder = new StringBuilder();
            String response = null;
            BufferedReader br = null;
            try {
                URL url = new URL(params[0]);
                URL requestUrl = new URL(url.toString());
                httpCon = (HttpURLConnection) requestUrl.openConnection();
                httpCon.setRequestMethod("POST");
                httpCon.setDoOutput(true);
                httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpCon.setRequestProperty("charset", "utf-8");

                // The connection is reassigned to whatever updatePaymentHeaders returns, so writes
                // below go to that object.
                httpCon = PaymentUtils.updatePaymentHeaders(httpCon);

                // The body is encoded as UTF-8, matching the charset property set above.
                byte[] pdata = params[1].getBytes("UTF-8");

                DataOutputStream wr = new DataOutputStream(httpCon.getOutputStream());
                wr.write(pdata);
                wr.flush();
                wr.close();

                //Read
                br = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    responseBuilder.append(line);
                }
                response = responseBuilder.toString();
            } catch (Exception e) {
                SouqLog.e("Error in starting credit card payment", e);
            } finally {
                try {
                    if (br != null)
                        br.close();
                } catch (Exception e) {
                }
            }
            return new String[]{params[0], params[1], response};
        }

        @Override
        public void onPostExecute(String[] s) {
            super.onPostExecute(s);
            if (TextUtils.isEmpty(s[2])) {
                webView.postUrl(s[0], EncodingUtils.getBytes(s[1], "base64"));
            } else {
                webView.loadDataWithBaseURL(s[0], s[2], "text/html", "utf-8", null);
            }
        }
    }
}
