/*
 * Registers this device with the backend, guarded by two preferences: IS_REGISTERED records
 * success and a second flag marks a request in flight. register sets the in-progress flag and
 * sends device details only when the device is not yet registered. It passes this object as the
 * response handler, so onComplete or onError later record the outcome and clear the in-progress
 * flag. On the first register call in a process, a static flag clears any in-progress mark left
 * over from an earlier process. Without that reset, a stale mark would stop every later call from
 * sending.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.RegisterDeviceRequestObject;
import com.belvovex.apimanager.response.RegisterDeviceResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.RegisterDeviceService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

public class RegisterDeviceToken extends BaseModule implements BaseModule.OnBusinessResponseHandler {

    /**
     * Set by register when given a non-null context. The two callbacks without a context argument
     * use it to write preferences, so it is null until register has received a context.
     */
    public Context context;

    /**
     * False until the first register call in this process clears an in-progress flag left by an
     * earlier process.
     */
    public static boolean staleRegisteringFlagCleared;

    /**
     * Returns the network operator name, or "" when context or the telephony service is null.
     */
    public String getMobileOperator(Context context) {

        String carrierName = "";
        if (context != null) {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) carrierName = telephonyManager.getNetworkOperatorName();
        }
        return carrierName;
    }

    public boolean isRegistered(Context context) {
        return PreferenceHandler.getBoolean(context, Constants.IS_REGISTERED, false);
    }

    /**
     * This callback has no context argument and writes preferences through the stored context
     * field. Callers that are not a RequestIdentifier are ignored.
     */
    @Override
    public void onComplete(Object caller, Request request, BaseResponseObject baseResponseObject) {
        if (caller != null && caller instanceof RequestIdentifier) {

            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERED, true);
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, false);
        }


    }

    /**
     * A failure marks the device unregistered and clears the in-progress flag, so the next
     * register call can try again.
     */
    @Override
    public void onError(Object caller, Request request, SQException exception) {
        if (caller != null && caller instanceof RequestIdentifier) {
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERED, false);
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, false);
        }

    }


    /**
     * Order matters: store the context, clear a stale in-progress flag once per process, then
     * proceed only when no registration is in flight. The in-progress flag is set before the
     * registered check and cleared again on the branch that sends nothing.
     */
    public void register(Context context, Object caller, String gcmToken, String id_customer) {

        if (context != null) {
            this.context = context;
        }
        if (!staleRegisteringFlagCleared) {
            staleRegisteringFlagCleared = true;
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, false);
        }
        if (!PreferenceHandler.getBoolean(context, Constants.IS_REGISTERING_SOUQ, false)) {
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, true);
            if (!isRegistered(context)) {
                RegisterDeviceRequestObject registereDeviceRequestObject = new RegisterDeviceRequestObject();
                registereDeviceRequestObject.setDevice_type("android");
                String appVersion = ApiManagerUtils.getAppVersion(context);
                registereDeviceRequestObject.setApp_version(appVersion);

                String osversion = ApiManagerUtils.getOSVersion();

                registereDeviceRequestObject.setOs_version(osversion);

                String carrierName = getMobileOperator(context);
                registereDeviceRequestObject.setMobile_operator(carrierName);


                String deviceId = ApiManagerUtils.getDeviceId(context);
                registereDeviceRequestObject.setDevice_id(deviceId);


                registereDeviceRequestObject.setDevice_token(gcmToken);
                String deviceName = ApiManagerUtils.getDeviceName();
                registereDeviceRequestObject.setModel_no(deviceName);
                // A customer id of "0" is treated like an empty one and not sent; e.g. "0" sends
                // no id, while "57" sends 57.
                if (!TextUtils.isEmpty(id_customer) && !"0".equals(id_customer)) {

                    registereDeviceRequestObject.setId_customer(id_customer);
                }

                SQServiceDescription serviceDescription = getServiceDescription(registereDeviceRequestObject, RegisterDeviceResponseObject.class, RegisterDeviceService.class, LegacyParamSerializer.class, LegacyJsonParser.class);

                ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
                // This object is the handler, not an outside one, which is what lets its callbacks
                // update the two flags.
                RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, this, "noPolicy");
                performApiCall(context, requestIdentifier, serviceBase,this);
            }else{
                PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, false);

            }
        }

    }

    /**
     * This callback variant receives its own context and writes preferences with it instead of the
     * field; otherwise it has the same effect as the other onComplete.
     */
    @Override
    public void onComplete(Context context, Request request, Object caller, BaseResponseObject baseResponseObject) {
        if (caller != null && caller instanceof RequestIdentifier) {

            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERED, true);
            PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, false);
        }
    }
}
