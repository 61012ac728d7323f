// Stand-in for the maker's modified Volley (not served anywhere): raw status, body and headers of a reply.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    /** Header names are matched without regard to case; a repeated name keeps its last value. */
    public final Map<String, String> headers;
    /** True when the body came from the cache after a 304 reply. */
    public final boolean notModified;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
