/*
 * Shows a web landing page whose URL is built from stored preferences and the device and app
 * state, or, for push-redirect deep links, shows a redirect view and after a configured delay asks
 * the listener to open an app by package ID. onCreateView inflates the view once and keeps it in
 * fragmentView. On first creation it loads the page, stores a first-launch button tag and routes
 * deep links by page id. Each resume pushes install and login status into the page through
 * JavaScript and re-arms any pending redirect, which onPause cancels.
 */
package com.belvovex.app.fragment.souqcutover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.customview.LollipopFixedWebView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.LocalePreferenceFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.DeepLinkUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Passes itself to openLoginFragment as the login callback when an orders deep link arrives while
 * logged out.
 */
public class SouqAppCutOverFragment extends BaseSouqFragment implements SocialLoginFragment.OnLoginCallBackListener{
    public static final String CUTOVER_DOWNLOAD = "Cutover_Download";
    public static final String CUTOVER_OPEN = "Cutover_Open";
    public static final String CUTOVER_AUTO_DOWNLOAD = "Cutover_Auto_Download";
    public static final String CUTOVER_AUTO_OPEN = "Cutover_Auto_Open";
    public static final String LANDING_PAGE_LOADED = "Cutover_LP_Load";
    public static final String CUSTOMER_IS_LOGGEDIN = "Cutover_IsLoggedin";
    /**
     * Must be set through initialiseListener before a delayed redirect runs, because the runnable
     * calls it without a null check.
     */
    public RedirectListener redirectListener;
    public LollipopFixedWebView webViewAppCutOver;
    public RelativeLayout redirectParentView;
    /**
     * Bound to the main looper, so the redirect runnable can change view visibility directly.
     */
    private final Handler redirectHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a redirect is pending; onResume and onPause use it to tell whether
     * anything needs reposting or cancelling.
     */
    private Runnable redirectRunnable;
    /**
     * Delay in milliseconds, copied from the preference so onResume can restart the full wait.
     */
    private int redirectDelay;

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Creates the fragment with the given arguments
     *
     */
    public static SouqAppCutOverFragment newInstance( Bundle bundle) {
        // With a null bundle no arguments are set, so getArguments returns null and both deep-link
        // checks in onCreateView are skipped.
        SouqAppCutOverFragment fragment = new SouqAppCutOverFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    public void initialiseListener(RedirectListener redirectListener) {
        this.redirectListener = redirectListener;
    }

    public void initializeView() {
        // Needs fragmentView already inflated, so it is called only from onCreateView after
        // inflation.
        webViewAppCutOver = (LollipopFixedWebView) fragmentView.findViewById(R.id.webViewAppCutOver);
        AppUtil appUtil = AppUtil.getInstance();
        String url = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_cutover_html", null);
        boolean webIngress= PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),"is_mweb_ingress_on",false);
        final String language = Utility.getLanguage(SQApplication.getSqApplicationContext());
        String code = Utility.getCountry(SQApplication.getSqApplicationContext());
        // When the check is true, the real country code is replaced by "is" in the query.
        if (appUtil.isRemovedCBTCountries(code)) {
            code = "is";
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url).append("?").append("&ln=");
        urlBuilder.append(language);
        urlBuilder.append("&co=");
        urlBuilder.append(code);
        int minAppVersionCodeFallback = appUtil.compareOSVersionAndMShopIndiaApp();
        // The || is evaluated before ?:, so m is "1" when either test passes: a false version
        // check with fallback 2 gives "1", and a false check with fallback 0 gives "0".
        String isAppInstalled = appUtil.getAmazonAppVersionCode(null) || minAppVersionCodeFallback == 2 ? "1" : "0";
        String isLoggedIn = isLoggedIn() ? "1" : "0";
        urlBuilder.append("&m=");
        urlBuilder.append(isAppInstalled);
        urlBuilder.append("&u=");
        urlBuilder.append(isLoggedIn);
        urlBuilder.append("&v=").append(1);
        // The raw fallback number is sent as well, so the page sees more than the 0/1 install
        // flag.
        urlBuilder.append("&fallback=").append(minAppVersionCodeFallback);
        urlBuilder.append("&os=android");
        urlBuilder.append("&ov=").append(appUtil.getDeviceOSVersion());
        urlBuilder.append("&cib=").append(webIngress ? "1" : "0");
        webViewAppCutOver.setWebChromeClient(new WebChromeClient());
        // JavaScript must be on for the later javascript: calls in setButtonAndLogoVisibility to
        // run.
        webViewAppCutOver.getSettings().setJavaScriptEnabled(true);
        webViewAppCutOver.loadUrl(urlBuilder.toString());
    }
    private void cutOverPageTracking()
    {
        // Tracking failures are logged and swallowed, so they cannot break onActivityCreated.
        try {
            HashMap<String, Object> trackingBaseMap = super.getTrackingBaseMap();
            trackingBaseMap.put(CUSTOMER_IS_LOGGEDIN,isLoggedIn());
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingBaseMap, false);
        }
        catch (Exception e)
        {
            SouqLog.d("Error in Cutover Log in tracking - SouqAppCutOverFragment",e);
        }
    }
    @Override
    public String getPageName() {
        return LANDING_PAGE_LOADED;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView sets isFreshFragment before this runs, so tracking and the counter fire
        // once per new view and not when the cached view is reused.
        if(isFreshFragment) {
            cutOverPageTracking();
            AppUtil.recordCounterMetric("AppCutover", "CutoverPage");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across back-stack returns; a reused view skips all setup below.
        if (fragmentView == null) {
            isFreshFragment = true;
            boolean isPushRedirectDeeplink = false;
            Bundle bundle = getArguments();
            if(bundle != null) {
                // getByte returns 0 when the key is absent, and 0 matches no deep-link case.
                byte pageId = bundle.getByte("pageId");
                // A redirect needs both conditions: the page id is not in
                // Enabled_Deeplink__Cutover and the push flag is true.
                isPushRedirectDeeplink = !Arrays.asList(DeepLinkUtil.Enabled_Deeplink__Cutover).contains(pageId) && bundle.getBoolean("isPushRedirectDeeplink", false);
            }
            fragmentView = inflater.inflate(R.layout.app_cutover_layout, container, false);
            redirectParentView = (RelativeLayout) fragmentView.findViewById(R.id.redirectParentView);
            // Must run before redirectOnMShopApp, because the redirect runnable changes
            // webViewAppCutOver's visibility.
            initializeView();
            saveFirstLaunchRefTag();
            handlingDeeplinkForAppCutover();
            if(isPushRedirectDeeplink) {
                redirectParentView.setVisibility(View.VISIBLE);
                webViewAppCutOver.setVisibility(View.GONE);
                redirectOnMShopApp();
            }
            else {
                redirectParentView.setVisibility(View.GONE);
                webViewAppCutOver.setVisibility(View.VISIBLE);
            }
        } else isFreshFragment = false;
        return fragmentView;
    }

    private void redirectOnMShopApp() {
        int timeoutDelay = PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "is_push_redirection_delay", 0);
        // A delay of 0, which is also the default when the preference is unset, schedules nothing.
        if(timeoutDelay != 0) {
            redirectDelay = timeoutDelay;
            redirectRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a later onResume does not post the redirect again.
                    redirectRunnable = null;
                    redirectListener.openMShopApp(AppUtil.getInstance().getPackageID());
                    // After handing off, the view switches back to the web page, matching the
                    // non-redirect layout.
                    redirectParentView.setVisibility(View.GONE);
                    webViewAppCutOver.setVisibility(View.VISIBLE);
                }
            };
            redirectHandler.postDelayed(redirectRunnable, timeoutDelay);
        }
    }

    private void handlingDeeplinkForAppCutover() {
        Bundle args = getArguments();
        if (args != null) {
            // Any page id without a case does nothing; 10 and 29 differ only in the IS_TRACK_ORDER
            // flag.
            switch (args.getByte("pageId")) {
                case 10:
                    callAllOrderFragment(args, false);
                    break;
                case 29:
                    callAllOrderFragment(args, true);
                    break;
                case 11:
                    AppUtil.openDeeplinkWebView(activity, args);
                    break;
                case 12: // Open Mshop App
                    AppUtil.openAppStore(activity, args);
                    break;
                case 39:
                    LocalePreferenceFragment localePreferenceFragment = LocalePreferenceFragment.getInstance();
                    localePreferenceFragment.setArguments(LocalePreferenceFragment.params(1));
                    addToBackStack(activity, localePreferenceFragment, true);
                    break;
            }
        }
    }

    /**
     * args is the fragment's own argument bundle, so the flag is written into it before it is
     * handed to AllOrdersFragment.
     */
    private void callAllOrderFragment(Bundle args, boolean isTrackOrder){
        if (isLoggedIn()) {
            args.putBoolean("IS_TRACK_ORDER", isTrackOrder);
            AllOrdersFragment fragment = AllOrdersFragment.newInstance(args);
            addToBackStack(activity, fragment, false);
        } else {
            // When logged out, opens login with this fragment as the callback and the same args.
            openLoginFragment(1, true, args, this);
        }
    }

    @Override
    public void onSuccessLogin() {

    }

    @Override
    public void onErrorLogin() {

    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Method to save first launch referencing tag button
     * */
    private void saveFirstLaunchRefTag(){
        AppUtil appUtil = AppUtil.getInstance();

        String prevButtonName =PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "mshopButton",null);
        String mshopButton;
        if(TextUtils.isEmpty(prevButtonName)) {
            if(appUtil.isAppInstalled(appUtil.getMshopAppTabletPackage())) {
                mshopButton = "MO";
            } else if(appUtil.getAmazonAppVersionCode(null)) {
                mshopButton = "MU";
            } else {
                mshopButton = "MD";
            }
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(),"mshopButton",mshopButton);

        }
    }

    /**
     * Callback to open the mShop app
     */
    public interface RedirectListener {
        /**
         * Called once, from the redirect runnable, with the package ID from AppUtil.
         */
        void openMShopApp(String packageID);
    }
    @Override
    public void onResume() {
        // Install and login state can change while the fragment is away, so the page is updated on
        // every resume.
        super.onResume();
        if (webViewAppCutOver != null)
            setButtonAndLogoVisibility();
        if (redirectRunnable != null) {
            // Removes the runnable before reposting so only one copy is queued, and the wait
            // restarts from the full redirectDelay.
            redirectHandler.removeCallbacks(redirectRunnable);
            redirectHandler.postDelayed(redirectRunnable, redirectDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending redirect while paused but keeps the runnable so onResume can post it
        // again.
        if (redirectRunnable != null)
            redirectHandler.removeCallbacks(redirectRunnable);
    }

    private void setButtonAndLogoVisibility() {
        AppUtil appUtil = AppUtil.getInstance();
        // Computes the install flag and fallback the same way as initializeView, so the JavaScript
        // call and the URL query agree.
        int minAppVersionCodeFallback = appUtil.compareOSVersionAndMShopIndiaApp();
        String isAppInstalled = appUtil.getAmazonAppVersionCode(null) || minAppVersionCodeFallback == 2 ? "1" : "0";
        int osVersion = appUtil.getDeviceOSVersion();
        // The values are passed to the page as quoted string arguments, with the OS version number
        // turned into text.
        webViewAppCutOver.loadUrl("javascript:setMshopStatus('" + isAppInstalled + "', '" + minAppVersionCodeFallback + "', 'android', '" + osVersion + "');");
        String loginStatus = isLoggedIn() ? "1" : "0";
        webViewAppCutOver.loadUrl("javascript:setLoginStatus('" + loginStatus + "');");
    }

}
