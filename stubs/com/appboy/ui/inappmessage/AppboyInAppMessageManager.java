// Stand-in for Appboy's AppboyInAppMessageManager: tracks the activity registered to show in-app messages and the app's listener; no messages arrive without a server.
package com.appboy.ui.inappmessage;

import android.app.Activity;

import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class AppboyInAppMessageManager {

    private static AppboyInAppMessageManager instance;

    private Activity activity;
    private IInAppMessageManagerListener listener;
    private boolean backButtonDismissesInAppMessageView = true;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (instance == null) {
            instance = new AppboyInAppMessageManager();
        }
        return instance;
    }

    /**
     * Only records the activity: unlike Appboy's manager, this stub displays no messages, so its
     * listener and back-button flag change nothing.
     */
    public void registerInAppMessageManager(Activity activity) {
        this.activity = activity;
    }

    public void unregisterInAppMessageManager(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        this.listener = listener;
    }

    public void setBackButtonDismissesInAppMessageView(boolean dismisses) {
        backButtonDismissesInAppMessageView = dismisses;
    }
}
