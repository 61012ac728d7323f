/*
 * Issues a high-priority GET to the legacy payment callback script for wallet data, on the host
 * stored under legacysslBaseUrl. The script path, action=wallet, the ident constant and
 * result=json are all carried in getQueryString, while getPathForRequest stays empty, so no
 * setQueryString call is needed before sending.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class UserAccountLegacyService extends ServiceBaseClassLegacy {

    public int method = Request.Method.GET;

    public String param, baseURL;
    public String queryString;
    public String serviceName;

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getQueryString() {
        // Built on each call, so it uses whatever ident constant is set when the request is sent.
        return "/payment_callback_api.php?action=wallet&" + "ident=" + SqApiManager.getSharedInstance().getValueFromConstantDict("ident") + "&result=json";
    }

    @Override
    public String getPathForRequest() {
        return "";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        // Only country is added to the inherited trimmed keys; unlike the order service, no extra
        // parameter keys are listed here even though the ExtramParamSerializer is chosen.
        list.add("country");
        return list;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "payment_callback_api";
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        return new ExtramParamSerializer();
    }

    public UserAccountLegacyService() {
        apiName = "PaymentCallbackApi";
        priority = Request.Priority.HIGH;
    }
}
