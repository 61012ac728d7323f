// Stand-in for the sign-in SDK's MAPAndroidWebViewHelper (the sign-in SDK is not served): the app's hooks for a sign-in web view.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class MAPAndroidWebViewHelper {

    public MAPAndroidWebViewHelper(Activity activity) {
    }

    public abstract Bundle getOptions();

    public abstract String getAccount();

    public abstract void onEvent(String eventName, Bundle eventArgs);
}
