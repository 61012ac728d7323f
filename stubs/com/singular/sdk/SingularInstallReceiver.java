// Stand-in for Singular's install referrer receiver: keeps the install referrer of the last INSTALL_REFERRER broadcast.
package com.singular.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SingularInstallReceiver extends BroadcastReceiver {

    static volatile String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            referrer = intent.getStringExtra("referrer");
        }
    }
}
