/*
 * Sets up the whole process and tracks when the app moves between foreground and background.
 * onCreate installs multidex and initializes the fraud-force manager before super.onCreate. It
 * then stores the application context in the static sqContext that the static helpers read, and
 * registers this object with the process lifecycle. After that it initializes SDKs and the
 * database, attaches a one-shot launch-time detector and records device and network metric keys.
 * Process ON_START and ON_STOP events reach this object through SQApplication_LifecycleAdapter and
 * run the foreground refresh or remove the launch detector. validateCurrentScreen decides whether
 * foreground work and the force-update dialog may run.
 */
package com.belvovex.app.mobileutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.amazon.client.metrics.Channel;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.Priority;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welrovex.mobile.android.FraudForceManager;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.HardwareProfile;
import com.belvovex.apimanager.utils.NetworkChangeReceiver;
import com.belvovex.apimanager.utils.NetworkUtils;
import com.belvovex.apimanager.utils.VolleyRequestQueue;
import com.belvovex.apimanager.utils.metrics.MetricKeys;
import com.belvovex.apimanager.utils.metrics.MetricsDcmWrapper;
import com.belvovex.apimanager.utils.metrics.dcm.DcmUtil;
import com.belvovex.app.activity.AppUrlSetting;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.activity.MainLaunchActivity;
import com.belvovex.app.fragment.common.SplashFragment;
import com.belvovex.app.fragment.dialog.ForceUpdateActivityDialog;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.manager.DBAdapter;
import com.belvovex.dbmanager.manager.DBHelper;

import java.util.List;

public class SQApplication extends Application implements LifecycleObserver {

    public static final String TAG = "SouqApplication";
    public static Context sqContext;
    /**
     * When true, isDialogShouldShowInCaseOfDeepLink returns true for the launch and foreground
     * event types, which makes showDialog skip the force-update dialog.
     */
    public static boolean isLaunchFromDeepLink;
    public static boolean isLaunchFromIdentityTest;
    /**
     * Logs the launch time from the first suitable activity; it is set to null once it is
     * unregistered on the first ON_STOP, so removal happens only once.
     */
    public FirstActivityDetector activityDetector;
    /**
     * Set by the ON_CREATE event so that the first ON_START after it skips the foreground
     * bulk-config and cookie-sync calls.
     */
    public boolean isFreshLaunch = false;
    public Handler handler = new Handler();
    /**
     * Taken when the class is initialized; FirstActivityDetector subtracts it from the first
     * qualifying activity's creation time to get launchTime.
     */
    public static long START_TIME = System.currentTimeMillis();

    private ImageLoader imageLoader;

