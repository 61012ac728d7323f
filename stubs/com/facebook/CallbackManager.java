// Stand-in for the Facebook SDK's CallbackManager (the served 5.15.3 doesn't fit AndroidX): hands an activity result to the login callback registered with it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.Results();
        }
    }
}
