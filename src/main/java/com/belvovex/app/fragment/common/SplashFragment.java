/*
 * Launch fragment that routes startup as soon as it attaches. If stored country or language is
 * missing, it shows the locale picker; otherwise it goes straight to launchHome. The picker calls
 * back through onLocaleSelection, which saves the choices and then calls launchHome as well.
 * launchHome saves device data, starts splash fetches and device registration, then opens the
 * target screen or SouqCutOverActivity. Startup state lives in PreferenceHandler keys and the
 * static PROMPT_LAUNCH flag.
 */
package com.belvovex.app.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.appboy.support.StringUtils;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.souqcutover.SouqCutOverActivity;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.mobileutils.SouqPreburnAnalyticsHelper;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

public class SplashFragment extends BaseSouqFragment implements LocalePreferenceFragment.OnLocaleSelectionListener {

    /**
     * Set to true only when startup goes through the locale picker; nothing in this class sets it
     * back to false.
     */
    public static boolean PROMPT_LAUNCH = false;
    public final String page = "WelcomePage";

    public static SplashFragment getInstance() {
        return new SplashFragment();
    }

    /**
     * When the country check or cut-over switch is on, starts SouqCutOverActivity with the launch
     * arguments and finishes the host. Unless externalsource equals launcher, ignoring case, it
     * also opens the target screen with a back stack and marks the deep link as handled; a missing
     * key counts as empty and so takes that path. Otherwise it tracks a login event with the
     * stored country and language and opens the target screen.
     */
    private void goToHomeActivity() {
        Bundle bundle = getArguments();
        if(getActivity() != null) {
            if(Util.isCbtCountryAvailable()||Util.isAppCutOverON()) {
                // Cleared before the cut-over activity starts; it is set back to true below only
                // when this fragment also opens the target screen itself.
                SouqCutOverActivity.isDeeplinkHandledForCutOver = false;
                Intent intent = new Intent(getActivity(), SouqCutOverActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
                String externalsource = "";
                if(bundle != null && bundle.containsKey("externalsource")){
                    externalsource = bundle.getString("externalsource");
                }
                if(!"launcher".equalsIgnoreCase(externalsource)) {
                    SouqCutOverActivity.isDeeplinkHandledForCutOver = true;
                    LaunchUtil.openSouqActivityWithStack(activity, bundle, getPageName());
                }
            }else {
                TrackObject object = new TrackObject();
                object.setPageName(getPageName());
                Context context = SQApplication.getSqApplicationContext();
                object.setCountry(PreferenceHandler.getString(context, "app_country", null));
                object.setLanguage(PreferenceHandler.getString(context, "app_language", null));
                AppboyTracker.getInstance().trackLogin(activity, object);
                LaunchUtil.openSouqActivityWithStack(activity, bundle, getPageName());
            }
        }
    }

    /**
     * Runs in this order: the preburn install check, the one-time resolution save, the home and
     * splash data fetches, device registration, and navigation last.
     */
    private void launchHome() {
        SouqPreburnAnalyticsHelper.newInstance().checkPreburnInstall();
        saveMobileResolution();
        SplashManager.getInstance().getWFHome();
        SplashManager.getInstance().fetchData();
        registerGCM();
        goToHomeActivity();
    }

    /**
     * Saves the screen size once, as height*width in pixels under resolutionDevice; for example, a
     * 1080 by 2340 portrait screen stores 2340*1080. Later launches skip it because the key
     * exists. A failure is logged and leaves the key unset, so the next launch tries again.
     */
    private void saveMobileResolution() {
        int width = 0;
        int height = 0;
        String resolution;
        try {
            Context context = SQApplication.getSqApplicationContext();
            SecuredSharedPreferences sharedPref = SecuredSharedPreferences.getSharedPrefs(context, "souq_prefs");
            if (sharedPref != null && !sharedPref.contains("resolutionDevice")) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    height = outMetrics.heightPixels;
                    width = outMetrics.widthPixels;
                    resolution = height + "*" + width;
                    sharedPref.edit().putString("resolutionDevice", resolution).apply();
                }
            }
        }
        catch (Exception exe) {
            SouqLog.e("resolution getting failed",exe);
        }
    }

    /**
     * Initialises the API manager with whatever locale values are stored and requests the system
     * bulk config before showing the picker. The picker slides in from the top and reports back to
     * this fragment through onLocaleSelection.
     */
    private void showLocalePreferenceScreen() {
        // initialize api manager constants to fetch system bulk config
        Context context = SQApplication.getSqApplicationContext();
        Utility.initApiManagerConstants(context, Utility.getLanguage(context), Utility.getCountry(context),Utility.getShippingCountry(context));
        SplashManager.getInstance().getSystemBulkConfig();

        LocalePreferenceFragment localePreferenceFragment = LocalePreferenceFragment.getInstance();
        localePreferenceFragment.setListener(this);
        localePreferenceFragment.setArguments(LocalePreferenceFragment.params(2));
        addToBackStack(activity, localePreferenceFragment, slideAnimationFromTop(), slideAnimationFromBottom());
    }

    /**
     * Creates the shared API manager before either branch. On the direct path, a set
     * should_init_api_on_db_upgrade flag reinitialises the API constants once and is then cleared.
     * A set should_register_appboy_token flag switches the tracked user to the stored customer id
     * and registers the stored device token; that flag keeps its stored value.
     */
    private void startAppWithCommonPermission() {
        SqApiManager.getSharedInstance(SQApplication.getSqApplicationContext());
        if (isShowLocalePreference()) {
            PROMPT_LAUNCH = true;
            showLocalePreferenceScreen();
        } else {
            Context context = SQApplication.getSqApplicationContext();
            boolean shouldInitApi = PreferenceHandler.getBoolean(context,"should_init_api_on_db_upgrade", false);
            // Initialize token and apiKey on launch when there is db update in case of app update
            if (shouldInitApi) {
                Utility.initApiManagerConstants(context,Utility.getLanguage(context),Utility.getCountry(context),Utility.getShippingCountry(context));
                PreferenceHandler.putBoolean(context,"should_init_api_on_db_upgrade", false);
            }
            try {
                // Register the Appboy push token for the stored customer
                boolean shouldRegisterAppboyToken = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "should_register_appboy_token", false);

                if (shouldRegisterAppboyToken) {
                    Context applicationContext = SQApplication.getSqApplicationContext();
                    String customerId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "id_customer", null);

                    // A missing or blank customer id skips both the user change and the token
                    // registration.
                    if (!StringUtils.isNullOrBlank(customerId)) {
                        TrackObject trackObject = new TrackObject();
                        trackObject.setIdCustomer(customerId);
                        SouqAnalyticsTracker.appboyChangeUser(applicationContext, trackObject);
                        String token = PreferenceHandler.getString(applicationContext, Constants.DEVICE_TOKEN, null);
                        AppboyTracker.getInstance().registerAppboyPushMessage(applicationContext, token);
                    }
                }
            } catch(Exception e) {
                SouqLog.e("Error while calling change user and appboy register during 4.2 update",e);
            }
            launchHome();
        }
    }

    /**
     * Both keys default to the empty string, so a missing key and an empty stored value both count
     * as absent; either one being absent shows the picker.
     */
    public boolean isShowLocalePreference() {
        String countryCode = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
        String language = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", "");
        return TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(language);
    }


    /**
     * Startup runs here, before any view exists. It clears remind_me_later, routes the launch,
     * which may finish the host, and then requests the advertising id.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "remind_me_later", false);
        startAppWithCommonPermission();
        Utility.getAndroidAdvertismentId(SQApplication.getSqApplicationContext());
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }
    @Override
    public String getPageName() {
        return page;
    }

    @Override
    public String getScreenName() {
        return "welcomepage";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Stores the picked values, shipping country under appShippingCountry, and reinitialises the
     * API constants with them before the same launch path used when no picker is needed.
     */
    @Override
    public void onLocaleSelection(String country, String language, String shipingCountry) {
        Context context = SQApplication.getSqApplicationContext();
        PreferenceHandler.putString(context, "app_country", country);
        PreferenceHandler.putString(context, "app_language", language);
        PreferenceHandler.putString(context, "appShippingCountry", shipingCountry);
        Utility.initApiManagerConstants(context, language, country, shipingCountry);
        launchHome();
    }

    /**
     * Sends a Launch event with the launch arguments and login state each time the fragment
     * starts. A failure is logged and does not block startup.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Bundle bundle = getArguments();
            SingularHelper.trackBasicEventsData(SQApplication.getSqApplicationContext(), "Launch", bundle, getPageName(), BaseSouqFragment.isLoggedIn());
        } catch (Exception e) {
            SouqLog.e("Error in onStart while calling  SingularHelper.setBasicData() in Splash Fragment", e);
        }
    }

    /**
     * Calls AppUtil's device registration and then its token save on the application context. Any
     * exception is logged by its string form only.
     */
    public void registerGCM(){
        try{
            AppUtil appUtils = new AppUtil();
            Context context = SQApplication.getSqApplicationContext();
            appUtils.registerDevice(context);
            appUtils.saveDeviceTokenInConstDict(context);
        }catch(Exception ex){
            SouqLog.e(ex.toString());
        }

    }

    @Override
    public void onNetworkConnected() {

    }
}
