/*
 * Request timeout. getStatusCode is fixed at HTTP 408, and the cause constructor builds a matching
 * 408 NetworkResponse with no body, headers or timing.
 */
package com.belvovex.apimanager.exception;

import com.android.volley.NetworkResponse;

public class TimeoutError extends SQException {
    public String detailMessage = "TimeOut Exception";

    public TimeoutError() {
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.detailMessage;
    }

    public TimeoutError(Throwable cause) {
        super(cause, new NetworkResponse(408, null, null, false, 0L));
    }

    @Override // com.belvovex.apimanager.exception.SQException
    public int getStatusCode() {
        return 408;
    }
}
