/*
 * Describes a POST call named CreditCardWebView that sends card details straight to the submit URL
 * carried by the CreditCardWebRequestObject. Path, query string and extra parameters are all
 * empty, so that URL is the whole address. The body holds ident, result and a signature, the card
 * fields, and optional gateway fields added only when present. The request object must be set
 * before either the body or the base URL is built.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.CreditCardWebRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreditCardWebService extends ServiceBaseClassLegacy {
    public int method = Request.Method.POST;
    public String serviceName;
    public String baseURL;
    public String queryString;
    public String param;

    public CreditCardWebService() {
        super();
        apiName = "CreditCardWebView";
    }


    @Override
    public Map<String, String> bodyDataForRequest() {
        CreditCardWebRequestObject object = (CreditCardWebRequestObject) this.getServiceDescription().getRequestObject();
        String signature = getSignature(param);
        Map<String, String> mapOfValues = new HashMap<>();
        mapOfValues.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        mapOfValues.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
        mapOfValues.put("signature", signature);
        // Each optional field is sent only when non-null and longer than one character, so a
        // one-character value such as "x" is dropped just like an empty one.
        if (object.getAcceptUrl() != null && object.getAcceptUrl().length() > 1)
            mapOfValues.put("ACCEPTURL", object.getAcceptUrl());
        if (object.getExceptionUrl() != null && object.getExceptionUrl().length() > 1)
            mapOfValues.put("EXCEPTIONURL", object.getExceptionUrl());
        if (object.getPspid() != null && object.getPspid().length() > 1)
            mapOfValues.put("PSPID", object.getPspid());
        if (object.getAlias() != null && object.getAlias().length() > 1)
            mapOfValues.put("ALIAS", object.getAlias());
        if (object.getShasign() != null && object.getShasign().length() > 1)
            mapOfValues.put("SHASIGN", object.getShasign());
        // The card fields are trimmed and sent unconditionally, so each getter must return
        // non-null. Inner spaces in the holder name become plus signs: " A B " is sent as "A+B".
        mapOfValues.put("CARDNO", object.getCardNo().trim());
        mapOfValues.put("CN", object.getCardHolderName().trim().replace(" ", "+"));
        mapOfValues.put("ECOM_CARDINFO_EXPDATE_MONTH", object.getCardExpriryMonth().trim());
        mapOfValues.put("ECOM_CARDINFO_EXPDATE_YEAR", object.getCardExpiryYear().trim());
        mapOfValues.put("CVC", object.getCvv().trim());
        return mapOfValues;
    }

    @Override
    public String getBaseURL() {
        CreditCardWebRequestObject object = (CreditCardWebRequestObject) this.getServiceDescription().getRequestObject();
        // The submit URL is taken as is from the request object, so each request may target a
        // different host.
        baseURL = object.getSubmitUrl();
        return baseURL;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        return new ArrayList<>();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getPathForRequest() {
        return "";
    }

    @Override
    public String getQueryString() {
        return "";
    }
}
