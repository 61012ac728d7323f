/*
 * Hosts the cut over screen. onCreate picks one of two fragments depending on whether app cut over
 * is on, registers a local broadcast receiver for that fragment's refresh action, and then acts on
 * any deep link bundle and launch intent extras. The target app is either launched through a
 * custom URL built by launchAmazonApp, or its Play store page is opened for result and
 * SouqCutOverService is started. The service reports back through callback, which may try to open
 * the app again. A delayed store redirect is held in storeRunnable and storeDelay; it is re-posted
 * on resume and removed on pause.
 */
package com.belvovex.app.fragment.souqcutover;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.util.Map;

/**
 * Landing activity of the cut over flow. Shows the cut over page and opens or downloads the Amazon app.
 */
public class SouqCutOverActivity extends BaseContentActivity implements SouqDialog.SouqDialogEventListener, SouqCutOverService.FinishCallBack,
        SouqCutOverHomeFragment.ButtonListener, SouqAppCutOverFragment.RedirectListener {
    public static final String APP_CUT_OVER_MSHOP_OPEN = "MO";
    public static final String APP_CUT_OVER_MSHOP_DOWNLOAD = "MD";
    public static final String APP_CUT_OVER_MSHOP_UPDATE = "MU";
    /**
     * APP_CUT_OVER_SOUQ, APP_CUT_OVER_USER_LOGGEDIN and APP_CUT_OVER_NON_LOGGEDIN supply the
     * prefix and the login part of the tag built in getAppCutOverRefTag.
     */
    public static final String APP_CUT_OVER_NON_LOGGEDIN = "NL";
    public static final String APP_CUT_OVER_USER_LOGGEDIN = "UL";
    public static final String APP_CUT_OVER_SOUQ = "SQ";
    /**
     * Intent extra key for the Bundle read in onCreate; handleDeeplinkForAppCutOver reads
     * IS_MSHOP_DEEPLINK and the "id" string from inside it.
     */
    public static final String APP_CUT_OVER_DEEPLINK = "app_cutover_deeplink";
    public static final String IS_PUSH_REDIRECT_DEEPLINK = "isPushRedirectDeeplink";
    public static final String VIDEO_URL = "videoUrl";
    public static final String IS_MSHOP_DEEPLINK = "isMshopDeeplink";
    /**
     * Added after the package id in both store URIs and followed directly by getRefTag's result,
     * so the ref tag becomes the last part of the referrer value.
     */
    public static final String APP_REFERER = "&referrer=utm_source%3Dmshop-android-amazon-souq%26" +
            "utm_medium%3Ddownload%26utm_term%3DAmazon+shopping%26utm_campaign%3DSouqAmazonMigration%26utm_content%3D%26reftag%3D";

    public static boolean isDeeplinkHandledForCutOver = false;
    /**
     * onCreate registers the receiver for only one of these two actions, depending on which
     * fragment it created.
     */
    public static final String MESSAGE_ACTION = "MessageAction";
    public static final String HTML_ACTION = "HtmlAction";
    /**
     * Preference key whose stored value is the last part of the app cut over ref tag; when it is
     * unset, string concatenation puts the text null there.
     */
    public static final String APP_CUT_OVER_BUTTON_EVENT = "mshopButton";

    /**
     * Request code used when the store is launched for result
     */
    public static final int REQUEST_CODE = 2;

    //Fragment instance which is being used in case app cut over is off
    public SouqCutOverHomeFragment souqCutOverFragment;
    /**
     * Set only when app cut over is on, while souqCutOverFragment is set only otherwise, so the
     * receiver null-checks whichever one it uses.
     */
    public SouqAppCutOverFragment souqAppCutOverFragment;

    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    public MessageReceiver messageReceiver;

    /**
     * Bound to the application context, so registration does not depend on this activity instance.
     */
    public LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SQApplication.getSqApplicationContext());
    /**
     * Built on the thread that creates the activity, so the store redirect runs on that thread's
     * looper.
     */
    private final Handler storeHandler = new Handler();
    /**
     * Pending store redirect; it is non-null only until it runs, because the runnable clears it
     * itself so onResume stops re-posting it.
     */
    private Runnable storeRunnable;
    /**
     * Delay in milliseconds reused by onResume, so each return to the screen restarts the full
     * wait.
     */
    private int storeDelay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_souq_cut_over;
    }

    /*
     * Called by SouqCutOverService when it finishes.
     */
    @Override
    public void callback(String package_id) {
        // Closes the store activity started with REQUEST_CODE before trying to open the newly
        // downloaded app.
        finishActivity(REQUEST_CODE);
        // Does anything only when app cut over and the store bottom sheet preference are both on.
        openAfterDownloadMShopApp(package_id);
    }

    /**
     * HTML_ACTION rebuilds the app cut over fragment's view and MESSAGE_ACTION refreshes the home
     * fragment's message; other actions, a null context or a null intent are ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(context != null && intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(HTML_ACTION)) {
                    if (souqAppCutOverFragment != null) {
                        souqAppCutOverFragment.initializeView();
                    }
                }else if(intent.getAction().equals(MESSAGE_ACTION)){
                    if(souqCutOverFragment != null){
                        souqCutOverFragment.refreshMessage();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before either branch, so onDestroy has a receiver to unregister whichever flow
        // ran.
        messageReceiver = new MessageReceiver();
        //App cut over flow: show the cut over page and handle a deep link passed with the intent
        if (Util.isAppCutOverON()) {
            Bundle deepLinkBundle = null;
            if (getIntent() != null) {
                // Stays null when the extra is missing; a null bundle makes
                // handleDeeplinkForAppCutOver try the delayed store redirect instead.
                deepLinkBundle = getIntent().getBundleExtra(APP_CUT_OVER_DEEPLINK);
            }
            souqAppCutOverFragment = SouqAppCutOverFragment.newInstance(deepLinkBundle);
            BaseSouqFragment.addToBackStack(this,souqAppCutOverFragment, false);
            localBroadcastManager.registerReceiver(messageReceiver, new IntentFilter(HTML_ACTION));
            // Registers this activity as the fragment's RedirectListener, which is how
            // openMShopApp is reached.
            souqAppCutOverFragment.initialiseListener(this);
            handleDeeplinkForAppCutOver(deepLinkBundle);
        } else {
            //Native cut over algo
            souqCutOverFragment = new SouqCutOverHomeFragment();
            if (souqCutOverFragment != null) {
                souqCutOverFragment.setListener(this);
                BaseSouqFragment.addToBackStack(this,souqCutOverFragment, false);
                localBroadcastManager.registerReceiver(messageReceiver, new IntentFilter(MESSAGE_ACTION));
            }
        }
        // Runs in both flows, after the fragment has been added.
        handleLaunchIntent();
    }

    /**
     * With a bundle, it opens the app only when IS_MSHOP_DEEPLINK is true, using the "id" string
     * (null if absent) as marketplace code; a bundle without the flag does nothing. Without a
     * bundle, it falls back to the delayed store redirect.
     */
    private void handleDeeplinkForAppCutOver(Bundle deeplinkBundle) {
        if (deeplinkBundle != null) {
            boolean isMshopDeeplink = deeplinkBundle.getBoolean(IS_MSHOP_DEEPLINK, false);
            String countryMarketplaceCode = deeplinkBundle.getString("id");
            if (isMshopDeeplink) {
                openAnAmazonApp(countryMarketplaceCode);
            }
        } else {
            redirectCustomerOnMShopAppOrStore();
        }
    }

    /*
     * Called when activity gets visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-arms a redirect that has not run yet; removing it first keeps only one copy queued.
        // Example: with storeDelay 3000, if the user leaves after 2 s and comes back, the store
        // opens 3 s after the return.
        if (storeRunnable != null) {
            storeHandler.removeCallbacks(storeRunnable);
            storeHandler.postDelayed(storeRunnable, storeDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the store from opening while the screen is not in front; onResume posts the
        // redirect again.
        if (storeRunnable != null)
            storeHandler.removeCallbacks(storeRunnable);
    }

    /*
     * Unregisters the message receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, whichever branch made it.
        localBroadcastManager.unregisterReceiver(messageReceiver);
    }

    /*
     * Handles a new launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first, so handleLaunchIntent reads the new extras rather than the launch intent.
        setIntent(intent);
        handleLaunchIntent();
    }

    /*
     * Check for any extra data in intent and redirect properly.
     */
    public void handleLaunchIntent() {
        Intent intent = getIntent();
        // getExtras returns null when the intent has no extras, which skips all redirection.
        Bundle bundle = intent.getExtras();
        SouqLog.d("Notification debug - handleLaunchIntent: " + ((bundle != null) ? "NOT NULL" : "NULL"));
        if (bundle != null) {
            // Only intents marked as coming from an external source or the news feed are
            // redirected.
            if (bundle.containsKey("externalsource") || bundle.containsKey("isNewsFeed")) {
                String previousPage = intent.getStringExtra("previousPage");
                // The login page name comes from a new LoginFragment; redirection happens only
                // when previousPage is known and differs from it, ignoring case.
                String currentTab = new LoginFragment().getPageName();
                if (!TextUtils.isEmpty(previousPage) && !TextUtils.isEmpty(currentTab) && !currentTab.equalsIgnoreCase(previousPage)) {
                    Map loginData = (Map) bundle.getSerializable("loginData");
                    // Redirects from the bundle first; a second redirect to the "redirect" entry
                    // follows only for a logged-in user with a non-empty loginData map.
                    AppUtil.handleRedirection(this, bundle);
                    if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false) && loginData != null && loginData.size() > 0) {
                        AppUtil.handleRedirection(this, (String) loginData.get("redirect"), null);
                    }
                }
            }
        }
    }

    @Override
    public void onOkClicked(int requestCode) {
        // Finishes on OK from any SouqDialog, because requestCode is not checked, including the
        // exit dialog from onBackPressed.
        finish();
    }

    @Override
    public void onCancelClicked(int requestCode) {

    }

    @Override
    public void onBackPressed() {
        // With one back stack entry or none, going back would leave the cut over page, so an exit
        // confirmation dialog is shown instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            int body = R.string.app_exit_confirm;
            SouqDialog.newInstance()
                    .showWithOkCancelButton(this, body, 2001);
        }
    }

    /**
     * This method is called when getApp now button is clicked from the landing page
     */
    @Override
    public void setButtonListener(){
        // A null marketplace code makes the checks and the launch use the default package.
        openAnAmazonApp(null);
    }

    @Override
    public void openMShopApp(String marketplace_code) {
        // Launches directly, without the installed check, tracking or store fallback that
        // openAnAmazonApp adds.
        launchAmazonApp(marketplace_code);
    }

    /**
     * It creates an intent and starts Amazon app with deep linking
     * In case, when Amazon app is not available, downloads Amazon app from Play store.
     */
    private void openAnAmazonApp(String country_marketPlaceCode) {
        AppUtil appUtil = AppUtil.getInstance();
        // A true result means launch with tracking. A false result first tries the CBT installed
        // check and otherwise goes to the store and possibly the service.
        if (appUtil.getAmazonAppVersionCode(country_marketPlaceCode)) {
            cutOverTrackEvent();
            GTMUtils.getInstance().appCutOverTracking(getApplicationContext(), "openAmazon");
            AppUtil.recordCounterMetric("AppCutover", "ClickOpenAmazon");
            launchAmazonApp(country_marketPlaceCode);
        } else {
            //CBT enabled and the Amazon app for the marketplace is installed
            if(Util.isCbtCountryAvailable() && appUtil.isAppInstalled(appUtil.getMshopAppTabletPackage(country_marketPlaceCode))) {
                launchAmazonApp(country_marketPlaceCode);
                return;
            }
            cutOverTrackEvent();
            // The store is opened before the service starts, so callback can later close it
            // through REQUEST_CODE.
            openAmazonAppOnStore(country_marketPlaceCode);
            // CBT takes precedence and starts the service with no marketplace code. Otherwise the
            // service starts only when app cut over and the remote redirection flag are both on;
            // with neither, no service runs.
            if(Util.isCbtCountryAvailable()) {
                startCutOverService(null);
            } else if(Util.isAppCutOverON() && FirebaseUtil.isMshopSouqRedirectionEnabled()){
                startCutOverService(country_marketPlaceCode);
            }
        }
    }

    /**
     * It creates a custom url with the data to be sent and launches Amazon app
     *
     */
    private void launchAmazonApp(String country_marketPlaceCode) {
        boolean isDevoEnabled = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "IS_DEVO_SWITCH_ON", false);
        AppUtil appUtil = AppUtil.getInstance();
        String marketPlaceId = AppUtil.getMarketPlaceId(isDevoEnabled);
        // A missing stored path leaves only the scheme, followed directly by the query pieces.
        String customUrl = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "app_cutover_mshop_url", null);
        String refTag = getRefTag();
        StringBuilder sb_customUrl = new StringBuilder();
        sb_customUrl.append(TextUtils.isEmpty(country_marketPlaceCode) ? appUtil.getMshopAppTabletPackage() :
                        appUtil.getMshopAppTabletPackage(country_marketPlaceCode))
                .append("://")
                .append((customUrl == null) ? "" : customUrl);
        // The language parameter is added only from API 23; below that it is omitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String currentLanguage = Utility.getLanguage(SQApplication.getSqApplicationContext()).toLowerCase();
            sb_customUrl.append("&language=");
            if (Util.isAppCutOverON()) {
                // App cut over sends the app language with _AE, so "ar" becomes "ar_AE"; the
                // native flow sends en_US whatever the app language is.
                sb_customUrl.append(currentLanguage).append("_AE");
            } else {
                sb_customUrl.append("en_US");
            }
        }
        sb_customUrl.append("&ref_=");
        sb_customUrl.append(refTag);
        if(appUtil.sendCutoverFlag()){
            sb_customUrl.append("&source=souq");
        }
        sb_customUrl.append("&marketPlaceId=").append(marketPlaceId);

        customUrl = sb_customUrl.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(customUrl));
        // NEW_TASK together with CLEAR_TASK starts the target in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // If no activity handles the URL, the package's launch intent is used with the same data;
        // if the package has no launch intent, nothing is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Intent launchIntent;
            launchIntent = this.getPackageManager().getLaunchIntentForPackage(TextUtils.isEmpty(country_marketPlaceCode) ? appUtil.getMshopAppTabletPackage() : appUtil.getMshopAppTabletPackage(country_marketPlaceCode));
            if (launchIntent != null) {
                launchIntent.setData(Uri.parse(customUrl));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Method called to enter in the cutOver funnel
     */
    private void openAmazonAppOnStore(String country_marketPlaceCode) {
        AppUtil appUtil = AppUtil.getInstance();
        // Tracking here happens only in the app cut over flow; the store is opened in both flows.
        if (Util.isAppCutOverON()) {
            AppUtil.recordCounterMetric("AppCutover", "ClickDownloadAmazon");
            GTMUtils.getInstance().appCutOverTracking(getApplicationContext(), "downloadAmazon");
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + (TextUtils.isEmpty(country_marketPlaceCode)
                    ? appUtil.getMshopAppTabletPackage() : appUtil.getMshopAppTabletPackage(country_marketPlaceCode)) +
                    APP_REFERER + getRefTag());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(appUtil.getMshopAppTabletPackage());
            // Started for result so that callback can close it with finishActivity(REQUEST_CODE).
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException anfe) {
            // Falls back to the web store page when no app handles the market URI.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + (TextUtils.isEmpty(country_marketPlaceCode)
                            ? appUtil.getMshopAppTabletPackage() : appUtil.getMshopAppTabletPackage(country_marketPlaceCode))
                            + APP_REFERER + getRefTag()))
                    .setFlags(0);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Opens the downloaded Amazon app
     */
    private void openAfterDownloadMShopApp(String country_marketPlaceCode) {
        boolean isBottomSheetOn = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),
                "is_store_bottom_sheet_on", false);
        // Both flags are required. If the app still is not detected, openAnAmazonApp goes down its
        // store path again.
        if (Util.isAppCutOverON() && isBottomSheetOn) {
            openAnAmazonApp(country_marketPlaceCode);
            GTMUtils.getInstance().appCutOverTracking(getApplicationContext(), "autoOpenAmazon");
            cutOverOmnitureTrack("Cutover_Auto_Open");
        }
    }

    /**
     * Opens Amazon Play store
     */
    private void openMShopPlayStore(String country_marketPlaceCode) {
        try {
            Uri uri = Uri.parse("market://details?id=" + (TextUtils.isEmpty(country_marketPlaceCode)
                    ? AppUtil.getInstance().getMshopAppTabletPackage() : AppUtil.getInstance().getMshopAppTabletPackage(country_marketPlaceCode)) +
                    APP_REFERER + getRefTag());
            // Started without a result, unlike openAmazonAppOnStore; the tracking below runs after
            // either branch.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + (TextUtils.isEmpty(country_marketPlaceCode)
                            ? AppUtil.getInstance().getMshopAppTabletPackage() :
                            AppUtil.getInstance().getMshopAppTabletPackage(country_marketPlaceCode))
                            + APP_REFERER + getRefTag()))
                    .setFlags(0);
            startActivityForResult(intent, REQUEST_CODE);
        }
        GTMUtils.getInstance().appCutOverTracking(getApplicationContext(), "autoDownloadAmazon");
        cutOverOmnitureTrack("Cutover_Auto_Download");
    }

    /**
     * Opens the Play store page of the Amazon app after a delay when the store bottom sheet is on,
     * web ingress is off and the app is not installed
     */
    private void redirectCustomerOnMShopAppOrStore() {
        boolean isMwebIngressOn = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),
                "is_mweb_ingress_on", false);
        boolean isBottomSheetOn = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),
                "is_store_bottom_sheet_on", false);
        int delayTime = PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(),
                "is_store_bottom_sheet_delay", 0);

        final String finalPackageID;
        String playStoreDomain = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "play_store_currency", "");
        // A non-empty play_store_currency selects the code "in", otherwise "com". That code picks
        // the package checked, the store page opened and the value passed to the service.
        if(!TextUtils.isEmpty(playStoreDomain)) {
            finalPackageID = "in";
        } else {
            finalPackageID = "com";
        }
        boolean appInstalled = AppUtil.getInstance().isAppInstalled(AppUtil.getInstance().getMshopAppTabletPackage(finalPackageID));

        // All three conditions must hold; otherwise nothing is scheduled and storeRunnable keeps
        // its earlier value.
        if (isBottomSheetOn && !isMwebIngressOn && !appInstalled) {
            // The handler runs on the main thread. The default delay of 0 still defers the call
            // to a later loop pass; while the screen is paused the call waits for its return.
            storeDelay = delayTime;
            storeRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared before acting so that onResume does not re-post a redirect that has
                    // already run.
                    storeRunnable = null;
                    openMShopPlayStore(finalPackageID);
                    startCutOverService(finalPackageID);
                }
            };
            storeHandler.postDelayed(storeRunnable, delayTime);
        }
    }

    /**
     * Service call to track the cutOver flow
     */
    private void startCutOverService(String marketplaceCode) {
        //listener for services call back
        SouqCutOverService.finishCallBack(this, marketplaceCode);
        // The finish callback is registered just before this, so the service has a target when it
        // ends; it is started through the application context.
        Intent serviceIntent = new Intent(this, SouqCutOverService.class);
        SQApplication.getSqApplicationContext().startService(serviceIntent.putExtra("requestcode", REQUEST_CODE));
    }

    /**
     * Creates a suitable reference marker based on the country and the language
     */
    private String getRefTag() {
        // The same cut over flag decides the tag format for both the launch URL and the store
        // referrer.
        if(Util.isAppCutOverON()) {
            return getAppCutOverRefTag();
        } else {
            return getCBTRefMarker();
        }
    }

    /**
     * Example: logged in, country "ae", language "ar" gives SOUQCBT_LCA_ANDROID_AE_AR; any
     * language other than "en", ignoring case, maps to AR.
     */
    public String getCBTRefMarker(){
        String countryId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "app_country" , "ae");
        String appLanguage = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "app_language" ,"en");
        String userLoginState;
        userLoginState =(AppUtil.getInstance()).isLoggedIn()?
                "LCA":"NLCA";
        String refTag = "SOUQCBT"+"_"+userLoginState+"_"+"ANDROID"+"_"+countryId.toUpperCase()+"_"+
                ((appLanguage.equalsIgnoreCase("en"))?"EN":"AR");
        return refTag;
    }

    /**
     * Example: logged out, country "sa", stored variant "B" gives SQSA-NL-B.
     */
    private String getAppCutOverRefTag() {
        String countryId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "app_country" , "ae");
        String userLoginState;
        userLoginState =(AppUtil.getInstance()).isLoggedIn()? APP_CUT_OVER_USER_LOGGEDIN: APP_CUT_OVER_NON_LOGGEDIN;
        String testVariant = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),APP_CUT_OVER_BUTTON_EVENT, null);
        return APP_CUT_OVER_SOUQ + countryId.toUpperCase() + "-" + userLoginState + "-" + testVariant;
    }

    private void cutOverTrackEvent(){
        // Open versus download is judged on the default package, not on the marketplace code
        // passed to openAnAmazonApp.
        String state= (AppUtil.getInstance().getAmazonAppVersionCode(null) ? "Cutover_Open":"Cutover_Download");
        cutOverOmnitureTrack(state);

    }
    private void cutOverOmnitureTrack(String state){
        OmnitureHelper.trackEventAction(state,null);
    }
}
