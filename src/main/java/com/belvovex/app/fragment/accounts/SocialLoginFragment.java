/*
 * Adds Facebook sign-in to account screens built on BaseSouqFragment. onFbLogin records tracking,
 * clears any current Facebook session, starts a read-permission login and registers a callback on
 * callbackManagerFB. onActivityResult forwards activity results to that manager so the callback
 * can fire. A successful login puts the access token into a LoggedInUser, sends it through
 * LoginModule with this fragment as the network callback, then calls the faceBookLoginSuccess
 * hook. callbackManagerFB is created in onViewCreated, so onFbLogin and onActivityResult rely on
 * the view having been created first.
 */
package com.belvovex.app.fragment.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.LoggedInUser;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.LoginScopes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class SocialLoginFragment extends BaseSouqFragment {

    public OnRedirectionCallBackListener onRedirectionCallBackListener;
    public CallbackManager callbackManagerFB;
    public AccessToken accessToken;

    public OnLoginCallBackListener onLoginCallBackListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the SDK on every onCreate, before any LoginManager use.
        FacebookSdk.sdkInitialize(SQApplication.getSqApplicationContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new manager is created on each view creation; onFbLogin registers on whichever manager
        // exists at that time.
        callbackManagerFB = CallbackManager.Factory.create();
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
    }

    @Override
    public void onError(Object tag, SQException exception) {
        super.onError(tag, exception);
    }

    public abstract boolean isShowWelcome();

    /**
     * The Facebook token is sent as the refresh token, with the "facebook" provider, the scope
     * string from LoginScopes and "json".
     */
    private void loginWithFB(LoggedInUser loggedInUser) {
        LoginScopes scopeBuilder = new LoginScopes();
        String scopeUrl = scopeBuilder.build();
        LoginModule mLoginModule = new LoginModule();
        mLoginModule.createNewLogInFB(SQApplication.getSqApplicationContext(), loggedInUser, "facebook", loggedInUser.getRefreshToken(), scopeUrl, "json", this);
    }


    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        return super.getTrackingBaseMap();
    }


    /**
     * Pushes the welcome page with slide animations and returns its page name to the caller.
     */
    public String launchWelcomeScreen(String emailOrName) {
        WelcomePageFragment welcomePageFragment = WelcomePageFragment.newInstance(WelcomePageFragment.params(emailOrName));
        BaseSouqFragment.addToBackStack(activity, welcomePageFragment, slideAnimationFromTop(), slideAnimationFromBottom(), true);
        return welcomePageFragment.getPageName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the callback registered in onFbLogin receive the login result.
        callbackManagerFB.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * FaceBook Contents  START
     */
    public void onFbLogin() {
        HashMap<String, Object> map = getTrackingBaseMap();
        map.put("previouspage", getPageName());
        trackPageLoad("More:FBLogin", map);
        // Logging out first ends any current Facebook session before the new login starts.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_photos", "public_profile"));

        // The callback is registered after the login is launched; the result arrives later through
        // onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManagerFB,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The loader is hidden by the subclass's onComplete or onError, for
                        // example in RegisterPageFragment.
                        showLoader();
                        accessToken = loginResult.getAccessToken();
                        LoggedInUser loggedInUser = new LoggedInUser();
                        loggedInUser.setRefreshToken(accessToken.getToken());
                        loggedInUser.setJobId(7);
                        loginWithFB(loggedInUser);
                        faceBookLoginSuccess();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel only writes a log line; no hook runs and no loader was shown.
                        SouqLog.d("Facebook Login onCancel called");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        SouqLog.e("Facebook Login onError called", exception);
                        faceBookLoginFailure();
                    }
                });
    }

    /**
     * Empty hooks that subclasses override to react to the outcome of the Facebook login.
     */
    public void faceBookLoginSuccess() {
    }

    public void faceBookLoginFailure() {
    }
    /**
     * FaceBookContents END
     */


    @Override
    public void onDestroy() {
        // Drops the access token when the fragment is destroyed.
        accessToken = null;
        super.onDestroy();
    }
    public void setOnLoginCallBackListener(OnLoginCallBackListener onLoginCallBackListener) {
        this.onLoginCallBackListener = onLoginCallBackListener;
    }

    public void setOnRedirectionCallBackListener(OnRedirectionCallBackListener onRedirectionCallBackListener) {
        this.onRedirectionCallBackListener = onRedirectionCallBackListener;
    }

    /**
     * Both listener types are only stored by their setters; nothing in this class calls them.
     */
    public interface OnLoginCallBackListener {
        void onSuccessLogin();
        void onErrorLogin();
    }

    public interface OnRedirectionCallBackListener {
        void onRedirectionMap(Map<String, String> redirectionMap);
    }

    public OnRedirectionCallBackListener getOnRedirectionCallBackListener() {
        return onRedirectionCallBackListener;
    }


    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public abstract String getPageName();


}
