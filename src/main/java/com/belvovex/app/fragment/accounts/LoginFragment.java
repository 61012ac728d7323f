/*
 * Runs the sign-in screen for email/password, Facebook and Login with Amazon, and turns each
 * backend response into the next step of the flow. Launch arguments pick the layout variant,
 * prefill the credentials and can trigger a login at once. Login with Amazon runs in stages:
 * authorization returns a token to amazonAuthorizeListener, a prepare request follows, and then
 * either a direct Amazon login or a connect dialog whose result comes back through
 * onAccountConnect. onComplete and onError route each response by its type or request tag, and
 * both end by notifying the login and map-redirection callbacks held by the base class.
 */
package com.belvovex.app.fragment.accounts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ForceResetPasswordResponseObject;
import com.belvovex.apimanager.response.InterstitialStatus;
import com.belvovex.apimanager.response.InterstitialStatusResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseNewObject;
import com.belvovex.apimanager.response.PrepareAmazonLoginResponseNewObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.PasswordDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.KSACookieSyncingHelper;
import com.belvovex.app.mobileutils.LoginSessionData;
import com.belvovex.app.mobileutils.LoginTracking;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.module.RegisterDeviceToken;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.LoginScopes;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends AmazonLoginFragment implements View.OnClickListener, CompoundButton
        .OnCheckedChangeListener, ConnectAmazonAccountDialog.OnConnectAmazonAccountEvent, RegisterPageFragment.OnRegisterPageListener {

    /**
     * Controls whether trackLoginSuccess sends the Appboy login event; onRegisterCompleteListener
     * clears it so the automatic login that follows registration is not counted a second time.
     */
    public boolean shouldAppboyTrackLogin = true;
    public PasswordDialog passwordDialog;
    /**
     * Read from the SHOW_WELCOME argument on the first view creation and returned by
     * isShowWelcome().
     */
    public boolean isShowWelcome;

    //Amazon Login Integration
    public RequestContext requestContext;
    /**
     * Access token from the last successful Amazon authorization; it stays "" until
     * amazonAuthorizeListener.onSuccess sets it, and it is reused for the prepare call, the direct
     * Amazon login and the verification-token login.
     */
    public String amazonToken = "";
    /**
     * Email reported by Amazon with the token; it is handed to the connect dialog when the prepare
     * response asks for verification.
     */
    public String amazonUserEmail = "";


    /**
     * Action ids passed under ACTION_ID to choose what follows a successful login, with SHOW_HOME
     * as the default; PREPARE_AMAZON_LOGIN is also the request tag of the Amazon prepare call.
     */
    public static final int SHOW_HOME = -1;
    public static final int MY_ADDRESS_BOOK = 2;
    public static final int TRACK_ORDER_FRAGMENT = 1;
    public static final int NO_ACTION = 3;
    public static final int LEAVE_FEEDBACK = 4;
    public static final int WRITE_REVIEW = 5;
    public static final int CLEAR_DATA_SHOW_HOME = 6;
    public static final int AUTOLOGIN = 9;
    public static final int RATE_YOUR_EXPERIENCE = 11;
    public static final int PREPARE_AMAZON_LOGIN = 12;
    public static final int BROWSE_HISTORY = 16;
    public static final int RECOMMENDATION = 17;
    public static final int COMMUNICATION_PREFERENCE = 15;
    public static final int BUY_IT_AGAIN = 18;
    public static final int PRICE_DROP = 19;
    public static final int YOURS = 20;
    public static final int VAT =21;

    public static final String LOGGED_IN_USER = "LoggedInUser";
    public static final String SHOW_WELCOME = "isShowWelcome";
    public static final String ACTION_ID = "pageToShowAfterLogin";
    //Map new Code
    public static final String LOGIN_MAP_DATA = "loginData";
    public static final String IS_LANDING_FROM_MAP = "IS_LANDING_FROM_MAP";
    /**
     * Equals 1 when the IS_LANDING_FROM_MAP argument is 1; that value selects the map layout and,
     * together with the AUTH_REGISTER preference, the web-view registration path.
     */
    public int isMapLanding;
    /**
     * Kept so a later successful login can dismiss the dialog if it is still visible.
     */
    public ConnectAmazonAccountDialog connectAmazonAccountDialog;

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }


    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);

        // Both values are read here, before the view exists; an absent ACTION_ID falls back to
        // SHOW_HOME.
        Bundle isMapLandingBundle = getArguments();
        if (isMapLandingBundle != null) {
            isMapLanding = isMapLandingBundle.getInt(IS_LANDING_FROM_MAP);
            successActionId = isMapLandingBundle.getInt(ACTION_ID, SHOW_HOME);
        }


        loginSessionData = new LoginSessionData();

        // Initialize Amazon Request Context
        requestContext = RequestContext.create(getActivity() != null ? getActivity() : activity);
        requestContext.registerListener(amazonAuthorizeListener);

        LoginTracking.trackLoginPageView(getPageName());
    }

    @Override
    public void onRegisterCompleteListener(Object requestTag, String emailID, String password) {
        editUsername.setText(emailID);
        editPassword.setText(password);

        // Both tracking flags are cleared before the call, so this automatic login is not tracked
        // again as a fresh sign-in.
        shouldLoginStepsTrackLogin = false;
        shouldAppboyTrackLogin = false;
        btnLogin(emailID, password);
    }

    @Override
    public void onRegisterError() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 19;
    }

    @Override
    public String getPageName() {
        return "MyAccount:Login";
    }


    @Override
    public String getScreenName() {
        return "myaccount_login";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused when the fragment comes back from the back stack;
        // isFreshFragment tells onViewCreated whether the arguments still have to be applied.
        if (fragmentView == null) {
            isFreshFragment = true;
            isArabic = SQApplication.getSqApplicationContext().getSharedPreferences("preferences",
                    Context.MODE_PRIVATE).getBoolean("LOCALE", false);

            // Inflate the layout for this fragment
            if(isMapLanding==1){
                fragmentView = inflater.inflate(R.layout.map_fragment_login, container, false);

                // Back Button
                TextView txtChange = (TextView) fragmentView.findViewById(R.id.txtChange);
                if (txtChange != null) {
                    txtChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseSouqFragment.removeFragmentFromStack(getActivity(), getPageName());
                        }
                    });
                }

                // Change the text of the sign up button
                TextView tvSignup = (TextView) fragmentView.findViewById(R.id.tvSignup);
                String actionOverlap = SQApplication.getSqApplicationContext().getResources().getString
                        (R.string.auth_overlapp_register_button);
                tvSignup.setText(actionOverlap);

            } else {
                fragmentView = inflater.inflate(R.layout.fragment_login, container, false);
            }

            editUsername = (EditText) fragmentView.findViewById(R.id.et_username);
            editPassword = (EditText) fragmentView.findViewById(R.id.et_password);

            fragmentView.findViewById(R.id.tv_forgotpswd).setOnClickListener(this);
            fragmentView.findViewById(R.id.tvSignup).setOnClickListener(this);
            fragmentView.findViewById(R.id.btn_fblogin).setOnClickListener(this);
            fragmentView.findViewById(R.id.btn_amazon_login).setOnClickListener(this);
            fragmentView.findViewById(R.id.ivBackArrow).setOnClickListener(this);

            final Bundle bundle = getArguments();
            // An EMAIL_ID argument wins; without one, the username cached under "loginusercache"
            // is shown.
            if (bundle != null && bundle.getString("EMAIL_ID") != null) {
                editUsername.setText(bundle.getString("EMAIL_ID"));
            } else {
                String loginusercache = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "loginusercache", "");
                editUsername.setText(loginusercache);

            }

            // When EMAIL_ID is null or empty, the "username" and "password" arguments replace both
            // fields, and "autologin" true starts the login at once, before the login button gets
            // its listener.
            if (bundle != null && TextUtils.isEmpty(bundle.getString("EMAIL_ID"))) {

                String username = bundle.getString("username");
                String password = bundle.getString("password");

                editUsername.setText(username);
                editPassword.setText(password);

                if (bundle.getBoolean("autologin", false)) {
                    btnLogin(username, password);
                }
            }

            fragmentView.findViewById(R.id.btn_login).setOnClickListener(this);
        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a freshly inflated view applies the arguments, so a reused view keeps its current
        // state.
        if (isFreshFragment) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isShowWelcome = bundle.getBoolean(SHOW_WELCOME);
                successActionId = bundle.getInt(ACTION_ID, SHOW_HOME);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgotpswd:
                ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.newInstance(ForgetPasswordFragment.params
                        (getResources().getString(R.string.forget_pwd)));
                BaseSouqFragment.addToBackStack(activity, forgetPasswordFragment, true);

                LoginTracking.trackForgetPassword(getPageName());

                break;
            case R.id.btn_fblogin:
                super.onFbLogin();
                trackFbLogin();
                LoginTracking.trackFBLogin(getPageName());
                break;

            case R.id.btn_amazon_login:
                trackLoginSteps("Amazon Login");
                loginWithAmazon();
                break;
            case R.id.btn_login:
                btnLogin(editUsername.getText().toString(), editPassword.getText().toString());
                LoginTracking.trackSignIn(getPageName());
                break;
            case R.id.ivBackArrow:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.tvSignup:
                final Bundle bundle = getArguments();

                // A map landing whose AUTH_REGISTER preference is 1 resets STATUS to 0 and opens
                // the web-view account creation with the EMAIL_ID argument; every other case
                // pushes RegisterPageFragment with this fragment as its listener, so a finished
                // registration returns to onRegisterCompleteListener.
                if (isMapLanding==1 && PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(),"AUTH_REGISTER", 0)==1) {
                    PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(),"STATUS", 0);
                    registerWithUI(SigninOption.WebviewCreateAccount, bundle.getString("EMAIL_ID"));
                } else {
                modifyArgumentsForTracking(bundle);
                RegisterPageFragment registerPageFragment = RegisterPageFragment.newInstance(bundle);
                registerPageFragment.setOnRegisterPageListener(this);

                BaseSouqFragment.addToBackStack(activity, registerPageFragment, true);

                trackSouqSignup();
                LoginTracking.trackContinueToRegistration(getPageName());
                }

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The check state decides visibility: unchecked masks the password and shows the
        // "visibility off" icon, checked shows plain text.
        if (!isChecked) {
            // hide password
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            buttonView.setButtonDrawable(R.drawable.ic_visibility_off);
        } else {
            // show password
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            buttonView.setButtonDrawable(R.drawable.ic_visibility);
        }
    }

    public void forgetPassword() {
        registerWithUI(SigninOption.WebviewForgotPassword);
    }

    @Override
    public boolean isShowWelcome() {
        return isShowWelcome;
    }

    @Override
    public void onAccountConnect(String amazonEmail, String verificationToken, String errorMessage) {
        // Completes the Amazon connect flow under the AMAZON_LOGIN_WITH_VERIFICATION tag, sending
        // the verification token together with the Amazon token kept from authorization;
        // onComplete or onError receives the reply.
        showLoader();
        String scope = new LoginScopes().build();
        LoginModule loginModule = new LoginModule();
        Context context = SQApplication.getSqApplicationContext();
        loginModule.createNewLogInAmazonWithVerificationToken(context, AMAZON_LOGIN_WITH_VERIFICATION, "email", amazonEmail,
                verificationToken, errorMessage, amazonToken, scope, "json", this);
    }

    @Override
    public void handleGCM() {
        // Without a token nothing is registered; with one, IS_REGISTERED is reset to false before
        // the device token is sent to the backend and to Appboy.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if (!TextUtils.isEmpty(refreshedToken)) {
            Context context = SQApplication.getSqApplicationContext();
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERED, false);
            new RegisterDeviceToken().register(context, "RegisterDevice",
                    refreshedToken, String.valueOf(Utility.getCustomerId(context)));
            //register token to the appboy
            AppboyTracker.getInstance().registerAppboyPushMessage(context, refreshedToken);
        }
    }

    @Override
    public boolean isLoginUserCountryDiff(String userCountry) {
        String appCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "app_country",
                "");

        // A missing user country always counts as different; otherwise the comparison ignores
        // case, so "ae" against a stored "AE" returns false, and with no stored app_country any
        // non-empty user country returns true.
        return (TextUtils.isEmpty(userCountry) || !userCountry.equalsIgnoreCase(appCountry));
    }

    @Override
    public void onError(Object requestTag, SQException exception) {
        super.onError(requestTag, exception);
        hideLoader();

        // The failure is reported to the callbacks before the error is tracked by request code; a
        // tag that is not an Integer is not tracked.
        notifyLoginCompletionListener(false);

        if (requestTag instanceof Integer) {

            int requestCode = (int) requestTag;
            if (requestCode == AMAZON_LOGIN || requestCode == AMAZON_LOGIN_WITH_VERIFICATION) {
                trackLoginSteps("Amazon Login Error");
            } else if (requestCode == SIGNIN) {
                LoginTracking.trackLoginError(getPageName());

            }

        }
    }

    @Override
    public void onComplete(Object requestTag, BaseResponseObject data) {
        // The response type selects the branch; only the interstitial branch also checks the
        // request tag.
        if (data instanceof LoginResponseNewObject) {
            hideLoader();

            if (connectAmazonAccountDialog != null && connectAmazonAccountDialog.isVisible()) {
                connectAmazonAccountDialog.dismiss();
            }

            // Clear the files ( name : OrderObj )
            SQApplication.getSqApplicationContext().deleteFile("OrderObj");

            FirebaseUtil.updateApptimizeLocale();
            FirebaseUtil.activatefetched();
            FirebaseUtil.fetch(true);
            super.onComplete(requestTag, data);
        } else if (data instanceof ForceResetPasswordResponseObject) {
            hideLoader();
            PasswordDialog.track(getPageName(), "success_fb_password_reset");
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.showThankYouDialog(passwordDialog);

            }
        } else if (data instanceof PrepareAmazonLoginResponseNewObject) {
            hideLoader();
            PrepareAmazonLoginResponseNewObject response = (PrepareAmazonLoginResponseNewObject) data;
            // When verification is needed, the connect dialog collects it and later calls
            // onAccountConnect; otherwise the stored Amazon token logs in directly under the
            // AMAZON_LOGIN tag.
            if (response.isVerificationNeeded()) {
                String verificationToken = response.getVerificationToken();
                openConnectDialog(verificationToken, amazonUserEmail);
            } else {
                //login with amazon account
                String scope = new LoginScopes().build();
                LoginModule loginModule = new LoginModule();
                Context context = SQApplication.getSqApplicationContext();
                loginModule.createNewLogInAmazon(context, AMAZON_LOGIN,
                        "amazon", amazonToken, scope, "json", this);

            }

        } else if (data instanceof InterstitialStatusResponseNewObject) {
            // Interstitial responses are handled only for the email-changed request tag, and this
            // branch returns early; under any other tag nothing further happens in this method.
            if (requestTag instanceof Integer && (int) requestTag == INTERSTITIAL_STATUS_REQUEST_IN_CASE_EMAIL_CHANGED) {
                hideLoader();
                trackLoginSteps("Interstitial Continue Success");
                InterstitialStatusResponseNewObject response = (InterstitialStatusResponseNewObject) data;
                InterstitialStatus interstitialStatus = response.getInterstitialStatus();

                if (interstitialStatus != null) {
                    Context sqContext = SQApplication.getSqApplicationContext();
                    PreferenceHandler.putInteger(sqContext, "STATUS", interstitialStatus.getStatus());
                    PreferenceHandler.putBoolean(sqContext, "FIRST_LOGIN", interstitialStatus.isFirstLogin());
                    PreferenceHandler.putBoolean(sqContext, "VERIFICATION_NEEDED", interstitialStatus.isVerificationNeeded());
                    PreferenceHandler.putLongValue(sqContext, "ID_CUSTOMER", interstitialStatus.getIdCustomer());
                    PreferenceHandler.putBoolean(sqContext, "WHITE_LISTED", interstitialStatus.isWhiteListed());
                    PreferenceHandler.putString(sqContext, "AUTH_PORTAL_TOKEN", interstitialStatus.getAuthportalToken());
                    PreferenceHandler.putLongValue(sqContext,"EXPIRY",interstitialStatus.getExp());

                    // The flag is read back from the preferences just written, so it matches the
                    // response: true prefills the email and opens verification, false continues
                    // the Amazon login with atz_token.
                    if (PreferenceHandler.getBoolean(sqContext, "VERIFICATION_NEEDED", false)) {
                       AppUtil.setPrePopulatedEmail(emailInputLayout,interstitialStatus);
                        verifyScreen(atz_token);
                    } else {
                        loginWithAmazon(atz_token);
                    }
                }
                return;
            }
        } else {
            hideLoader();
            super.onComplete(requestTag, data);
        }

    }

    @Override
    public void onResume() {
        trackLoginSteps("Login Page View");
        super.onResume();
        // Lets the Login with Amazon request context deliver an authorization result that is still
        // pending to the registered listener when the screen comes back into view.
        requestContext.onResume();
    }

    @Override
    public void trackLoginSuccess(String loginMethod, LoginSessionData loginSessionData) {
        // The tracking map carries the login method, plus the customer id and the "c_ident" value
        // when present; KSA cookie syncing runs after each successful login, whatever the Appboy
        // flag says.
        HashMap<String, Object> loginMap = getTrackingBaseMap();

        loginMap.put("loginmethod", loginMethod);

        if (loginSessionData.customerId != null) {
            loginMap.put("souqcustid", loginSessionData.customerId);
        }

        String user_Ident = SqApiManager.getSharedInstance(activity).getValueFromConstantDict("c_ident");
        if (!TextUtils.isEmpty(user_Ident)) {
            loginMap.put("user_ident", user_Ident);
        }
        trackPageLoad("More:LoginSuccess", loginMap);
        AnalyticsTracker.trackPageViewDMP(activity, "Login");

        //call KSA cookie strategy after login
        KSACookieSyncingHelper.getInstance().checkAndCallMAUIService();

        if (shouldAppboyTrackLogin) {
            TrackObject trackObject = new TrackObject();
            trackObject.setPageName(getPageName());
            trackObject.setCountry(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),"app_country",null));
            trackObject.setLanguage(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),"app_language",null));
            SouqAnalyticsTracker.trackLogin(SQApplication.getSqApplicationContext(),trackObject);
        }
    }


    /**
     * The dialog cannot be cancelled, so it closes only through its own events or a later
     * successful login; if the fragment manager throws IllegalStateException, the dialog is not
     * shown and the step is not tracked.
     */
    private void openConnectDialog(String verificationToken, String emailId) {
        try {
            connectAmazonAccountDialog = new ConnectAmazonAccountDialog();
            connectAmazonAccountDialog.setOnAddCreditCardDialogEvent(this);
            connectAmazonAccountDialog.setCancelable(false);
            connectAmazonAccountDialog.setArguments(connectAmazonAccountDialog.params(verificationToken, emailId));
            connectAmazonAccountDialog.show(activity.getSupportFragmentManager(), "ConnectAmazonAccount");
            trackLoginSteps("Amazon Connect");
        } catch (IllegalStateException e) {

        }
    }


    /**
     * Receives the outcome of AuthorizationManager.authorize; an error or a cancel only hides the
     * loader.
     */
    public final AuthorizeListener amazonAuthorizeListener = new AuthorizeListener() {

        @Override
        public void onError(AuthError ae) {

            hideLoader();
        }


        @Override
        public void onCancel(AuthCancellation cancellation) {

            hideLoader();
        }

        @Override
        public void onSuccess(AuthorizeResult result) {

            // An empty access token is ignored; otherwise the prepare request is posted to the UI
            // thread, because showLoader works on views, and only while the fragment is still
            // attached.
            if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                amazonToken = result.getAccessToken();
                if (activity != null && getActivity() != null && isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoader();

                            new LoginModule().prepareLogInAmazon(SQApplication.getSqApplicationContext(),
                                    PREPARE_AMAZON_LOGIN, "amazon", amazonToken, "json", LoginFragment.this);
                        }
                    });

                }

                // The email is assigned after the request is posted, but it is read only once the
                // prepare response arrives.
                if (result.getUser() != null) {
                    amazonUserEmail = result.getUser().getUserEmail();
                }
            }
        }
    };


    /**
     * Starts the Amazon authorization; the result is delivered to amazonAuthorizeListener.
     */
    private void loginWithAmazon() {
        // Requests the profile and postal code scopes with the access-token grant; any exception
        // is only printed, and the loader is not touched here.
        try {
            /**
             * AuthorizationManager.authorize opens the LWA window
             */
            AuthorizationManager.authorize(
                    new AuthorizeRequest.Builder(requestContext)
                            .addScopes(ProfileScope.profile(), ProfileScope.postalCode())
                            .forGrantType(AuthorizeRequest.GrantType.ACCESS_TOKEN)
                            .build()
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void trackFbLogin() {
        // The Facebook checkout step is tracked only when the screen was opened from the cart.
        if (isPreviousFragmentIsCart()) {
            GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(),null,GTMUtils
                    .StepConstants.StepFbLogin);
        }
    }


    @Override
    public void notifyLoginCompletionListener(boolean isSuccess) {

        // The listener, when set, receives success or failure.
        if(onLoginCallBackListener != null){
            if(isSuccess){
                onLoginCallBackListener.onSuccessLogin();
            }
            else{
                onLoginCallBackListener.onErrorLogin();
            }
        }

        // Map redirection is independent of isSuccess, so it also fires after errors whenever the
        // LOGIN_MAP_DATA argument holds a non-empty map.
        Bundle mapLogindata = getArguments();
        if(onRedirectionCallBackListener != null && mapLogindata != null) {
            Map showPartialMapData = (Map) mapLogindata.getSerializable(LOGIN_MAP_DATA);
            if (showPartialMapData != null && showPartialMapData.size() > 0) {
                onRedirectionCallBackListener.onRedirectionMap(showPartialMapData);
            }
        }
    }


}
