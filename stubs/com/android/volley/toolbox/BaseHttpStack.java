// Stand-in for the maker's modified Volley (not served anywhere): what sends one request over HTTP (OkHttp3Stack).
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

public abstract class BaseHttpStack {
    /** Sends the request with its own headers plus additionalHeaders, blocking until the reply's headers arrive. */
    public abstract HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
