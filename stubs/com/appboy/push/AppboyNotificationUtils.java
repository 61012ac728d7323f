// Stand-in for Appboy's AppboyNotificationUtils (the Appboy SDK is not served): no push service sends this app silent uninstall-tracking pushes, so no push is one.
package com.appboy.push;

import android.os.Bundle;

public class AppboyNotificationUtils {

    public static boolean isUninstallTrackingPush(Bundle notificationExtras) {
        return false;
    }
}
