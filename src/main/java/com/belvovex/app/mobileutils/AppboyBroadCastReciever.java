/*
 * Handles Appboy push broadcasts. onReceive builds the package-prefixed action names for a
 * received push and an opened notification, ignores uninstall-tracking pushes and only logs
 * received ones. For an opened notification, handlePushOpened launches MainLaunchActivity with the
 * push deep link as data. It also merges the push's extra bundle, campaign id, message and source
 * tag into that launch intent.
 */
package com.belvovex.app.mobileutils;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.appboy.push.AppboyNotificationUtils;
import com.appboy.support.StringUtils;
import com.belvovex.app.activity.MainLaunchActivity;

public class AppboyBroadCastReciever extends BroadcastReceiver {
    public final String TAG = "SouqReciever";
    public static final String SOURCE_KEY = "source";

    /**
     * Starts from the push's "extra" bundle, or an empty one if none is attached, then adds "cid"
     * and sets SOURCE_KEY to "Appboy".
     */
    private Bundle getPushExtrasBundle(Intent intent) {
        Bundle extrasBundle = intent.getBundleExtra("extra");
        if(extrasBundle == null) {
            extrasBundle = new Bundle();
        }
        extrasBundle.putString("cid", intent.getStringExtra("cid"));
        extrasBundle.putString(SOURCE_KEY, "Appboy");
        return extrasBundle;
    }

    private void handlePushRecieved(Context context, Intent intent) {
        SouqLog.i(TAG + " : " + "Appboy push reicieved.");

    }

    private void handlePushOpened(Context context, Intent intent) {
        Bundle extrasBundle = getPushExtrasBundle(intent);
        String deeplink = intent.getStringExtra("uri");
        String msg = intent.getStringExtra("a");

        SouqLog.i("Appboy deeplink : " + deeplink);
        // A blank deep link falls back to the in-app home link, so opening a notification still
        // launches the app.
        if (StringUtils.isNullOrBlank(deeplink)) {
            deeplink = "souq://mobile/home";
        }

        if (StringUtils.isNullOrBlank(deeplink)) {
            return;
        }
        // Web links are opened through the in-app web deep link
        if (deeplink.startsWith("http:") || deeplink.startsWith("https://")) {
            // The web address is URL-encoded into the link parameter so its own "?" and "&" do not
            // split the outer query, and external=0 is added after it.
            deeplink = "souq://mobile/web?link=" + Uri.encode(deeplink) + "&external=0";
        }

        if (!TextUtils.isEmpty(msg)) {
            extrasBundle.putString("message", msg);
        }
        Intent openIntent = new Intent(context, MainLaunchActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
        openIntent.setData(Uri.parse(deeplink)).setAction(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtras(extrasBundle);
        // If no activity resolves, the exception is caught and the broadcast ends without opening
        // anything.
        try {
            context.startActivity(openIntent);
        } catch (ActivityNotFoundException e) {
            String logStatement = String.format("Could not find appropriate activity to open for deep link %s.",
                    deeplink);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SouqLog.i("SouqBroadcastReciever : onRecieve : intent action : " + action);

        final String pushReceivedAction = context.getPackageName() + ".intent.APPBOY_PUSH_RECEIVED";
        final String notificationOpenedAction = context.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED";

        // Uninstall-tracking pushes are tested first, so they are never handled as received or
        // opened notifications, whatever their action.
        if (AppboyNotificationUtils.isUninstallTrackingPush(intent.getExtras())) {
            SouqLog.i("SouqRecieverGot uninstall tracking push");
        } else if (pushReceivedAction.equals(action)) {
            handlePushRecieved(context, intent);
        } else if (notificationOpenedAction.equals(action)) {
            handlePushOpened(context, intent);
        }
    }
}
