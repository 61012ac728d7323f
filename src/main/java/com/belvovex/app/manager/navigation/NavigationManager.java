/*
 * Starts the deals curation activity from the given activity and puts eventName into the intent
 * under the "previousPage" extra.
 */
package com.belvovex.app.manager.navigation;

import android.app.Activity;
import android.content.Intent;

import com.belvovex.app.activity.DealsCurationActivity;

public class NavigationManager {

    public static void goToDealsPage(Activity activity, String eventName) {
        Intent intent = new Intent(activity, DealsCurationActivity.class);
        intent.putExtra("previousPage", eventName);
        activity.startActivity(intent);
    }

}
