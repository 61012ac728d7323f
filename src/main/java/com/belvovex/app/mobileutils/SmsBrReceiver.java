package com.belvovex.app.mobileutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvovex.app.manager.MobileVerificationManager;

/**
 * Receives the SMS Retriever broadcast and passes the message on to MobileVerificationManager,
 * which extracts the code for the listening screen. The broadcast carries the message only when
 * retrieval succeeded; a timeout carries none and is ignored.
 */
public class SmsBrReceiver extends BroadcastReceiver {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        String message = extras != null ? extras.getString(EXTRA_SMS_MESSAGE) : null;
        if (message != null) {
            MobileVerificationManager.getInstance().triggerCallbackWhenSMSReceived(message);
        } else {
            SouqLog.d("SMS retriever finished without a message");
        }
    }
}
