/*
 * Hosts a payment web page and turns what that page reports into the next screen. onCreate sets
 * the back icon and payment module, and onCreateView inflates the layout holding the WebView and
 * toolbar. onActivityCreated builds the handler before configuring the WebView, because the
 * JavaScript bridge is given that handler. Subclasses supply getPageName, load pages through
 * postRequest and pass server replies to handleRedirectedResponse, which opens the thank you
 * screen, shows an error dialog or renders returned HTML. The amount set through setGrandTotal
 * travels to the thank you screen with the order id.
 */
package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.mobileutils.PaymentUtils;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Common screen for web based card payments; subclasses set the title and make the http request.
 *
 */
public abstract class BasePaymentWebView extends BaseSouqFragment {
    public WebView webView;
    public Toolbar toolBar;
    public Handler handler;
    public PaymentOptionModule paymentOptionModule;
    /**
     * Amount forwarded as text to the thank you screen; it stays 0.0 unless setGrandTotal is
     * called first.
     */
    public double grandTotal;
    public View parenView;

    /**
     * Sets the grand total value passed on to the order confirmation screen
     *
     * @param grandTotal grand total value
     */
    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    /**
     * Gets the grand total value stored for the fragment
     *
     * @return grand total value
     */
    public double getGrandTotal() {
        return grandTotal;
    }

