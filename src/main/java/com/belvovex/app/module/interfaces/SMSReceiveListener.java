/*
 * Callback contract that hands a received verification code to the implementer as a String.
 */
package com.belvovex.app.module.interfaces;

public interface SMSReceiveListener {

    void onSMSReceived(String verificationCode);
}
