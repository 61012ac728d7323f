// Stand-in for the maker's modified Volley (not served anywhere): status, headers and open body stream of a reply.
package com.android.volley.toolbox;

import com.android.volley.Header;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {
    public final int mStatusCode;
    public final List<Header> mHeaders;
    public final int mContentLength;
    public final InputStream mContent;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        mStatusCode = statusCode;
        mHeaders = headers == null ? Collections.<Header>emptyList() : headers;
        mContentLength = contentLength;
        mContent = content;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    /** -1 when unknown. */
    public int getContentLength() {
        return mContentLength;
    }

    /** May be null; the reader closes it. */
    public InputStream getContent() {
        return mContent;
    }
}
