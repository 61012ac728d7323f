/*
 * Attaches session and common headers to outgoing payment requests, for either an Apache HttpPost
 * or an HttpURLConnection. getSessionMap builds the session entries from the API manager's stored
 * session id and cookie. getCommonPaymentHeaders adds a User-Agent plus the API manager's common
 * headers. Each updatePaymentHeaders overload applies the session map first and the common map
 * second.
 */
package com.belvovex.app.mobileutils;

import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;

/**
 * Utility class to add required header via HttpURLConnection or HttpPost
 * to use the same session and COOKIE which is set and used by the API manager
 */
public class PaymentUtils {
    public static final int PAYMENT_HOME_ERROR = 11;

    /**
     * setHeader replaces any header of the same name, so when both maps share a key the later call
     * wins.
     */
    public static HttpPost addPaymentHeaders(HttpPost request, HashMap<String, String> headers) {
        for (String header : headers.keySet()) {
            request.setHeader(header, headers.get(header));
        }
        return request;
    }

    public static HashMap<String, String> getCommonPaymentHeaders() {
        HashMap<String, String> header = new HashMap<>();
        header.put("User-Agent", "Storefront Handheld App");
        // Added after the User-Agent, so a User-Agent in the common headers replaces this one.
        header.putAll(ApiManagerUtils.getCommonApiHeaders());
        return header;
    }

    public static HashMap<String, String> getSessionMap() {
        HashMap<String, String> cookieMap = new HashMap<>();
        String idSessionKey = SqApiManager.getSharedInstance().getValueFromConstantDict("id_session");
        if (!TextUtils.isEmpty(idSessionKey))
            cookieMap.put("PHPSESSID", idSessionKey);

        // The Cookie entry is added even when the session id is empty; only the separate PHPSESSID
        // entry depends on it.
        String phpSessionId = "PHPSESSID=" + idSessionKey + SqApiManager.getSharedInstance().getStoredCookie();
        cookieMap.put("Cookie", phpSessionId);
        return cookieMap;
    }

    public static HttpPost updatePaymentHeaders(HttpPost httpPost) {
        HttpPost post = addPaymentHeaders(httpPost, getSessionMap());
        post = addPaymentHeaders(post, getCommonPaymentHeaders());
        return post;
    }

    /**
     * addRequestProperty appends rather than replaces, so a key present in both maps is sent with
     * both values.
     */
    public static HttpURLConnection addPaymentHeaders(HttpURLConnection connection, HashMap<String, String> headers) {
        for (String header : headers.keySet()) {
            connection.addRequestProperty(header, headers.get(header));
        }
        return connection;
    }

    public static HttpURLConnection updatePaymentHeaders(HttpURLConnection urlConnection) {
        HttpURLConnection connection = addPaymentHeaders(urlConnection, getSessionMap());
        connection = addPaymentHeaders(connection, getCommonPaymentHeaders());
        return connection;
    }
}
