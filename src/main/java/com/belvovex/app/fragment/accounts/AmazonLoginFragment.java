/*
 * Runs the sign-in flow for the screens that extend it, acting as the listener for the login
 * requests it starts, so replies come back through onComplete and onError. A first reply with an
 * access token sets off a customer-info request and records the login method. A later
 * LoginResponseObject or CustomerResponseNewObject reply is checked, saved to preferences and the
 * API manager, and tracked. It is then routed through showWelcome and callToNextFragment to the
 * screen chosen by successActionId. The account-manager path runs registerWithUI, then amazonLogin
 * (which fetches a token off the main thread), then performLogin and an interstitial-status
 * request. Shared state lives in instance fields created in onCreate, so onCreate must run before
 * any login method is called.
 */
package com.belvovex.app.fragment.accounts;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.cpc.ChannelSettingFragment;
import com.belvovex.app.fragment.mshopMap.SignInFragmentInput;
import com.belvovex.app.fragment.mshopMap.VerifySouqAccountFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.personalizationcenter.BrowseHistoryFragment;
import com.belvovex.app.fragment.personalizationcenter.BuyItAgainFragment;
import com.belvovex.app.fragment.personalizationcenter.PriceDropViewFragment;
import com.belvovex.app.fragment.personalizationcenter.RecommendationCategoryFragment;
import com.belvovex.app.fragment.personalizationcenter.YoursPCFragment;
import com.belvovex.app.fragment.vip.WriteReviewFragment;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.KSACookieSyncingHelper;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.LoginSessionData;
import com.belvovex.app.mobileutils.LoginTracking;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cache.CacheManager;
import com.belvovex.businesslayer.module.AccountDbModule;
import com.belvovex.businesslayer.module.IdentityModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.module.RegisterDeviceToken;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.LoginScopes;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.RecentlyViewed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Being abstract, it is used only through subclasses. Two of them, VerifySouqAccountFragment and
 * SignInFragmentInput, are tested with instanceof below. That decides which back-stack entry is
 * removed and whether the success-dialog flag is set.
 */
