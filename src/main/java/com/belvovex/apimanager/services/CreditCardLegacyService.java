/*
 * Describes a high-priority POST call named PreparePaymentMethod on the legacy SSL base URL for
 * card payment, flagged as no-retry. setQueryString stores the payload that bodyDataForRequest
 * signs and sends with ident and result from the shared constants. It also sets a query string of
 * just the service name. Details are serialized by ExtramParamSerializer. The trim list depends on
 * whether the attached CreditCardRequestObject carries serialized params.
 */
package com.belvovex.apimanager.services;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.CreditCardRequestObject;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serializer.ExtramParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreditCardLegacyService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CreditCardLegacyService() {
        super();
        apiName = "PreparePaymentMethod";
        priority = Request.Priority.HIGH;
    }


    private String getSerializedParam() {
        // Reads serialized params from the request object on the service description without a
        // null check. The request object must therefore be set before the trim list is built.
        CreditCardRequestObject requestObject = (CreditCardRequestObject) this.getServiceDescription().getRequestObject();
        return requestObject.getSerialized_params();
    }

    @Override
    public BaseSerializer serializerForServiceDetails() {
        return new ExtramParamSerializer();
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        // Signs the payload stored by setQueryString, so setQueryString must run before the body
        // is built.
        String signature = getSignature(this.param);
        Map<String, String> mapOfValues = new HashMap<String, String>();
        mapOfValues.put("params", this.param);
        mapOfValues.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        mapOfValues.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        mapOfValues.put("signature", signature);
        return mapOfValues;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public void setQueryString(String param) {
        this.param = (param);
        queryString = ("service=" + getServiceName());
    }

    @Override
    public String getServiceName() {
        return "PreparePaymentMethod";
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("country");
        // When the request object's serialized params are null or empty, as TextUtils.isEmpty
        // tests, serialized_params is added to the trim list. When they hold text, the key is left
        // out.
        if (TextUtils.isEmpty(getSerializedParam())) {
            listOfKeys.add("serialized_params");
        }
        return listOfKeys;
    }

    @Override
    public boolean isNoRetryService() {
        return true;
    }
}