    /**
     * The loader of the app's network images, on the default request queue.
     */
    public ImageLoader getImageLoader() {
        // Created on the first call and reused by every later call.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(VolleyRequestQueue.getInstance().getRequestQueue(this, false));
        }
        return imageLoader;
    }

    /**
     * Null until onCreate runs, and validateCurrentScreen and showDialog both depend on it.
     */
    public static Context getSqApplicationContext() {
        return sqContext;
    }

    /**
     * Returns true only for a deep-link launch with event type "foreground" or "launch": with the
     * flag set, "launch" gives true and "background" gives false. c_event_type must be non-null
     * when the flag is set.
     */
    public static boolean isDialogShouldShowInCaseOfDeepLink(String c_event_type) {
        if (isLaunchFromDeepLink) {
            if (c_event_type.equals("foreground") ||
                    c_event_type.equals("launch")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens ForceUpdateActivityDialog with the event type as the "c_event_type" extra, but only on
     * an app screen and only when the deep-link rule does not suppress it. NEW_TASK is required
     * because the activity is started from the application context.
     */
    public static void showDialog(String c_event_type) {

        if (validateCurrentScreen()  && !isDialogShouldShowInCaseOfDeepLink(c_event_type)) {
            Intent mIntent = new Intent(sqContext, ForceUpdateActivityDialog.class);
            mIntent.putExtra("c_event_type", c_event_type);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sqContext.startActivity(mIntent);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex as soon as the base context exists, so classes in secondary dex files
        // can load.
        MultiDex.install(SQApplication.this);
    }

    /**
     * Initializes the fraud-force singleton with this application; onCreate calls it before
     * super.onCreate.
     */
    public void initFraudForceManager() {
        FraudForceManager fraudForceManagerInstance = FraudForceManager.getInstance();
        fraudForceManagerInstance.initialize(this);
    }

    public void initializeSDK() {

        // Base location resource from API manager
        SqApiManager.getSharedInstance(getApplicationContext());
        DcmUtil.initializeDcm(this, "DCM_APP_ID_PLACEHOLDER");
        FirebaseUtil.intializeApptimize();

        // The database setup and the GTM setup are each wrapped so that a failure is only logged
        // and the rest of startup goes on. The database step catches any Throwable, while the GTM
        // step catches only Exception and also writes a Crashlytics log line.
        try {
            DBHelper.getDBInstance(getApplicationContext());
            DBAdapter dbAdapter = new DBAdapter();
            dbAdapter.openWritableDb();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            GTMUtils.getInstance().initializeGTM(this);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Splash:GTM Crashed");
        }

        //Analytics.
        SouqAnalyticsTracker.registerListnerForAcitivityLifecycleCallbacks(this);

    }
    @Override
    public void onCreate() {
        // Order matters: multidex first, then the fraud-force setup, then super.onCreate.
        // sqContext must be set before initializeSDK and prepareDCMDeviceMetrics, which read it.
        MultiDex.install(this);
        initFraudForceManager();

        super.onCreate();

        sqContext = this.getApplicationContext();
        activityDetector = new FirstActivityDetector();
        // Process-level events arrive through SQApplication_LifecycleAdapter, which calls
        // onFreshLaunch, onMoveToForeground and onMoveToBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        ImageUtil.getInstance();

        Util.setSqMobileApplicationContext(sqContext);

        initializeSDK();

        // Registered after SDK setup, so the detector sees the first activity created from then
        // on.
        registerActivityLifecycleCallbacks(activityDetector);

        prepareDCMDeviceMetrics();
    }

    /**
     * Runs once per process on ON_CREATE and marks the next ON_START as a fresh launch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onFreshLaunch() {
        isFreshLaunch = true;
    }

    /**
     * Runs when the app comes to the foreground. Work runs only on an app screen: it activates and
     * fetches remote config, tries auto-login, requests messages and counts a Foreground metric.
     * On starts that are not fresh, it also refreshes bulk config with "foreground" and checks
     * cookie syncing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        if(validateCurrentScreen()) {
            FirebaseUtil.activatefetched();
            FirebaseUtil.fetch(false);
            SplashManager.getInstance().handleAutoLogin();


            if (!isFreshLaunch) {
                SplashManager.getInstance().getSystemBulkConfig("foreground");
                KSACookieSyncingHelper.getInstance().checkAndCallMAUIService();
            }

            // Cleared after each valid foreground, so later ON_START events count as returns from
            // the background. When the screen is not valid, the flag stays set for the next
            // ON_START.
            isFreshLaunch = false;

            SplashManager.getInstance().getMessage(SplashManager.message_keys.toString());
            AppUtil.recordCounterMetric("AppCutover", "Foreground");
        }

        BaseSouqActivity.isAppInBackground = true;

    }

    /**
     * True only when the top activity of the first app task is in a package containing
     * "com.belvovex.app" and is not one of the excluded screens. Returns false when no task, package
     * or class is available. Valid only after onCreate has set sqContext.
     */
    public static boolean validateCurrentScreen() {
        ActivityManager activityManager = (ActivityManager) getSqApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentInfo = null;
        ActivityManager.RecentTaskInfo taskInfo = null;
        List<ActivityManager.AppTask> appTaskList = null;
        List<ActivityManager.RunningTaskInfo> runningTaskList = null;
        String className = "";
        String packageName = "";

        // API 23 and above read the first app task's top activity, while older versions use the
        // single top running task. In either branch the names stay empty when a manager, task or
        // component is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activityManager != null) {
                appTaskList = activityManager.getAppTasks();
            }
            if (appTaskList != null && !appTaskList.isEmpty()) {
                ActivityManager.AppTask topTask = appTaskList.get(0);
                taskInfo = topTask.getTaskInfo();
            }
            if (taskInfo != null) {
                componentInfo = taskInfo.topActivity;
                if (componentInfo != null) {
                    packageName = componentInfo.getPackageName();
                    className = taskInfo.topActivity.getClassName();
                }
            }
        } else {
            if (activityManager != null) {
                runningTaskList = activityManager.getRunningTasks(1);
            }
            if (runningTaskList != null && !runningTaskList.isEmpty()) {
                componentInfo = runningTaskList.get(0).topActivity;
            }
            if (componentInfo != null) {
                packageName = componentInfo.getPackageName().trim();
                className = componentInfo.getClassName().trim();
            }
        }

        if (!TextUtils.isEmpty(packageName) && packageName.contains("com.belvovex.app")) {
            if (!TextUtils.isEmpty(className)) {
                // Class names are compared ignoring case; for example, the permission grant
                // dialog, the URL setting screen, the force-update dialog or the launch activity
                // on top gives false.
                return !(className.equalsIgnoreCase("com.android.packageinstaller.permission.ui.GrantPermissionsActivity") ||
                        className.equalsIgnoreCase(AppUrlSetting.class.getName())
                        || className.equalsIgnoreCase(ForceUpdateActivityDialog.class.getName())
                        || className.equalsIgnoreCase(MainLaunchActivity.class.getName()));
            }
        }

        return false;
    }

    /**
     * Runs when the app goes to the background. The null check makes unregistering and the
     * Background counter happen only on the first ON_STOP, because the field is cleared afterward.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        if (activityDetector != null) {
            unregisterActivityLifecycleCallbacks(activityDetector);
            AppUtil.recordCounterMetric("AppCutover", "Background");
            activityDetector = null;
        }
    }

    /**
     * Measures launch time once. On a prompt launch it unregisters itself on the first created
     * activity and records nothing. Otherwise MainLaunchActivity is ignored, and the first other
     * activity unregisters it and logs the time.
     */
    public static class FirstActivityDetector extends NoOpActivityLifecycleCallbacks {
        private FirstActivityDetector() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // On a prompt launch, stop listening without recording the launch time
            if (SplashFragment.PROMPT_LAUNCH) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            } else if (!(activity instanceof MainLaunchActivity)) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                long endTime = System.currentTimeMillis();
                MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent("AppLaunch");
                // Elapsed milliseconds since START_TIME; for example, START_TIME 1000 and endTime
                // 3500 give a launchTime of 2500.
                event.addTimer("launchTime", endTime - START_TIME);
                MetricsDcmWrapper.getInstance().logMetricEvent(event, Priority.HIGH, Channel.ANONYMOUS);
            }
        }
    }


    /**
     * Stores locale, country and network type in MetricKeys. The operator name is stored only when
     * the network type is neither "wifi" nor "-", and is otherwise set to null; for example,
     * "wifi" gives null. A NetworkChangeReceiver is then registered for connectivity changes on
     * the application context.
     */
    public void prepareDCMDeviceMetrics() {
        HardwareProfile hardwareProfile = HardwareProfile.get(sqContext);
        MetricKeys.setLocale(Utility.getLanguage(sqContext));
        MetricKeys.setCountry(ApiManagerUtils.getUserSelectedCountry());
        /*Networking Metrics*/
        String networkType = NetworkUtils.getNetworkType(sqContext);
        MetricKeys.setNetworkType(networkType);
        if (!networkType.equals("wifi")) {
            if (!networkType.equals("-")) {
                String networkOperatorName = NetworkUtils.getNetworkOperatorName(sqContext);
                MetricKeys.setNetworkOperatorName(networkOperatorName);
            } else {
                MetricKeys.setNetworkOperatorName(null);
            }
        } else {
            MetricKeys.setNetworkOperatorName(null);
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        sqContext.registerReceiver(receiver, filter);
    }

}
