/*
 * Reads the already-parsed "meta" and "data" JSON objects from the map into a
 * PrepareAmazonLoginResponseNewObject holding the message, whether verification is needed, and the
 * verification token. Any failure, including a missing or non-JSONObject entry, is printed and
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.oneclickcheckout.OccEligibilityResponseNewObject;

import java.util.HashMap;

import org.json.JSONObject;

public class PrepareAmazonLoginResponseNewObject
        extends BaseResponseObject {

    public boolean verificationNeeded;
    public String verificationToken;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject baseResponse) throws SQException {

        PrepareAmazonLoginResponseNewObject obj = new PrepareAmazonLoginResponseNewObject();
        try {
            // A missing key gives null here and the next dereference throws, which becomes the
            // ApiParsingException below.
            JSONObject meta = (JSONObject) map.get("meta");
            JSONObject data = (JSONObject) map.get("data");

            // The cast throws if message is not a string, which is rethrown below in the same way.
            obj.setMessage((String) meta.opt("message"));
            // Absent keys give false and an empty string rather than failing.
            obj.setVerificationNeeded(data.optBoolean("verification_needed"));
            obj.setVerificationToken(data.optString("verification_token"));

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + OccEligibilityResponseNewObject.class.getCanonicalName());
        }

        return obj;

    }

    public String getVerificationToken() {
        return verificationToken;
    }

    public boolean isVerificationNeeded() {
        return verificationNeeded;
    }

    public void setVerificationNeeded(boolean verificationNeeded) {
        this.verificationNeeded = verificationNeeded;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }
}
