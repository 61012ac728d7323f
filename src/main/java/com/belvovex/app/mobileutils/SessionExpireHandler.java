/*
 * Restores a user session after it expires and reports the outcome to one registered
 * ActionListener. handleSessionExpire stores the failed request and picks a path: a MAP account
 * gets a token from getAtzToken and an account login, a saved auto-login user gets a token
 * refresh, and otherwise the listener is told to open login. Responses reach onComplete, which
 * saves tokens or chains a customer-info call, while onError reports an auto-login error. The
 * shared instance from getInstance keeps the request, tokens and session data between these calls.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseObject;
import com.belvovex.apimanager.response.RefreshTokenResponseObject;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.LoginScopes;

import java.util.concurrent.ExecutionException;

public class SessionExpireHandler implements BaseModule.OnBusinessResponseHandler {

    /**
     * Action codes passed to ActionListener.doAction, where the byte values widen to int.
     */
    public static final byte ACTION_OPEN_LOGIN = 1;
    public static final byte ACTION_AUTO_LOGIN_ERROR = 2;
    public static final byte ACTION_HANDLE_SUCESS_AUTO_LOGIN = 3;

    /**
     * Request identifier passed to createNewLogInAmazon for account logins.
     */
    public static final int IDENTITY_AMAZON_LOGIN = 14;
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static SessionExpireHandler sessionExpireHandler;
    public String amazonToken;
    /**
     * Carries login data from the login response to the customer-info response. Each response goes
     * to AppUtil.getLoginData together with this object, and the result replaces it.
     */
    public LoginSessionData loginSessionData;
    public String atz_token;
    public ActionListener actionListener;
    /**
     * The request that failed on the expired session, stored by handleSessionExpire and handed
     * back with the success callback.
     */
    public Request request;

    public SessionExpireHandler() {
        loginSessionData = new LoginSessionData();
    }

    public static SessionExpireHandler getInstance() {
        if (sessionExpireHandler == null) {
            sessionExpireHandler = new SessionExpireHandler();
        }
        return sessionExpireHandler;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void actionCallback(byte action, Request request) {
        if (actionListener != null)
            actionListener.doAction(action, request);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Fetches a forced-refresh OAuth token off the main thread, then logs in on the main thread.
     * When the result is null, login is skipped and an auto-login error is reported.
     */
    public void amazonLogin(final String directId, final Context activity) {

        new AsyncTask<String, String, String>() {
            protected String doInBackground(String... strings) {
                TokenManagement tokenManagement = new TokenManagement(activity);

                amazonToken = null;
                try {
                    Bundle options = new Bundle();
                    options.putBoolean("com.amazon.identity.auth.device.api.TokenKeys.Options.ForceRefreshOAuthToken", true);
                    // get() blocks this background thread until the token request finishes.
                    Bundle result = (Bundle) tokenManagement.getToken(directId,
                            "com.amazon.dcp.sso.token.oauth.amazon.access_token", options, null).get();
                    // If a checked exception is thrown, amazonToken stays null and null is returned.
                    amazonToken = result.getString("value_key");
                } catch (MAPCallbackErrorException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                return amazonToken;
            }

            protected void onPostExecute(String token) {
                super.onPostExecute(token);
                if (token != null) {
                    performLogin(token, directId, activity);
                } else {
                    // Reports using the stored request.
                    actionCallback(ACTION_AUTO_LOGIN_ERROR, request);
                }

            }
        }.execute();

    }

    /**
     * Gets a token through AppUtil.getAtzToken off the main thread. With a token, it stores the
     * token in atz_token and starts the login; with null, it deregisters the current user for
     * directId.
     */
    public void amazonRefreshLogin(final String directId, final Context activity) {

        new AsyncTask<String, String, String>() {
            protected String doInBackground(String... strings) {

                return AppUtil.getInstance().getAtzToken(directId);

            }

            protected void onPostExecute(String token) {
                super.onPostExecute(token);

                if (token != null) {
                    atz_token = token;
                    performLogin(token, directId);
                } else {
                    AppUtil.getInstance().deregisterCurrentUser(directId, activity);
                }


            }
        }.execute();

    }

    /**
     * Shows the listener's loader when the listener is a BaseSouqFragment, then logs in through
     * loginWithAmazon.
     */
    public void performLogin(String token, String directId, Context activity) {
        if (actionListener instanceof BaseSouqFragment)
            ((BaseSouqFragment) actionListener).showLoader();

        loginWithAmazon(token);
    }

    /**
     * Starts the account login with the built login scopes and the "json" format; the response
     * comes back to this handler's onComplete or onError.
     */
    public void performLogin(String token, String directId) {

        String loginScope = new LoginScopes().build();

        new LoginModule().createNewLogInAmazon(SQApplication
                        .getSqApplicationContext(),
                IDENTITY_AMAZON_LOGIN, "amazon", token, loginScope, "json", this);

    }

    public void loginWithAmazon(String token) {

        String loginScope = new LoginScopes().build();
        new LoginModule().createNewLogInAmazon(SQApplication
                        .getSqApplicationContext(),
                IDENTITY_AMAZON_LOGIN, "amazon", token, loginScope, "json", this);

    }

    /**
     * Triggers when your request succeeds
     */
    @Override
    public void onComplete(Object responseBody, Request request, BaseResponseObject apiManagerResponse) {

        // Refresh-token response: hides the loader, then saves the user values only when both the
        // access token and the session id are non-empty.
        if (responseBody != null && apiManagerResponse instanceof RefreshTokenResponseObject) {
            if (actionListener instanceof BaseSouqFragment)
                ((BaseSouqFragment) actionListener).hideLoader();
            RefreshTokenResponseObject refreshTokenResponse = (RefreshTokenResponseObject) apiManagerResponse;
            AppUtil accountUtil = new AppUtil();

            String accessToken = refreshTokenResponse.getAccess_token();
            String sessionID = refreshTokenResponse.getSession_id();
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(sessionID)) {
                accountUtil.saveUpdateUserValues(SQApplication.getSqApplicationContext(), refreshTokenResponse);
            }

        } else if (responseBody != null && apiManagerResponse instanceof LoginResponseNewObject) {

            // New login response: the loader stays shown while customer info is requested with the
            // new access token, token type and customer id.
            if (actionListener instanceof BaseSouqFragment)
                ((BaseSouqFragment) actionListener).showLoader();
            LoginResponseNewObject loginResponseNewObject = (LoginResponseNewObject) apiManagerResponse;

            loginSessionData = AppUtil.getInstance().getLoginData(loginSessionData, apiManagerResponse);

            new LoginModule().getCustomerInfo(SQApplication.getSqApplicationContext(),
                    "CUSTOMER_INFO", loginResponseNewObject.getAccessToken(),
                    loginResponseNewObject.getTokenType(), loginResponseNewObject.getCustomerId(), this);
            // Returns early, so the success callback waits for the customer-info call, whose
            // result comes back to onComplete or onError.
            return;

        } else if (apiManagerResponse != null && (apiManagerResponse instanceof LoginResponseObject
                || apiManagerResponse instanceof CustomerResponseNewObject)) {

            // Older login or customer-info response: preferences and session are saved only when
            // AppUtil finds the combined data valid.
            loginSessionData = AppUtil.getInstance().getLoginData(loginSessionData, apiManagerResponse);

            if (AppUtil.getInstance().isLoginValidResponse(loginSessionData)) {

                if (actionListener instanceof BaseSouqFragment)
                    ((BaseSouqFragment) actionListener).hideLoader();

                AppUtil.getInstance().saveUserInfoPreference(loginSessionData);
                AppUtil.getInstance().saveSessionAndCountryInApiManager(loginSessionData);
            }
        }

        // Reached for every response except the new-login one, including unrecognized types, and
        // always passes the stored request rather than the parameter.
        actionCallback(ACTION_HANDLE_SUCESS_AUTO_LOGIN, this.request);

    }

    /**
     * Triggers when your request fails
     */
    @Override
    public void onError(Object reason, Request request, SQException exception) {
        // Any failure, including the refresh and customer-info calls, is reported as an auto-login
        // error with the failing request.
        actionCallback(ACTION_AUTO_LOGIN_ERROR, request);

    }

    /**
     * True only for a non-null fragment that is both visible and added.
     */
    public static boolean isFragmentVisible(Fragment fragment) {
        return fragment != null && fragment.isVisible() && fragment.isAdded();
    }

    /**
     * Requests a token refresh with the user's refresh token. An exception while starting the
     * request is only logged, so the listener then gets no callback.
     */
    public void handleAutoLogin(LoggedInUser user) {

        try {
            LoginModule loginModule = new LoginModule();
            String loginScope = new LoginScopes().build();

            loginModule.refreshToken(SQApplication.getSqApplicationContext(),
                    user, user.getRefreshToken(), loginScope, this);

        } catch (Exception e) {
            SouqLog.i("Exception in auto login : " + e.getMessage());
        }

    }

    /**
     * Order of choice: an existing MAP account first, then a saved auto-login user, then opening
     * login.
     */
    public void handleSessionExpire(Context activity, Request request) {

        this.request = request;

        LoggedInUser user = new AppUtil().checkAutoLogin(activity);

        MAPAccountManager mapAccountManager = new MAPAccountManager(activity);

        if (mapAccountManager.getAccount() != null) {
            amazonRefreshLogin(new MAPAccountManager(activity).getAccount(), activity);

        } else if (user != null) {

            // When no force upgrade blocks auto-login, the attempt is tracked and the token is
            // refreshed. Otherwise the refresh still runs unless the "login" priority is 4, in
            // which case the listener is not called at all.
            if (!SplashManager.getInstance().validateForceUpgradeBeforeAutoLogin()) {
                TrackObject trackObject = new TrackObject();
                trackObject.setAutoLogin(true);
                AppboyTracker.getInstance().trackInitiateLogin(activity, trackObject);
                handleAutoLogin(user);
            } else if (SplashManager.getInstance().getPriority("login") != 4)
                handleAutoLogin(user);

        } else {
            // open login
            actionCallback(ACTION_OPEN_LOGIN, request);
        }
    }

    /**
     * Receives the action codes above along with the related request.
     */
    public interface ActionListener {
        void doAction(int action, Request request);
    }
}
