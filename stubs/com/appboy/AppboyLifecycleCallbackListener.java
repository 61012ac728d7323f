// Stand-in for Appboy's activity lifecycle listener: opens and closes the Appboy session as activities start and stop.
package com.appboy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppboyLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        Appboy.getInstance(activity.getApplicationContext()).openSession(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Appboy.getInstance(activity.getApplicationContext()).closeSession(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Empty here, whereas Appboy's listener registers its in-app message manager on resume and
     * unregisters it on pause.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
