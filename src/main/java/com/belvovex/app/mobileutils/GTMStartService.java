/*
 * Loads a Google Tag Manager container in the background and sends a one-time "appLaunch" event.
 * onHandleIntent runs on the IntentService worker thread and starts the load on a dedicated
 * handler thread, with a bundled raw resource as the fallback container. The result callback stops
 * that thread and, on success, pushes the event unless the "gtmapplaunch" preference shows it was
 * already sent.
 */
package com.belvovex.app.mobileutils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belvovex.app.R;
import com.belvovex.businesslayer.utils.PreferenceHandler;

public class GTMStartService extends IntentService {

    public final boolean LIVE = true;

    public GTMStartService() {
        // The string names the worker thread that IntentService creates.
        super("GTM-Config-Init");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        initGoogleTagManager(getApplicationContext());
    }

    private void initGoogleTagManager(final Context mContext) {
        // GTM Logic
        try {
            TagManager mTagManager = TagManager.getInstance(mContext);

            // the container is loaded on its own handler thread
            final HandlerThread handlerThread = new HandlerThread("gtminit");
            handlerThread.start();

            int containerId;

            containerId = R.raw.gtm_nm3lbv;
            mTagManager.loadContainerPreferNonDefault("GTM-XXXXXXX",
                    containerId, new Handler(handlerThread.getLooper())).setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {
                    // The loader thread is quit as soon as any result arrives, success or failure,
                    // so it does not outlive the load.
                    handlerThread.quit();
                    if (!containerHolder.getStatus()
                            .isSuccess()) {
                        SouqLog.d("GTM: Failed loading container");
                        return;
                    } else {
                            // The preference is written only after the push, so the event is sent
                            // at most once while that preference persists.
                            if (!PreferenceHandler.getBoolean(mContext, "gtmapplaunch", false)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TagManager.getInstance(mContext).getDataLayer().pushEvent("appLaunch", DataLayer.mapOf());
                                        PreferenceHandler.putBoolean(mContext, "gtmapplaunch", true);
                                    }
                                }).start();
                            }
                        }


                }
            });
        } catch (Exception e) {
            // Any failure while starting the load is logged and reported to Crashlytics instead of
            // crashing the service.
            SouqLog.e("GTM: initialization failed", e);
            FirebaseCrashlytics.getInstance().log("Splash:GTM Crashed");
        }
    }
}
