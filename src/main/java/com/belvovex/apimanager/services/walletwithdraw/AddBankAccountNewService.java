/*
 * Builds the add-bank-account request: a POST to the v1 base URL at a customer-scoped banks path,
 * with a body built from the AddEditBankAccountRequestObject held in the service description. The
 * overrides give ServiceBaseClassV1 the method, base URL, path, an empty query string and the
 * body. Both bodyDataForRequest and getPathForRequest read the same request object, so it must be
 * set before either runs. The body first drops the raw fields named in keysToBeTrimmed, then
 * writes the six wire keys back from the request object's getters.
 */
package com.belvovex.apimanager.services.walletwithdraw;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.walletwithdraw.AddEditBankAccountRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

/**
 * Service to add bank account
 */
public class AddBankAccountNewService extends ServiceBaseClassV1 {

    /**
     * Overwritten with the looked-up v1 base URL on each getBaseURL call.
     */
    public String baseURL;
    public int method = Request.Method.POST;

    public AddBankAccountNewService() {
        apiName = "AddBankAccountNewService";
    }

    /**
     * key_api for request body data.
     */

    @Override
    public Map<String, String> bodyDataForRequest() {
        // The cast assumes the description holds an AddEditBankAccountRequestObject; a null
        // request object casts to null and is caught by the check below.
        AddEditBankAccountRequestObject addBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        if (addBankAccountRequestObject != null) {
            Map<String, String> bodyDataDictionary = addBankAccountRequestObject.getDictFromRequest(addBankAccountRequestObject);
            ArrayList<String> keysToBeTrimmed = keysToBeTrimmed();
            keysToBeTrimmed.add("customerId");
            keysToBeTrimmed.add("serialVersionUID");
            // Removing through keySet removes the entries from the map itself; the wire keys are
            // removed here and written back below, so only the getter values remain under those
            // names.
            bodyDataDictionary.keySet().removeAll(keysToBeTrimmed); // remove unwanted keys from request object

            bodyDataDictionary.put("account_iban", getCountryIdentifierValue());
            bodyDataDictionary.put("account_owner", addBankAccountRequestObject.getAccount_holder_name());
            bodyDataDictionary.put("account_number", addBankAccountRequestObject.getAccount_number());
            bodyDataDictionary.put("bank_name", addBankAccountRequestObject.getBank_name());
            bodyDataDictionary.put("bank_branch", addBankAccountRequestObject.getBranch_name());
            // String.valueOf gives the nationality value in string form before it is stored.
            bodyDataDictionary.put("nationality", (String.valueOf(addBankAccountRequestObject.getNationality())));

            return bodyDataDictionary;
        }
        // Returned when the service description has no request object.
        return null;
    }

    /**
     * getter for country identifier value for request
     * @return country identifier value
     */
    private String getCountryIdentifierValue() {
        // Reads the request object without a null check, relying on bodyDataForRequest having
        // checked it first.
        AddEditBankAccountRequestObject addBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        return addBankAccountRequestObject.getCountry_identifier_value();
    }

    /**
     * getter for customer Id for request
     * @return customer id
     */
    private String getCustomerId() {
        AddEditBankAccountRequestObject addBankAccountRequestObject = (AddEditBankAccountRequestObject) getServiceDescription().getRequestObject();
        return addBankAccountRequestObject.getCustomerId();
    }

    /**
     * key_api to overwrite the super functionality to remove unnecessary keys from request
     */
    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Extends the base list with the six wire keys and customerId; bodyDataForRequest uses it
        // to strip those names before writing fresh values.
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
        // Builds appVersion/customers/<customerId>/banks, e.g. appVersion "v2" and customer id
        // "42" give "v2/customers/42/banks".
        pathForRequest = String.format("%1$s/customers/%2$s/banks", appVersion, getCustomerId());
        return pathForRequest;
    }
}
