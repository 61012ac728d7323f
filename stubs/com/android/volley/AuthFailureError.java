// Stand-in for the maker's modified Volley (not served anywhere): a 401/403 reply, or headers that could not be built.
package com.android.volley;

import com.belvovex.apimanager.exception.SQException;

public class AuthFailureError extends SQException {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
