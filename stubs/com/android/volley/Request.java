// Stand-in for the maker's modified Volley (not served anywhere): a request with an id, its listeners, headers and retry policy.
package com.android.volley;

import com.belvovex.apimanager.exception.SQException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> implements Comparable<Request<T>> {

    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public final int mMethod;
    public final String mUrl;
    public Response.ErrorListener mErrorListener;
    public Object mRequestId;
    public Object mTag;
    public Integer mSequence;
    public RequestQueue mRequestQueue;
    public DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    public Cache.Entry mCacheEntry;
    public volatile boolean mCanceled = false;
    public boolean mResponseDelivered = false;
    /** HTTP status of the last reply, 0 while none came. */
    public int mStatusCode;

    public Map<String, String> mEtagHeaders = new HashMap<String, String>();
    public Map<String, String> mAdditionalHeaders;
    public boolean mDisableDefaultAppHeaders;
    /** When set, stored cookies are appended to the Cookie header (see SouqRequest.getHeaders). */
    public boolean isExtraCookie;
    /** When set, the reply is kept in the queue's cache and a 304 is answered from it. */
    public String mSouqCacheKey;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    /** Each request type keeps its own success listener. */
    public abstract void setResponseListener(Response.Listener<T> listener, Response.ErrorListener errorListener);

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    public void setErrorListener(Response.ErrorListener listener) {
        mErrorListener = listener;
    }

    public Response.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    public void deliverError(SQException error) {
        Response.ErrorListener listener = mErrorListener;
        if (listener != null) {
            listener.onErrorResponse(getRequestId(), this, error);
        }
    }

    /** Lets a subclass replace a failure with a more specific one before it is delivered. */
    public SQException parseNetworkError(SQException error) {
        return error;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheKey() {
        return mMethod == Method.GET || mMethod == Method.DEPRECATED_GET_OR_POST ? mUrl : mMethod + ":" + mUrl;
    }

    public Object getRequestId() {
        return mRequestId;
    }

    public void setRequestId(Object requestId) {
        mRequestId = requestId;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    public Request<?> setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
        return this;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public Map<String, String> getEtagHeaders() {
        return mEtagHeaders;
    }

    public void setEtagHeaders(Map<String, String> etagHeaders) {
        mEtagHeaders = etagHeaders == null ? new HashMap<String, String>() : etagHeaders;
    }

    public Map<String, String> getAdditionalHeaders() {
        return mAdditionalHeaders;
    }

    public void setAdditionalHeaders(Map<String, String> additionalHeaders) {
        mAdditionalHeaders = additionalHeaders;
    }

    public boolean isDisableDefaultAppHeaders() {
        return mDisableDefaultAppHeaders;
    }

    public void setDisableDefaultAppHeaders(boolean disable) {
        mDisableDefaultAppHeaders = disable;
    }

    public void setIsExtraCookie(boolean extraCookie) {
        isExtraCookie = extraCookie;
    }

    public String getSouqCacheKey() {
        return mSouqCacheKey;
    }

    public void setSouqCacheKey(String souqCacheKey) {
        mSouqCacheKey = souqCacheKey;
    }

    public boolean shouldCache() {
        return mSouqCacheKey != null;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<String, String>();
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /** The params form-encoded, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                encoded.append('=');
                encoded.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** A stage of the request; initialized tells the marker log whether the stage is timed. */
    public void addMarker(String tag, boolean initialized) {
    }

    /** The request is done (delivered, failed or dropped): the queue lets go of it. */
    public void finish(String tag, boolean endingFinish) {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /** Higher priority first, then the order the requests were added in. */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();
        return left == right ? mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + getUrl() + " " + getPriority() + " " + mSequence;
    }
}
