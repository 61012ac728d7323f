/*
 * Runs a hosted payment inside a WebView and moves to order confirmation or an error dialog based
 * on the URLs the pages navigate to. Callers build arguments with getArgsBundle and create the
 * fragment with getInstance. On a fresh view, onActivityCreated reads the URL, method, post data,
 * title and total and starts the first load. CashUWebViewClient then routes each navigation by its
 * URL text: callback URLs go to OverrideUrlHandler for a background fetch, cancels set the shared
 * cancel field, and return URLs open the thank you screen or an error dialog.
 */
package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.mobileutils.PaymentUtils;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class CashUWebView extends BaseSouqFragment {
    public static final String KEY_LOAD_URL = "loadUrl";
    public static final String KEY_METHOD_TYPE = "methodType";
    public static final String KEY_POST_DATA = "postdata";
    public static final String PAYMENT_TYPE = "paymentType";
    public static final String GRAND_TOTAL = "grandTotal";

    public CashUWebViewClient cashUWebViewClient;
    public WebView webView;
    public double grandTotal;
    public Handler handler;
    public boolean cancel = false;

    /**
     * Packs the launch arguments under the keys that onActivityCreated reads back. postUrl is
     * stored as the post data, and grandTotal is unboxed, so a null value throws.
     */
    public static Bundle getArgsBundle(String loadUrl, String methodType, String postUrl, String paymentType, Double grandTotal) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOAD_URL, loadUrl);
        bundle.putString(KEY_METHOD_TYPE, methodType);
        bundle.putString(KEY_POST_DATA, postUrl);
        bundle.putString(PAYMENT_TYPE, paymentType);
        bundle.putDouble(GRAND_TOTAL, grandTotal);
        return bundle;
    }

    public CashUWebView() {
    }

    public static CashUWebView getInstance(Bundle bundle) {
        CashUWebView cashUWebView = new CashUWebView();
        cashUWebView.setArguments(bundle);
        return cashUWebView;
    }

    /**
     * The client and handler are created here, before onCreateView attaches them to the WebView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashUWebViewClient = new CashUWebViewClient();
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        inithandler();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment comes back from the back stack.
        // isFreshFragment tells onActivityCreated whether to start the first load.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.layout_paypal, container, false);
            webView = (WebView) fragmentView.findViewById(R.id.webView_paypal);
            webView.setWebViewClient(cashUWebViewClient);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebCallback webCallback = new WebCallback(handler);
            webView.addJavascriptInterface(webCallback, "jsinterface");
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    private void inithandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message s) {
                try {
                    if (s.what == 1) {
                        Bundle b = s.getData();
                        String arg = (String) b.get("value");
                        try {
                            if (arg.contains("id_order")) {
                                // The offset 9 skips "id_order" and one separator, so
                                // "id_order=733&amp;x=1" gives "733". The payment type passed on
                                // is a fixed string.
                                int startIndex = arg.indexOf("id_order") + 9;
                                int endIndex = arg.indexOf("&amp;", startIndex);
                                String customerId = arg.substring(startIndex, endIndex);
                                if (!TextUtils.isEmpty(customerId)) {
                                    ThankYouFragment thankYouFragment = ThankYouFragment.newInstance(ThankYouFragment.params(customerId, String.valueOf(grandTotal), "Cashu"));
                                    BaseSouqFragment.addToBackStack(activity, thankYouFragment, true, true);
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

    private Map<String, String> getCookie() {
        Map<String, String> map = new HashMap<>();
        // Same header value as the session cookie described above. The common payment headers are
        // added afterwards and could replace a "cookie" entry.
        String cookie = "PHPSESSID=" +
                (SqApiManager.getSharedInstance().getValueFromConstantDict("id_session")
                        + "; domain="
                        + Utility.getCookieDomain() + SqApiManager.getSharedInstance().getStoredCookie());
        map.put("cookie", cookie);
        map.putAll(PaymentUtils.getCommonPaymentHeaders());
        return map;
    }

    /**
     * Checks whether the URL's host lies inside the configured cookie domain. For example, a
     * domain of " .example.com; " is reduced to "example.com". That matches "example.com" and
     * "pay.example.com" but not "myexample.com". A missing host, a missing domain or a domain that
     * trims to nothing gives false.
     */
    private boolean isCookieDomainUrl(String url) {
        String host = Uri.parse(url).getHost();
        String domain = Utility.getCookieDomain();
        if (host == null || domain == null) {
            return false;
        }
        domain = domain.trim();
        // Trailing semicolons and leading dots are stripped so that the suffix test compares bare
        // names.
        while (domain.endsWith(";")) {
            domain = domain.substring(0, domain.length() - 1).trim();
        }
        while (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (domain.isEmpty()) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        domain = domain.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Session headers go only to hosts inside the cookie domain; any other host is loaded without
     * them.
     */
    private void loadWithSession(WebView view, String url) {
        if (isCookieDomainUrl(url)) {
            view.loadUrl(url, getCookie());
        } else {
            view.loadUrl(url);
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only for a newly inflated view, so returning to the fragment does not restart the
        // payment.
        if (isFreshFragment) {
            hideLoader();
            Bundle args = getArguments();
            String url = null, methodType = null, postData = null, paymentType = null;
            if (args != null) {
                url = args.getString(KEY_LOAD_URL);
                methodType = args.getString(KEY_METHOD_TYPE);
                postData = args.getString(KEY_POST_DATA);
                paymentType = args.getString(PAYMENT_TYPE);
            }
            grandTotal = args.getDouble(GRAND_TOTAL);
            setToolbarTitle(paymentType);
            initializeToolBar();
            // Any method other than POST, compared case-insensitively, is loaded as GET with the
            // session cookie headers, whatever the host.
            if (methodType.equalsIgnoreCase("POST")) {
                webView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
            } else
                webView.loadUrl(url, getCookie());
            // The loader shown here is hidden again by onPageFinished.
            showLoader();
        }
    }

    @Override
    public String getPageName() {
        return "Cashu";
    }

    @Override
    public String getScreenName() {
        return "cashu";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }


    public class CashUWebViewClient extends WebViewClient {

        private CashUWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never follows a link on its own. Each branch
            // loads through loadWithSession, hands the URL off, or leaves the screen. The checks
            // run in order, so a callback URL is handled before any cancel or error marker it
            // contains.
            showLoader();
            if (url.contains("payment_callback_api.php")) {
                new OverrideUrlHandler(CashUWebView.this).execute(url);
                return true;
            } else if (url.contains("cancel=true")) {
                loadWithSession(view, url);
                // The flag is set after the load starts. From then on it blocks the success branch
                // and makes any later return URL finish the activity.
                cancel = true;
                return true;
            } else if (url.contains("ERROR_CODE=7")) {
                // ERROR_CODE=7 closes this screen by removing it from the stack under its page
                // name.
                removeFragmentFromStack(activity, getPageName());
            } else if (url.contains("souqiphone") || url.contains("id_order")) {
                String response = null;
                try {
                    // The decoded copy is used only for reading the error message; the order id
                    // and the markers are read from the raw URL.
                    response = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SouqLog.e("Error in decoding return url for CashUWebView", e);
                }
                if (url.contains("is_error=0") && !cancel) {
                    // For example, in "...?id_order=987&is_error=0" the 9 characters of
                    // "id_order=" are skipped and the id runs to the next "&", giving "987". When
                    // the id is the last parameter, it runs to the end of the URL.
                    int startIndex = url.indexOf("id_order=") + 9;
                    int endIndex = url.indexOf("&", startIndex);
                    if (endIndex < 0) {
                        endIndex = url.length();
                    }
                    String orderId = url.substring(startIndex, endIndex);
                    ThankYouFragment thankYouFragment = ThankYouFragment.newInstance(ThankYouFragment.params(orderId, String.valueOf(grandTotal), "CashU"));
                    addToBackStack(activity, thankYouFragment, true, true);
                } else if (url.contains("is_error=1")) {
                    try {
                        String message;
                        if (url.contains("CBTDocument")) {
                            // "message_details=" has 16 characters, so the message runs from just
                            // after it up to "&CBTDocument" or "&is_error". If a marker is absent
                            // or decoding failed, the exception is only logged.
                            message = response.substring(response.indexOf("message_details=") + 16, response.indexOf("&CBTDocument"));
                        } else {
                            message = response.substring(response.indexOf("message_details=") + 16, response.indexOf("&is_error"));
                        }
                        showDialogForError(message, true);
                    } catch (Exception ex) {
                        SouqLog.e("Error while getting error message in CashUWebView", ex);
                    }
                } else if (url.contains("failed") || cancel) {
                    // A failed return or an earlier cancel ends the whole activity, not just this
                    // fragment.
                    if (activity != null)
                        activity.finish();
                }
            } else {
                loadWithSession(view, url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sends the full HTML of each finished page to the jsinterface bridge, which gives the
            // handler a chance to find an id_order in it.
            view.loadUrl("javascript:window.jsinterface.callback(" +
                    "document.getElementsByTagName('html')[0].innerHTML);");

            hideLoader();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoader();
        }
    }

    public static class OverrideUrlHandler extends AsyncTask<String, Void, String> {

        /**
         * Held weakly so a running fetch does not keep a closed fragment alive; once the fragment
         * is collected, the result is dropped.
         */
        public final WeakReference<CashUWebView> refCashUWebView;

        public OverrideUrlHandler(CashUWebView cashUWebView) {
            refCashUWebView = new WeakReference<CashUWebView>(cashUWebView);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public String doInBackground(String... params) {
            // Sends a GET with the payment headers and joins the response lines without line
            // breaks. Any failure is logged and null is returned, which onPostExecute ignores.
            String response = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("GET");
                client.setDoOutput(false);
                client = PaymentUtils.updatePaymentHeaders(client);
                reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                response = sb.toString();
            } catch (Exception e) {
                SouqLog.e("Error parsing response in CashUWebView", e);
            } finally {
                if (reader != null)
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            CashUWebView cashUWebView = null;
            if (refCashUWebView != null) {
                cashUWebView = refCashUWebView.get();
            }
            if (result != null && cashUWebView != null) {
                try {
                    if (result.contains("PAYMENT_FAILED")) {
                        JSONObject resultObj = new JSONObject(result).optJSONObject("@nodes");
                        String message = resultObj.optJSONArray("request")
                                .optJSONObject(0).optJSONObject("@nodes")
                                .optJSONArray("errors").optJSONObject(0)
                                .optJSONObject("@nodes").optJSONArray("error_details")
                                .optJSONObject(0).optString("@value");
                        cashUWebView.showDialogForError(message, true);
                        cashUWebView.hideLoader();
                    } else {
                        // Any other reply is shown as the next page in the WebView.
                        cashUWebView.webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                    cashUWebView.webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                }
            }
        }
    }
}
