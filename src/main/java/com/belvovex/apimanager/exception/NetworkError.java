/*
 * Generic network failure. Causes and responses go to SQException, but getMessage returns
 * detailMessage, initialised to "Network Errors", not the cause's message.
 */
package com.belvovex.apimanager.exception;

import com.android.volley.NetworkResponse;

public class NetworkError extends SQException {
    public String detailMessage = "Network Errors";

    public NetworkError() {
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.detailMessage;
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause, NetworkResponse response) {
        super(cause, response);
    }
}
