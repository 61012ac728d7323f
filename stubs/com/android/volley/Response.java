// Stand-in for the maker's modified Volley (not served anywhere): a parsed result or an error, and the two callbacks.
package com.android.volley;

import com.belvovex.apimanager.exception.SQException;

public class Response<T> {

    public interface Listener<T> {
        /** etag is the one of the reply (or of the cached copy), null when there is none. */
        void onResponse(Object requestId, Request request, T response, String etag);
    }

    public interface ErrorListener {
        void onErrorResponse(Object requestId, Request request, SQException error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final SQException error;

    private Response(T result, Cache.Entry cacheEntry, SQException error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(SQException error) {
        return new Response<T>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
