/*
 * Sends sign-in, password and registration analytics actions through OmnitureHelper.trackAction.
 * Each track method passes the caller's event name as the action name, together with a one-entry
 * map that holds LOG_IN_STEPS and a fixed step label. The methods share no state, and they can be
 * called in any order.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.businesslayer.analytics.OmnitureHelper;

import java.util.HashMap;

public class LoginTracking {
    /**
     * Shared map key for every step label sent by this class, so all login steps arrive under the
     * same variable.
     */
    public static final String LOG_IN_STEPS = "LoginSteps";
    /**
     * The label strings are sent exactly as written, so editing one changes the value recorded for
     * that step.
     */
    public static final String SIGN_IN_VALUE = "Sign in";
    public static final String FORGET_PASSWORD_VALUE = "Forget Password";
    public static final String LOGIN_PAGE_VIEW_VALUE = "Login Page View";
    public static final String LOGIN_SUCCESS_VALUE = "Login Success";
    public static final String LOGIN_ERROR_VALUE = "Login Error";
    public static final String FORGET_PASSWORD_PAGE_VIEW_VALUE = "Forget Password Page View";
    public static final String REGISTRATION_PAGE_VIEW_VALUE = "Registration Page View";
    public static final String REGISTER_VALUE = "Register";
    public static final String REGISTRATION_SUCCESS_VALUE = "Registration Success";
    public static final String REGISTRATION_ERROR_VALUE = "Registration Error";
    public static final String FB_LOGIN_VALUE = "FB Login";
    public static final String FB_LOGIN_SUCCESS_VALUE = "FB Login Success";
    public static final String FB_LOGIN_ERROR_VALUE = "FB Login Error";
    public static final String CONTINUE_TO_REGISTRATION_PAGE_VALUE = "Continue to Registration Page";
    public static final String AMAZON_CONNECT_FORGET_PASSWORD_VALUE = "Amazon Connect Forgot Password";

    /**
     * Builds a new single-entry map on each call. The value slot is typed Object, but only the
     * String value is stored. Passing null for key or value still works, since HashMap accepts
     * null keys and values.
     */
    public static void trackEvent(String EventName, String key, String value){
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put(key, value);
        OmnitureHelper.trackAction(EventName, event);
    }

    /**
     * Each wrapper differs only in the label it sends. For example, trackSignIn("x") sends action
     * "x" with LoginSteps = "Sign in".
     */
    public static void trackSignIn(String Event){
        trackEvent(Event, LOG_IN_STEPS, SIGN_IN_VALUE);
    }
    public static void trackForgetPassword(String Event){
        trackEvent(Event, LOG_IN_STEPS, FORGET_PASSWORD_VALUE);
    }
    public static void trackLoginPageView(String Event){
        trackEvent(Event, LOG_IN_STEPS, LOGIN_PAGE_VIEW_VALUE);
    }
    public static void trackLoginSuccess(String Event){
        trackEvent(Event, LOG_IN_STEPS, LOGIN_SUCCESS_VALUE);
    }
    public static void trackLoginError(String Event){
        trackEvent(Event, LOG_IN_STEPS, LOGIN_ERROR_VALUE);
    }
    public static void trackForgetPasswordPageView(String Event){
        trackEvent(Event, LOG_IN_STEPS, FORGET_PASSWORD_PAGE_VIEW_VALUE);
    }
    public static void trackRegistrationPageView(String Event){
        trackEvent(Event, LOG_IN_STEPS, REGISTRATION_PAGE_VIEW_VALUE);
    }
    public static void trackRegister(String Event){
        trackEvent(Event, LOG_IN_STEPS, REGISTER_VALUE);
    }
    public static void trackRegistrationSuccess(String Event){
        trackEvent(Event, LOG_IN_STEPS, REGISTRATION_SUCCESS_VALUE);
    }
    public static void trackRegistrationError(String Event){
        trackEvent(Event, LOG_IN_STEPS, REGISTRATION_ERROR_VALUE);
    }
    public static void trackFBLogin(String Event){
        trackEvent(Event, LOG_IN_STEPS, FB_LOGIN_VALUE);
    }
    public static void trackFBLoginSuccess(String Event){
        trackEvent(Event, LOG_IN_STEPS, FB_LOGIN_SUCCESS_VALUE);
    }
    public static void trackFBLoginError(String Event){
        trackEvent(Event, LOG_IN_STEPS, FB_LOGIN_ERROR_VALUE);
    }
    public static void trackContinueToRegistration(String Event){
        trackEvent(Event, LOG_IN_STEPS, CONTINUE_TO_REGISTRATION_PAGE_VALUE);
    }
    /**
     * Sends AMAZON_CONNECT_FORGET_PASSWORD_VALUE, whose text reads "Forgot", unlike
     * FORGET_PASSWORD_VALUE, which reads "Forget".
     */
    public static void trackAmazonForgetPassword(String Event){
        trackEvent(Event, LOG_IN_STEPS, AMAZON_CONNECT_FORGET_PASSWORD_VALUE);
    }
}
