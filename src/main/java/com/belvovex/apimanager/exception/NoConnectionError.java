/*
 * Signals no network connection. getStatusCode reports SQ_NO_CONNECTION_EXCEPTION (1003)
 * regardless of the statusCode field.
 */
package com.belvovex.apimanager.exception;

import com.android.volley.NetworkResponse;

public class NoConnectionError extends SQException {
    public String detailMessage = "Internet not available";

    public NoConnectionError() {
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.detailMessage;
    }

    public NoConnectionError(Throwable cause) {
        // Builds a response carrying code 1003, with no body or headers and zero network time, so
        // networkResponse agrees with getStatusCode.
        super(cause, new NetworkResponse(SQExceptionCodes.SQ_NO_CONNECTION_EXCEPTION, null, null, false, 0L));
    }

    @Override // com.belvovex.apimanager.exception.SQException
    public int getStatusCode() {
        return SQExceptionCodes.SQ_NO_CONNECTION_EXCEPTION;
    }
}
