// Stand-in for the sign-in SDK's MAPCallbackErrorException (the sign-in SDK is not served): thrown by MAPFuture.get when the call answered with an error bundle.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {

    MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle.getString(NoAccount.KEY_ERROR_MESSAGE));
    }
}