public abstract class AmazonLoginFragment extends
        SocialLoginFragment {

    /**
     * Request identifier for the email/password login sent by btnLogin. onComplete has no case for
     * it, so loginMethod keeps whatever value it already had for this request.
     */
    public static final int SIGNIN = 7;
    /**
     * On a LoginResponseNewObject reply, identifiers 13 and 14 are handled the same way: same
     * tracked step, same loginMethod. Only 14 is matched in onError, where it also deregisters the
     * current account.
     */
    public static final int AMAZON_LOGIN = 13;
    /**
     * Marks a login that went through verification. onComplete tracks the connect-success step for
     * it instead of the login-success step.
     */
    public static final int AMAZON_LOGIN_WITH_VERIFICATION = 131;
    /**
     * Bundle key for a serializable String-to-String map. notifyLoginCompletionListener forwards
     * it to the redirection listener only when the map is present and non-empty.
     */
    public static final String LOGIN_MAP_DATA = "loginData";
    public static final String ARG_IS_FROM_CART = "isFromCart";
    public static final String COOKIES_DOMAIN = ".amazon.co.uk";
    /**
     * Request types for the two interstitial-status calls. performLogin always uses 124 for the
     * email-changed variant.
     */
    public static final int INTERSTITIAL_STATUS_REQUEST_ID = 123;
    public static final int INTERSTITIAL_STATUS_REQUEST_IN_CASE_EMAIL_CHANGED = 124;
    public static final int IDENTITY_AMAZON_LOGIN = 14;
    public static final String TAG = AmazonLoginFragment.class.getSimpleName();
    public static final String EMAIL_ID = "EMAIL_ID";
    /**
     * Created in onCreate and used to read and register the current account. onError and the
     * registration error path build a fresh instance instead of using this one.
     */
    public MAPAccountManager mAccountManager;
    public LoginSessionData loginSessionData;
    /**
     * Selects the branch in callToNextFragment, and any value with no matching case ends in
     * launchHomeAndClearEverything. onComplete overwrites it with CLEAR_DATA_SHOW_HOME when the
     * logged-in user's country differs from the stored app country.
     */
    public int successActionId = -1;
    /**
     * Set while handling the first-stage reply and read later by trackLoginSuccess when the
     * second-stage reply arrives. It must therefore survive between the two callbacks.
     */
    public String loginMethod;
    /**
     * Gates only the SouqAnalyticsTracker.trackLogin call at the end of trackLoginSuccess.
     */
    public boolean shouldAppboyTrackLogin = true;
    public EditText editUsername, editPassword;
    /**
     * Optional email field. When it is present, registerWithUI, verifyScreen and the
     * interstitial-status calls read its text in place of other email sources.
     */
    public EditText emailInputLayout;
    public String email;
    public boolean isArabic;
    /**
     * Holds the last non-null token returned by AppUtil.getAtzToken in amazonLogin.
     */
    public String atz_token;
    public String amazonToken = "";
    /**
     * One-shot switch. When false, the next successful login skips LoginTracking.trackLoginSuccess
     * and sets it back to true.
     */
    public boolean shouldLoginStepsTrackLogin = true;

    /**
     * Static, so one value is shared by every instance. Each onCreate reloads it from preferences,
     * defaulting to false, and devoUrl to an empty string.
     */
    public static boolean isDevoOn;

    public static String devoUrl;

    @Override
    public void trackPageLoad(String tagName,
                                 HashMap<String, Object> trackMap) {
        // Sends the tag and map straight to AnalyticsTracker's custom app-state call.
        // trackLoginSuccess uses this two-argument form.
        AnalyticsTracker.trackCustomAppState(tagName, trackMap);
    }

    public void modifyArgumentsForTracking(Bundle args) {
        // A null bundle is ignored. Otherwise the cart flag is set to true, overwriting any
        // earlier value.
        if (args != null) args.putBoolean(ARG_IS_FROM_CART, true);
    }

    @Override
    public void onComplete(Object identifier, BaseResponseObject response) {
        try {
            // First stage: the token reply. The session data is merged and customer details are
            // requested, while the loader stays visible until the second stage hides it.
            if (response instanceof LoginResponseNewObject) {
                LoginResponseNewObject loginResponse = (LoginResponseNewObject) response;
                loginSessionData = AppUtil.getInstance().getLoginData(loginSessionData, response);

                showLoader();
                LoginModule loginModule = new LoginModule();
                // This fragment is passed as the listener, so the customer-info reply re-enters
                // onComplete or onError under the String identifier "CUSTOMER_INFO".
                loginModule.getCustomerInfo(activity, "CUSTOMER_INFO",
                        loginResponse.getAccessToken(),
                        loginResponse.getTokenType(),
                        loginResponse.getCustomerId(), this);
                SingularHelper.trackLogin(activity, loginResponse.getCustomerId());

                // The identifier is either an Integer request constant or a String tag. Any other
                // type leaves loginMethod untouched.
                if (identifier instanceof Integer) {
                    if ((int) identifier == IDENTITY_AMAZON_LOGIN) {
                        trackLoginSteps(AMAZON_LOGIN_SUCCESS);
                        loginMethod = "Amazon";
                    } else if ((int) identifier == AMAZON_LOGIN) {
                        trackLoginSteps(AMAZON_LOGIN_SUCCESS);
                        loginMethod = "Amazon";
                    } else if ((int) identifier == AMAZON_LOGIN_WITH_VERIFICATION) {
                        ArrayList<String> amazonLoginStep = new ArrayList<>();
                        amazonLoginStep.add(AMAZON_CONNECT_SUCCESS);
                        trackLoginSteps(amazonLoginStep);
                        loginMethod = "Amazon";
                    }

                } else if (identifier instanceof String) {
                    if (identifier.equals("facebook")) {
                        loginMethod = "FB";
                    }
                }

            } else if (null != response && (response instanceof LoginResponseObject || response instanceof CustomerResponseNewObject)) {
                String cBTCountry = null;
                loginSessionData = AppUtil.getInstance().getLoginData(loginSessionData, response);
                // Derived from the numeric country id and the residence code.
                // isLoginUserCountryDiff compares the result with the stored app country.
                cBTCountry = Util.getCountryForCBT(loginSessionData.countryId, loginSessionData.residenceCountryCode);
                if (AppUtil.getInstance().isLoginValidResponse(loginSessionData)) {
                    // Recently viewed items are cleared and user info is saved before the
                    // "OrderObj" file is deleted from app storage. The profile image is then
                    // fetched.
                    AppUtil.getInstance().clearRecentlyViewed(loginSessionData);
                    AppUtil.getInstance().saveUserInfoPreference(loginSessionData);
                    SQApplication.getSqApplicationContext().deleteFile("OrderObj");
                    saveImageToDb(loginSessionData);
                    // Example: a derived country of "ae" against a stored "AE" compares equal, so
                    // nothing changes. A derived "sa" or an empty value rewrites both country
                    // preferences and forces the clear-data route.
                    if (isLoginUserCountryDiff(cBTCountry)) {
                        PreferenceHandler.putString(
                                SQApplication.getSqApplicationContext(),
                                "app_country",
                                Util.getCountryForCBT(
                                        loginSessionData.countryId,
                                        loginSessionData.residenceCountryCode));
                        PreferenceHandler.putString(
                                SQApplication.getSqApplicationContext(),
                                "appShippingCountry",
                                Util.getShippingCountryForCBT(
                                        loginSessionData.countryId,
                                        loginSessionData.residenceCountryCode));
                        successActionId = LoginFragment.CLEAR_DATA_SHOW_HOME;
                    }
                    // The session and country reach the API manager before the remote-config
                    // refresh and the tracking calls that follow.
                    AppUtil.getInstance().saveSessionAndCountryInApiManager(loginSessionData);
                    FirebaseUtil.updateApptimizeLocale();
                    FirebaseUtil.activatefetched();
                    FirebaseUtil.fetch(true);
                    // Uses the loginMethod recorded in the first stage. A login that never passed
                    // through that stage sends whatever value the field already holds.
                    trackLoginSuccess(loginMethod, loginSessionData);
                    if (shouldLoginStepsTrackLogin) {
                        LoginTracking.trackLoginSuccess(
                                this.getPageName());
                    } else {
                        shouldLoginStepsTrackLogin = true;
                    }
                    String loginEmail = loginSessionData.email;
                    // The email is cached only when the account manager reports an account and the
                    // session has a non-empty email.
                    if (!TextUtils.isEmpty(mAccountManager.getAccount()) &&
                            !TextUtils.isEmpty(loginEmail)) {
                        PreferenceHandler.putString(activity, "loginusercache", loginEmail);
                    }

                    String refreshToken = SqApiManager.getSharedInstance().getValueFromConstantDict("refresh_token");
                    if (!TextUtils.isEmpty(refreshToken)) {
                        //save the refreshtoken in case of login success response
                        new AppUtil().saveLoggedInUser(activity, refreshToken);
                    }
                    FirebaseUtil.setApptimizeForPilotUser();
                    hideLoader();
                    // Navigation happens only on this valid-login path. The invalid path just
                    // reports failure to the listeners.
                    showWelcome(loginSessionData);
                } else {
                    hideLoader();
                    notifyLoginCompletionListener(false);
                }

                // Runs after both the valid and the invalid branch whenever the activity is
                // attached.
                if (null != activity)
                    handleGCM();
            } else {
                // Any other response type, including null, is handed to the base class after the
                // loader is hidden.
                hideLoader();
                super.onComplete(identifier, response);
            }

        } catch (Exception e) {
            SouqLog.e("Exception while handling response data on "
                    + SplashManager.class.getSimpleName(), e);
        }
    }

    /**
     * Returns true when the derived country is empty or differs, ignoring case, from the
     * "app_country" preference. That preference defaults to an empty string, so a first login with
     * a non-empty country reports a difference.
     */
    public boolean isLoginUserCountryDiff(String cBTCountry) {
        String appCountry = PreferenceHandler.getString(
                SQApplication.getSqApplicationContext(), "app_country", "");
        return (TextUtils.isEmpty(cBTCountry) || !cBTCountry
                .equalsIgnoreCase(appCountry));
    }

    /**
     * With the welcome screen, navigation is posted 3100 ms later on a Handler bound to the
     * calling thread's Looper. Without it, navigation runs immediately.
     */
    public void showWelcome(LoginSessionData session) {
        if (isShowWelcome()) {
            launchWelcomeScreen(session.firstName);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callToNextFragment();
                }
            }, 3100L);
        } else {
            callToNextFragment();
        }
    }

    /**
     * The login listener and the redirection listener are independent. The redirection map is
     * forwarded whether success is true or false.
     */
    public void notifyLoginCompletionListener(boolean success) {
        if (null != onLoginCallBackListener) {
            if (success) {
                onLoginCallBackListener.onSuccessLogin();
            } else {
                onLoginCallBackListener.onErrorLogin();
            }
        }

        //Setting the callbacks for fragment life cycle in case send back data to previous screen
        Bundle mBundle = getArguments();
        if ((null != onRedirectionCallBackListener) && (null != mBundle)) {
            // Unchecked cast. A serializable stored under this key that is not a String map would
            // only fail when its entries are read.
            Map<String, String> mMapRedirectionData = (Map<String, String>) mBundle.getSerializable(LOGIN_MAP_DATA);
            if (mMapRedirectionData != null && mMapRedirectionData.size() > 0) {
                onRedirectionCallBackListener.onRedirectionMap(mMapRedirectionData);
            }
        }
    }

    /**
     * Answers false on any exception, for example when the activity is not attached or the stack
     * lookup throws.
     */
    public boolean isPreviousFragmentIsCart() {
        boolean isPreviousFragIsCart = false;
        try {
            BaseSouqFragment prevFragment = activity.getNextFragmentInStack();
            if (prevFragment != null && prevFragment instanceof CartFragment) {
                isPreviousFragIsCart = true;
            }
        } catch (Exception e) {
            isPreviousFragIsCart = false;
        }

        return isPreviousFragIsCart;
    }

    /**
     * Method is used to call next after login is successful, based on successActionId.
     */
    public void callToNextFragment() {

        Bundle args = getArguments();
        switch (successActionId) {

            case LoginFragment.TRACK_ORDER_FRAGMENT:
                closeLoginFragment(true);
                // For SignInFragmentInput, closeLoginFragment removes the "Interstitial" entry, so
                // this call also removes the entry under this page name. For other subclasses it
                // repeats the same removal.
                removeFragmentFromStack(activity, getPageName());
                BaseSouqFragment allOrderFra;
                // When an order id is present, the whole argument bundle is passed on, not just
                // that key.
                if (null != args && args.containsKey("ORDERID")) {
                    allOrderFra = AllOrdersFragment.newInstance(args);
                } else {
                    allOrderFra = AllOrdersFragment.newInstance();
                }
                addToBackStack(activity, allOrderFra, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.MY_ADDRESS_BOOK:
                closeLoginFragment(true);
                BaseSouqFragment listAddressFragment = ListAddressFragment.getInstance();
                addToBackStack(activity, listAddressFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.CLEAR_DATA_SHOW_HOME:
                closeLoginFragment(false);
                clearDataOnCountryChange();
                break;
            case LoginFragment.LEAVE_FEEDBACK:
                closeLoginFragment(true);
                BaseSouqFragment fragment = LeaveFeedbackFragment.newInstance();
                addToBackStack(activity, fragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.WRITE_REVIEW:
                closeLoginFragment(true);
                BaseSouqFragment reviewFra = WriteReviewFragment.newInstance(getArguments());
                addToBackStack(activity, reviewFra, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.NO_ACTION:
            case LoginFragment.RATE_YOUR_EXPERIENCE:
                closeLoginFragment(true);
                notifyLoginCompletionListener(true);
                break;
            /*
             UI LAUNCH FOR PC COMPONENTS
             */
            case LoginFragment.BROWSE_HISTORY:
                closeLoginFragment(true);
                BrowseHistoryFragment browseHistoryFragment = BrowseHistoryFragment.newInstance();
                addToBackStack(activity, browseHistoryFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.YOURS:
                closeLoginFragment(true);
                YoursPCFragment yoursPCFragment = new YoursPCFragment();
                addToBackStack(activity, yoursPCFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.COMMUNICATION_PREFERENCE:
                closeLoginFragment(true);
                ChannelSettingFragment channelSettingFragment = ChannelSettingFragment.newInstance();
                // Receives this fragment's arguments unchanged, which may be null.
                channelSettingFragment.setArguments(args);
                addToBackStack(activity, channelSettingFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.RECOMMENDATION:
                closeLoginFragment(true);
                BaseSouqFragment baseSouqFragment = RecommendationCategoryFragment.newInstance();
                baseSouqFragment.setArguments(getArguments());
                addToBackStack(activity, baseSouqFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.PRICE_DROP:
                closeLoginFragment(true);
                PriceDropViewFragment priceDropViewFragment = PriceDropViewFragment.newInstance();
                addToBackStack(activity, priceDropViewFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.BUY_IT_AGAIN:
                closeLoginFragment(true);
                BuyItAgainFragment buyItAgainFragment = BuyItAgainFragment.newInstance();
                addToBackStack(activity, buyItAgainFragment, true);
                notifyLoginCompletionListener(true);
                break;
            case LoginFragment.VAT:
                closeLoginFragment(true);
                VatRegistrationFragment vatRegistrationFragment = VatRegistrationFragment.newInstance();
                addToBackStack(activity, vatRegistrationFragment, true);
                notifyLoginCompletionListener(true);
                break;

            // Reached for -1 and any other unmatched id.
            default:
                closeLoginFragment(false);
                launchHomeAndClearEverything();
        }// switch end.
        // Runs after every branch, including the relaunching ones, with a null listener.
        SplashManager.getInstance().getSystemBulkConfig(null);
    }

    /**
     * Wipes local data, country preferences, recently viewed items and the cache, then relaunches
     * the main activity. Only the relaunch is skipped when the activity is null.
     */
    public void clearDataOnCountryChange() {
        clearAllLocalData();
        AppUtil.clearPreferenceonCountryChange();
        new RecentlyViewed().clearAll();
        CacheManager.pruneCache(activity);

        if (null != activity) {
            if ((this instanceof VerifySouqAccountFragment) ||
                    (this instanceof SignInFragmentInput)) {
                PreferenceHandler.putBoolean(activity, Constants.SHOW_SUCCESS_DIALOG, true);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("fromFragment", 1);
            // putAll runs after putInt, so a "fromFragment" key already in the arguments overrides
            // the value 1.
            if (null != getArguments()) bundle.putAll(getArguments());
            LaunchUtil.openSouqActivity(activity, bundle, getPageName(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh account manager and empty session data for each creation. Later calls merge server
        // replies into this session object.
        mAccountManager = new MAPAccountManager(activity);
        loginSessionData = new LoginSessionData();
        isDevoOn = PreferenceHandler.getBoolean(getActivity().getApplicationContext(), "IS_DEVO_SWITCH_ON", false);
        devoUrl = PreferenceHandler.getString(getActivity().getApplicationContext(), "DEVO_AUTH_PORTAL_ENV", "");
    }

    @Override
    public void onError(Object identifier, SQException exception) {

        // The loader is hidden and the exception is marked unhandled before dispatch, so the base
        // class gets it in that state.
        hideLoader();
        exception.setIsHandeled(false);
        try {
            // A failed account-identity login tracks the error step and deregisters whatever
            // account the account manager currently holds.
            if (identifier instanceof Integer && (int) identifier == IDENTITY_AMAZON_LOGIN) {
                trackLoginSteps(AMAZON_LOGIN_ERROR);
                deregisterCurrentUser(new MAPAccountManager(getActivity()).getAccount());

            } else if (identifier.toString().equals("Logout")) {
                deregisterCurrentUser(new MAPAccountManager(getActivity()).getAccount());
                super.onError(identifier, exception, true);
            } else {
                super.onError(identifier, exception);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoginError() {
        super.onLoginError();
    }

    /**
     * The entry removed depends only on the subclass: SignInFragmentInput removes "Interstitial"
     * and the others remove their page name. The boolean argument does not affect the removal.
     */
    public void closeLoginFragment(boolean isLoginSuccess) {

        if (this instanceof SignInFragmentInput)
            removeFragmentFromStack(activity, "Interstitial");
        else
            removeFragmentFromStack(activity, getPageName());

    }

    /**
     * Same relaunch as clearDataOnCountryChange but tagged with fromFragment 3 and without
     * clearing data. Nothing happens when the activity is null.
     */
    public void launchHomeAndClearEverything() {

        if (null != activity) {
            if ((this instanceof VerifySouqAccountFragment) ||
                    (this instanceof SignInFragmentInput)) {
                PreferenceHandler.putBoolean(activity, Constants.SHOW_SUCCESS_DIALOG, true);
            }


            Bundle bundle = new Bundle();
            bundle.putInt("fromFragment", 3);
            if (null != getArguments()) bundle.putAll(getArguments());
            if (null != getArguments()) bundle.putAll(getArguments());
            LaunchUtil.openSouqActivity(activity, bundle,
                    getPageName(), true);
        }
    }

    /**
     * Values stored under LOGIN_STEPS_KEY by trackLoginSteps. AMZN_LOGIN_SUCCESS and
     * AMZN_LOGIN_ERROR hold the same strings as AMAZON_LOGIN_SUCCESS and AMAZON_LOGIN_ERROR.
     */
    public final String LOGIN_STEPS_KEY = "loginsteps";
    public final String AMAZON_LOGIN_CLICKED = "Amazon Login";
    public final String AMAZON_LOGIN_SUCCESS = "Amazon Login Success";
    public final String AMAZON_LOGIN_ERROR = "Amazon Login Error";
    public final String AMAZON_CONNECT_SHOWN = "Amazon Connect";
    public final String AMAZON_CONNECT_SUCCESS = "Amazon Connect Success";
    public final String AUTH_PORTAL_PAGE_VIEW = "AuthPortal Page View";
    public final String AUTH_PORTAL_LOGIN_SUCCESS = "AuthPortal Login Success";
    public final String AUTH_PORTAL_LOGIN_ERROR = "AuthPortal Login Error";
    public final String AMZN_LOGIN_SUCCESS = "Amazon Login Success";
    public final String AMZN_LOGIN_ERROR = "Amazon Login Error";
    public final String INTERSTITIAL_PAGE_VIEW = "Interstitial Page View";
    public final String INTERSTITIAL_INFO_ACTION = "Interstitial Info Action";
    public final String AMAZON_INTERSTITIAL_SIGN_UP_ACTION = "Amazon Interstitial Sign up Action";
    public final String INTERSTITIAL_CONTINUE_ACTION = "Interstitial Continue Action";
    public final String INTERSTITIAL_CONTINUE_SUCCESS = "Interstitial Continue Success";
    public final String INTERSTITIAL_CONTINUE_ERROR = "Interstitial Continue Error";
    public final String INTERSTITIAL_FEEDBACK_PAGE_VIEW = "Interstitial Feedback Page View";
    public final String INTERSTITIAL_FEEDBACK_CHANGE_EMAIL_ACTION = "Interstitial Feedback Change Email Action";
    public final String INTERSTITIAL_FEEDBACK_CONTINUE_ACTION = "Interstitial  Feedback Continue Action"; //there is space in key
    public final String AMAZON_VERIFICATION_PAGE_VIEW = "Amazon Verification Page View";
    public final String AMAZON_RESEND_CODE_ACTION = "Amazon Resend Code Action";
    public final String AMAZON_VERIFICATION_SUCCESS = "Amazon Verification Success";
    public final String AMAZON_LOGIN_VERIFICATION_ERROR = "Amazon Verification Error";
    public final String LOGIN_PAGE_VIEW = "Login Page View";


    /**
     * Adds one key/value to the base tracking map and reports it as a page load. Failures, such as
     * a detached activity, are only logged.
     */
    public void trackActions(String key, String value) {
        try {
            HashMap<String, Object> eventMap = super.getTrackingBaseMap();
            eventMap.put(key, value);
            super.trackPageLoad(
                    activity.getSupportFragmentManager(), this, eventMap, false);
        } catch (Exception e) {
            SouqLog.d("Error in cancel order tracking - OderDetails", e);
        }
    }

    /**
     * Sends the account id with the "amazon" provider under IDENTITY_AMAZON_LOGIN. The reply
     * reaches onComplete or onError, and no loader is shown here.
     */
    public void loginWithAmazon(String accountID) {
        String scopes = new LoginScopes().build();
        LoginModule loginModule = new LoginModule();
        loginModule.createNewLogInAmazon(
                SQApplication.getSqApplicationContext(),
                IDENTITY_AMAZON_LOGIN,
                "amazon", accountID, scopes,
                "json", this);
    }

    /**
     * An empty email is checked before an empty password, so only one dialog appears. The keyboard
     * is hidden in all three cases.
     */
    public void btnLogin(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            SouqDialog.newInstance().showWithOkButton(
                    this, R.string.please_enter_user_id,
                    MobileConstants.ID_UNAME_ERROR);
        } else if (TextUtils.isEmpty(password)) {
            SouqDialog.newInstance().showWithOkButton(
                    this, R.string.please_enter_password,
                    MobileConstants.ID_PASS_ERROR);
        } else {
            showLoader();
            String scopes = new LoginScopes().build();
            LoginModule loginModule = new LoginModule();
            loginModule.createNewLogIn(
                    SQApplication.getSqApplicationContext(),
                    SIGNIN, "email",
                    email, password, scopes,
                    "json", this);
        }

        Utility.hideSoftKeyboard(this.activity);
    }

    /**
     * Wraps a single step in a list for the list overload.
     */
    public void trackLoginSteps(String loginStep) {
        ArrayList<String> loginSteps = new ArrayList<String>();
        loginSteps.add(loginStep);
        trackLoginSteps(loginSteps);
    }

    /**
     * Every step is put under the same key, so the map holds only the last step of the list. An
     * empty list sends an empty map to Omniture.
     */
    public void trackLoginSteps(ArrayList<String> loginSteps) {
        HashMap<String, Object> eventMap = null;
        try {
            eventMap = new HashMap<String, Object>();
            Iterator<String> iterator = loginSteps.iterator();
            while (iterator.hasNext()) {
                eventMap.put(LOGIN_STEPS_KEY, iterator.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OmnitureHelper.trackAction(getPageName(),
                    eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the email and delegates. The delegate replaces it with the field's text whenever
     * emailInputLayout is present.
     */
    public void registerWithUI(SigninOption signinOption,String email)
    {
        this.email = email;
        registerWithUI(signinOption);
    }

    public void registerWithUI(final SigninOption signinOption) {
        if (null != emailInputLayout) {
            String emailAddress = emailInputLayout.getText().toString().trim();
            email = emailAddress;
        }

        // The options bundle is built from a ref key derived from the "STATUS" preference (0 when
        // unset), the email and the sign-in option.
        Bundle options = AppUtil.getInstance().getMapBundle(getActivity(),
                AppUtil.getInstance().getRefKey(PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "STATUS", 0)),
                email,signinOption);

        mAccountManager.registerAccountWithUI(activity, signinOption, options, new Callback() {
            @Override
            public void onSuccess(Bundle result) {
                trackLoginSteps(AUTH_PORTAL_PAGE_VIEW);
                trackLoginSteps(AUTH_PORTAL_LOGIN_SUCCESS);
                // The account id read from the result bundle is what amazonLogin exchanges for a
                // token.
                String accountID = result.getString("com.amazon.dcp.sso.property.account.acctId");
                // Sign-up is reported only for the account-creation web view option, with an empty
                // id.
                if (SigninOption.WebviewCreateAccount == signinOption) {
                    SingularHelper.trackSignUp(activity, "");  //for Singular
                }
                amazonLogin(accountID);
            }

            @Override
            public void onError(Bundle errorBundle) {
                trackLoginSteps(AUTH_PORTAL_LOGIN_ERROR);
                // Deregisters whichever account is currently registered, possibly null, before any
                // error reporting.
                String accountID = mAccountManager.getAccount();
                SouqLog.w(accountID == null ? "null" : accountID);
                deregisterCurrentUser(accountID);
                // Error code 4 is not reported to the user
                if (errorBundle.getInt("errorCode") == 4) {
                    return;
                }

                int errorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");
                String errorMessage = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
                SouqLog.e("Registration failed (" + errorCode + "): " + errorMessage);
                displayError(errorBundle);
            }
        });
    }

    /**
     * Posts to the UI thread because the account-manager callback may arrive on another thread.
     * Example: code 3 with message "m" shows the toast "Authentication Failed - m(3)", while codes
     * 1 and 5 show nothing.
     */
    private void displayError(final Bundle errorBundle) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int errorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");

                // Error codes 1 and 5 are not shown to the user.
                if (1 == errorCode ||
                        5 == errorCode) {
                    return;
                }
                String errorMessage = "";

                // The message is read only when the error-code key exists. Otherwise the toast
                // shows an empty message.
                if (errorBundle.containsKey("com.amazon.dcp.sso.ErrorCode")) {
                    errorMessage = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
                }

                final String message = String.format(Locale.US, "Error code: %d Error Message: %s",
                        errorCode, errorMessage);
                String toastMessage = "Authentication Failed - " + errorMessage + "(" + errorCode + ")";

                Toast.makeText(SQApplication.getSqApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
                SouqLog.e(message);
            }
        });
    }

    /**
     * The token fetch runs in doInBackground, off the main thread. onPostExecute runs on the main
     * thread and either continues the login or deregisters the account when no token comes back.
     */
    public void amazonLogin(final String dir_id) {
        new AsyncTask<String, String, String>() {
            protected String doInBackground(String... params) {
                return AppUtil.getInstance().getAtzToken(dir_id);
            }

            protected void onPostExecute(String atz) {
                super.onPostExecute(atz);
                if (null != atz) {
                    atz_token = atz;
                    performLogin(atz_token, dir_id);
                } else {
                    deregisterCurrentUser(dir_id);
                }
            }
        }.execute();

    }
    /**
     * Sends the field's current email with the request type. Any exception, including one raised
     * while reading the field, is logged and swallowed.
     */
    public void  getInterstitialStatus(int requestType){
        try
        {
            showLoader();
            IdentityModule identityModule = new IdentityModule();
            identityModule.getInterstitialStatus(requestType,
                    SQApplication.getSqApplicationContext(), this,emailInputLayout.getText().toString());

        }
        catch (Exception e)
        {

            SouqLog.e("Exception occurred InterstitialStatus");
        }
    }

    /**
     * The email comes from emailInputLayout first, then editUsername, and is null when neither
     * field exists.
     */
    public void getInterstitialStatusInCaseEmailChanged(int requestType, String amazonToken) {
        try {
            showLoader();
            IdentityModule identityModule = new IdentityModule();
            String currentEmail=null;
            if (emailInputLayout!=null){
                currentEmail=emailInputLayout.getText().toString();
            }else if (editUsername!=null){
                currentEmail=editUsername.getText().toString();
            }
            identityModule.getInterstitialStatusInCaseEmailChanged(requestType,
                    SQApplication.getSqApplicationContext(),
                    this,
                    currentEmail ,
                    amazonToken);

        } catch (Exception e) {

            SouqLog.e("Exception occurred InterstitialStatusInCaseEmailChanged");
        }
    }

    /**
     * Continues after the token arrives by asking for the interstitial status with the token. The
     * loader is shown here and again inside the request helper.
     */
    public void performLogin(String atz_token,String dir_id)
    {
        showLoader();
        getInterstitialStatusInCaseEmailChanged(INTERSTITIAL_STATUS_REQUEST_IN_CASE_EMAIL_CHANGED,atz_token);
    }

    /**
     * Builds the success event from the base map, the login method, the customer id when present
     * and the "c_ident" value when non-empty. It also triggers the DMP page view and the
     * cookie-syncing check.
     */
    public void trackLoginSuccess(String loginMethod, LoginSessionData sessiondata) {

        HashMap<String, Object> eventMap = getTrackingBaseMap();
        eventMap.put("loginmethod", loginMethod);
        if (null != sessiondata.customerId) {
            eventMap.put("souqcustid", sessiondata.customerId);
        }
        SqApiManager api = SqApiManager.getSharedInstance(activity);
        String user_ident = api.getValueFromConstantDict("c_ident");
        if (!TextUtils.isEmpty(user_ident)) {
            eventMap.put("user_ident", user_ident);
        }
        trackPageLoad("More:LoginSuccess", eventMap);
        AnalyticsTracker.trackPageViewDMP(activity, "Login");
        KSACookieSyncingHelper.getInstance().checkAndCallMAUIService();
        //Appboy Login tracking
        if (shouldAppboyTrackLogin) {
            TrackObject trackObject = new TrackObject();
            trackObject.setPageName(getPageName());
            trackObject.setCountry(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", null));
            trackObject.setLanguage(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", null));
            SouqAnalyticsTracker.trackLogin(SQApplication.getSqApplicationContext(), trackObject);
        }
    }

    /**
     * Records the sign-up checkout step only when the fragment below this one is the cart.
     */
    public void trackSouqSignup() {
        if (isPreviousFragmentIsCart())
            GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), null,
                    GTMUtils.StepConstants.stepSouqSignup);
    }

    /**
     * Writes the trimmed email (when the field exists) and the token into this fragment's own
     * arguments bundle, then passes that same bundle to the verification screen in container1.
     */
    public void verifyScreen(String atzToken)
    {
        Bundle args = getArguments();
        if(null!= emailInputLayout) {
            args.putString(EMAIL_ID, emailInputLayout.getText().toString().trim());
        }
        args.putString("AMAZON_TOKEN",atzToken);
        VerifySouqAccountFragment verifySouqAccountFragment= VerifySouqAccountFragment.newInstance(args);
        addToBackStack(getFragmentManager(), verifySouqAccountFragment, R.id.container1, false);
    }

    /**
     * Runs only when Firebase returns a non-empty token. The registered flag is set to false
     * before the new registration and Appboy push registration are sent.
     */
    public void handleGCM() {
        String gcmRegisterId = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(gcmRegisterId)) {
            PreferenceHandler.putBoolean(activity, Constants.IS_REGISTERED, false);
            RegisterDeviceToken registerDeviceToken = new RegisterDeviceToken();
            registerDeviceToken.register(activity, "RegisterDevice", gcmRegisterId, String.valueOf(Utility.getCustomerId(activity)));
            AppboyTracker.getInstance().registerAppboyPushMessage(SQApplication.getSqApplicationContext(), gcmRegisterId);
        }
    }

    /**
     * Runs only when the base class holds a Facebook access token. The profile image URL is built
     * from its user id, and a new Volley queue is created for each call.
     */
    public void saveImageToDb(final LoginSessionData loginSessionData){

        if(null != this.accessToken){

            final String email = loginSessionData.email;
            String url = Util.getFBUrl(this.accessToken.getUserId());

            RequestQueue requestQueue = Volley.newRequestQueue(activity) ;
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Object identifier, Request request, final Bitmap response, String url) {
                    // The database write happens on a new thread so the Volley response callback
                    // does not block on it. Failed downloads are ignored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AccountDbModule module = new AccountDbModule();
                            module.saveImageToDB(email, response);
                        }
                    }).start();
                }
            }, 0, 0, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(Object identifier, Request request, SQException error) {
                    //Do nothing on error
                }
            });
            requestQueue.add(imageRequest);
        }
    }

}
