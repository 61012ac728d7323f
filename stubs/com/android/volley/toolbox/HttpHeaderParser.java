// Stand-in for the maker's modified Volley (not served anywhere): reads the charset and the cache entry out of reply headers.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    /** Used when Content-Type names no charset: the API answers JSON, whose default is UTF-8. */
    public static final String DEFAULT_CONTENT_CHARSET = "UTF-8";

    /** The charset parameter of Content-Type, e.g. "text/html; charset=ISO-8859-1" gives "ISO-8859-1". */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return DEFAULT_CONTENT_CHARSET;
    }

    /** The body, headers and ETag of the reply, as kept in the cache. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders.putAll(response.headers);
        entry.etag = entry.responseHeaders.get("ETag");
        return entry;
    }
}
