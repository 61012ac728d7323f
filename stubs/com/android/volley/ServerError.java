// Stand-in for the maker's modified Volley (not served anywhere): an HTTP error reply; the app's ServerError under Volley's name.
package com.android.volley;

public class ServerError extends com.belvovex.apimanager.exception.ServerError {
    public ServerError() {
    }

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
