/*
 * Lazily creates a shared Appboy setup helper. initialize installs EndpointInterface, which
 * rewrites SDK endpoint hosts. registerAppboyPushMessage hands a push registration id to the
 * Appboy instance and marks the current user as opted in to push.
 */
package com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.enums.NotificationSubscriptionType;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;
import com.belvovex.businesslayer.utils.Utility;

@Deprecated
public class AppboySdkHelper
{
    public static final String TAG = "AppboySdkHelper";

    public static AppboySdkHelper appboySdkHelper;


    public static AppboySdkHelper getInstance() {

        if (appboySdkHelper == null)
            appboySdkHelper = new AppboySdkHelper();

        return appboySdkHelper;
    }

    public void initialize() {

        // The endpoint provider is set on the Appboy class, so it applies across the whole
        // process, not to this helper instance.
        Appboy.setAppboyEndpointProvider(new EndpointInterface());
    }



    @Deprecated
    public void registerAppboyPushMessage(Context context, String registrationId) {
        Utility.printLog( TAG, "GCM Registration id registering on appboy : " + registrationId);
        AppboyTracker.getInstance().getAppboyinstance(context).registerAppboyPushMessages(registrationId);
        NotificationSubscriptionType notificationSubscriptionType = NotificationSubscriptionType.OPTED_IN;
        // The subscription is set to OPTED_IN on every registration, whatever the user chose
        // earlier.
        AppboyTracker.getInstance().getAppboyinstance(context.getApplicationContext()).getCurrentUser().setPushNotificationSubscriptionType(notificationSubscriptionType);
    }



}
