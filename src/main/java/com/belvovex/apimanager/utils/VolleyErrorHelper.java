package com.belvovex.apimanager.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.exception.ServiceUnavailableError;
import com.belvovex.apimanager.exception.SessionTimeout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Turns a failed reply into the app's error: 503 into ServiceUnavailableError, 401 into
 * SessionTimeout, and copies the reply's meta.response / meta.message (the API's error body) into
 * the error key and details. Errors without a reply are returned unchanged.
 */
public class VolleyErrorHelper {

    public static SQException getError(SQException error) {
        if (error == null || error.networkResponse == null) {
            return error;
        }
        NetworkResponse response = error.networkResponse;
        String body = bodyOf(response);
        SQException result = error;
        if (response.statusCode == 503) {
            return new ServiceUnavailableError().getResponseModel(body);
        } else if (response.statusCode == 401) {
            result = new SessionTimeout();
        }
        readMeta(result, body);
        result.setNetworkTimeMs(error.getNetworkTimeMs());
        return result;
    }

    public static String bodyOf(NetworkResponse response) {
        if (response.data == null) {
            return "";
        }
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    /** A body that is no JSON object with a meta object leaves the error as it is. */
    public static void readMeta(SQException error, String body) {
        try {
            JSONObject meta = new JSONObject(body).optJSONObject("meta");
            if (meta != null) {
                if (meta.has("response")) {
                    error.setErrorKey(meta.optString("response"));
                }
                if (meta.has("message")) {
                    error.setErrorDetails(meta.optString("message").replace("\\n", "\n"));
                }
            }
        } catch (JSONException e) {
            // not a JSON error body
        }
    }
}
