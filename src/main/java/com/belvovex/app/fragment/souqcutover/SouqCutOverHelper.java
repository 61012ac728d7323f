/*
 * Sends the user to the cut over screen, or away from it, based on the remote flags and what is
 * currently showing. souqCutOverBaseInitialize must run first to store the current activity in a
 * weak reference. showCutOverLandingPage then does its checks on the main looper: it starts
 * SouqCutOverActivity from another screen when either flag is on, restarts it when its visible
 * fragment belongs to the other flow, and opens the main activity when both flags are off while it
 * is showing.
 */
package com.belvovex.app.fragment.souqcutover;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.businesslayer.utils.Util;

import java.lang.ref.WeakReference;
import java.util.List;

public class SouqCutOverHelper {
    /**
     * Weak, so the helper does not keep a finished activity alive; it is null until
     * souqCutOverBaseInitialize runs.
     */
    public static WeakReference<BaseContentActivity> baseContentActivityRef;

    public static void showCutOverLandingPage() {
        Looper looper = Looper.getMainLooper();
        Handler mainHandler = new Handler(looper);
        // Posted so that the activity and fragment checks run on the main thread, whichever thread
        // calls this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returns when no activity is registered or the registered one has been collected.
                if (baseContentActivityRef == null || baseContentActivityRef.get() == null) return;
                BaseContentActivity baseContentActivity = baseContentActivityRef.get();
                // Because && binds tighter, this is true when both flags are off or the cut over
                // screen is showing; otherwise a flag is on elsewhere and the else branch starts
                // the cut over screen.
                if (!Util.isCbtCountryAvailable() && !Util.isAppCutOverON() ||
                        (baseContentActivityRef != null && baseContentActivityRef.get() instanceof SouqCutOverActivity)) {
                    if (baseContentActivityRef.get() instanceof SouqCutOverActivity
                            && !Util.isCbtCountryAvailable() && !Util.isAppCutOverON()) {
                        // The cut over screen is showing but both flags are off, so the main
                        // activity is opened.
                        LaunchUtil.openSouqActivity(baseContentActivity, null, "CutOver", true);
                    } else {
                        // Restarts when the visible fragment belongs to the other flow: the home
                        // fragment while app cut over is on, or the app cut over fragment while
                        // CBT is on. With both flags off on another screen, nothing happens.
                        if ((baseContentActivityRef != null && baseContentActivityRef.get() instanceof SouqCutOverActivity)
                                && Util.isAppCutOverON() && getVisibleFragment() != null
                                && getVisibleFragment() instanceof SouqCutOverHomeFragment) {
                            setActivityForCurrentFlow(baseContentActivity);

                        } else if ((baseContentActivityRef != null && baseContentActivityRef.get() instanceof SouqCutOverActivity)
                                && Util.isCbtCountryAvailable() && getVisibleFragment() != null
                                && getVisibleFragment() instanceof SouqAppCutOverFragment) {
                            setActivityForCurrentFlow(baseContentActivity);
                        }
                    }
                } else {
                    setActivityForCurrentFlow(baseContentActivity);
                }
            }
        });
    }

    public static void setActivityForCurrentFlow(BaseContentActivity baseContentActivity) {
        Intent intent = new Intent(baseContentActivity, SouqCutOverActivity.class);
        // Clearing the task makes the cut over screen the only activity left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        baseContentActivity.startActivity(intent);
    }

    public static void souqCutOverBaseInitialize(BaseContentActivity baseContentActivity) {
        baseContentActivityRef = new WeakReference<>(baseContentActivity);
    }

    /**
     * Returns the first visible fragment in the manager's list, or null; a registered, still-alive
     * activity is needed because get() is dereferenced directly.
     */
    public static Fragment getVisibleFragment() {
        FragmentManager fragmentManager = baseContentActivityRef.get().getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible())
                        return fragment;
                }
            }
        }
        return null;
    }
}
