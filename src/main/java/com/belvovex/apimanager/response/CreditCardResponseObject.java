/*
 * Turns a credit-card API response string into a new CreditCardResponseObject. getResponseModel
 * parses the "response" entry as JSON and walks nodes where each child sits under "@nodes" as an
 * array, using only that array's first element. It reads the error count from the request's errors
 * node. A count of 1 or more fills the error type and details. Otherwise the options node supplies
 * the submit URI, the two parameter maps, the optional request method and type, and a saved-card
 * record. Any exception is printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.creditcard.UserInputSavedCreditCard;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CreditCardResponseObject extends BaseResponseObject {

    /**
     * Left null unless the options node has a request_type array; request_method follows the same
     * rule.
     */
    public String request_type;

    public String request_method;

    public String submit_uri;

    public HashMap<String, String> preDefinedParams;

    public HashMap<String, String> user_input_params;

    /**
     * Set only when the user-input parameters contain a "p1" key; otherwise it stays null.
     */
    public UserInputSavedCreditCard userInputSavedCreditCard;

    private HashMap<String, String> getPreDefineMethod(JSONObject jsonObject) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, jsonObject.getJSONArray(key).getJSONObject(0).optString("@value"));
            }
        }
        return hashMap;
    }

    private UserInputSavedCreditCard getSavedCreditCard(JSONObject jsonObject) throws Exception {
        UserInputSavedCreditCard userInputSavedCreditCard = new UserInputSavedCreditCard();
        userInputSavedCreditCard.setP1(jsonObject.optJSONArray("p1").optJSONObject(0).optString("@value"));
        userInputSavedCreditCard.setP2(jsonObject.optJSONArray("p2").optJSONObject(0).optString("@value"));
        userInputSavedCreditCard.setP3(jsonObject.optJSONArray("p3").optJSONObject(0).optString("@value"));
        userInputSavedCreditCard.setP4(jsonObject.optJSONArray("p4").optJSONObject(0).optString("@value"));
        userInputSavedCreditCard.setP5(jsonObject.optJSONArray("p5").optJSONObject(0).optString("@value"));
        return userInputSavedCreditCard;

    }

    private HashMap<String, String> getUserInputParamMethod(JSONObject jsonObject) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, jsonObject.getJSONArray(key).getJSONObject(0).optString("@value"));
            }
        }
        return hashMap;
    }

    public HashMap<String, String> getPreDefinedParams() {
        return preDefinedParams;
    }

    public String getRequest_method() {
        return request_method;
    }

    public String getRequest_type() {
        return request_type;
    }

    /**
     * Fills and returns a new instance; the fields of this object are not changed.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> parsedHashObject, BaseResponseObject jsonModelObjectClass) throws SQException {

        CreditCardResponseObject creditCardResponseObject = new CreditCardResponseObject();
        try {

            // The "response" entry must be a String. Any other type fails the cast, and the
            // failure is rethrown as a parsing error.
            String responseString = (String) parsedHashObject.get("response");

            JSONObject mainJsonObject = new JSONObject(responseString);

            // Path: root "@nodes" → request[0] → "@nodes" → errors[0]. A missing step makes a
            // later call run on null and throw.
            JSONObject errorJsonObject = mainJsonObject.optJSONObject("@nodes").optJSONArray("request").
                    optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);

            // A missing count reads as 0. Only a count of 1 or more takes the error branch; 0
            // parses the options.
            creditCardResponseObject.setError(errorJsonObject.optJSONObject("@attributes").optInt("count"));

            if (creditCardResponseObject.getError() >= 1) {

                // The cast needs "@value" to be a string or absent, since a null casts without
                // error.
                creditCardResponseObject.setErrorType((String) errorJsonObject.optJSONObject("@nodes").
                        optJSONArray("error").optJSONObject(0).opt("@value"));

                creditCardResponseObject.setErrorDetails((String) errorJsonObject.optJSONObject("@nodes").
                        optJSONArray("error_details").optJSONObject(0).opt("@value"));

            } else {

                // Path: root "@nodes" → result[0] → "@nodes" → options[0] → "@nodes". It is read
                // only when the error count is 0.
                JSONObject optionsJSONObject = mainJsonObject.optJSONObject("@nodes").
                        optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").
                        optJSONArray("options").optJSONObject(0).optJSONObject("@nodes");

                // Unlike request_method and request_type, the submit_uri, pre_defined_params and
                // user_input_params arrays must exist here, or the chained call throws.
                creditCardResponseObject.setSubmit_uri(optionsJSONObject.optJSONArray("submit_uri").optJSONObject(0).optString("@value"));

                creditCardResponseObject.setPreDefinedParams(getPreDefineMethod(optionsJSONObject.optJSONArray("pre_defined_params").
                        optJSONObject(0).optJSONObject("@nodes")));

                creditCardResponseObject.setUser_input_params(getUserInputParamMethod(optionsJSONObject.optJSONArray("user_input_params").
                        optJSONObject(0).optJSONObject("@nodes")));

                if (optionsJSONObject.optJSONArray("request_method") != null) {
                    creditCardResponseObject.setRequest_method(optionsJSONObject.optJSONArray("request_method").
                            optJSONObject(0).optString("@value"));
                }
                if (optionsJSONObject.optJSONArray("request_type") != null) {
                    creditCardResponseObject.setRequest_type(optionsJSONObject.optJSONArray("request_type").
                            optJSONObject(0).optString("@value"));
                }

                // Both checks are needed: "@nodes" may be absent, and only "p1" is tested before
                // getSavedCreditCard reads all five keys.
                if ((optionsJSONObject.optJSONArray("user_input_params").optJSONObject(0).
                        optJSONObject("@nodes") != null) && (optionsJSONObject.optJSONArray("user_input_params").optJSONObject(0).
                        optJSONObject("@nodes").has("p1"))) {
                    creditCardResponseObject.setUserInputSavedCreditCard(getSavedCreditCard(optionsJSONObject.optJSONArray("user_input_params").
                            optJSONObject(0).optJSONObject("@nodes")));
                }

            }
            creditCardResponseObject.toString();
            return creditCardResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + CreditCardResponseObject.class.getCanonicalName());
        }
    }

    public String getSubmit_uri() {
        return submit_uri;
    }

    public UserInputSavedCreditCard getUserInputSavedCreditCard() {
        return userInputSavedCreditCard;
    }

    public HashMap<String, String> getUser_input_params() {
        return user_input_params;
    }

    public void setPreDefinedParams(HashMap<String, String> preDefinedParams) {
        this.preDefinedParams = preDefinedParams;
    }

    public void setRequest_method(String request_method) {
        this.request_method = request_method;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setSubmit_uri(String submit_uri) {
        this.submit_uri = submit_uri;
    }

    public void setUserInputSavedCreditCard(UserInputSavedCreditCard userInputSavedCreditCard) {
        this.userInputSavedCreditCard = userInputSavedCreditCard;
    }

    public void setUser_input_params(HashMap<String, String> user_input_params) {
        this.user_input_params = user_input_params;
    }
}
