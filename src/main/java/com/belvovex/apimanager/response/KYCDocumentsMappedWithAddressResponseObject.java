/*
 * Builds a response object from an API reply held in a map. Gson binds the "data" JSON onto a new
 * instance, and the message it carries is moved into responseMessage. When "meta" has a status
 * other than "200", that status, the "response" text and any non-empty "message" are copied on as
 * error fields. Any exception along the way is wrapped in ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class KYCDocumentsMappedWithAddressResponseObject extends BaseResponseObject {
    public int success;
    public String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }



    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject response1) throws SQException {
        try {
            // "data" must be a JSONObject: another type fails the cast, and a null entry fails at
            // toString.
            JSONObject responseJsonObject = (JSONObject) response.get("data");
            Gson gson = new Gson();
            KYCDocumentsMappedWithAddressResponseObject kycDocumentsMappedWithAddressResponseObject = gson.fromJson(responseJsonObject.toString(), KYCDocumentsMappedWithAddressResponseObject.class);

            // getMessage must be read before setMessage("") clears the inherited message, or the
            // bound text is lost; callers then read it from getResponseMessage.
            kycDocumentsMappedWithAddressResponseObject.setResponseMessage(kycDocumentsMappedWithAddressResponseObject.getMessage());
            kycDocumentsMappedWithAddressResponseObject.setMessage("");


            // "meta" is required: if it is absent, calling has on null throws, and the whole parse
            // fails even though data was already bound.
            JSONObject metaNodes = (JSONObject) response.get("meta");

            // For example, status "404" with message "Not found" sets status "404" and error
            // details "Not found", while "200" or no status leaves them as Gson bound them.
            if (metaNodes.has("status")) {
                if (!"200".equalsIgnoreCase(metaNodes.optString("status"))) {

                    kycDocumentsMappedWithAddressResponseObject.setStatus(metaNodes.optString("status"));
                    if (metaNodes.has("response")) {
                        kycDocumentsMappedWithAddressResponseObject.setResponse(metaNodes.optString("response"));
                    }

                    String message = metaNodes.optString("message");
                    if (!TextUtils.isEmpty(message)) {
                        kycDocumentsMappedWithAddressResponseObject.setErrorDetails(message);
                    }

                }
            }
            return kycDocumentsMappedWithAddressResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Other Parsing Error in" + KYCDocumentsMappedWithAddressResponseObject.class.getCanonicalName());
        }
    }
}