    /**
     * Initialize Handler that opens the thank you screen (i.e Order placed screen) once the page reports an order id.
     */
    public void inithandler() {
        // Acts only on messages whose what is 1 and whose data holds a "value" string of page
        // content. Returning false lets the Handler's own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message s) {
                try {
                    if (s.what == 1) {
                        Bundle b = s.getData();
                        String arg = (String) b.get("value");
                        try {
                            if (arg.contains("id_order")) {
                                // The offset 9 skips the 8 letters of "id_order" plus one
                                // separator. In "id_order=4521&amp;step=2" the id is "4521", cut
                                // at the next "&amp;". If no "&amp;" follows, substring throws and
                                // the inner catch only prints the trace.
                                int startIndex = arg.indexOf("id_order") + 9;
                                int endIndex = arg.indexOf("&amp;", startIndex);
                                String customerId = arg.substring(startIndex, endIndex);
                                if (!TextUtils.isEmpty(customerId)) {
                                    // The payment type comes from the fragment arguments under
                                    // "payment_type". The response and error are left empty so
                                    // that the id branch is taken.
                                    handleRedirectedResponse("", null, customerId, String.valueOf(getGrandTotal()), getArguments().getString("payment_type"));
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

    /**
     * Called when activity is created.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before initializeWebView runs, because initializeWebView hands it
        // to the bridge object.
        inithandler();
        initializeWebView();
    }

    /**
     * Called when fragment is created.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        paymentOptionModule = new PaymentOptionModule();
    }

    /**
     * Called when view is created for the screen.
     *
     * @param inflater           layout inflater
     * @param container          viewGroup of the class in which fragment is added.
     * @param savedInstanceState Bundle
     * @return the inflated view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in parenView because initializeWebView and
        // handleRedirectedResponse look up views in it and recolour it later.
        parenView = inflater.inflate(R.layout.layout_creditcardwebview, container, false);
        webView = parenView.findViewById(R.id.webViewCreditCard);
        toolBar = parenView.findViewById(R.id.toolBar);
        return parenView;
    }

    /**
     * Make a post request to web view.
     *
     * @param action     URL to make request to.
     * @param postString parameters for the POST call.
     */
    public void postRequest(String action, String postString) {
        // Loads the action URL as a POST, with the post string turned into bytes by the named
        // charset.
        webView.postUrl(action, EncodingUtils.getBytes(postString, "base64"));

    }

    /**
     * Abstract method to be implemented by screen and return appropriate page name.
     *
     * @return page name
     */
    @Override
    public abstract String getPageName();

    /**
     * Initialise client, web setting properties for the webview.
     */
    private void initializeWebView() {
        webView = parenView.findViewById(R.id.webViewCreditCard);
        webView.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Drops session cookies each time the WebView is set up, while cookies in general stay
        // accepted.
        CookieManager.getInstance().removeSessionCookie();
        // This fixed user agent string is sent with every page request from this WebView.
        webView.getSettings().setUserAgentString("iphone");
        webView.setWebChromeClient(new WebChromeClientS());
        // Pages reach the bridge as window.jsinterface.
        WebCallback webCallback = new WebCallback(handler);
        webView.addJavascriptInterface(webCallback, "jsinterface");
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Chrome client that only forwards window creation and closing to the default behaviour. Its
     * private constructor limits creation to the enclosing class.
     */
    public static class WebChromeClientS extends WebChromeClient {
        private WebChromeClientS() {
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }
    }

    /**
     * Short form for callers with no cart, with isPaypal passed as false.
     */
    public void handleRedirectedResponse(String response, String error, String id, String total, String paymentType) {
        handleRedirectedResponse(response,error,id,total,null,false,paymentType);
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Checks its inputs in a fixed order. A non-null id opens the thank you screen and wins over
     * everything else. Otherwise a non-empty error shows an OK dialog, and only after both is the
     * response rendered as HTML.
     */
    public void handleRedirectedResponse(String response, String error, String id, String total, Cart cart, boolean isPaypal,String paymentType) {
        if (id != null) {
            ThankYouFragment thankYouFragment = ThankYouFragment.newInstance(ThankYouFragment.params(id, total,paymentType, isPaypal, cart));
            addToBackStack(activity, thankYouFragment, true, true);
        } else if (error != null && error.length() > 0) {
            // The dialog needs an attached activity; with none, the error is dropped.
            if (activity!=null&&!TextUtils.isEmpty(error)) {
                SouqDialog.newInstance().showWithOkButton(this, error);
                hideLoader();
            }
        } else {
            // A JSON reply may carry the page as {"data":{"html_response":...},"meta":...} or as a
            // top-level html_response. If data is not a JSON object, an empty page is loaded. A
            // missing key ends in the printed JSONException.
            if (response != null && response.contains("{\"html_response")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String htmlResponse ="";
                    if (jsonObject.has("data") && jsonObject.has("meta")) {
                        JSONObject jsonPayment = jsonObject.optJSONObject("data");
                        if(jsonPayment!=null)
                            htmlResponse = jsonPayment.getString("html_response");
                    } else
                        htmlResponse = jsonObject.getString("html_response");
                    webView.loadDataWithBaseURL("", htmlResponse, "text/html", "UTF-8", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                try {
                    // Plain HTML replies reveal the toolbar and WebView and render the text
                    // directly. Any exception in this block is swallowed.
                    showLoader();
                    toolBar.setVisibility(View.VISIBLE);
                    parenView.setBackgroundColor(ContextCompat.getColor(activity, R.color.app_background));
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
                        // The loader is hidden on a fixed 15 second timer on the main thread,
                        // whether or not the page has finished loading.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoader();
                            }
                        }, 15000);
                    }
                } catch (Exception e) {
                }
        }
    }

    public Map<String, String> getCookie() {
        Map<String, String> map = new HashMap<>();
        // Builds one cookie value of the form PHPSESSID=<session id>; domain=<cookie domain>,
        // followed directly by the stored cookie text with no separator added.
        String cookie = "PHPSESSID=" +
                (SqApiManager.getSharedInstance().getValueFromConstantDict("id_session")
                        + "; domain="
                        + Utility.getCookieDomain() + SqApiManager.getSharedInstance().getStoredCookie());
        map.put("cookie", cookie);
        // Common payment headers are added after the cookie, so a header among them named "cookie"
        // would replace it.
        map.putAll(PaymentUtils.getCommonPaymentHeaders());

        return map;
    }
    /**
     * Picks the saved card title or the plain credit card title for the toolbar.
     */
    public void setTitle(boolean isSavedCard) {
        if (isSavedCard)
            setToolbarTitle(getResources().getString(R.string.saved_credit_card));
        else
            setToolbarTitle(getResources().getString(R.string.credit_card));
    }
}
