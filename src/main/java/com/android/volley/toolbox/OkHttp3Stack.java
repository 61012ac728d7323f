/*
 * Adapts Volley requests to OkHttp calls and converts the replies back. executeRequest derives a
 * per-request client from the shared one with the request's timeout. It builds an OkHttp request
 * carrying the URL, the Volley tag, a fixed User-Agent and the non-empty headers, then lets
 * setConnectionParametersForRequest choose the HTTP method and body. The OkHttp response becomes a
 * Volley HttpResponse holding its status, header list, body stream and length. cancelAll finds
 * queued and running calls on the shared dispatcher by the tag set here, and retry on connection
 * failure is off in both clients.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * {@link HttpStack} implementation using OkHttp3.
 */
public class OkHttp3Stack extends BaseHttpStack {

    /**
     * Base client; per-request clients come from newBuilder, which in OkHttp shares this client's
     * dispatcher, so cancelAll can see calls made through them.
     */
    public final OkHttpClient mClient;
    /**
     * Computed once at class initialization, so every request sends the same value.
     */
    public static final String USER_AGENT = OkHttp3Stack.getDefaultUserAgent();

    /**
     * Create a OkHttp3Stack with default OkHttpClient.
     */
    public OkHttp3Stack(final Context context, final SSLSocketFactory sslSocketFactory) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // if sslSocketFactory is provided, use it.
        if (sslSocketFactory != null) {
            // With no factory given, OkHttp's default TLS setup stays in place.
            builder.sslSocketFactory(sslSocketFactory);
        }

        // Retries are left to the Volley retry policy.
        builder.retryOnConnectionFailure(false);

        mClient = builder.build();
    }

    /**
     * Create request body
     *
     * @param request the Volley request
     * @return request body, null if the request has no body
     * @throws AuthFailureError
     */
    public static RequestBody createRequestBody(final Request request) throws AuthFailureError {
        // getBody may throw AuthFailureError, which propagates to the caller.
        final byte[] body = request.getBody();
        if (body == null) return null;

        // The content type string from the request is parsed into the media type sent with the
        // body.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * Builds a Dalvik style user agent from the VM version and build properties.
     */
    public static String getDefaultUserAgent() {
        // Example: VM version 2.1.0, release 13, codename REL, model M, ID B gives "Dalvik/2.1.0
        // (Linux; U; Android 13; M Build/B)".
        final StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        final String version = Build.VERSION.RELEASE;
        // An empty release string falls back to "1.0".
        result.append(version.length() > 0 ? version : "1.0");

        // add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            // The model is added only when the codename is "REL", and only if it is non-empty.
            final String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        final String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    /**
     * Each header occurrence becomes its own entry, so repeated names and their order are kept.
     */
    private List<Header> mapHeaders(final Headers headers) {
        final List<Header> headerList = new ArrayList<Header>();
        for (int i = 0; i < headers.size(); i++) {
            final String name = headers.name(i);
            final String value = headers.value(i);
            if (name != null)
                headerList.add(new Header(name, value));
        }
        return headerList;
    }

    /**
     * Matches against the tag that executeRequest attaches to each OkHttp request, checking both
     * waiting and in-flight calls.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }

        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (ApiManagerUtils.equals(call.request().tag(), tag)) {
                call.cancel();
            }
        }

        for (Call call : mClient.dispatcher().runningCalls()) {
            if (ApiManagerUtils.equals(call.request().tag(), tag)) {
                call.cancel();
            }
        }

    }

    /**
     * Set up request parameters for connecting
     *
     * @param builder request builder
     * @param request Volley request
     * @throws AuthFailureError
     */
    public static void setConnectionParametersForRequest(final okhttp3.Request.Builder builder,
                                                          final Request<?> request)
            throws AuthFailureError {
        // For DEPRECATED_GET_OR_POST with no body the builder is left untouched, so OkHttp's
        // default GET is used.
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // Ensure backwards compatibility: POST only when the request has a body.
                final byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                            postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // createRequestBody returns null when there is no body, so DELETE, POST, PUT and
                // PATCH pass that null straight to the builder.
                builder.delete(createRequestBody(request));
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE are always sent without a body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                // An unrecognized method code fails here, before any network call is made.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Override
    public HttpResponse executeRequest(final Request<?> request,
                                       final Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A derived builder keeps the timeout changes for this request from touching mClient.
        final OkHttpClient.Builder builder = mClient.newBuilder();
        // Request.getTimeoutMs() contains only socket timeout, while OkHttp wants individual connect,
        // read and write timeouts.
        final int timeoutMs = request.getTimeoutMs();
        // The one Volley timeout is used for all three phases; 2500 ms lets connect, read and
        // write each take up to 2500 ms.
        builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false); // Retry is handled by volley

        final okhttp3.Request.Builder okRequestBuilder = new okhttp3.Request.Builder();
        okRequestBuilder.url(request.getUrl());

        // send the TAG along with the request.
        okRequestBuilder.tag(request.getTag());

        // addHeader appends rather than replaces, so User-Agent goes first and a name present in
        // both maps is sent twice.
        final Map<String, String> headers = request.getHeaders();
        //User-Agent
        okRequestBuilder.addHeader("User-Agent", USER_AGENT);

        for (final String name : headers.keySet()) {
            final String value = headers.get(name);
            // Null or empty values are skipped.
            if (!TextUtils.isEmpty(value)) {
                okRequestBuilder.addHeader(name, value);
            }
        }
        for (final String name : additionalHeaders.keySet()) {
            final String value = additionalHeaders.get(name);
            if (!TextUtils.isEmpty(value)) {
                okRequestBuilder.addHeader(name, value);
            }
        }

        // Runs after the headers, since it only sets the method and the body.
        setConnectionParametersForRequest(okRequestBuilder, request);

        final OkHttpClient client = builder.build();
        final okhttp3.Call okHttpCall = client.newCall(okRequestBuilder.build());
        // Blocks the calling thread; an IOException reaches Volley unchanged.
        final Response okHttpResponse = okHttpCall.execute();

        int responseCode = okHttpResponse.code();

        final ResponseBody body = okHttpResponse.body();
        // The stream is handed on unread for the caller to consume.
        final InputStream bodyStream = body == null ? null : body.byteStream();
        // OkHttp reports an unknown length as -1, which is passed on after the int cast.
        final int contentLength = body == null ? 0 : (int) body.contentLength();
        List<Header> headerList = mapHeaders(okHttpResponse.headers());

        return new HttpResponse(responseCode, headerList, contentLength, bodyStream);
    }
}
