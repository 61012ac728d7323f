/*
 * Runs the app's start-up and refresh fetches through one shared instance, and stores what comes
 * back in preferences, caches and app-wide singletons. fetchData fires the requests in a fixed
 * order, each tagged with an integer request id. onComplete and onError route each response by
 * that id, and the address check's response is recognised by its data type instead. The system
 * bulk config response fans out into many preference writes and, when isForceUpgrade was set at
 * request time, into the upgrade flow. That flow picks the newest upgrade config per event, gates
 * it on check and remind periods, an ignore set and the installed version, then persists the
 * result as JSON and may show an upgrade dialog. Fields such as currentEventType, isForceUpgrade,
 * the period fields and the foreground flag carry state between those calls, so their order
 * matters.
 */
package com.belvovex.app.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AuthPortalStatus;
import com.belvovex.apimanager.response.AuthPortalStatusResponseNewObject;
import com.belvovex.apimanager.response.CheckAddressResponseObject;
import com.belvovex.apimanager.response.CurationConfigResponseObject;
import com.belvovex.apimanager.response.ForceUpgradeResponseObject;
import com.belvovex.apimanager.response.GetCartResponseObject;
import com.belvovex.apimanager.response.KycNeededHome;
import com.belvovex.apimanager.response.KycNeededResponseNewObject;
import com.belvovex.apimanager.response.MasterUpgradeConfig;
import com.belvovex.apimanager.response.MessagesResponseNewObject;
import com.belvovex.apimanager.response.RefreshTokenResponseObject;
import com.belvovex.apimanager.response.UpgradeEventConfig;
import com.belvovex.apimanager.response.WFResponseObject;
import com.belvovex.apimanager.response.config.SystemBulkConfig;
import com.belvovex.apimanager.response.config.SystemBulkConfigResponseObject;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.apimanager.response.trackorder.CIdentResponseObject;
import com.belvovex.apimanager.response.wfresponse.WFNavInfo;
import com.belvovex.apimanager.utils.NetworkUtils;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.souqcutover.SouqCutOverHelper;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.DateUtils;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.KSACookieSyncingHelper;
import com.belvovex.app.mobileutils.LoggedInUser;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.DealScreenMode;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CIdentModule;
import com.belvovex.businesslayer.module.CartApiModule;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.CurrencyModule;
import com.belvovex.businesslayer.module.HomeModule;
import com.belvovex.businesslayer.module.IdentityModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.LoginScopes;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives the responses of the requests it starts, since it passes itself as the response handler
 * to each module call.
 */
public class SplashManager implements BaseModule.OnBusinessResponseHandler {

    /**
     * Request ids that onComplete and onError compare against to tell responses apart; the values
     * in this class are all distinct and must stay so.
     */
    public static final int CIDENT_REQ_ID = 101;
    public static final int CURRENCY_REQ_ID = 102;
    public static final int WAREHOUSE_CAT_ID = 105;
    public static final int GOOGLE_AD_UNIT_ID_REQ_ID = 106;
    public static final int GET_CART_REQ_ID = 108;
    public static final int SYSTEM_BULK_CONFIG = 200;
    public static final int REFRESH_TOKEN_REQ_ID = 201;
    public static final int AUTH_PORTAL_REQUEST_ID = 122;
    /**
     * Tag under which every bulk config request is sent, so a new request can cancel one still in
     * flight under the same tag.
     */
    public static final String SYSTEM_BULK_CONFIG_TAG = "systemBulkConfigTag";
    public static final int KYC_NEEDED_REQ_ID = 120;
    public static final int MESSAGE_CONFIG = 124;
    /**
     * Set from the KYC response to the needed count of the last response that carried KYC data.
     */
    public static int kycAddressCount = 0;
    /**
     * Set from the auth portal response and mirrored into the AUTH_PORTAL_STATUS preference.
     */
    public static int authPortalStatus = 0;
    /**
     * Single shared instance, created lazily by getInstance; volatile so the double-checked
     * creation publishes a fully built object to other threads.
     */
    public static volatile SplashManager instance = null;
    public static final String auth_portal_keys = "AMAZON_AUTH_PORTAL_ACTIVE";
    /**
     * Set in this class only by getKycNeede. It is used as the context for the address check, and
     * to show the KYC view and wallet popup once their responses arrive.
     */
    public BaseSouqActivity activity;
    public BaseContentActivity baseContentActivity;
    /**
     * Time in epoch milliseconds of the latest bulk config request, set by both
     * getSystemBulkConfig overloads.
     */
    public long systemBulkApiCallTime;
    /**
     * Decided when a bulk config request is made and read when its response is handled. When true,
     * the version config key is requested and the force upgrade flow runs on the response.
     */
    public boolean isForceUpgrade = false;


    /*System bulk config key for getting welcome data in first launch*/
    public final String[] system_bulk_keys_first_launch = {"MOBILE_WELCOME_CONFIG_LANGUAGE",
            "MOBILE_WELCOME_CONFIG_COUNTRY", "MOBILE_WELCOME_CONFIG_CBTCOUNTRY", "CUT_OVER_COUNTRIES"};

    /**
     * Comma-separated message keys that fetchData sends as one string through getMessage; the
     * returned key-message pairs are stored through AppUtil.setKeyPref.
     */
    public static final StringBuilder message_keys = new StringBuilder("AUTH_OVERLAPP_SIGN_IN_LABEL,AUTH_OVERLAPP_1,AUTH_OVERLAPP_2,AUTH_OVERLAPP_EMAIL_LABEL,")
            .append("AUTH_OVERLAPP_SIGN_IN_BUTTON,AUTH_OVERLAPP_REGISTER_LABEL,AUTH_OVERLAPP_REGISTER_BUTTON,")
            .append("AUTH_OVERLAPP_DESCRIPTION_TOOLTIP,AUTH_OVERLAPP_CONTINUE_BUTTON,AUTH_VERIFY_HEADER,AUTH_VERIFY_TEXT,")
            .append("AUTH_VERIFY_ENTER_CODE,AUTH_VERIFY_BUTTON,AUTH_VERIFY_RESEND,AUTH_HP_TITLE,AUTH_HP_BODY,AUTH_HP_TITLE_OVERLAPPED,")
            .append("AUTH_HP_BODY_OVERLAPPED,AUTH_HP_TITLE_UNIQUE_SOUQ,AUTH_HP_BODY_UNIQUE_SOUQ,AUTH_HP_TITLE_FACEBOOK, AUTH_HP_BODY_FACEBOOK,")
            .append("AUTH_HP_BUTTON,AUTH_SIGNIN_TOOLTIP,AUTH_FACEBOOK_LOGIN_TOOLTIP,AUTH_FACEBOOK_LOGIN_TOOLTIP2,AMAZON_COPYRIGHT,")
            .append("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT, USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_TITLE, USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_TITLE, ")
            .append("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_MSG, USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_MSG,")
            .append("CBT_MAIN_TITLE1,CBT_MAIN_TITLE2,CBT_MAIN_SUBTITLE1,CBT_MAIN_SUBTITLE2,CBT_APP_OPEN_TEXT1,CBT_APP_OPEN_TEXT2,CBT_USE_SOUQ_TEXT1,")
            .append("CBT_USE_SOUQ_TEXT2,CBT_ENJOY_SHOPPING_TEXT1,CBT_ENJOY_SHOPPING_TEXT2,CONTINUE_SHOPPING_TEXT1,CONTINUE_SHOPPING_TEXT2,")
            .append("NEED_HELP_TEXT1,NEED_HELP_TEXT2,FREQUENTLY_TEXT1,FREQUENTLY_TEXT2,OPEN_AMAZON_APP,INSTALL_AMAZON_APP,UAE_LINK1,UAE_LINK2");

