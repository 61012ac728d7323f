/*
 * Account-settings screen that shows the stored gender and birth date and offers two buttons.
 * Personal info opens the profile editor. Login and security first asks TokenManagement for
 * cookies, then opens the AppToWebSSO activity on a generated CNEP URL under request code 12346.
 * When that activity returns, the fragment requests customer info through LoginModule with itself
 * as handler. onComplete saves a valid result and refreshes the displayed fields. isDevoOn and
 * devoUrl are read in onCreate and used later when building the sign-in options.
 */
package com.belvovex.app.fragment.mshopMap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.fragment.accounts.AmazonLoginFragment;
import com.belvovex.app.fragment.accounts.EditUserProfileFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.map.worker.AppToWebSSO;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LoginSessionData;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

public class AccountSecurityFragment extends AmazonLoginFragment implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file from which the "LOCALE" flag is read into isArabic.
     */
    public static final String MAP_STEP_BY_STEP_PREFS = "preferences";
    public TextView txtGender;
    public TextView txtDOB;
    public TextView labelGender;
    public String devoUrl;
    /**
     * Boxed value set in onCreate and unboxed in onClick when building the sign-in options.
     */
    public Boolean isDevoOn;

    @Override
    public boolean isShowWelcome() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onNetworkConnected() {

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once; later calls return the cached fragmentView
        // without re-reading preferences.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.fragment_account_settings, container,
                    false);
            SharedPreferences pref = getActivity().getSharedPreferences(MAP_STEP_BY_STEP_PREFS, Context.MODE_PRIVATE);
            txtGender = (TextView) fragmentView.findViewById(R.id.textGender);
            txtDOB = (TextView) fragmentView.findViewById(R.id.textBirthDay);
            labelGender = (TextView) fragmentView.findViewById(R.id.textView4);

            String gender = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "gender", "");

            // Gender and its label are hidden when the stored value is empty or is the literal
            // text "null" in any letter case.
            if (!TextUtils.isEmpty(gender) && !"null".equalsIgnoreCase(gender)) {
                txtGender.setVisibility(View.VISIBLE);
                labelGender.setVisibility(View.VISIBLE);
                txtGender.setText(gender);
            } else {
                txtGender.setVisibility(View.GONE);
                labelGender.setVisibility(View.GONE);
            }
            txtDOB.setText(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "date_of_birth", ""));
            isArabic = pref.getBoolean("LOCALE", false);
            Button btnLoginSecurity = (Button) fragmentView.findViewById(R.id.btnLoginSecurity);
            Button buttonPersonalInfo = (Button) fragmentView.findViewById(R.id.btnPersonalInfo);
            // Both buttons get the platform default button background.
            buttonPersonalInfo.setBackgroundResource(android.R.drawable.btn_default);
            btnLoginSecurity.setBackgroundResource(android.R.drawable.btn_default);
            btnLoginSecurity.setOnClickListener(this);
            buttonPersonalInfo.setOnClickListener(this);
        }
        return fragmentView;
    }

    /**
     * function to init variables
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getActivity().getApplicationContext().getResources().getString(R.string.account_settings));
        // Both values are read once per creation and feed the options bundle built on the
        // login-security click.
        isDevoOn = PreferenceHandler.getBoolean(activity.getApplicationContext(), "IS_DEVO_SWITCH_ON", false);
        devoUrl = PreferenceHandler.getString(activity.getApplicationContext(), "DEVO_AUTH_PORTAL_ENV", "");

    }


    /**
     * Repeats the preference-to-view logic from onCreateView; it relies on the text views already
     * being bound there.
     */
    public void setUserData() {

        String gender = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "gender", "");

        if (!TextUtils.isEmpty(gender) && !"null".equalsIgnoreCase(gender)) {
            txtGender.setVisibility(View.VISIBLE);
            labelGender.setVisibility(View.VISIBLE);
            txtGender.setText(gender);
        } else {
            txtGender.setVisibility(View.GONE);
            labelGender.setVisibility(View.GONE);
        }
        txtDOB.setText(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "date_of_birth", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginSecurity:
                trackActions("action", "AmazonAuthPortal-loginPage CNEP");
                // Both cookie callbacks hide this loader and call openCNEP, so the CNEP page opens
                // whether the cookie fetch succeeds or fails.
                showLoader();

                String apCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "ap_country", null);
                // The options bundle combines a ref key derived from the stored STATUS integer,
                // the email, webview sign-in, the devo switch and URL, and the stored ap_country.
                Bundle optionBundle = AppUtil.getInstance().getMapBundle(activity,
                        AppUtil.getInstance().getRefKey(PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "STATUS", 0)),
                        email, SigninOption.WebviewSignin, isDevoOn.booleanValue(), devoUrl, apCountry);
                String accountId = new MAPAccountManager(activity).getAccount();
                TokenManagement tokenManagement = new TokenManagement(AccountSecurityFragment.this.getActivity());
                tokenManagement.getCookies(accountId, ".amazon.co.uk", optionBundle, new Callback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        hideLoader();
                        openCNEP();
                    }

                    @Override
                    public void onError(Bundle bundle) {
                        hideLoader();
                        openCNEP();

                    }
                });
                break;
            case R.id.btnPersonalInfo:
                clickToEditPro();
                break;
        }
    }

    /**
     * Pushes the profile editor onto the back stack with slide animations, then logs an analytics
     * event for it.
     */
    private void clickToEditPro() {
        BaseSouqFragment.addToBackStack(activity, EditUserProfileFragment.newInstance(), slideAnimationFromTop(), slideAnimationFromBottom());
        trackAppboyForMyAccount("edit my profile");
    }

    /**
     * Sends the tab name together with the stored app country and language to the My Account
     * tracker.
     */
    private void trackAppboyForMyAccount(String tabName) {
        TrackObject trackObject = new TrackObject();
        trackObject.setTabName(tabName);
        trackObject.setCountry(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", ""));
        trackObject.setLanguage(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", ""));
        SouqAnalyticsTracker.trackMyAccount(SQApplication.getSqApplicationContext(), trackObject);
    }


    /**
     * Reads the token, token type and customer id from the API manager's constants and passes this
     * fragment as the handler, so the reply arrives in onComplete or onError tagged
     * "CUSTOMER_INFO".
     */
    private void getCustomerInfo() {
        showLoader();
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        String tokenType = SqApiManager.getSharedInstance().getValueFromConstantDict("token_type");
        String customerId = SqApiManager.getSharedInstance().getValueFromConstantDict("id_customer");
        LoginModule loginModule = new LoginModule();
        loginModule.getCustomerInfo(getActivity(), "CUSTOMER_INFO", accessToken, tokenType, customerId, this);
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject object) {
        // Only login or customer responses are handled here; a null or other response hides the
        // loader and goes to the superclass handler.
        if (object != null && (object instanceof LoginResponseObject || object instanceof CustomerResponseNewObject)) {
            hideLoader();
            LoginSessionData loginSessionData = AppUtil.getInstance().getLoginData(this.loginSessionData, object);
            // User preferences are saved and the fields refreshed only when the parsed session
            // data passes the validity check.
            if (AppUtil.getInstance().isLoginValidResponse(loginSessionData)) {
                AppUtil.getInstance().saveUserInfoPreference(loginSessionData);
                setUserData();
            }
        } else {
            hideLoader();
            super.onComplete(tag, object);
        }
    }

    @Override
    public void onError(Object tag, SQException exception) {
        hideLoader();
        super.onError(tag, exception);
    }


    /**
     * Builds a "CNEP" options bundle, generates the URL for the current MAP account, and starts
     * AppToWebSSO with it under the "AP_URL" extra.
     */
    private void openCNEP() {
        Context context = SQApplication.getSqApplicationContext();
        String apCountry = PreferenceHandler.getString(context, "ap_country", null);
        Bundle optionBundle = AppUtil.getInstance().getMapBundle(getActivity(), "CNEP", email, null, apCountry);
        MAPAccountManager mAPAccountManager = new MAPAccountManager(context);
        String cnepUrl = mAPAccountManager.generateCNEPUrl(getActivity(), optionBundle, mAPAccountManager.getAccount());
        Intent intent = new Intent(getActivity(), AppToWebSSO.class);
        intent.putExtra("AP_URL", cnepUrl);
        // The request code 12346 is matched in onActivityResult to trigger the profile refresh.
        startActivityForResult(intent, 12346);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs on every return from the CNEP activity, whatever the resultCode.
        if (requestCode == 12346) {
            getCustomerInfo();
        }
    }

    @Override
    public String getScreenName() {
        return "AccountSecurityFragment";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Records a local mapping between the associated account id and this app's package name before
     * starting the login.
     */
    @Override
    public void performLogin(String loginId, String assoc_id) {
        MultipleAccountManager accountManager = new MultipleAccountManager(activity);
        MultipleAccountManager.PackageMappingType type = new MultipleAccountManager.PackageMappingType(activity.getPackageName());

        // Add the mapping between this account and this packageName locally.
        accountManager.setAccountMappings(assoc_id, type);
        loginWithAmazon(loginId);
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }
}
