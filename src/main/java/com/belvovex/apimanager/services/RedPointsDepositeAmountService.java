/*
 * Describes a GET through ServiceBaseClassLegacy that sends a deposit request. getQueryString
 * takes the inherited query string and appends msisdn, otp and deposit_amount, read from the
 * deposit request object in the service description. The same three keys are added to the trimming
 * list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.RedPointsDepositAmountRequest;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;

public class RedPointsDepositeAmountService extends ServiceBaseClassLegacy {

    public String baseURL;
    public String serviceName;
    public int method = Request.Method.GET;

    public RedPointsDepositeAmountService() {
        apiName = "DepositVodafone";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getServiceName() {
        return "DepositVodafone";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getQueryString() {
        String _queryString = super.getQueryString();
        RedPointsDepositAmountRequest _depositAmountRequest = (RedPointsDepositAmountRequest) this.getServiceDescription().getRequestObject();
        // Values are joined as they stand, without URL encoding. Example: base "q", msisdn "5",
        // otp "1" and amount "10" give "q&msisdn=5&otp=1&deposit_amount=10".
        return _queryString + "&msisdn=" + _depositAmountRequest.getMsisdn() + "&otp=" + _depositAmountRequest.getOtp() + "&deposit_amount=" + _depositAmountRequest.getDeposit_amount();
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("deposit_amount");
        keysList.add("otp");
        keysList.add("msisdn");
        return keysList;
    }
}