    /**
     * Event being checked for upgrades, such as launch, foreground, login or another
     * caller-supplied name. It is static, so all callers share it, and it is read later when the
     * bulk config response reaches the upgrade flow.
     */
    public static String currentEventType;
    /**
     * Epoch-millisecond times before which no new upgrade check or reminder happens.
     * validateCheckAndRemindPeriod loads them from the stored event config and keeps the previous
     * values when no matching entry is found; they start at 0, so a first check with no entry
     * passes.
     */
    public long checkPeriodMs;
    public long remindPeriodMs;
    /**
     * Installed version, read from the package manager by validateCheckAndRemindPeriod; the name
     * stays null until that succeeds, and showUpgradeDialog shows nothing while it is null.
     */
    public int currentAppInstalledVersionCode;
    public String currentAppInstalledVersionName;
    /**
     * True while a foreground upgrade check is in progress; set for the foreground event by
     * isUpdateRequiredForLaunchMode and isUpgradeRequiredForNonLaunchMode, and cleared by
     * setForegroundUpgradeCheckStatus.
     */
    public boolean setForegroundUpgradeCheckStatus;
    /*System bulk config keys requested on every regular fetch*/
    public final String[] system_bulk_keys = new String[]{
            "MOBILE_CURATION_CONFIG",
            "FACEBOOK_PASS_REPETITIVE",
            "MOBILE_TAB_CONFIG",
            "MOBILE_WELCOME_CONFIG_LANGUAGE",
            "MOBILE_WELCOME_CONFIG_COUNTRY",
            "MOBILE_WELCOME_CONFIG_CBTCOUNTRY",
            "NETWORKTYPE_TIMEOUT",
            "IS_WALLET_ACTIVE",
            auth_portal_keys,
            "AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE",
            "AUTH_REGISTER",
            "CUT_OVER_COUNTRIES",
            "IS_APP_CUTOVER_ON",
            "APP_CUTOVER_VERSION_ANDROID_TAB",
            "APP_CUTOVER_VERSION_ANDROID",
            "APP_CUTOVER_HTML",
            "APP_CUTOVER_MSHOP_URL",
            "APP_CUTOVER_SSO_ON_ANDROID",
            "BACKEND_TRACKING_ON",
            "ENABLE_VALU_PAYMENT",
            "IS_MAUI_ENABLED",
            "PUSH_REDIRECTION_DELAY",
            "IS_PUSH_REDIRECTION_ON",
            "STORE_BOTTOM_SHEET_DELAY",
            "IS_STORE_BOTTOM_SHEET_ON",
            "IS_MWEB_INGRESS_ON"
    };

    /**
     * Double-checked locking: the unsynchronised first test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests a client ident only when none is stored under c_ident. When one is already stored
     * nothing is sent, so the warehouse categories that onComplete fetches after the ident
     * response are not fetched from here either.
     */
    private void fetchCIdent() {
        try {
            Context context = SQApplication.getSqApplicationContext();
            String cIdent = PreferenceHandler.getString(context, "c_ident", "");
            if (TextUtils.isEmpty(cIdent)) {
                CIdentModule cIdentModule = new CIdentModule();
                cIdentModule.getCIdentAndSend(CIDENT_REQ_ID, context, this);
            }
        } catch (Exception e) {
            SouqLog.e("Exception occurred in SplashManager while calling CIdent api", e);
        }
    }

    /**
     * The response is cached in ExchangeRates.json, and a failed request writes null into the same
     * cache through onError.
     */
    private void getCurrency() {
        try {
            CurrencyModule currencyModule = new CurrencyModule();
            currencyModule.getCurrencies(CURRENCY_REQ_ID, SQApplication.getSqApplicationContext(), this);
        } catch (Exception e) {
            SouqLog.e("Exception occurred in SplashManager while calling Currency api");
        }
    }

    /**
     * Called from onComplete after the c_ident response, so by then the ident has been stored and
     * set on SqApiManager.
     */
    private void getWarehouseCategories() {
        try {
            HomeModule homeModule = new HomeModule();
            homeModule.fetchWarehouseCategories(WAREHOUSE_CAT_ID, SQApplication.getSqApplicationContext(), this);
        } catch (Exception e) {
            SouqLog.e("Exception occurred in SplashManager while calling Currency api");
        }
    }

    /**
     * Runs only for a logged-in user. The activity is stored before the request so the KYC
     * response can call its kycView; when logged out, the activity field keeps its earlier value.
     */
    public void getKycNeede(BaseSouqActivity activity) {
        try {
            Context context = SQApplication.getSqApplicationContext();
            boolean isLoggedIn = PreferenceHandler.getBoolean(context, Constants.IS_LOGGED_IN, false);
            if (isLoggedIn) {
                this.activity = activity;
                HomeModule homeModule = new HomeModule();
                homeModule.getHomeKycData(context, this, KYC_NEEDED_REQ_ID);
            }
        } catch (Exception e) {
            SouqLog.e("Exception occurred in SplashManager while calling Currency api");
        }
    }

    /**
     * The keys go out as one string; the response is handled in onComplete under MESSAGE_CONFIG.
     */
    public void getMessage(String keys) {
        IdentityModule identityModule = new IdentityModule();
        identityModule.getMessages(MESSAGE_CONFIG, SQApplication.getSqApplicationContext(), this, keys);

    }

    /**
     * Writes the welcome config to the WelcomeConfig.json persisted cache; getWFHome passes null
     * here.
     */
    public void handleWelcomeConfig(CountryLanguageCommon data) {
        PersistedCacheManager.getInstance().writePersistedCache(SQApplication.getSqApplicationContext(), data, "WelcomeConfig.json", 6);
    }

