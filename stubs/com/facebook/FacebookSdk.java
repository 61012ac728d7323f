// Stand-in for the Facebook SDK's FacebookSdk (5.15.3 is served but built on the old support library, which the app's AndroidX fragments don't fit): remembers the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
