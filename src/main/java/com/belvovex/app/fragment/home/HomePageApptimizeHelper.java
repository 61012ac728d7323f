/*
 * Holds one shared HomePageApptimizeHelper, created lazily with double-checked locking, and passes
 * widget JSON to HomeApptimizeResponseObject only when that string is non-empty.
 */
package com.belvovex.app.fragment.home;

import android.text.TextUtils;

import com.belvovex.apimanager.response.apptimizewidgets.HomeApptimizeResponseObject;
import com.belvovex.app.mobileutils.SQApplication;

/**
 * Lazily created process-wide singleton.
 */
public class HomePageApptimizeHelper {
    public static volatile HomePageApptimizeHelper instance;

    public static HomePageApptimizeHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock, together with the volatile field, makes
            // concurrent first calls create a single instance.
            synchronized (HomePageApptimizeHelper.class) {
                if (instance == null) {
                    instance = new HomePageApptimizeHelper();
                }
            }
        }
        return instance;
    }

    public void getApptimizeJson() {
        SQApplication.getSqApplicationContext();
        String json = null;

        // TextUtils.isEmpty treats both null and "" as empty, so the widget list is set only for
        // non-empty JSON.
        if (!TextUtils.isEmpty(json))
            HomeApptimizeResponseObject.getInstance().setWidgetsArrayList(json);
    }
}
