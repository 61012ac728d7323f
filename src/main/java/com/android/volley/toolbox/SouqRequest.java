/*
 * A Volley request whose response text becomes a BaseResponseObject through a parser class and a
 * response class named in its SQServiceDescription, both created at runtime. Volley markers are
 * recorded into a metrics event log, and the event is sent once when the request finishes, with
 * that step done on the main thread. Headers are built from the etag headers, session and common
 * app headers, additional headers and stored cookies. Set-Cookie values from responses are stored
 * for later requests. mLock guards the listener so that cancel and delivery can run on different
 * threads.
 */
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.client.metrics.Channel;
import com.amazon.client.metrics.MetricEvent;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.BaseParser;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.VolleyErrorHelper;
import com.belvovex.apimanager.utils.metrics.AmazonMarkerLog;
import com.belvovex.apimanager.utils.metrics.MetricsDcmWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SouqRequest extends Request<BaseResponseObject> {
    /**
     * Cleared by cancel and read by deliverResponse, both under mLock.
     */
    public Response.Listener<BaseResponseObject> mListener;
    public Map<String, String> param;
    public Priority priority = Priority.NORMAL;
    public SQServiceDescription mServiceDescription;
    /**
     * Guards only mListener.
     */
    public final Object mLock = new Object();

    /**
     * Set to null once logged, which together with the isFinished check stops a second send.
     */
    public MetricEvent metricEvent;
    public final AmazonMarkerLog mAmazonEventLog;

    /**
     * Each request creates its own metric event from the given name.
     */
    public SouqRequest(int method, String url, HashMap<String, String> params, SQServiceDescription description, String metricEventName) {
        super(method, url, null);
        this.param = params;
        this.mServiceDescription = description;

        metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(metricEventName);
        mAmazonEventLog = new AmazonMarkerLog(metricEvent);
    }

    /**
     * Two steps: the parser turns the text into a dictionary, then the response class builds the
     * model from that dictionary.
     */
    private BaseResponseObject createObjectFromResponse(String response) throws SQException {

        HashMap<String, Object> parsedResponse = getClassforParser().getDictfromResponse(response);

        return objectFromDictionary(parsedResponse);
    }

    /**
     * A new parser instance is created on every call.
     */
    private BaseParser getClassforParser() {
        return ApiManagerUtils.createClassAtRuntime(mServiceDescription.getParserClass());
    }

    private BaseResponseObject getClassforResponse() {
        return ApiManagerUtils.createClassAtRuntime(mServiceDescription.getResponseClass());
    }

    private BaseResponseObject objectFromDictionary(HashMap<String,
            Object> parsedResponse) throws SQException {

        BaseResponseObject responseObj = getClassforResponse();
        // The fresh instance is passed in as the template, and the returned object is the one
        // kept.
        responseObj = responseObj.getResponseModel(parsedResponse,responseObj);
        setExtraErrorInResponseObject(responseObj,parsedResponse);

        return responseObj;
    }

    private void setExtraErrorInResponseObject(BaseResponseObject responseObj,
            HashMap<String, Object> parsedResponse) {

        if (responseObj==null||parsedResponse==null){
            return;
        }

            try {
            // A value that is not a String throws here, and that is caught below as well.
            String stringResp = (String) parsedResponse.get("response");

            //check stringResp empty.
            if (!TextUtils.isEmpty(stringResp)) {
                JSONObject row = new JSONObject(stringResp);
                row = row.optJSONObject("@nodes");
                JSONArray request = row.optJSONArray("request");
                row = request.optJSONObject(0);
                row = row.optJSONObject("@nodes");
                JSONArray errorArray = row.optJSONArray("errors");
                row = errorArray.optJSONObject(0);

                //check error code 1 or more
                if (responseObj.getError() >= 1) {
                    row = row.optJSONObject("@nodes");

                    row = row.optJSONArray("extra_info").optJSONObject(0).optJSONObject("@value").optJSONObject("@nodes");
                    if (row.has("txt_mobile_header")) {
                        JSONObject headerObject = row.optJSONArray("txt_mobile_header").optJSONObject(0);
                        String headerText = headerObject.optString("@value");
                        responseObj.setHeaderText(headerText);
                    }
                    if (row.has("txt_mobile_confirm")) {
                        JSONObject confirmObject = row.optJSONArray("txt_mobile_confirm").optJSONObject(0);
                        String confirmText = confirmObject.optString("@value");
                        responseObj.setConfirmText(confirmText);
                    }
                }
            }
        } catch (Exception e){
            // Failures are only printed, and the response object is still returned.
            e.printStackTrace();
        }

    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public void setResponseListener(Response.Listener<BaseResponseObject> listener, Response.ErrorListener errorListener) {
        setErrorListener(errorListener);
        mListener = listener;
    }

    @Override
    public void addMarker(String tag, boolean initialized) {
        super.addMarker(tag, initialized);

        // Each marker is stored with the id of the thread it was added on.
        mAmazonEventLog.add(tag, Thread.currentThread().getId(), initialized);
    }

    @Override
    public void cancel() {
        // The listener is dropped after the base cancel, under the same lock that deliverResponse
        // uses.
        super.cancel();

        // Cancel callbacks.
        // Caller does not care anymore about delivery or error of this request.
        synchronized (mLock) {
            mListener = null;
        }
    }

    @Override
    public void finish(String tag, boolean endingFinish) {
        super.finish(tag, endingFinish);

        final long threadId = Thread.currentThread().getId();
        // Off the main thread the logging is posted to the main looper; threadId is taken before
        // posting so the marker keeps the original thread id.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    // check if the log is already finished and the metric event not send.
                    if (!mAmazonEventLog.isFinished() && null != metricEvent) {
                        // Marker will be posted in the correct thread.
                        mAmazonEventLog.add(tag, threadId, endingFinish);

                        // The request's toString serves as the label for the finished log.
                        mAmazonEventLog.finish(SouqRequest.this.toString());
                        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent,
                                com.amazon.client.metrics.Priority.HIGH, Channel.ANONYMOUS);
                        // Clearing the event makes any later finish skip logging.
                        metricEvent = null;
                    }
                }
            });
        } else if (!mAmazonEventLog.isFinished() && null != metricEvent) {
            // Marker will be posted in the correct thread.
            mAmazonEventLog.add(tag, threadId, endingFinish);

            // Post the log to the DCM
            mAmazonEventLog.finish(this.toString());
            // Same steps as the posted branch, run directly because this is already the main
            // thread.
            MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent,
                    com.amazon.client.metrics.Priority.HIGH, Channel.ANONYMOUS);
            metricEvent = null;
        }
    }

    @Override
    public void deliverResponse(BaseResponseObject response) {

        // Keep a reference to the listener to avoid NPE caused by cancel() setting it to null
        Response.Listener<BaseResponseObject> listener = null;
        synchronized (mLock) {
            // A local copy lets a concurrent cancel clear the field without affecting this
            // delivery.
            listener = mListener;
        }

        if (null != listener) {
            // The cached etag is passed when a cache entry exists, otherwise null.
            listener.onResponse(getRequestId(), this, response, (null == getCacheEntry()) ? null
                    : getCacheEntry().etag);
        }
    }

    @Override
    public SQException parseNetworkError(SQException volleyError) {
        // The error is normalized by VolleyErrorHelper before the base handling.
        return super.parseNetworkError(VolleyErrorHelper.getError(volleyError));
    }

    @Override
    public Response<BaseResponseObject> parseNetworkResponse(NetworkResponse response) {

        String strResp = null;
        try {
            // The charset comes from the Content-Type header; cookies are parsed only if this
            // decode succeeds.
            strResp = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            parseResponseCookies(response);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset, with no cookie parsing.
            strResp = new String(response.data);
        }

        BaseResponseObject vo = null;
        try {
            vo = createObjectFromResponse(strResp);
            // A parse failure as SQException becomes an error response instead of a success.
            return Response.success(vo, HttpHeaderParser.parseCacheHeaders(response));
        } catch (SQException e) {
            return Response.error(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // Starts from the etag headers and adds to that same map.
        headers = getEtagHeaders();

        // A session "abc" yields Cookie "PHPSESSID=abc" and a separate PHPSESSID header "abc".
        if (!isDisableDefaultAppHeaders()) {
            String sessionID = SqApiManager.getSharedInstance().getValueFromConstantDict("id_session");
            if (sessionID != null && sessionID.length() > 0) {
                headers.put("Cookie", "PHPSESSID=" + sessionID);
                headers.put("PHPSESSID", sessionID);
            }
            // Common headers are added after the session entries, so same-named keys are
            // overwritten.
            headers.putAll(ApiManagerUtils.getCommonApiHeaders());
        }

        // Additional headers with non-empty values overwrite any earlier entry with the same key.
        Map<String, String> additionalHeaders= getAdditionalHeaders();
        if (additionalHeaders!=null) {
            if (additionalHeaders.size()>0) {
                for (String key :additionalHeaders.keySet()) {
                    String headerValue = additionalHeaders.get(key);
                    if (!TextUtils.isEmpty(headerValue))
                        headers.put(key,headerValue);
                }
            }
        }

        if (isExtraCookie) {
            String storedCookies = "";
            // URLs containing either listed domain read the cookie stored under that domain key;
            // all others read the default store.
            boolean isOTSUrll = getUrl() !=null && (getUrl().contains("sokrati.com") || getUrl().contains("o-s.io"));

            storedCookies = isOTSUrll?SqApiManager.getSharedInstance().getStoredCookie("o-s.io"):SqApiManager.getSharedInstance().getStoredCookie();
            if (!TextUtils.isEmpty(storedCookies)){
                String existing = headers.get("Cookie");
                // Stored cookies start with "; ", so existing "PHPSESSID=abc" plus "; a=1" gives
                // "PHPSESSID=abc; a=1"; with no existing Cookie the prefix is stripped, leaving
                // "a=1".
                String cookies = TextUtils.isEmpty(existing) ? storedCookies.replaceFirst("^;\\s*", "") : existing + storedCookies;
                headers.put("Cookie", cookies);
            }
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return param;
    }

    /**
     * Reads only the single Set-Cookie entry of the headers map and stores it with a leading "; ",
     * which getHeaders depends on.
     */
    public void parseResponseCookies(NetworkResponse networkResponse) {
        try {
            StringBuilder sb = new StringBuilder();
            String cookiesStr = networkResponse.headers.get("Set-Cookie");
            if (!TextUtils.isEmpty(cookiesStr)) {
                sb.append("; ");
                sb.append(cookiesStr);
            }

            String url = getUrl();

            if (sb.length() > 0) {
                String extraCookie = sb.toString();
                // Matching URLs store under the domain key, except click URLs, which store
                // nothing; other URLs use the default store.
                if (!TextUtils.isEmpty(url) && (url.contains("sokrati.com") || url.contains("t.o-s.io"))) {
                    if (url.contains("t.o-s.io/click/"))
                        return;
                    if (!TextUtils.isEmpty(extraCookie))
                        SqApiManager.getSharedInstance().storeCookie("o-s.io", extraCookie);
                } else {
                    SqApiManager.getSharedInstance().storeCookie(extraCookie);
                }
            }
        } catch (Exception e) {
        }
    }
}
