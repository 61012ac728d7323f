/*
 * Builds the edit-bank-account request: a PUT to the v1 base URL at a path naming both the
 * customer and the bank, with a body built from the AddEditBankAccountRequestObject in the service
 * description. The body is built the same way as for adding an account: raw fields listed in
 * keysToBeTrimmed are removed, then the six wire keys are written from the request object's
 * getters. The path and the body both read the same request object, which must be present, and
 * only bodyDataForRequest checks it for null.
 */
package com.belvovex.apimanager.services.walletwithdraw;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.walletwithdraw.AddEditBankAccountRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

/**
 * This is the concrete class of ServiceBaseClass which is used to handle "EditBankAccount" API.
 */
public class EditBankAccountNewService extends ServiceBaseClassV1 {

    /**
     * Refreshed from the shared constants lookup on every getBaseURL call.
     */
    public String baseURL;
    /**
     * PUT rather than POST; returned by getMethod.
     */
    public int method = Request.Method.PUT;

    public EditBankAccountNewService() {
        apiName = "EditBankAccount";
    }

    /**
     * key_api for request body data.
     */

    @Override
    public Map<String, String> bodyDataForRequest() {
        AddEditBankAccountRequestObject addEditBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        // Without a request object the body is null.
        if (addEditBankAccountRequestObject != null) {
            Map<String, String> bodyDataDictionary = addEditBankAccountRequestObject.getDictFromRequest(addEditBankAccountRequestObject);
            ArrayList<String> keysToBeTrimmed = keysToBeTrimmed();
            keysToBeTrimmed.add("customerId");
            keysToBeTrimmed.add("serialVersionUID");
            // keySet().removeAll edits the map itself; a duplicate in the key list, such as
            // customerId added twice, changes nothing.
            bodyDataDictionary.keySet().removeAll(keysToBeTrimmed); // remove unwanted keys from request object

            // Wire names differ from getter names: account_iban carries the country identifier
            // value, account_owner the holder name and bank_branch the branch name.
            bodyDataDictionary.put("account_iban", (addEditBankAccountRequestObject.getCountry_identifier_value()));
            bodyDataDictionary.put("account_owner", addEditBankAccountRequestObject.getAccount_holder_name());
            bodyDataDictionary.put("account_number", addEditBankAccountRequestObject.getAccount_number());
            bodyDataDictionary.put("bank_name", addEditBankAccountRequestObject.getBank_name());
            bodyDataDictionary.put("bank_branch", addEditBankAccountRequestObject.getBranch_name());
            bodyDataDictionary.put("nationality", (String.valueOf(addEditBankAccountRequestObject.getNationality())));

            return bodyDataDictionary;
        }
        return null;
    }

      /**
     * getter for bank Id for request
     * @return bankId
     */
    private String getBankId() {
        // The bank segment of the path comes from getBank_name, the same value sent as bank_name
        // in the body.
        AddEditBankAccountRequestObject addEditBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        return addEditBankAccountRequestObject.getBank_name();
    }

     /**
     * getter for country identifier value for request
     * @return country identifier value
     */
    private String getcountry_identifier_value() {
        AddEditBankAccountRequestObject addEditBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        return addEditBankAccountRequestObject.getCountry_identifier_value();
    }

    /**
     * getter for customer Id for request
     * @return customer id
     */
    private String getCustomerId() {
        // Expects a request object to be set; unlike bodyDataForRequest it does not check for one.
        AddEditBankAccountRequestObject addEditBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        return addEditBankAccountRequestObject.getCustomerId();
    }

    /**
     * key_api to overwrite the super functionality to remove unnecessary keys from request
     */
    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Adds the six wire keys and customerId to the base list so the body step can strip them
        // before writing its own values.
        ArrayList<String> keysToBeTrimmed = super.keysToBeTrimmed();
        keysToBeTrimmed.add("bank_name");
        keysToBeTrimmed.add("bank_branch");
        keysToBeTrimmed.add("nationality");
        keysToBeTrimmed.add("account_owner");
        keysToBeTrimmed.add("account_number");
        keysToBeTrimmed.add("account_iban");
        keysToBeTrimmed.add("customerId");
        return keysToBeTrimmed;
    }

    /**
     * key_api to override super base query string with empty string
     */
    @Override
    public String getQueryString() {
        // Replaces the base query string with an empty one, since the data travels in the PUT
        // body.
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
        // Builds appVersion/customers/<customerId>/banks/<bank name>, e.g. "v2", "42" and "Main"
        // give "v2/customers/42/banks/Main".
        pathForRequest = String.format("%1$s/customers/%2$s/banks/%3$s", appVersion, getCustomerId(), getBankId());
        return pathForRequest;
    }
}