    /**
     * Refreshes the session at most once per 12-hour window: for a logged-in user it runs when no
     * refresh time is stored (0) or more than 43,200,000 ms have passed since it. For example,
     * with a stored time of 1,000,000,000 the refresh is sent only once the clock exceeds
     * 1,043,200,000.
     */
    public void handleAutoLogin() {
        if (AppUtil.getInstance().isLoggedIn()) {
            long diff = 43200000; //12hrs*60*60*1000;
            long token_time = PreferenceHandler.getLongValue(SQApplication.getSqApplicationContext(), "referesh_token_session", 0);
            long currenttime = System.currentTimeMillis();

            if (token_time == 0 || currenttime > token_time + diff) {
                AppUtil appUtil = new AppUtil();
                LoggedInUser autoLoginUser = appUtil.checkAutoLogin(SQApplication.getSqApplicationContext());
                //start refresh Token request if available
                try {
                    // A null user or an empty refresh token sends nothing; otherwise the result
                    // arrives in onComplete under REFRESH_TOKEN_REQ_ID.
                    if (autoLoginUser != null) {
                        String refreshToken = autoLoginUser.getRefreshToken();
                        if (!TextUtils.isEmpty(refreshToken)) {
                            LoginModule loginModule = new LoginModule();
                            LoginScopes scopesInstance = new LoginScopes();
                            String scopes = scopesInstance.build();
                            loginModule.refreshToken(SQApplication.getSqApplicationContext(), REFRESH_TOKEN_REQ_ID, refreshToken, scopes, this);
                        }
                    }
                } catch (Exception e) {
                    SouqLog.i("Exception in auto login : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Routes each response by its integer request id, and a non-Integer id skips that dispatch.
     * Separately from the id, a CheckAddressResponseObject is recognised by its type and handled
     * after the dispatch. An exception in either part is caught and logged here.
     */
    @Override
    public void onComplete(Object requestId, Request request, BaseResponseObject data) {
        try {
            if (requestId instanceof Integer) {
                int id = (Integer) requestId;
                // The ident is stored, as an empty string when the response has none, and set as a
                // constant on the shared API manager. The map entry keeps the raw value, which may
                // be null.
                if (id == CIDENT_REQ_ID) {

                    if (data != null) {
                        Context context = SQApplication.getSqApplicationContext();
                        CIdentResponseObject cIdentResponse = (CIdentResponseObject) data;
                        String ident = cIdentResponse.getCident();
                        PreferenceHandler.putString(context, "c_ident", ident != null ? ident : "");
                        HashMap<String, String> pairs = new HashMap<>();
                        pairs.put("c_ident", ident);
                        SqApiManager.getSharedInstance(context).setConstantDict(pairs);
                    }
                    // Runs even when data is null, so the warehouse request follows every c_ident
                    // response.
                    getWarehouseCategories();
                } else if (id == CURRENCY_REQ_ID) {
                    // A null response leaves the cache untouched here, unlike onError, which
                    // writes null.
                    if (data != null) {
                        PersistedCacheManager.getInstance().writePersistedCache(SQApplication.getSqApplicationContext(),
                                data, "ExchangeRates.json", 1);
                    }
                } else if (id == SYSTEM_BULK_CONFIG) {

                    if (data instanceof SystemBulkConfigResponseObject) {

                        SystemBulkConfig config = ((SystemBulkConfigResponseObject) data).getData();
                        if (config != null) {

                            // Reads the stored cut-over HTML before handleSystemBulkConfig
                            // overwrites it. HtmlAction is broadcast only when an earlier
                            // non-empty value exists and differs from the new one, a new null
                            // included; the very first value sends no broadcast.
                            String appCutHtml = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_cutover_html", null);
                            if (!TextUtils.isEmpty(appCutHtml)) {
                                if (!appCutHtml.equals(config.getAppCutOverHtml())) {
                                    LocalBroadcastManager.getInstance(SQApplication.getSqApplicationContext()).sendBroadcast(new Intent("HtmlAction"));
                                }
                            }
                            handleSystemBulkConfig(config);

                        } else {
                            // A missing config or a wrongly typed payload is treated the same as a
                            // failed request.
                            handleErrorSystemBulkConfig();
                        }
                    } else {
                        handleErrorSystemBulkConfig();
                    }

                } else if (id == REFRESH_TOKEN_REQ_ID) {
                    // The new values are saved only when both the access token and the session id
                    // are non-empty; otherwise the stored user stays as it was.
                    AppUtil appUtil = new AppUtil();
                    RefreshTokenResponseObject refreshTokenResponseObject = (RefreshTokenResponseObject) data;
                    String accessToken = refreshTokenResponseObject.getAccess_token();
                    String sessionId = refreshTokenResponseObject.getSession_id();
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(sessionId)) {
                        appUtil.saveUpdateUserValues(SQApplication.getSqApplicationContext(), refreshTokenResponseObject);
                    }
                } else if (id == GET_CART_REQ_ID) {
                    // Saved to the cart database before the cast below, which throws if the data
                    // is not a cart response; the outer catch then logs it and the discount and
                    // list steps are skipped.
                    CartDbModule.newInstance().saveGetCartV3Response(SQApplication.getSqApplicationContext(), data);

                    GetCartResponseObject cartResponse = (GetCartResponseObject) data;
                    // The promotion campaign is reset to null when the cart has no discount, but
                    // the coupon is replaced only when a discount is present. A cart without a
                    // discount therefore keeps the previous coupon.
                    if (cartResponse.getCart() != null && cartResponse.getCart().getCart_discount() != null) {
                        CartDiscount.getInstance().setPromotionCampaign(
                                cartResponse.getCart().getCart_discount().getPromotionCampaign());
                    } else {
                        CartDiscount.getInstance().setPromotionCampaign(null);
                    }

                    if (cartResponse.getCart() != null && cartResponse.getCart().getCart_discount() != null) {
                        CartDiscount.getInstance().setCoupon(cartResponse.getCart().getCart_discount().getCoupon());
                        CartPromotions.getInstance().setCoupon(cartResponse.getCart().getCart_discount().getCoupon());
                    }
                    // The cart lists are reloaded and the bundle sync is announced last, after the
                    // discount state has been updated.
                    CartManager.loadCartList();
                    CartManager.loadCartWarrantyList();
                    CartManager.getInstance().notifySyncedBundle();
                } else if (id == KYC_NEEDED_REQ_ID) {
                    // A response without KYC data leaves kycAddressCount and the saved KYC detail
                    // unchanged.
                    KycNeededResponseNewObject kycNeededResponseNewObject = (KycNeededResponseNewObject) data;
                    KycNeededHome kycNeedHome = kycNeededResponseNewObject.getKycNeededHome();
                    if (kycNeedHome != null) {
                        kycAddressCount = kycNeedHome.getKycNeededCount();
                        Utility.saveKycDetail(SQApplication.getSqApplicationContext(), kycNeedHome);
                        if (activity != null) {
                            activity.kycView();
                        }
                    }
                } else if (id == AUTH_PORTAL_REQUEST_ID) {
                    // The status is kept in the static field and in the AUTH_PORTAL_STATUS
                    // preference; a later bulk config response overwrites that preference with its
                    // own value.
                    AuthPortalStatusResponseNewObject authPortalStatusResponseNewObject = (AuthPortalStatusResponseNewObject) data;
                    AuthPortalStatus portalStatus = authPortalStatusResponseNewObject.getAuthPortalStatus();

                    if (portalStatus != null) {
                        authPortalStatus = portalStatus.getAmazonAuthPortalActiveStatus();
                        PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "AUTH_PORTAL_STATUS", authPortalStatus);
                    }
                } else if (id == MESSAGE_CONFIG) {

                    // The MessageAction broadcast is sent only after all pairs have been stored.
                    if (data != null) {
                        if (data instanceof MessagesResponseNewObject) {
                            MessagesResponseNewObject object = (MessagesResponseNewObject) data;
                            handleMessageConfig(object);
                            LocalBroadcastManager.getInstance(SQApplication.getSqApplicationContext()).sendBroadcast(new Intent("MessageAction"));
                        }
                    }


                }

            }

            // Address check responses are matched by type, not by id. The flag and texts are
            // stored with empty-string fallbacks, and app_start_popup follows shouldShow,
            // replacing the true that fetchData set.
            if (data instanceof CheckAddressResponseObject) {
                CheckAddressResponseObject checkAddressResponse = (CheckAddressResponseObject) data;
                boolean shouldShow = checkAddressResponse.isShouldShow();
                String flashMessage = checkAddressResponse.getMessageInResponse();
                String fname = checkAddressResponse.getFirstname();
                PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "should_address_update_flash", shouldShow);
                PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "address_update_flash_msg", TextUtils.isEmpty(flashMessage) ? "" : flashMessage);
                PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "address_update_fname", !TextUtils.isEmpty(fname) ? fname : "");
                PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "app_start_popup", shouldShow);

                // walletPopUp runs only when an activity has been set; its exceptions are printed
                // and do not stop the outer handling.
                try {
                    if (activity != null)
                        activity.walletPopUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            SouqLog.e("Exception while handling response data on " + SplashManager.class.getSimpleName(), e);
        }
    }

    /**
     * Start-up sequence. app_start_popup is set to true first, before the address response can set
     * it from shouldShow. Each call sends its own request and returns, and the responses reach
     * onComplete in whatever order they arrive. The bulk config uses the launch event, which
     * decides isForceUpgrade before that request is sent.
     */
    public void fetchData() {
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "app_start_popup", true);
        handleAutoLogin();
        syncCart();
        fetchCIdent();
        getCurrency();
        getMessage(message_keys.toString());
        getSystemBulkConfig("launch");
        KSACookieSyncingHelper.getInstance().checkAndCallMAUIService();
        checkAddress();
    }

