// Stand-in for the sign-in SDK's Callback (the sign-in SDK is not served): receives the result or the error bundle of an account call.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {

    void onSuccess(Bundle result);

    void onError(Bundle error);
}
