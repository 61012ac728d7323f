/*
 * Ends a user's session in two independent parts. invalidateUser clears the stored login flag and
 * profile fields from preferences and nulls the session, customer and access-token constants in
 * the shared SqApiManager. logOut and logoutNew send the server-side logout through the legacy or
 * the URL/JSON service. They are separate public calls, so the caller chooses their order.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.LogoutRequestNewObject;
import com.belvovex.apimanager.request.LogoutRequestObject;
import com.belvovex.apimanager.response.LogoutResponseNewObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.LogoutLegacyService;
import com.belvovex.apimanager.services.LogoutNewService;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.HashMap;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class LogoutModule extends BaseModule{

    /**
     * Resets the address-update flash state: the flag becomes false and the message and name
     * become empty strings.
     */
    public void clearFlashMessagePreference(Context context) {
        PreferenceHandler.putBoolean(context,"should_address_update_flash",false);
        PreferenceHandler.putString(context,"address_update_flash_msg", "");
        PreferenceHandler.putString(context,"address_update_fname", "");
    }

    /**
     * Keys are overwritten with empty strings, or false for the login flag, rather than removed.
     * It ends by calling clearFlashMessagePreference.
     */
    public void invalidateUser(Context context) {
        PreferenceHandler.putBoolean(context, Constants.IS_LOGGED_IN, false);
        PreferenceHandler.putString(context, "pseudonym", "");
        PreferenceHandler.putString(context, "firstname", "");
        PreferenceHandler.putString(context, "lastname", "");
        PreferenceHandler.putString(context, "email", "");
        PreferenceHandler.putString(context, "date_of_birth", "");
        PreferenceHandler.putString(context, "gender", "");
        PreferenceHandler.putString(context, "id_country", "");
        PreferenceHandler.putString(context, "id_customer", "");
        PreferenceHandler.putString(context, "order", "");

        PreferenceHandler.putString(context, "cart_deleted_items", "");

        PreferenceHandler.putString(context, "cart_deleted_items_count", "");

        // Null values for the session, customer and access-token keys are handed to the shared
        // manager through setConstantDict.
        HashMap<String, String> tempConst = new HashMap<>();
        tempConst.put("id_session", null);
        tempConst.put("id_customer", null);
        tempConst.put("access_token", null);
        SqApiManager.getSharedInstance().setConstantDict(tempConst);

        clearFlashMessagePreference(context);
    }

    /**
     * The customerId argument is sent in the legacy request's pseudonym field.
     */
    public void logOut(Context context, Object tag, String customerId, OnBusinessResponseHandler callback) {
        LogoutRequestObject logoutRequestObject = new LogoutRequestObject();
        logoutRequestObject.setPseudonym(customerId);

        SQServiceDescription serviceDesc = getServiceDescription(logoutRequestObject,
                LogoutResponseObject.class, LogoutLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Only id_customer is placed in the request; the reply is parsed with JsonParser into
     * LogoutResponseNewObject.
     */
    public void logoutNew(Context context, Object tag, String string_id_session, String access_token, String id_customer, OnBusinessResponseHandler callback) {
        LogoutRequestNewObject logoutRequestNewObject = new LogoutRequestNewObject();
        logoutRequestNewObject.setCustomerId(id_customer);

        SQServiceDescription serviceDesc = getServiceDescription(logoutRequestNewObject,
                LogoutResponseNewObject.class, LogoutNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

}
