package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Class to parse the response for the SMS verification code api.
 */
public class GetSMSVerificationCodeResponseObject extends BaseResponseObject {
    public boolean isSuccess;
    public String requestToken;

    /***
     * Parsing the response to GetSMSVerificationCodeResponseObject
     *
     * @param bundle
     *         Map containing the response key and response value
     * @param responseObject
     * @return GetSMSVerificationCodeResponseObject containing all the parsed data
     * @throws SQException
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> bundle, BaseResponseObject
            responseObject)
            throws SQException {
        GetSMSVerificationCodeResponseObject getSMSResponse = new
                GetSMSVerificationCodeResponseObject();
        try {
            // Here the bundle carries already-parsed "data" and "meta" objects rather than a raw
            // "response" string.
            JSONObject data = (JSONObject) bundle.get("data");
            JSONObject meta = (JSONObject) bundle.get("meta");
            // A missing part is skipped, leaving isSuccess false and requestToken null.
            if (meta != null) {
                seMetaValues(getSMSResponse, meta);
            }
            if (data != null) {
                // The same instance comes back, so the meta values set above are kept.
                getSMSResponse = getSMSVerificationCode(getSMSResponse, data);
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException when a bundle value is not a JSONObject,
            // is rethrown as an ApiParsingException.
            throw new ApiParsingException(e, "Parsing Error in" + GetSMSVerificationCodeResponseObject.class.getCanonicalName());
        }
        return getSMSResponse;
    }

    /***
     * Method to parse the verification code request result
     *
     * @param coVerificationCodeResponseObject
     *         GetSMSVerificationCodeResponseObject to add the result data
     * @param jsonObject
     *         Json object containing the result data
     * @return GetSMSVerificationCodeResponseObject containing the success flag and request token
     * @throws Exception
     */
    private GetSMSVerificationCodeResponseObject getSMSVerificationCode(GetSMSVerificationCodeResponseObject
                                                                coVerificationCodeResponseObject,
                                                        JSONObject jsonObject) throws Exception {
        // optBoolean gives false when the key is missing. optString gives "" when the token is
        // missing.
        boolean success = jsonObject.optBoolean("success");
        String requestToken = jsonObject.optString("request_token");
        coVerificationCodeResponseObject.setSuccess(success);
        coVerificationCodeResponseObject.setRequestToken(requestToken);
        return coVerificationCodeResponseObject;
    }

    /***
     * Method to get the meta values for the api response
     *
     * @param packagesOffersResponseObject
     *         GetSMSVerificationCodeResponseObject to receive the meta values
     * @param jsonObject
     *         Json object containing the meta data
     * @throws Exception
     */
    private void seMetaValues(GetSMSVerificationCodeResponseObject packagesOffersResponseObject,
                              JSONObject jsonObject) throws Exception {

        // The has checks leave a field unset when its key is absent. optString renders numbers as
        // text, so a page of 2 becomes "2".
        if (jsonObject.has("message")) {
            packagesOffersResponseObject.setMessage(jsonObject.optString("message"));
        }
        if (jsonObject.has("page")) {
            packagesOffersResponseObject.setPage(jsonObject.optString("page"));
        }
        if (jsonObject.has("pages")) {
            packagesOffersResponseObject.setPages(jsonObject.optString("pages"));
        }
        if (jsonObject.has("response")) {
            packagesOffersResponseObject.setResponse(jsonObject.optString("response"));
        }
        if (jsonObject.has("showing")) {
            packagesOffersResponseObject.setShowing(jsonObject.optString("showing"));
        }
        if (jsonObject.has("total")) {
            packagesOffersResponseObject.setTotal(jsonObject.optString("total"));
        }

        if (jsonObject.has("status")) {
            packagesOffersResponseObject.setStatus(jsonObject.optString("status"));
        }
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
