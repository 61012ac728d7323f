/*
 * Runs a card payment inside a web view fragment. It builds form fields from the card details and
 * the gateway parameter maps in the argument bundle, posts them on a background task, and turns
 * the gateway's reply into an error dialog, a completed order, or HTML rendered in the web view.
 * The static getArguments overloads build the bundle that getInstance attaches. onActivityCreated
 * then either posts the card form or, on the 3-D Secure path, renders a gateway form passed in the
 * bundle. CreditWebViewClient treats URLs carrying the app's custom scheme as the gateway's final
 * result and reloads every other URL itself with cookie headers; paymentType, set while building
 * the form, steers both the client and the post task.
 */
package com.belvovex.app.fragment.paymentoption.paymentBrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.creditcard.UserInputSavedCreditCard;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.PaymentUtils;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardWebView extends BasePaymentWebView {

    public static final String TAG = "CreditCardWebView";

    /**
     * Bundle keys shared by getArguments, which writes them, and onCreate, onActivityCreated,
     * createNameValuePair and the web view client, which read them back.
     */
    public static final String CARD_NO             = "cardNumber";
    public static final String CARD_HOLDER_NAME    = "cardHolderName";
    public static final String CVV_NO              = "cvv_number";
    public static final String EXPIRY_MONTH        = "expiryMonth";
    public static final String SUBMIT_URI          = "submitUri";
    public static final String PREDEFINED_PARAMS   = "predefinedParams";
    public static final String USER_INPUT_PARAMS   = "userInputParams";
    public static final String EXPIRY_YEAR         = "expiryYear";

    public static final String SAVED_CREDIT_CARD   = "savedCreditCard";
    public static final String SAVED_ITEM          = "savedItem";
    public static final String FROM_OCC_3DS        = "fromOcc3ds";
    public static final String PAYMENT_GATEWAY_HTML_FORM        = "paymentGatewayHtmlForm";
    public static final String GRAND_TOTAL         = "grandTotal";
    public static final String IS_REMEMBER         = "is_remember";
    public static final String PAYMENT_TYPE        = "payment_type";
    public static final String IS_FROM_SAVED_CC    = "is_from_saved_cc";

    /**
     * Raw card details copied from the bundle in onActivityCreated; createNameValuePair trims them
     * and so needs them set before it runs.
     */
    public String card_number;
    public String card_holder_name;
    public String cvv_no;
    public String expiry_month;
    public String expiry_year;

    public String acceptUrl         = "";
    public String exceptionalUrl    = "";
    public String pspId             = "";
    public String alias             = "";
    public String shasign           = "";

    /**
     * Form target for the card POST, read from SUBMIT_URI before submitCreditCardRequest runs.
     */
    public String submitUrl         = "";
    /**
     * Overwritten in createNameValuePair from the bundle, falling back to "creditcard"; the web
     * view client and onPostExecute read the overwritten value.
     */
    public String paymentType       = "creditcard";
    /**
     * Held so onDestroy can cancel a POST still in flight.
     */
    public PostRequest postRequest;
    /**
     * Optional; every call site checks it for null, so a fragment without a listener still shows
     * its error dialogs.
     */
    public OnPaymentGatewayListener onPaymentGatewayListener;


    /**
     * Short form for the direct card path: it passes isFromOcc false, an empty gateway form and no
     * saved cart to the full overload below.
     */
    public static Bundle getArguments(String card_holder_name, String card_number, String cvv_no, String expiry_month,
                                      String expiry_year, String submitUri, HashMap<String , String> mPredefinedParams,
                                      UserInputSavedCreditCard savedCreditCard, HashMap<String , String > userinputParams,
                                      double grandTotal, boolean is_remember, String paymentType, boolean isFromSavedCC) {
        return getArguments(card_holder_name, card_number, cvv_no, expiry_month, expiry_year, submitUri, mPredefinedParams,
                savedCreditCard, userinputParams, grandTotal, false, "", null, is_remember, paymentType, isFromSavedCC);
    }

    /**
     * Routes gateway navigations: result URLs become dialogs or order completion, and all other
     * URLs are reloaded here so cookies travel with them.
     */
    public class CreditWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // On 3-D Secure pages, or on an order page that reports NCERROR=0, the page's markup
            // is passed through JavaScript to the object exposed as window.jsinterface.
            if (url.contains("action=3D") ||
                    (url.contains("orderID") && url.contains("NCERROR=0"))) {
                view.loadUrl("javascript:window.jsinterface.callback(document.getElementsByTagName('html')[0].innerHTML);");
            }

            // Runs on every finished page, so the loader is hidden even when no callback is
            // injected.
            hideLoader();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The one payment type compared here gets no loader on page starts; every other type
            // shows it until onPageFinished hides it.
            if (!"fort".equalsIgnoreCase(paymentType)) {
                showLoader();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL carrying the custom scheme marker is the gateway's final result and is never
            // loaded; it is parsed and handled here.
            if (url.contains("souqiphone")) {
                // Turning the scheme prefix into "?" makes the rest parse as a query string, and
                // "+" becomes a space; for example "<scheme>://id_order=42&is_error=0" becomes
                // "?id_order=42&is_error=0", so getQueryParameter("id_order") gives "42".
                String urlNew = url.replace("+", " ").replace("souqiphone://" , "?");
                Uri uriNew = Uri.parse(urlNew);
                if (urlNew.contains("is_error=1")) {
                    //This is to retry payment in wrong details.
                    if (urlNew.contains("You+have+provided+wrong+credit+card+information")
                            || urlNew.contains("You have provided wrong credit card information")) {
                        // Shows the whole rewritten URL as the message, with the same flag as the
                        // other error dialogs.
                        showDialogForError(urlNew, true);

                        if (onPaymentGatewayListener != null) {
                            onPaymentGatewayListener.onPaymentFailed();
                        }

                    } else if (urlNew.contains("message_details=") && urlNew.contains("&is_error=")) {
                        // Starts as the whole URL and is replaced by the message_details parameter
                        // when that name appears; errorCode stays 0 unless a non-empty error_code
                        // is found.
                        String errorMessage = urlNew;
                        int errorCode = 0;

                        if (urlNew.contains("error_code")) {
                            String code = uriNew.getQueryParameter("error_code");
                            if (!TextUtils.isEmpty(code)) {
                                errorCode = Integer.parseInt(code);
                            }
                        }

                        if (urlNew.contains("message_details")) {
                            errorMessage = uriNew.getQueryParameter("message_details");
                        }

                        if (errorMessage != null) {
                            // An empty message_details value is swapped for the generic failure
                            // text before decoding.
                            if (errorMessage.length() <= 0) {
                                errorMessage = getString(R.string.empty_payment_fail);
                            }
                            //this is to decode special character
                            try {
                                errorMessage = URLDecoder.decode(errorMessage, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is always supported
                            } catch (IllegalArgumentException e) {
                                // message is already decoded, keep it as it is
                            }
                        }

                        showDialogForError(errorMessage , true, errorCode);

                        if (onPaymentGatewayListener != null) {
                            onPaymentGatewayListener.onPaymentFailed();
                        }
                    }
                } else {
                    //success payment case
                    String orderIdStr = null;
                    double totalAmount = 0;
                    if (urlNew.contains("id_order")) {
                        orderIdStr = uriNew.getQueryParameter("id_order");
                    }

                    // A saved cart in the bundle forces the 3-D Secure flag on, so a success
                    // reached from a saved cart is handled like a 3-D Secure one.
                    boolean fromOcc3ds = getArguments().getBoolean(FROM_OCC_3DS);
                    Cart savedItemCart = (Cart)getArguments().getSerializable(SAVED_ITEM);

                    if (fromOcc3ds || savedItemCart != null) {
                        fromOcc3ds = true;
                    }

                    // orderIdStr stays null when the URL has no id_order, and it is still passed
                    // on.
                    totalAmount = grandTotal;
                    handleRedirectedResponse(null, null, orderIdStr, String.valueOf(totalAmount) , savedItemCart , fromOcc3ds , paymentType);
                }
            } else {
                // Only 3-D Secure URLs get the session cookie written to the CookieManager before
                // loading; every other URL still gets the getCookie() headers.
                if (url.contains("action=3D")) {
                    updateCookie(url);
                }

                view.loadUrl(url, getCookie());
            }
            // Returning true tells the WebView the URL was handled here, which stops a second,
            // cookieless load of the same URL.
            return true;
        }
    }

    /**
     * Creates the fragment and attaches a bundle, which should come from one of the getArguments
     * overloads, because the lifecycle methods read their keys.
     */
    public static CreditCardWebView getInstance(Bundle newInstance) {
        CreditCardWebView cardWebView = new CreditCardWebView();
        cardWebView.setArguments(newInstance);
        return cardWebView;
    }

    /**
     * Chooses between two start paths from FROM_OCC_3DS; either way the custom client is installed
     * first, so later navigations reach shouldOverrideUrlLoading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        boolean fromOcc3ds = bundle.getBoolean(FROM_OCC_3DS, false);

        if (fromOcc3ds) {
            webView.setWebViewClient(new CreditWebViewClient());
            // The 3-D Secure path renders the stored gateway HTML form directly and sends no card
            // POST, so the card fields stay null.
            handleRedirectedResponse(getArguments().getString(PAYMENT_GATEWAY_HTML_FORM), null, null, null, bundle.getString(PAYMENT_TYPE));

        } else {
            card_number         =   getArguments().getString(CARD_NO);
            card_holder_name    =   getArguments().getString(CARD_HOLDER_NAME);
            cvv_no              =   getArguments().getString(CVV_NO);
            expiry_month        =   getArguments().getString(EXPIRY_MONTH);
            expiry_year         =   getArguments().getString(EXPIRY_YEAR);
            submitUrl           =   bundle.getString(SUBMIT_URI);

            webView.setWebViewClient(new CreditWebViewClient());
            // Must come after the card fields and submitUrl are read, because createNameValuePair
            // and PostRequest use them.
            submitCreditCardRequest();
        }
        // Set after the request starts or the form renders, so code that runs synchronously inside
        // those calls sees the grand total from before this call.
        setGrandTotal(bundle.getDouble(GRAND_TOTAL));
    }

    /**
     * Starts the POST only when createNameValuePair returned a list; a null list means building
     * the fields threw, and then no request and no loader follow.
     */
    private void submitCreditCardRequest() {
        List<NameValuePair> nameValuePairs = createNameValuePair();

        if (nameValuePairs != null) {
            postRequest = new PostRequest(submitUrl, nameValuePairs);
            postRequest.execute();
        }
    }

    /**
     * Writes a session cookie for the given URL, built as "PHPSESSID=<id>; domain=<cookie domain>"
     * with the stored API cookie text appended directly after it. A missing id_session turns into
     * the text "null" through String.valueOf.
     */
    private void updateCookie(String url) {
        String id_session = String.valueOf(SqApiManager.getSharedInstance()
                .getValueFromConstantDict("id_session"));
        String cookie =("PHPSESSID=" + id_session + "; domain=" + Utility
                .getCookieDomain() +SqApiManager.getSharedInstance().getStoredCookie());

        // createInstance must come before CookieSyncManager.getInstance, which throws
        // IllegalStateException if no instance was created; sync then flushes the cookie to
        // storage.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Builds the POST fields. Non-empty predefined values go in unchanged, keyed by their map
     * keys. For the user-input map only the values matter: each is compared case-insensitively
     * with known field names and gets the matching card value. Both maps are HashMaps, so the
     * field order is not fixed. Any exception, such as a null card field whose name is requested,
     * makes the method return null.
     */
    public List<NameValuePair> createNameValuePair() {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            Bundle arguments = getArguments();
            if (arguments != null) {
                // paymentType is rewritten here, so the web view client and PostRequest see the
                // bundle's type after the form is built.
                paymentType = arguments.getString(PAYMENT_TYPE);

                if(TextUtils.isEmpty(paymentType)){
                    paymentType = "creditcard";
                }

                HashMap<String, String> predefinedParamsMap = (HashMap<String, String>)
                        arguments.getSerializable(PREDEFINED_PARAMS);

                if(predefinedParamsMap != null) {
                    Set<Map.Entry<String, String>> entrySet = predefinedParamsMap
                            .entrySet();

                    for (Map.Entry<String, String> entry : entrySet) {

                        String predefinedParams = entry.getValue();

                        // Entries with empty values are dropped, so the gateway gets no blank
                        // predefined field.
                        if (!TextUtils.isEmpty(predefinedParams)) {
                            nameValuePairs.add(new BasicNameValuePair(entry
                                    .getKey(), predefinedParams));
                        }
                    }
                }

                HashMap<String, String> userinputParamsMap = (HashMap<String, String>)
                        arguments.getSerializable(USER_INPUT_PARAMS);
                // Two naming schemes for the gateway fields: the first branch expects lower-case
                // names with a joined expiry date, the else branch expects upper-case names with
                // separate month and year.
                if ("fort".equalsIgnoreCase(paymentType)) {

                    if(userinputParamsMap != null) {
                        Set<Map.Entry<String, String>> entrySet = userinputParamsMap.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            String userInputParams= entry.getValue();
                            // remember_me is always sent when requested, as YES or NO from the
                            // IS_REMEMBER flag, which defaults to NO when absent.
                            if(!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("remember_me")) {

                                // keep a flag is_remember
                                if (arguments.getBoolean(IS_REMEMBER, false)) {
                                    nameValuePairs.add(new BasicNameValuePair(userInputParams,"YES"));

                                } else {
                                    nameValuePairs.add(new BasicNameValuePair(userInputParams, "NO"));

                                }
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("card_number")) {
                                // Spaces are removed inside the number as well as at its ends; for
                                // example " 4111 1111 " becomes "41111111".
                                String cardNumber = card_number.trim().replace(" ", "");
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, cardNumber));
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("card_holder_name")) {
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, card_holder_name.trim()));
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("expiry_date")) {
                                // Year comes before month with no separator; for example year "25"
                                // and month "07" give "2507".
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, expiry_year.trim()+expiry_month.trim()));
                            }

                            if (!TextUtils.isEmpty(userInputParams) &&
                                    (userInputParams.equalsIgnoreCase("card_security_code") ||
                                            userInputParams.equalsIgnoreCase("CVC"))) {
                                // Either requested name, card_security_code or CVC, is always sent
                                // under card_security_code.
                                nameValuePairs.add(new BasicNameValuePair("card_security_code", cvv_no.trim()));
                            }
                        }
                    }

                } else {
                    if(userinputParamsMap != null) {
                        Set<Map.Entry<String, String>> entrySet = userinputParamsMap.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            String userInputParams = entry.getValue();
                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("remember_me")) {

                                if (arguments.getBoolean(IS_REMEMBER, false)) {
                                    nameValuePairs.add(new BasicNameValuePair(userInputParams, "YES"));

                                } else {
                                    nameValuePairs.add(new BasicNameValuePair(userInputParams, "NO"));

                                }
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("CARDNO")) {
                                String cardNumber = card_number.trim().replace(" ", "");
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, cardNumber));
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("CN")){
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, card_holder_name.trim()));
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("ECOM_CARDINFO_EXPDATE_MONTH")){
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, expiry_month.trim()));
                            }

                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("ECOM_CARDINFO_EXPDATE_YEAR")){
                                nameValuePairs.add(new BasicNameValuePair(userInputParams, expiry_year.trim()));
                            }

                            // The name is written as "CVC" whatever case the requested value used,
                            // since the match ignores case.
                            if (!TextUtils.isEmpty(userInputParams) && userInputParams.equalsIgnoreCase("CVC")) {
                                nameValuePairs.add(new BasicNameValuePair("CVC", cvv_no.trim()));
                            }
                        }
                    }
                }
            }

            // May be empty but is never null here, so an empty list still triggers a POST with
            // only predefined fields, or none at all.
            return nameValuePairs;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posts the form off the main thread and hands the reply to onPostExecute on the main thread;
     * the varargs of execute are not used, since url and params come from the constructor.
     */
    public class PostRequest extends AsyncTask<String, Void, String> {

        public String url;
        public List<NameValuePair> params;

        public PostRequest(String url, List<NameValuePair> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown for every payment type, unlike page starts, and hidden at the end of
            // onPostExecute.
            showLoader();
        }

        @Override
        public String doInBackground(String... params) {
            String response = null;
            HttpPost httpPost;
            DefaultHttpClient httpClient = null;
            try {
                httpPost = new HttpPost(url);

                // Whatever PaymentUtils returns is used as the request, so its extra headers go
                // out with the form.
                httpPost = PaymentUtils.updatePaymentHeaders(httpPost);

                BasicHttpParams httpParameters = new BasicHttpParams();
                // 120000 ms is a two-minute connection timeout; no socket read timeout is set
                // here.
                int timeoutConnection = 120000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);

                httpClient = new DefaultHttpClient(httpParameters);

                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(this.params, "UTF-8");
                httpPost.setEntity(formEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost, new BasicHttpContext());
                HttpEntity httpEntity = httpResponse.getEntity();
                // A task cancelled while the request ran returns null; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if(isCancelled()){
                    return null;
                }
                int status = httpResponse.getStatusLine().getStatusCode();
                if (status != 200) {
                    // Any status other than 200 is turned into an IOException, which the catch
                    // below maps to a null reply and so to the generic failure dialog.
                    throw new IOException();
                }
                // Every "@" is removed from the body before any marker is searched for, so the
                // JSON markers below are matched against the stripped text.
                response = EntityUtils.toString(httpEntity).replace("@", "");

                // When the JSON marker appears inside a longer reply, everything before it is cut
                // off; a reply without it is returned whole, to be handled as HTML later.
                int startIndex = response.indexOf("{\"attributes\":{},", 0);
                if (startIndex == -1) {
                    return response;
                }
                response = response.substring(startIndex, response.length());
                SouqLog.d("Credit Card WebView - Response : " + response);

            } catch (Exception e) {
                SouqLog.e("Error in starting credit card payment", e);
                return null;
            } finally {
                if (httpClient != null) {
                    // Shuts down the per-request client's connection manager on every exit path,
                    // including errors and cancellation.
                    httpClient.getConnectionManager().shutdown();
                }
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null or empty reply covers network errors, non-200 status and cancelled work; the
            // dialog only appears while the fragment is attached and its activity is live.
            if (TextUtils.isEmpty(response)) {
                SouqLog.d("Prepare Payment method's response is null");
                if(CreditCardWebView.this.isAdded() && isActivityLive()) {
                    Context context = SQApplication.getSqApplicationContext();
                    showDialogForError(context.getResources().getString(R.string.empty_payment_fail) , true);

                    if (onPaymentGatewayListener != null) {
                        onPaymentGatewayListener.onPaymentFailed();
                    }
                }
            } else if (response.contains("{\"attributes")) {
                try {
                    JSONObject object = new JSONObject(response);

                    JSONObject parentNode = object.optJSONObject("nodes");
                    JSONArray parentArray = parentNode.optJSONArray("request");

                    JSONObject childObject = parentArray.optJSONObject(0);
                    JSONObject nodes = childObject.optJSONObject("nodes");
                    JSONArray errors = nodes.optJSONArray("errors");
                    JSONObject errorsObject = errors.optJSONObject(0);

                    JSONObject attributes = errorsObject.optJSONObject("attributes");
                    int count = attributes.optInt("count");

                    // When the count is one or more, only the first error_details value is shown,
                    // and the failure listener is not called on this path.
                    if (count >= 1) {
                        JSONObject nodesObject = errorsObject.optJSONObject("nodes");
                        JSONArray errDetails = nodesObject.optJSONArray("error_details");
                        JSONObject errValues = errDetails.optJSONObject(0);

                        String errorDetails = (String) errValues.opt("value");

                        if (!TextUtils.isEmpty(errorDetails)) {
                            showDialogForError(errorDetails, true);
                        }
                    } else {

                        JSONObject nodesObject = object.optJSONObject("nodes");
                        JSONArray resultArray = nodesObject.optJSONArray("result");
                        JSONObject orderObject = resultArray.optJSONObject(0);
                        JSONObject orderNodesObject = orderObject.optJSONObject("nodes");
                        JSONArray orderResultArray = orderNodesObject.optJSONArray("result");
                        JSONObject orderResultObject = orderResultArray.optJSONObject(0);
                        JSONObject valueObject = orderResultObject.optJSONObject("value");
                        // Without id_order in the value object nothing further happens here, apart
                        // from hiding the loader below.
                        if (valueObject.has("id_order")) {
                            String orderId = valueObject.optString("id_order");
                            String grandTotal = String.valueOf(getGrandTotal());
                            Cart savedItemCart = (Cart)getArguments().getSerializable(SAVED_ITEM);
                            // A saved cart counts as the 3-D Secure flow, the same rule used in
                            // shouldOverrideUrlLoading.
                            boolean fromOcc3ds = getArguments().getBoolean(FROM_OCC_3DS) || savedItemCart != null;

                            handleRedirectedResponse(null, null, orderId , grandTotal ,  savedItemCart, fromOcc3ds , paymentType);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showPaymentFailed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showPaymentFailed();
                }
            } else if (response.contains("<html><head>") &&
                    response.contains("is_error=0")) {

                // indexOf("id_order") + 9 skips the nine characters of "id_order=" and the id runs
                // to the next "&"; for example "...id_order=123&is_error=0..." gives "123".
                String orderId = response.substring(response.indexOf("id_order") + 9 , response.indexOf("&", response.indexOf("id_order") + 9));
                Cart savedItemCart = (Cart) getArguments().getSerializable(SAVED_ITEM);
                boolean fromOcc3ds = getArguments().getBoolean(FROM_OCC_3DS);
                if (fromOcc3ds || savedItemCart != null) {
                    fromOcc3ds = true;
                }
                String amount = String.valueOf(grandTotal);
                handleRedirectedResponse(null, null, orderId , amount ,  savedItemCart, fromOcc3ds , paymentType);

            } else if (response.contains("{\"html_response")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String htmlResponse = "";
                    // With both data and meta present, html_response is read from the data object,
                    // although the local variable is named meta; otherwise it is read from the top
                    // level.
                    if (obj.has("data") && obj.has("meta")) {
                        JSONObject meta = obj.optJSONObject("data");

                        if (meta != null) {
                            htmlResponse = meta.getString("html_response");
                        }

                    } else {
                        //keep old implementation
                        htmlResponse  = obj.getString("html_response");
                    }

                    // A JSONException here is only printed: no dialog appears, and the loader is
                    // still hidden below.
                    handleRedirectedResponse(htmlResponse, null, null, null, paymentType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other reply is treated as gateway HTML and rendered.
                handleRedirectedResponse(response, null, null, null, paymentType);
            }

            // Runs after every branch, so the loader shown in onPreExecute is always removed once
            // a reply arrives.
            hideLoader();
        }

        /**
         * Same guarded failure path as the empty reply: no dialog or listener call once the
         * fragment is detached or its activity is gone.
         */
        private void showPaymentFailed() {
            if (CreditCardWebView.this.isAdded() && isActivityLive()) {
                Context context = SQApplication.getSqApplicationContext();
                showDialogForError(context.getResources().getString(R.string.empty_payment_fail), true);

                if (onPaymentGatewayListener != null) {
                    onPaymentGatewayListener.onPaymentFailed();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title depends on whether the card came from the saved list, and defaults to false
        // when the key is missing.
        setTitle(getArguments().getBoolean(IS_FROM_SAVED_CC, false));
    }

    /**
     * Packs all inputs under the key constants; the payment-type string, the remember flag and the
     * saved-list flag are read back later in createNameValuePair and onCreate.
     */
    public static Bundle getArguments(String paymentCardHolderName, String paymentCardNumber, String paymentCardCVV,
                                      String paymentCardMonth, String paymentCardYear, String submitUri, HashMap<String, String> predefinedParamsMap,
                                      UserInputSavedCreditCard userInputSavedCreditCard, HashMap<String, String> userInputMap, double grandTotal,
                                      boolean isFromOcc, String gatewayHtmlForm, Cart savedItemCart, boolean is_remember,
                                      String paymentType, boolean isFromSavedCC) {

        Bundle bundle = new Bundle();
        bundle.putString(CARD_HOLDER_NAME, paymentCardHolderName);
        bundle.putString(CARD_NO, paymentCardNumber);
        bundle.putString(CVV_NO, paymentCardCVV);
        bundle.putString(EXPIRY_MONTH, paymentCardMonth);
        bundle.putString(EXPIRY_YEAR, paymentCardYear);

        bundle.putString(SUBMIT_URI, submitUri);
        bundle.putSerializable(PREDEFINED_PARAMS, predefinedParamsMap);
        bundle.putSerializable(SAVED_CREDIT_CARD, userInputSavedCreditCard);
        bundle.putSerializable(USER_INPUT_PARAMS, userInputMap);
        bundle.putDouble(GRAND_TOTAL , grandTotal);
        bundle.putBoolean(FROM_OCC_3DS, isFromOcc);
        bundle.putString(PAYMENT_GATEWAY_HTML_FORM, gatewayHtmlForm);
        bundle.putSerializable(SAVED_ITEM, savedItemCart);

        bundle.putBoolean(IS_REMEMBER, is_remember);
        bundle.putString(PAYMENT_TYPE, paymentType);
        bundle.putBoolean(IS_FROM_SAVED_CC, isFromSavedCC);

        return bundle;
    }

    @Override
    public void onDestroy() {
        if (postRequest != null) {
            // cancel(true) may interrupt the background request, and AsyncTask then skips
            // onPostExecute, so no dialog or web view call runs on a destroyed fragment.
            postRequest.cancel(true);
        }

        super.onDestroy();
    }

    public void setOnPaymentGatewayListener(OnPaymentGatewayListener mOnPaymentGatewayListener) {
        this.onPaymentGatewayListener = mOnPaymentGatewayListener;
    }

    /**
     * This Listener to update payment activity if payment failed
     */
    public interface OnPaymentGatewayListener{
        /**
         * Called in each failure path after the error dialog is shown, apart from the branch that
         * shows gateway error_details.
         */
        void onPaymentFailed();
    }

    @Override
    public String getScreenName() {
        // Screen name returned to the base fragment; the page name below uses a different,
        // colon-separated form.
        return "payment_cart_page";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "Payment:Cart:Page";
    }
}
