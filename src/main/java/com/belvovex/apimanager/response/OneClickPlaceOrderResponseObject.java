/*
 * Parses the one click place order reply into a new OneClickPlaceOrderResponseObject. A reply
 * starting with "<form" is kept whole as the payment gateway HTML form, and nothing else is read.
 * Any other reply is parsed as JSON in nested @nodes form. A nonzero error count fills the error
 * type and details. A zero count reads the order id, message and cart flag, plus the payment
 * provider's submit URI, method, type and parameter maps when present. The two private helpers
 * flatten a JSON object into a String map, and any failure is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.creditcard.UserInputSavedCreditCard;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Parses the one click place order API response and returns the response pojo object
 */
public class OneClickPlaceOrderResponseObject extends BaseResponseObject {

    public String resultMessage;
    public String submitUri;
    public String requestType;
    public String requestMethod;
    /**
     * Stays null unless user_input_params exists and contains the key p1.
     */
    public HashMap<String, String> user_input_params;
    /**
     * Stays null unless payment_provider_params holds a pre_defined_params object.
     */
    public HashMap<String, String> preDefinedParams;
    public String id_order;
    public boolean addedToCart;
    /**
     * Set only for an HTML form reply, in which case the other fields parsed here keep their
     * defaults.
     */
    public String paymentGatewayHtmlForm;
    public UserInputSavedCreditCard userInputSavedCreditCard;

    /**
     * Copies each top-level key into a String map through optString, so a nested object becomes
     * its JSON text and a null argument yields an empty map. For example {"amount":10} gives
     * {amount="10"}.
     */
    private HashMap<String, String> getPreDefineMethod(JSONObject preDefinedParams) throws Exception {
        HashMap<String, String> fromRes = new HashMap<>();
        if (preDefinedParams != null) {
            Iterator<String> it = preDefinedParams.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                fromRes.put(key, preDefinedParams.optString(key));
            }
        }
        return fromRes;
    }

    /**
     * Same flattening as getPreDefineMethod, applied to the user input parameters.
     */
    private HashMap<String, String> getUserInputParamMethod(JSONObject user_input_params) throws Exception {
        HashMap<String, String> listFromModel = new HashMap<>();
        if (user_input_params != null) {
            Iterator<String> it = user_input_params.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                listFromModel.put(key, user_input_params.optString(key));
            }
        }
        return listFromModel;
    }

    public String getIdOrder() {
        return id_order;
    }

    public String getPaymentGatewayHtmlForm() {
        return paymentGatewayHtmlForm;
    }

    public HashMap<String, String> getPreDefinedParams() {
        return preDefinedParams;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Each call returns a new instance. If "response" is missing, startsWith throws, and a
     * non-String value fails the cast; both end as ApiParsingException.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject responObject) throws SQException {
        OneClickPlaceOrderResponseObject mResponse = new OneClickPlaceOrderResponseObject();
        Object xmlResponse;
        JSONObject jsonObject;
        JSONObject requestJson;
        String id_orderTemp;
        String resultmsg;
        boolean added2cart;
        String submitUri;
        String requestMethod;
        String requestType;

        try {
            xmlResponse = response
                    .get("response");

            String result = (String) xmlResponse;

            // Payment gateway may answer with a raw HTML form instead of JSON
            if (result.startsWith("<form")) {
                mResponse.setPaymentGatewayHtmlForm(result);
                // Early return, so no error count, order id or payment parameters are read for a
                // form reply.
                return mResponse;
            }
            jsonObject = new JSONObject(result);

            requestJson = jsonObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            mResponse.setError(requestJson.optJSONObject("@attributes").optInt("count"));
            // Only an error count of 1 or more takes the error branch; a count of 0 is parsed
            // as a success.
            if (mResponse.getError() >= 1) {
                mResponse.setErrorType((String) requestJson.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                mResponse.setErrorDetails((String) requestJson.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {

                // The success payload sits under two nested result arrays, and its @value is
                // itself a JSON object, so it is read with optJSONObject rather than as a string.
                requestJson = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@value");

                id_orderTemp = requestJson.optString("id_order");
                resultmsg = requestJson.optString("message");
                // optBoolean yields false when added_to_cart is absent or not boolean-like, and
                // the optString calls above yield empty strings for missing keys.
                added2cart = requestJson.optBoolean("added_to_cart");
                mResponse.setResultMessage(resultmsg);
                mResponse.setAddedToCart(added2cart);
                // Without payment_provider_params, the submit URI, method, type and both maps stay
                // null.
                if (requestJson.has("payment_provider_params")) {
                    JSONObject paymentProviderParams = requestJson
                            .optJSONObject("payment_provider_params");
                    submitUri = paymentProviderParams.optString("submit_uri");
                    requestMethod = paymentProviderParams.optString("request_method");
                    requestType = paymentProviderParams.optString("request_type");
                    mResponse.setSubmitUri(submitUri);
                    mResponse.setRequestMethod(requestMethod);
                    mResponse.setRequestType(requestType);
                    if (paymentProviderParams
                            .optJSONObject("pre_defined_params") != null) {
                        mResponse
                                .setPreDefinedParams(getPreDefineMethod(paymentProviderParams
                                        .optJSONObject("pre_defined_params")));
                    }
                    if (paymentProviderParams
                            .optJSONObject("user_input_params") != null) {
                        // Only an object containing p1 is copied, so user input parameters without
                        // that key leave the field null.
                        if (paymentProviderParams
                                .optJSONObject("user_input_params").has("p1")) {
                            mResponse
                                    .setUser_input_params(getUserInputParamMethod(paymentProviderParams
                                            .optJSONObject("user_input_params")));
                        }
                    }
                }
                // Set on every success path, even when id_order was missing and optString returned
                // an empty string.
                mResponse.setIdOrder(id_orderTemp);
            }
        } catch (final Exception e) {
            // The trace is printed before e is passed to the ApiParsingException thrown to the
            // caller.
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + OneClickPlaceOrderResponseObject.class.getCanonicalName());

        }
        return mResponse;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getSubmitUri() {
        return submitUri;
    }

    public UserInputSavedCreditCard getUserInputSavedCreditCard() {
        return userInputSavedCreditCard;
    }

    /**
     * Null unless the reply's user input parameters included p1.
     */
    public HashMap<String, String> getUser_input_params() {
        return user_input_params;
    }

    /**
     * False for error replies, form replies, and successes lacking added_to_cart.
     */
    public boolean isAddedToCart() {
        return addedToCart;
    }

    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }

    public void setIdOrder(String id_order) {
        this.id_order = id_order;
    }

    public void setPaymentGatewayHtmlForm(String paymentGatewayHtmlForm) {
        this.paymentGatewayHtmlForm = paymentGatewayHtmlForm;
    }

    public void setPreDefinedParams(HashMap<String, String> preDefinedParams) {
        this.preDefinedParams = preDefinedParams;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setSubmitUri(String submitUri) {
        this.submitUri = submitUri;
    }

    public void setUserInputSavedCreditCard(UserInputSavedCreditCard userInputSavedCreditCard) {
        this.userInputSavedCreditCard = userInputSavedCreditCard;
    }

    public void setUser_input_params(HashMap<String, String> user_input_params) {
        this.user_input_params = user_input_params;
    }
}
