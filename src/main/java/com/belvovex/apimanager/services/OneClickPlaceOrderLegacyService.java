/*
 * Configures the legacy "OneClickPlaceOrder" call as a POST to the "legacyBaseUrl" base with
 * "service=OneClickPlaceOrder" as the query. Its signed body is built from the parameter string
 * stored by setQueryString, which must be called first. The trim list depends on the request
 * object: the payment method decides which card-security field is dropped, and an empty token
 * reference is dropped too. Each private helper re-reads the request object from the service
 * description, so that object must be a OneClickPlaceOrderRequestObject whenever keysToBeTrimmed
 * runs.
 */
package com.belvovex.apimanager.services;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.OneClickPlaceOrderRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OneClickPlaceOrderLegacyService extends ServiceBaseClassLegacy {
    public String baseURL;
    public int method = Request.Method.POST;
    public String queryString;
    public String param;

    public OneClickPlaceOrderLegacyService() {
        apiName = "OneClickPlaceOrder";
    }

    @Override
    public String getServiceName() {
        return "OneClickPlaceOrder";
    }

    @Override
    public void setQueryString(String queryParam) {
        param = queryParam;
        queryString = "service=" + getServiceName();
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        String signature = getSignature(param);
        Map<String, String> params = new HashMap<>();
        params.put("params", param);
        params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        params.put("signature", signature);
        return params;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict(
                "legacyBaseUrl");
        return baseURL;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("signature");
        keysToBeTrimmed.add("country");

        String paymentMethod = getPaymentMethod();
        // A payment method containing "fort" drops "CVC", while any other value, null or empty
        // included, drops "card_security_code" instead; for example "fort_card" trims CVC and
        // "cod" trims card_security_code.
        if (!TextUtils.isEmpty(paymentMethod) && paymentMethod.contains("fort")) {
            keysToBeTrimmed.add("CVC");
            // save_new_credit_card is kept only when the flag is exactly 1; 0 or any other value
            // removes it, and only on the "fort" branch.
            if (getSavedNewCreditCard() != 1) {
                keysToBeTrimmed.add("save_new_credit_card");
            }
        } else {
            keysToBeTrimmed.add("card_security_code");
        }

        // A null or empty token reference removes the token_reference key; any non-empty value
        // keeps it.
        if (TextUtils.isEmpty(getTokenReference())) {
            keysToBeTrimmed.add("token_reference");
        }
        return keysToBeTrimmed;
    }

    private String getPaymentMethod() {
        OneClickPlaceOrderRequestObject requestObject = (OneClickPlaceOrderRequestObject) getServiceDescription().getRequestObject();
        return requestObject.getPaymentMethod();
    }

    private int getSavedNewCreditCard() {
        OneClickPlaceOrderRequestObject requestObject = (OneClickPlaceOrderRequestObject) getServiceDescription().getRequestObject();
        return requestObject.getSaveNewCreditCard();
    }

    private String getTokenReference() {
        OneClickPlaceOrderRequestObject requestObject = (OneClickPlaceOrderRequestObject) getServiceDescription().getRequestObject();
        return requestObject.getToken_reference();
    }

}
