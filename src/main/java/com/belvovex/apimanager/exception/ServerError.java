/*
 * An SQException whose getMessage always returns the fixed text "Server errors"; when a network
 * response is given, it goes to the parent constructor.
 */
package com.belvovex.apimanager.exception;

import com.android.volley.NetworkResponse;

public class ServerError extends SQException {

    String errorMessage = "Server errors";

    public ServerError() {
        super();
    }

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
