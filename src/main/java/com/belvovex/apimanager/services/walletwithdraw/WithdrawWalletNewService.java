package com.belvovex.apimanager.services.walletwithdraw;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.walletwithdraw.WithdrawWalletRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

/**
 * Service to withdraw wallet
 */

public class WithdrawWalletNewService extends ServiceBaseClassV1 {

    public String baseURL;
    public int method = Request.Method.POST;

    public WithdrawWalletNewService() {
        apiName = "WithdrawalWalletService";
    }

    /**
     * key_api for request body data.
     */

    @Override
    public Map<String, String> bodyDataForRequest() {
        // There is no null check here: the request object must be set, or the next line throws
        // NullPointerException.
        WithdrawWalletRequestObject withdrawWalletRequestObject = (WithdrawWalletRequestObject) getServiceDescription().getRequestObject();
            Map<String, String> bodyDataDictionary = withdrawWalletRequestObject.getDictFromRequest(withdrawWalletRequestObject);
            ArrayList<String> keysToBeTrimmed = keysToBeTrimmed();
            keysToBeTrimmed.add("serialVersionUID");
            // "bank_id" is removed and not put back, so the body carries "amount" plus any fields
            // not on the trim list.
            bodyDataDictionary.keySet().removeAll(keysToBeTrimmed); // remove unwanted keys from request object

            // The withdraw amount goes out under the API key "amount".
            bodyDataDictionary.put("amount", withdrawWalletRequestObject.getWithdraw_amount());
            return bodyDataDictionary;
    }

    /**
     * getter for customer Id for request
     * @return customer id
     */
    private String getCustomerId() {
        WithdrawWalletRequestObject withdrawWalletRequestObject = (WithdrawWalletRequestObject) getServiceDescription().getRequestObject();
        return withdrawWalletRequestObject.getCustomer_id();
    }

     /**
     * key_api to overwrite the super functionality to remove unnecessary keys from request
     */
    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // This list is also used by bodyDataForRequest, so a key added here disappears from the
        // body unless it is put back there.
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("customerId");
        keysToBeTrimmed.add("amount");
        keysToBeTrimmed.add("bank_id");
        return keysToBeTrimmed;
    }

    /**
     * key_api to override super base query string with empty string
     */
    @Override
    public String getQueryString() {
        return "";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    /**
     * key_api to return the path
     */
    @Override
    public String getPathForRequest() {
        // With appVersion "v1" and customer id "42" the path is "v1/customers/42/withdraw".
        pathForRequest = String.format("%1$s/customers/%2$s/withdraw", appVersion, getCustomerId());
        return pathForRequest;
    }
}
