// Stand-in for the Facebook SDK's LoginManager (the served 5.15.3 doesn't fit AndroidX): no Facebook app or login page is on this device, so a login is answered as cancelled, on the main looper, through the callback registered with the CallbackManager.
package com.facebook.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private Results results;
    private boolean pending;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }

    /** The login ends at once without a result; the callback registered for it learns so on the main looper. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        pending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pending && results != null && results.callback != null) {
                    pending = false;
                    results.callback.onCancel();
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        results = (Results) callbackManager;
        results.callback = callback;
    }

    /** What CallbackManager.Factory makes: holds the login callback. No login page runs, so no activity result is Facebook's. */
    public static class Results implements CallbackManager {

        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
