// Part of the sign-in SDK stand-in (the sign-in SDK is not served): no sign-in service is on this device, so every account call answers with an error, through the callback (on the main looper) and the future.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

final class NoAccount implements MAPFuture<Bundle> {

    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    static final int ERROR_NO_SERVICE = 2;

    private final Bundle error = new Bundle();

    /** Answers the call at once: the callback, when there is one, gets the error bundle on the main looper. */
    static MAPFuture<Bundle> answer(String message, final Callback callback) {
        final NoAccount future = new NoAccount(message);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(future.error);
                }
            });
        }
        return future;
    }

    private NoAccount(String message) {
        error.putInt(KEY_ERROR_CODE, ERROR_NO_SERVICE);
        error.putString(KEY_ERROR_MESSAGE, message);
    }

    @Override
    public Bundle get() throws MAPCallbackErrorException {
        throw new MAPCallbackErrorException(error);
    }
}