    /**
     * Only for a logged-in user; the bundle and IFD flags come from FirebaseUtil, and the response
     * is handled under GET_CART_REQ_ID.
     */
    private void syncCart() {
        boolean isLoggedIn = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false);
        if (isLoggedIn) {
            CartApiModule.getInstance().getCart(SQApplication.getSqApplicationContext(), GET_CART_REQ_ID, FirebaseUtil.isBundleActive(), FirebaseUtil.isIfdInclusive(),this);
        }
    }

    /**
     * Marks the error as handled first. Only two failures have a fallback: currency writes null
     * into ExchangeRates.json, and bulk config resets the deals screen preference. A non-Integer
     * id fails the cast and is ignored.
     */
    @Override
    public void onError(Object requestId, Request request, SQException error) {
        error.setIsHandeled(true);
        try {
            int id = (Integer) requestId;
            if (id == CURRENCY_REQ_ID) {
                PersistedCacheManager.getInstance().writePersistedCache(SQApplication.getSqApplicationContext(),
                        null, "ExchangeRates.json", 1);
            } else if (id == SYSTEM_BULK_CONFIG) {
                handleErrorSystemBulkConfig();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when the server version is not in this event's ignore set and
     * Util.compareVersionNames(installed, server) returns exactly -1. For example, installed 4.1.0
     * against a non-ignored server 4.2.0 that compares to -1 proceeds; any other result, or an
     * ignored version, clears the foreground flag and returns false. Needs
     * currentAppInstalledVersionName set by validateCheckAndRemindPeriod.
     */
    private boolean validateVersionName(String event, String serverVersionName) {
        HashSet<String> ignoredVersions = getIgnoreSet(event);
        boolean isNotIgnore = !(ignoredVersions != null && ignoredVersions.contains(
                serverVersionName));
        int comparisonResult = Util.compareVersionNames(currentAppInstalledVersionName, serverVersionName);
        if (isNotIgnore && comparisonResult == -1) {
            return true;
        } else {
            setForegroundUpgradeCheckStatus();
            return false;
        }
    }

    /**
     * Copies the periods of the matching event config into the fields, then requires the current
     * time to be at or past both. For example, with checkPeriodMs 5,000 and remindPeriodMs 8,000,
     * a time of 6,000 returns false and 9,000 passes. On passing it records the installed version
     * name and code; a missing package clears the foreground flag and returns false.
     */
    private boolean validateCheckAndRemindPeriod(String currentEvent, ArrayList<UpgradeEventConfig> relationList) {
        if (relationList != null) {
            UpgradeEventConfig eventConfig = getEventModel(currentEvent, relationList);
            if (eventConfig != null) {
                checkPeriodMs = eventConfig.getCheckPeriodMs();
                remindPeriodMs = eventConfig.getRemindPeriodMs();
            }
        }
        if (new Date().getTime() >= checkPeriodMs && new Date().getTime() >= remindPeriodMs) {
            try {
                PackageInfo pInfo = SQApplication.getSqApplicationContext().getPackageManager().getPackageInfo(SQApplication.getSqApplicationContext().getPackageName(), 0);
                String versionName = pInfo.versionName;
                currentAppInstalledVersionName = versionName;
                currentAppInstalledVersionCode = pInfo.versionCode;
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                setForegroundUpgradeCheckStatus();
            }
        }
        return false;
    }

    /**
     * Stored per event under c_ignore_upgrade_set_ plus the event name, for example
     * c_ignore_upgrade_set_login. A null result is treated by validateVersionName as no ignored
     * version.
     */
    private HashSet<String> getIgnoreSet(String event) {
        return (HashSet<String>) PreferenceHandler.getSet(SQApplication.getSqApplicationContext(),
                "c_ignore_upgrade_set_" + event);
    }

    /**
     * Returns the update priority of the last stored config matching the event. It returns 0 when
     * nothing is stored, when the event has no entry or when its config is null; Gson yields null
     * for the empty default string, so an absent preference also gives 0.
     */
    public int getPriority(String event) {
        ArrayList<UpgradeEventConfig> relationList;
        Type typeToken =
                new TypeToken<ArrayList<UpgradeEventConfig>>() {
                }.getType();
        int updatePriority = 0;

        relationList = new Gson()
                .fromJson(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                        "c_event_upgrade_app_config", ""), typeToken);

        if (relationList != null) {
            MasterUpgradeConfig configModel = getConfigModel(event, relationList);
            if (configModel != null) {
                updatePriority = configModel.getUpdatePriority();
            }

        }

        return updatePriority;
    }

    /**
     * Only for a logged-in user with a non-zero customer id. It uses the stored activity as
     * context when set, else the application context, and passes this manager both as the first
     * argument and as the handler.
     */
    public void checkAddress() {

        boolean isLoggedIn = BaseSouqFragment.isLoggedIn();
        if (isLoggedIn) {
            int customer_id = Utility.getCustomerId(SQApplication.getSqApplicationContext());
            if (customer_id != 0) {
                Context context = activity == null ? SQApplication.getSqApplicationContext() : activity;
                AddressModule module = new AddressModule();
                module.checkCustomerDefaultAddress(this, context, customer_id, this);
            }
        }

    }

    /**
     * Stores the deals screen and curation type, falling back to the DEALS_WIDGETS name when
     * either is empty. handleSystemBulkConfig later overwrites both keys with an empty-string
     * fallback instead.
     */
    public void handleMobileCurationConfig(CurationConfigResponseObject curationConfig) {
        String dealsScreenType = curationConfig.getDealsScreenType();
        String curationType=  curationConfig.getCurationType();
        PreferenceHandler.putString(SQApplication.getSqApplicationContext()
                , "PREF_CURATION_DEALS_SCREEN",
                TextUtils.isEmpty(dealsScreenType) ? DealScreenMode.DEALS_WIDGETS.toString() : dealsScreenType);

        PreferenceHandler.putString(SQApplication.getSqApplicationContext()
                , "PREF_CURATION_TYPE",
                TextUtils.isEmpty(curationType) ? DealScreenMode.DEALS_WIDGETS.toString() : curationType);
    }

    /**
     * Each entry is stored as its value times 1000 under a lower-cased key; for example WIFI with
     * 30 becomes networktype_timeout_wifi = 30000. A null or empty map changes nothing, and
     * NetworkUtils applies the values only after all are written.
     */
    public void handleNetworkTypeTimeoutConfig(HashMap<String, Integer> timeoutConfig) {
        if (timeoutConfig != null && !timeoutConfig.isEmpty()) {
            // save to preference directly. No need for a property right now.
            for (Map.Entry<String, Integer> entry : timeoutConfig.entrySet()) {
                PreferenceHandler.putLongValue(SQApplication.getSqApplicationContext(),
                        String.format("networktype_timeout_%s", entry.getKey().toLowerCase()),
                        entry.getValue() * 1000);
            }

            // apply the network timeouts immediately
            NetworkUtils.setNetworkTimeout(SQApplication.getSqApplicationContext());
        }

    }

    /**
     * handleSystemBulkConfig calls this and later writes the same key again under the same
     * non-empty rule, so both writes store the same value.
     */
    public void handleRateYEConfig(String config) {
        // only overwrite the stored pages when a value was received
        if (!TextUtils.isEmpty(config)) {
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "rate_your_popup_pages", config);
        }
    }

    /**
     * handleSystemBulkConfig writes fb_config again afterwards from getIsFacePassRepetitive, and
     * that later value is the one kept. An empty fb_first_launch is written again as null.
     */
    public void handleFacebookConfig(int isPassRepetitive) {
        PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "fb_config", isPassRepetitive);
        if (TextUtils.isEmpty(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "fb_first_launch", null))) {
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "fb_first_launch", null);
        }
    }

    /**
     * Restores the tab config from preferences into PersistedCacheManager and passes null to the
     * welcome config cache.
     */
    public void getWFHome() {
        handleTabSectionConfig(null);
        handleWelcomeConfig(null);
    }

    /**
     * With a config, its home data is serialised to tab_section_config; without one, the stored
     * JSON is parsed back into a new response. Either way the result goes to
     * PersistedCacheManager, and it is null when nothing is stored or parsing fails, since a parse
     * error is only logged.
     */
    public void handleTabSectionConfig(WFResponseObject config) {
        Type listType;

        Gson gson = new Gson();
        if (config != null) {
            String tabConfig = gson.toJson(config.getWfHomeData());
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "tab_section_config", tabConfig);
        } else {
            String json = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "tab_section_config", "");
            if (!TextUtils.isEmpty(json)) {
                listType = new TypeToken<HashMap<String, HashMap<String, WFNavInfo>>>() {
                }.getType();
                try {

                    HashMap<String, HashMap<String, WFNavInfo>> wfHomeData = gson.fromJson(json, listType);
                    if (wfHomeData != null) {
                        config = new WFResponseObject();
                        config.setWfHomeData(wfHomeData);
                    }
                } catch (Exception e) {
                    SouqLog.e(e.getMessage(), e);
                }
            }
        }

        PersistedCacheManager.getInstance().setWfHomeResponse(config);

    }

    /**
     * Builds the launch entry used when the server sends none for launch: empty title and notes,
     * priority 0, a fixed version, and a check time of now plus DateUtils.toMilliSeconds(0.0001).
     * The event name comes from currentEventType, which handleForceUpgradeResponse checks is
     * launch before calling, and remindPeriodMs is left unset.
     */
    public UpgradeEventConfig getDefaultUpgradeConfig() {
        long currentTime = new Date().getTime();
        long checkPeriodMs = currentTime + DateUtils.toMilliSeconds(0.0001);
        UpgradeEventConfig upgradeEventConfig = new UpgradeEventConfig();
        MasterUpgradeConfig masterUpgradeConfig = new MasterUpgradeConfig();
        MasterUpgradeConfig.TitleModel titleModel = new MasterUpgradeConfig.TitleModel();
        MasterUpgradeConfig.ReleaseNotes releaseNotes = new MasterUpgradeConfig.ReleaseNotes();
        masterUpgradeConfig.setTitle(titleModel);
        masterUpgradeConfig.setMessage(releaseNotes);
        masterUpgradeConfig.setCheckPeriod(0.0001);
        masterUpgradeConfig.setRemindPeriod(0.5);
        masterUpgradeConfig.setUpdatePriority(0);
        masterUpgradeConfig.setVersion("4.38.1");
        upgradeEventConfig.setEvent(currentEventType);
        upgradeEventConfig.setCheckPeriodMs(checkPeriodMs);
        upgradeEventConfig.setConfigModel(masterUpgradeConfig);
        return upgradeEventConfig;
    }

    /**
     * Case-insensitive scan with no early exit, so when several entries match the event, the last
     * one's config wins. Returns null for a null or empty list, or when nothing matches.
     */
    public MasterUpgradeConfig getConfigModel(String forEvent, ArrayList<UpgradeEventConfig> relationList) {
        MasterUpgradeConfig configModel = null;

        if (relationList == null || relationList.isEmpty()) {
            return configModel;
        }

        for (int i = 0; i < relationList.size(); i++) {
            if (relationList.get(i).getEvent().equalsIgnoreCase(forEvent)) {
                configModel = relationList.get(i).getConfigModel();
            }
        }
        return configModel;
    }

    /**
     * First-launch variant: cancels any bulk request under the shared tag, records the call time,
     * and asks only for the welcome and cut-over keys. It leaves isForceUpgrade as it is, so the
     * response runs the upgrade flow only if an earlier call set it.
     */
    public void getSystemBulkConfig() {
        SqApiManager.getSharedInstance().cancelTag(SYSTEM_BULK_CONFIG_TAG);
        systemBulkApiCallTime = System.currentTimeMillis();

        ArrayList<String> keys = new ArrayList<String>(Arrays.asList(system_bulk_keys_first_launch));

        HomeModule homeModule = new HomeModule();
        homeModule.getSystemBulkConfig(SYSTEM_BULK_CONFIG, SQApplication.getSqApplicationContext(), keys, SYSTEM_BULK_CONFIG_TAG, this);
    }

    /**
     * Cancels any request under the shared tag first. The event decides isForceUpgrade: launch
     * runs the period check, foreground forces false but may run the stored-config upgrade check
     * at once, and any other event only records itself. For example, launch with both periods over
     * requests MOBILE_VERSION_CONFIG, while launch before they end does not.
     */
    public void getSystemBulkConfig(String event) {
        SqApiManager.getSharedInstance().cancelTag(SYSTEM_BULK_CONFIG_TAG);
        systemBulkApiCallTime = System.currentTimeMillis();

        if ("launch".equals(event)) {
            isForceUpgrade = isUpdateRequiredForLaunchMode(event);
        } else if ("foreground".equals(event)) {
            isForceUpgrade = false;
            isUpgradeRequiredForNonLaunchMode(event);
        } else {
            currentEventType = event;
            isForceUpgrade = false;
        }

        ArrayList<String> keys = new ArrayList<String>(Arrays.asList(system_bulk_keys));

        if (FirebaseUtil.isRateExperienceActive()) {
            keys.add("MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES");
        }
        // The version config is requested only when this request will run the force upgrade flow
        // on its response.
        if (isForceUpgrade) {
            keys.add("MOBILE_VERSION_CONFIG");
        }

        HomeModule homeModule = new HomeModule();
        homeModule.getSystemBulkConfig(SYSTEM_BULK_CONFIG, SQApplication.getSqApplicationContext(), keys, SYSTEM_BULK_CONFIG_TAG, this);

    }

    /**
     * Replaces the entry at index i with its resolved version and returns the same list it was
     * given.
     */
    public ArrayList<UpgradeEventConfig> setUpgradeEventModelList(int i, ArrayList<UpgradeEventConfig> relationList, ArrayList<MasterUpgradeConfig> configList) {
        UpgradeEventConfig uEventConfigModel = relationList.get(i);
        uEventConfigModel = handleUpgradeAPIResponse(uEventConfigModel, configList);
        relationList.set(i, uEventConfigModel);
        return relationList;
    }

    /**
     * Each key-message pair is stored through AppUtil.setKeyPref; a null response does nothing.
     */
    public void handleMessageConfig(MessagesResponseNewObject data) {
        if (data != null) {
            Context context = SQApplication.getSqApplicationContext();
            HashMap<String, String> messageMap = data.getDataMap();
            if (messageMap.size() > 0) {
                Iterator<String> iter = messageMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String message = messageMap.get(key);
                    AppUtil appUtil = AppUtil.getInstance();
                    appUtil.setKeyPref(key, message);
                }
            }
        }

    }

    /**
     * For each config id listed on the event, finds the matching master config with the highest
     * version and attaches it via setCheckPeriod. Versions are compared part by part with
     * Util.compareVersionNames. On equal versions the first match is kept.
     */
    public UpgradeEventConfig handleUpgradeAPIResponse(UpgradeEventConfig uEventConfigModel, ArrayList<MasterUpgradeConfig> configList) {
        ArrayList<String> configIds = uEventConfigModel.getConfigs();
        // Without config ids the event is returned unchanged, and no check period is set.
        if (configIds == null) return uEventConfigModel;

        String uVersionForThisEvent = null;
        String uMasterId = null;

        // Compares every listed id against every master config. For example, ids [a, b] with a at
        // 1.2.0 and b at 1.10.0 pick b when compareVersionNames ranks 1.2.0 below 1.10.0.
        for (int j = 0; j < configIds.size(); j++) {
            for (int k = 0; k < configList.size(); k++) {
                if (configIds.get(j).equals(configList.get(k).getConfigId())) {
                    if (uVersionForThisEvent == null) {
                        uVersionForThisEvent = configList.get(k).getVersion();
                        uMasterId = configList.get(k).getConfigId();
                    } else if (Util.compareVersionNames(uVersionForThisEvent, configList.get(k).getVersion()) < 0) {
                        uVersionForThisEvent = configList.get(k).getVersion();
                        uMasterId = configList.get(k).getConfigId();

                    }
                }
            }
        }

        // When no id matched, uMasterId is null and setCheckPeriod changes nothing.
        uEventConfigModel = setCheckPeriod(uMasterId, currentEventType, uEventConfigModel, configList);
        return uEventConfigModel;
    }

    /**
     * Uses the given response or, when it is null, rebuilds one from the two stored JSON
     * preferences. The launch, login and foreground events get their newest config attached; other
     * events are kept as they are. In launch mode a default launch entry is added when none
     * exists, and a failed launch version check returns before saving. Otherwise the data is
     * saved, the foreground flag is cleared and the dialog is considered.
     */
    public void handleForceUpgradeResponse(ForceUpgradeResponseObject forceUpgradeResponseObject) {

        Context mContext = SQApplication.getSqApplicationContext();
        Type typeToken;
        ForceUpgradeResponseObject upgradeResponseObject = null;
        ArrayList<UpgradeEventConfig> relationList = new ArrayList<UpgradeEventConfig>();
        ArrayList<MasterUpgradeConfig> configList = new ArrayList<MasterUpgradeConfig>();
        boolean isLaunchEventPresent = false;
        if (forceUpgradeResponseObject != null) {

            configList = forceUpgradeResponseObject.getConfigs();
            relationList = forceUpgradeResponseObject.getRelation();
            upgradeResponseObject = forceUpgradeResponseObject;
        } else {

            // A parse failure is logged, leaving relationList and configList as the empty lists
            // created above and upgradeResponseObject null, so nothing is saved below.
            try {
                typeToken =
                        new TypeToken<ArrayList<UpgradeEventConfig>>() {
                        }.getType();
                Type configToken = new TypeToken<ArrayList<MasterUpgradeConfig>>() {
                }.getType();


                ArrayList<UpgradeEventConfig> savedRelationList = new Gson()
                        .fromJson(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                                "c_event_upgrade_app_config", ""), typeToken);

                configList = new Gson()
                        .fromJson(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                                "c_master_upgrade_app_config", ""), configToken);

                upgradeResponseObject = new ForceUpgradeResponseObject();
                upgradeResponseObject.setConfigs(configList);
                upgradeResponseObject.setRelation(savedRelationList);
                relationList = savedRelationList;

            } catch (Exception e) {
                SouqLog.e(e.getMessage(), e);
            }
        }

        // Both lists must be present; the switch resolves only the three known event names.
        if (relationList != null && configList != null) {

            for (int i = 0; i < relationList.size(); i++) {
                String event = relationList.get(i).getEvent();
                switch (event) {
                    case "launch":
                        isLaunchEventPresent = true;
                        relationList = setUpgradeEventModelList(i, relationList, configList);
                        break;
                    case "login":
                        relationList = setUpgradeEventModelList(i, relationList, configList);
                        break;
                    case "foreground":
                        relationList = setUpgradeEventModelList(i, relationList, configList);
                        break;
                }
            }
        }


        if (relationList != null) {
            if (!isLaunchEventPresent) {
                //if launch config is missing and app is in launch mode, add a default launch config
                if ("launch".equals(currentEventType)) {
                    UpgradeEventConfig defaultUpgradeConfigModel = getDefaultUpgradeConfig();
                    UpgradeEventConfig revisedUpgradeEventConfig = defaultUpgradeConfigModel;
                    if (revisedUpgradeEventConfig != null) {
                        relationList.add(revisedUpgradeEventConfig);
                    }
                }
            }

            //if app is in launch mode, reset the foreground upgrade check status when version validation fails
            if ("launch".equals(currentEventType)) {

                // A missing launch config counts as passing; a failed check returns here without
                // saving, so the stored configs keep their earlier values.
                String currentEvent = currentEventType;
                MasterUpgradeConfig configModel = getConfigModel(currentEvent, relationList);
                boolean result = configModel == null || validateVersionName(currentEvent, configModel.getVersion());
                if (!result) {
                    setForegroundUpgradeCheckStatus();
                    return;
                }
            }

        }

        // Saved before showUpgradeDialog, which reads the relations back from
        // c_event_upgrade_app_config rather than using the local list.
        if (upgradeResponseObject != null) {
            upgradeResponseObject.setRelation(relationList);
            PreferenceHandler.putString(mContext, "c_master_upgrade_app_config",
                    new Gson().toJson(upgradeResponseObject.getConfigs()));

            PreferenceHandler.putString(mContext, "c_event_upgrade_app_config",
                    new Gson().toJson(upgradeResponseObject.getRelation()));
        }
        setForegroundUpgradeCheckStatus();
        showUpgradeDialog(currentEventType);

    }

    /**
     * Shows the dialog once for every stored entry whose event matches case-insensitively and has
     * a config, and only when the installed version name is known and is not the string Varies
     * with device.
     */
    public void showUpgradeDialog(String event) {
        ArrayList<UpgradeEventConfig> relationList;
        Type typeToken =
                new TypeToken<ArrayList<UpgradeEventConfig>>() {
                }.getType();

        relationList = new Gson()
                .fromJson(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                        "c_event_upgrade_app_config", ""), typeToken);

        if (relationList != null) {
            for (int i = 0; i < relationList.size(); i++) {
                if (relationList.get(i).getEvent().equalsIgnoreCase(event)) {
                    if (currentAppInstalledVersionName != null && !currentAppInstalledVersionName.equalsIgnoreCase("Varies with device")) {
                        if (relationList.get(i).getConfigModel() != null) {
                            SQApplication.showDialog(event);
                        }
                    }
                }
            }
        }
    }

    /**
     * Can only set the flag to false: the toggle runs only when the flag is true.
     */
    public void setForegroundUpgradeCheckStatus() {
        if (setForegroundUpgradeCheckStatus) {
            setForegroundUpgradeCheckStatus = !setForegroundUpgradeCheckStatus;
        }


    }

    /**
     * For the matching master config it always attaches the config. It also sets a fresh check
     * time of now plus DateUtils.toMilliSeconds(checkPeriod) when the entry's event is the current
     * mode, launch or foreground, so a login entry gets one only while login is current. A null id
     * leaves the event untouched.
     */
    public UpgradeEventConfig setCheckPeriod(String uMasterId, String startUpgradeEventMode, UpgradeEventConfig uEventConfigModel, ArrayList<MasterUpgradeConfig> configList) {
        for (int i = 0; i < configList.size(); i++) {
            if (uMasterId != null && uMasterId.equals(configList.get(i).getConfigId())) {
                if (startUpgradeEventMode.equalsIgnoreCase(uEventConfigModel.getEvent()) || "launch".equalsIgnoreCase(uEventConfigModel.getEvent()) ||
                        "foreground".equalsIgnoreCase(uEventConfigModel.getEvent())) {
                    long checkPeriodMs = new Date().getTime() + DateUtils.toMilliSeconds(configList.get(i).getCheckPeriod());
                    uEventConfigModel.setCheckPeriodMs(checkPeriodMs);
                }
                uEventConfigModel.setConfigModel(configList.get(i));
            }
        }
        return uEventConfigModel;
    }

    /**
     * Returns the last entry whose event matches case-insensitively, or null; the list must not be
     * null.
     */
    public UpgradeEventConfig getEventConfigFromPersistData(ArrayList<UpgradeEventConfig> relationList, String event) {
        UpgradeEventConfig eventModel = null;
        for (int i = 0; i < relationList.size(); i++) {
            if (relationList.get(i).getEvent().equalsIgnoreCase(event)) {
                eventModel = relationList.get(i);
            }
        }
        return eventModel;
    }


    /**
     * Same lookup as getEventConfigFromPersistData: the last case-insensitive match wins, and the
     * result is null when nothing matches.
     */
    public UpgradeEventConfig getEventModel(String event, ArrayList<UpgradeEventConfig> relationList) {
        UpgradeEventConfig eventModel = null;
        for (int i = 0; i < relationList.size(); i++) {
            if (relationList.get(i).getEvent().equalsIgnoreCase(event)) {//matching event model with current event mode
                eventModel = relationList.get(i);
            }
        }
        return eventModel;
    }

    /**
     * Records the event; for foreground it returns false at once if a foreground check is already
     * running, else marks one as running. It then returns true only when both stored periods are
     * over, and otherwise clears the foreground flag. getSystemBulkConfig calls it with launch and
     * uses the result as isForceUpgrade.
     */
    public boolean isUpdateRequiredForLaunchMode(String launchMode) {
        currentEventType = launchMode;
        if ("foreground".equalsIgnoreCase(launchMode) && !TextUtils.isEmpty(launchMode)) {
            if (setForegroundUpgradeCheckStatus) {
                return false;
            }
            setForegroundUpgradeCheckStatus = !setForegroundUpgradeCheckStatus;
        }
        ArrayList<UpgradeEventConfig> relationList;
        Type typeToken =
                new TypeToken<ArrayList<UpgradeEventConfig>>() {
                }.getType();

        relationList = new Gson()
                .fromJson(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                        "c_event_upgrade_app_config", ""), typeToken);


        boolean isPeriodsOver = validateCheckAndRemindPeriod(launchMode, relationList);
        if (isPeriodsOver) {
            return true;
        } else {
            setForegroundUpgradeCheckStatus();
            return false;
        }
    }


    /**
     * Checks a non-launch event against stored data without a network call. It needs the periods
     * to be over, a stored entry and config for the event, and a passing validateVersionName; then
     * it reruns handleForceUpgradeResponse on stored data, which saves and may show the dialog,
     * and returns true. Launch, a null stored list or any failed step returns false.
     */
    public boolean isUpgradeRequiredForNonLaunchMode(String launchMode) {
        currentEventType = launchMode;
        if (launchMode.equalsIgnoreCase("foreground")) {
            setForegroundUpgradeCheckStatus = true;
        }
        ArrayList<UpgradeEventConfig> relationList;
        Type typeToken =
                new TypeToken<ArrayList<UpgradeEventConfig>>() {
                }.getType();

        relationList = new Gson()
                .fromJson(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                        "c_event_upgrade_app_config", ""), typeToken);

        boolean isLaunchEventPresent = validateCheckAndRemindPeriod(launchMode, relationList); //checking if checkperiod and remindperiod are over

        if (isLaunchEventPresent && !launchMode.equalsIgnoreCase("launch") && relationList != null) {
            UpgradeEventConfig eventConfig = getEventConfigFromPersistData(relationList, launchMode);
            if (eventConfig == null) return false;
            MasterUpgradeConfig configModel = eventConfig.getConfigModel();
            if (configModel == null) return false;
            String version = configModel.getVersion();
            boolean result = validateVersionName(currentEventType, version);
            if (result)
                handleForceUpgradeResponse(null);
            else {
                return false;
            }
        } else {
            return false;
        }


        return true;
    }

    /**
     * Runs the stored-data check for the login event; true means the stored upgrade flow ran.
     */
    public boolean validateForceUpgradeBeforeAutoLogin() {
        return isUpgradeRequiredForNonLaunchMode("login");

    }

    /**
     * Epoch milliseconds of the last bulk request, or 0 before the first.
     */
    public long getSystemBulkApiCallTime() {
        return systemBulkApiCallTime;
    }

    /**
     * Applies a successful bulk config. Several keys are written twice: curation by
     * handleMobileCurationConfig and again below, fb_config by handleFacebookConfig and again from
     * getIsFacePassRepetitive, and the rate pages twice; the later write is what stays stored. The
     * force upgrade flow runs before the cut-over and auth preferences are written.
     */
    private void handleSystemBulkConfig(SystemBulkConfig config) {
        CurationConfigResponseObject curation = config.getCurationConfig();

        if (curation != null) {
            handleMobileCurationConfig(curation);
        }

        handleRateYEConfig(config.getRateYEConfig());
        if (config.getFbConfig() != null) {
            handleFacebookConfig(config.getFbConfig());
        }
        handleNetworkTypeTimeoutConfig(config.getNetworkTypeTimeoutConfig());
        handleWelcomeConfig(config.getWelcomeConfig());
        WFResponseObject wfResponseObject = config.getTabConfig();
        if (wfResponseObject != null) {
            if (wfResponseObject.getWfHomeData() != null) {
                handleTabSectionConfig(wfResponseObject);
            }
        }

        // Reads the flag as it stands when the response arrives; a null force upgrade config makes
        // handleForceUpgradeResponse fall back to the stored data.
        if (isForceUpgrade) {

            ForceUpgradeResponseObject forceUpgradeResponseObject = config.getForceUpgradeConfig();
            handleForceUpgradeResponse(forceUpgradeResponseObject);
        }
        Context mContext = SQApplication.getSqApplicationContext();
        if (TextUtils.isEmpty(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "fb_first_launch", null))) {
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "fb_first_launch", null);
        }
        // Overwrites any value the auth portal response stored under the same key.
        PreferenceHandler.putInteger(mContext, "AUTH_PORTAL_STATUS", config.getIsAmazonAuthPortalActive());
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "cbt_country_code", config.getCbtCountriesList());

        // cbt_country_action is broadcast only when the new list is non-empty, after it has been
        // stored.
        if(!TextUtils.isEmpty(config.getCbtCountriesList())) {
            LocalBroadcastManager.getInstance(SQApplication.getSqApplicationContext()).sendBroadcast(new Intent("cbt_country_action"));
        }

        // Any non-zero value turns cut-over on; for example 2 stores true.
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_app_cut_over_on", config.getIsAppCutOverOn() == 0 ? false : true);
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "app_cutover_html", config.getAppCutOverHtml());
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "app_cutover_version_android", config.getAppCutOverVersionAndroid());
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "app_cutover_version_android_tab", config.getAppCutOverVersionAndroidTab());
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "app_cutover_mshop_url", config.getAppCutOverMshopUrl());

        PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "is_push_redirection_delay", config.getIsPushRedirectionDelay());
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_push_redirection_on", config.isPushRedirectionOn());

        PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "is_store_bottom_sheet_delay", config.getStoreBottomSheetDelay());
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_store_bottom_sheet_on", config.isStoreBottomSheetOn());

        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_mweb_ingress_on", config.isMWebIngressOn());


        boolean isCutOverBootStrapOn;
        // Unlike the cut-over flag above, only exactly 1 counts as on, so 2 stores false here.
        if (config.getIsAppCutoverSSOOn() == 1) {
            isCutOverBootStrapOn = true;
        } else {
            isCutOverBootStrapOn = false;
        }

        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "app_cutover_sso_on_android", isCutOverBootStrapOn);

        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "IS_MAUI_ENABLED", config.getIsMauiEnabled());

        // The SSO toggle, landing page and feature flag calls run after all the cut-over
        // preferences above have been stored.
        AppUtil.conditionallyToggleBootstrapSSOService(SQApplication.getSqApplicationContext(), isCutOverBootStrapOn);
        SouqCutOverHelper.showCutOverLandingPage();
        FirebaseUtil.isAppCutOverFeatureFlag();

        PreferenceHandler.putInteger(mContext, "AUTH_REGISTER", config.getIsAuthRegister());

        PreferenceHandler.putInteger(mContext, "fb_config", config.getIsFacePassRepetitive());
        PreferenceHandler.putInteger(mContext, "is_hodor_enabled", config.getIsHodorEnabled());

        PreferenceHandler.putInteger(mContext, "auth_portal_mobile_signin_active", config.getIsAuthPortalMobileSignInActive());


        // Second write of the curation keys: an empty value now stores an empty string, replacing
        // the DEALS_WIDGETS fallback that handleMobileCurationConfig wrote.
        CurationConfigResponseObject curationConfigResponseObject = config.getCurationConfig();

        if (curationConfigResponseObject != null) {

            String dealsScreenType = curationConfigResponseObject.getDealsScreenType();
            String curationType = curationConfigResponseObject.getCurationType();

            PreferenceHandler.putString(SQApplication.getSqApplicationContext()
                    , "PREF_CURATION_DEALS_SCREEN",
                    TextUtils.isEmpty(dealsScreenType) ? "" : dealsScreenType);
            PreferenceHandler.putString(SQApplication.getSqApplicationContext()
                    , "PREF_CURATION_TYPE",
                    TextUtils.isEmpty(curationType) ? "" : curationType);

        }
        String rateYEConfig = config.getRateYEConfig();
        if (!TextUtils.isEmpty(rateYEConfig)) {
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "rate_your_popup_pages", rateYEConfig);
        }

        // pref_cid is refreshed from GAUtility on every successful bulk config.
        PreferenceHandler.putBoolean(mContext, "is_wallet_active", config.getIsWalletActive());
        PreferenceHandler.putBoolean(mContext, "backend_tracking", config.hasBackendTracking());
        PreferenceHandler.putString(mContext, "pref_cid", GAUtility.getCid(mContext));
        PreferenceHandler.putBoolean(mContext, "config_valu_payment", config.isValuPaymentOn());
    }

    /**
     * Fallback for a failed or empty bulk config: only the deals screen is reset to DEALS_WIDGETS,
     * every other bulk preference keeps its last stored value, and the upgrade flow does not run.
     */
    private void handleErrorSystemBulkConfig() {
        String dealType = DealScreenMode.DEALS_WIDGETS.toString();

        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "PREF_CURATION_DEALS_SCREEN", dealType);
    }
}
