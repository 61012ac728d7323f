/*
 * Describes a POST call named PreparePaymentMethod on the legacy SSL base URL. Unlike the other
 * card service, it has no high priority and no no-retry flag. Its body override returns the base
 * class's body unchanged.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.Map;

public class CreditCardSubmitLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String baseURL;

    public CreditCardSubmitLegacyService() {
        super();
        apiName = "PreparePaymentMethod";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        return super.bodyDataForRequest();
    }

    @Override
    public String getBaseURL() {
        // Re-read from the shared constant dictionary on every call.
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getServiceName() {
        return "PreparePaymentMethod";
    }

}
