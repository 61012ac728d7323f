/*
 * Registers the signed-in account with a remote service and records the outcome in analytics.
 * checkAndCallMAUIService is the one public action, and it proceeds only when several conditions
 * hold: the stored IS_MAUI_ENABLED flag and FirebaseUtil.isMauiEnabled() are both true, the user
 * is logged in, IS_COOKIE_SYNCED is not yet set, and the account id is non-empty. The call then
 * runs on an AsyncTask, builds an API Gateway client with Cognito credentials and posts a
 * RegisterCustomerInput. IS_COOKIE_SYNCED is set only on a "200" code, so failures are retried on
 * a later check.
 */
package com.belvovex.app.mobileutils;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.cookieSyncing.SouqLambdaClient;
import com.belvovex.app.cookieSyncing.model.DeviceInfoModel;
import com.belvovex.app.cookieSyncing.model.RegisterCustomerInput;
import com.belvovex.app.cookieSyncing.model.ServiceOutput;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

public class KSACookieSyncingHelper {

    public static KSACookieSyncingHelper ksaCookieSyncingHelper = null;

    public static synchronized KSACookieSyncingHelper getInstance() {
        if (null == ksaCookieSyncingHelper) {
            ksaCookieSyncingHelper = new KSACookieSyncingHelper();
        }
        return ksaCookieSyncingHelper;
    }

    /*
    Methods to get Device info
     */
    private String getAppDomain() {
        // A fixed domain prefix followed by whatever getUserSelectedCountry returns.
        return "amazon." + ApiManagerUtils.getUserSelectedCountry();
    }

    private String getMake() {
        return Build.MANUFACTURER;
    }

    private String getOS() {
        return "android";
    }

    private String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getDeviceInfo() {
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.setOs(getOS());
        deviceInfoModel.setSystemVersion(getOSVersion());
        deviceInfoModel.setMake(getMake());
        deviceInfoModel.setModelName(getModel());
        // The device fields are sent as a JSON string inside the request body; if the byte round
        // trip throws, an empty string is sent instead.
        String deviceInfo = new Gson().toJson(deviceInfoModel);
        try {
            byte[] bytes = deviceInfo.getBytes("UTF-8");
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /*
    Methods to Track MAUI event
     */
    private void trackEventMAUIServiceAction(String eventAction, String eventName) {
        try {
            // A single-entry map keyed by the action name; exceptions are swallowed so analytics
            // can never fail the service flow.
            HashMap<String, Object> context = new HashMap<String, Object>();
            context.put(eventAction, eventName);
            OmnitureHelper.trackAction(eventAction, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Methods to  call MAUI service
     */

    private void callMAUIService(String customerId) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    // The whole exchange runs on the AsyncTask's background thread, since the
                    // Android platform forbids network calls on the main thread.
                    CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                            SQApplication.getSqApplicationContext(),
                            "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                            Regions.EU_WEST_1 // Region
                    );
                    final ApiClientFactory apiClientFactory = new ApiClientFactory()
                            .credentialsProvider(credentialsProvider);
                    apiClientFactory.apiKey("YOUR_API_KEY");
                    final SouqLambdaClient souqLambdaClient = apiClientFactory.build(SouqLambdaClient.class);

                    RegisterCustomerInput registerCustomerInput = getMauiServiceBodyDict(customerId);

                    ServiceOutput serviceOutput = souqLambdaClient.registerCustomerIDPost(registerCustomerInput, customerId);

                    // A null output or code throws inside the try and is only logged, which leaves
                    // IS_COOKIE_SYNCED unset so a later check tries again.
                    if (serviceOutput.getCode().equalsIgnoreCase("200")) {
                        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "IS_COOKIE_SYNCED", true);
                        trackEventMAUIServiceAction("MAUIServiceSuccess", "Yes");
                    } else {
                        // Failure events carry the service's status text as their value.
                        trackEventMAUIServiceAction("MAUIServiceAPIFailure", serviceOutput.getStatus());
                    }

                } catch (Exception e) {
                    SouqLog.e("MAUI Service", e);
                }
                return null;
            }
        }.execute();
    }

    private RegisterCustomerInput getMauiServiceBodyDict(String customerId) {
        String advertisingId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "android_advrst_id", "");
        RegisterCustomerInput registerCustomerInput = new RegisterCustomerInput();
        registerCustomerInput.setDinfo(getDeviceInfo());
        registerCustomerInput.setApp("shopping");
        registerCustomerInput.setDt("android");
        registerCustomerInput.setAud(getAppDomain());
        registerCustomerInput.setIdfa(advertisingId);
        registerCustomerInput.setAppId("com.belvovex.app");
        registerCustomerInput.setCustomerId(customerId);
        registerCustomerInput.setSdkVer("");
        registerCustomerInput.setCustomerIp(String.valueOf(Utility.getCustomerId(SQApplication.getSqApplicationContext())));
        return registerCustomerInput;
    }

    /*
    Methods return customer ID
     */

    private String getCustomerId() {
        MAPAccountManager amazonAccountManager;
        amazonAccountManager = new MAPAccountManager(SQApplication.getSqApplicationContext());
        // The check below treats both a null and an empty result as no account.
        return amazonAccountManager.getAccount();
    }

    /*
    Methods return status of MAUI service
     */

    private boolean isMAUIEnabled() {
        // Both switches must be on, the stored preference and the FirebaseUtil check; either one
        // alone keeps the service off.
        return PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "IS_MAUI_ENABLED", false) && FirebaseUtil.isMauiEnabled();
    }

    private boolean isCookieSyned() {
        return PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "IS_COOKIE_SYNCED", false);
    }

    public void checkAndCallMAUIService() {
        // The conditions short-circuit left to right, so the account lookup runs only after the
        // flags and login pass; getCustomerId is then queried a second time for the call.
        if (isMAUIEnabled() && BaseSouqFragment.isLoggedIn() && !isCookieSyned() && !TextUtils.isEmpty(getCustomerId())) {
            callMAUIService(getCustomerId());
        }
    }
}
