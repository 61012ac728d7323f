/*
 * Parses the raw JSON text under "response", using the same nested "@nodes" layout as
 * UserAccountResponse. It reads the error count from request[0].errors[0]. A positive count fills
 * the error type and details, and a count of zero reads the numeric code from
 * result[0].verification_code[0]. A missing node surfaces as a NullPointerException, which is
 * wrapped in ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyMobileGetVerificationCodeResponseObject extends BaseResponseObject {

    /**
     * 0 after an error reply, or when the value is missing or not numeric.
     */
    public int verificationCode;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHashMap,
                                               BaseResponseObject baseResponseObject) throws SQException {

        VerifyMobileGetVerificationCodeResponseObject responseObject = new VerifyMobileGetVerificationCodeResponseObject();
        String response = null;
        try {
            response = (String) jsonHashMap.get("response");
            JSONObject json = new JSONObject(response);
            JSONObject errorNode = json.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0)
                    .optJSONObject("@nodes").optJSONArray("errors")
                    .optJSONObject(0);
            // optInt gives 0 when "count" is absent, which selects the verification-code branch.
            responseObject.setError(errorNode.optJSONObject("@attributes").optInt("count"));
            // Any error count above 0 fills the error fields; a count of 0 reads the
            // verification code.
            if (responseObject.getError() > 0) {
                responseObject.setErrorType((String) errorNode.optJSONObject("@nodes")
                        .optJSONArray("error").optJSONObject(0).opt("@value"));
                responseObject.setErrorDetails((String) errorNode.optJSONObject("@nodes")
                        .optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {
                // optInt also converts numeric strings, and because the value is stored as an int,
                // leading zeros are lost; for example, "0421" becomes 421.
                responseObject
                        .setVerificationCode(json.optJSONObject("@nodes").optJSONArray("result")
                                .optJSONObject(0).optJSONObject("@nodes").optJSONArray("verification_code")
                                .optJSONObject(0).optInt("@value"));
            }
            responseObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e,
                    "Parsing Error in" + VerifyMobileGetVerificationCodeResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }

    public int getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }

}
