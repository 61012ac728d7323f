/*
 * Forwards one install-referrer broadcast to the Google Analytics campaign receiver, the Tag
 * Manager referrer receiver, the Adobe Analytics library and the Singular receiver, in that order,
 * passing each the same context and intent. Each hand-off sits in its own try/catch that discards
 * exceptions, so a failure in one SDK leaves the later ones to run and does not propagate out of
 * onReceive.
 */
package com.belvovex.businesslayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.singular.sdk.SingularInstallReceiver;
import com.belvovex.businesslayer.analytics.OmnitureHelper;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {


    private void callCampaignTrackingReceiver(Context context, Intent intent) {
        try {
            // A new receiver instance is created for each broadcast and invoked directly, so it
            // does not need to be registered itself.
            CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
            campaignTrackingReceiver.onReceive(context, intent);
        } catch (Exception e) {
            // Ignored so the remaining receivers still get the referrer
        }
    }

    private void callInstallReferrerReceiver(Context context, Intent intent) {
        try {
            InstallReferrerReceiver installReferrerReceiver = new InstallReferrerReceiver();
            installReferrerReceiver.onReceive(context, intent);
        } catch (Exception e) {
            // Ignored so the remaining receivers still get the referrer
        }
    }

    private void callOmnitureReferrer(Context context, Intent intent) {
        try {
            // Configuration runs before processReferrer so the Adobe library is set up when it
            // reads the referrer; an exception in either step skips processing for this SDK only.
            OmnitureHelper.configureAppMeasurement(context);
            Analytics.processReferrer(context, intent);
        } catch (Exception e) {
            // Ignored so the remaining receivers still get the referrer
        }
    }
/**
 * The four calls run one after another on the same intent, and none of them can stop the chain.
 */
@Override
    public void onReceive(Context context, Intent intent) {
        callCampaignTrackingReceiver(context, intent);
        callInstallReferrerReceiver(context,intent);
        callOmnitureReferrer(context, intent);
        callSingularInstallReceiver(context,intent);
    }

    private void callSingularInstallReceiver(Context context, Intent intent) {
        try {
            SingularInstallReceiver singularInstallReceiver = new SingularInstallReceiver();
            singularInstallReceiver.onReceive(context,intent);
        } catch (Exception e) {
            // Ignored so a failing receiver does not crash the broadcast
        }
    }
}
