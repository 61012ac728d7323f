/*
 * Polls about once a second, on the service's Handler, to see whether the target package has
 * appeared. It then runs a static callback exactly once, stops itself and cancels the timer.
 * finishCallBack must be set first. Until then each tick may pass its check but does nothing.
 */
package com.belvovex.app.fragment.souqcutover;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.businesslayer.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class SouqCutOverService extends Service {
    /**
     * Static, so it is shared with callers outside the service. It is cleared on first delivery,
     * which keeps the callback from firing twice.
     */
    public static FinishCallBack finishCallBack;
    public static String packageID;
    public Handler mHandler = new Handler();
    public Timer mTimer = null;
    /**
     * Polling period in milliseconds.
     */
    public static final int notify = 1000;

    public interface FinishCallBack {
        void callback(String packageID);
    }

    public static void finishCallBack(FinishCallBack backMethod, String packageName) {
        finishCallBack = backMethod;
        packageID = packageName;
    }

    private void getSuccessCallBack() {
        if (finishCallBack != null) {
            // Cleared before the call, so a tick that is already queued finds null and does
            // nothing.
            FinishCallBack callBack = finishCallBack;
            finishCallBack = null;
            callBack.callback(packageID);
            stopSelf();
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();
        }
        // The first check runs at once, then one every notify ms.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, so polling
        // resumes.
        return START_STICKY;
    }

    public class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            // Posted to mHandler, so the checks and the callback run on the handler's thread, not
            // on the timer thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppUtil.getInstance().getAmazonAppVersionCode(packageID)) {
                        getSuccessCallBack();
                    } else {
                        // The plain install check is used only while the cutover flag is off.
                        if (!Util.isAppCutOverON()) {
                            boolean isAppInstalled = AppUtil.getInstance().isAppInstalled(AppUtil.getInstance().getMshopAppTabletPackage(packageID));
                            if (isAppInstalled) {
                                getSuccessCallBack();
                            }
                        }
                    }
                }
            });
        }
    }
}
