/*
 * Turns the nonce call's raw reply into a new NonceResponseObject. The reply is a JSON string
 * under the "response" key. The code reads the error count from the first request's first errors
 * node. A count of one or more copies the first error type and details; otherwise the value of the
 * first nonce node in the first result is taken.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses the nonce API response and returns the response pojo object
 */
public class NonceResponseObject extends BaseResponseObject {

    /**
     * Holds the parsed nonce, and stays null when the reply reports errors.
     */
    public String nonce;

    public String getNonce() {
        return nonce;
    }

    /**
     * Fills and returns a fresh object, not this one. Any failure while reading is rethrown as
     * ApiParsingException, including a node missing from the chain, where an opt call returns null
     * and the next call throws.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject responObject) throws SQException {
        NonceResponseObject mResponse = new NonceResponseObject();

        String xmlResponse;
        JSONObject jsonObject;
        JSONObject requestJson;
        String nonce = null;
        try {
            xmlResponse = (String) response
                    .get("response");
            jsonObject = new JSONObject(xmlResponse);

            requestJson = jsonObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            mResponse.setError(requestJson.optJSONObject("@attributes").optInt("count"));

            // Only a count of 1 or more counts as an error; 0 goes on to read
            // the nonce.
            if (mResponse.getError() >= 1) {
                mResponse.setErrorType((String) requestJson.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                mResponse.setErrorDetails((String) requestJson.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {
                // optString gives an empty string, not null, when the nonce node has no @value.
                nonce = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("nonce").optJSONObject(0).optString("@value");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + NonceResponseObject.class.getCanonicalName());

        }

        // Runs after both branches, so an error reply carries a null nonce.
        mResponse.setNonce(nonce);

        return mResponse;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

}
