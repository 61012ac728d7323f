/*
 * Parses a KYC-needed reply by hand with org.json rather than Gson. Status, response and message
 * from "meta" are copied onto a new object whatever the status, and the "data" object's keys are
 * mapped one by one into a KycNeededHome attached to it. Missing data keys fall back to 0 or ""
 * through optInt and optString, while a missing "data" entry aborts with ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class KycNeededResponseNewObject extends BaseResponseObject {
    public KycNeededHome kycNeededHome;

    public KycNeededHome getKycNeededHome() {
        return kycNeededHome;
    }

    public void setKycNeededHome(KycNeededHome kycNeededHome) {
        this.kycNeededHome = kycNeededHome;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
        KycNeededResponseNewObject responseObject = new KycNeededResponseNewObject();
        try {
            Object o = response.get("data");
            // data is reparsed from its toString form, so the entry may be a JSONObject or a JSON
            // string; a null entry fails here.
            JSONObject data = new JSONObject(o.toString());

            // meta is optional: when it is null, status, response and message stay unset but data
            // is still read; an absent key inside meta gives "".
            JSONObject meta = ((JSONObject) response.get("meta"));
            if (null != meta) {
                responseObject.setStatus(meta.optString("status"));
                responseObject.setResponse(meta.optString("response"));
                responseObject.setMessage(meta.optString("message"));
            }

            KycNeededHome kycNeededHome = new KycNeededHome();
            kycNeededHome.setDocumentsNeeded(data.optInt("documents_needed"));
            kycNeededHome.setDeeplink_url(data.optString("deeplink_url"));
            kycNeededHome.setDeeplinkTitle(data.optString("deeplink_title"));
            kycNeededHome.setKycMessage(data.optString("kyc_message"));
            kycNeededHome.setKycNeededCount(data.optInt("kyc_needed_count"));
            // For example, {"kyc_title":"Verify"} gives getTitle() "Verify", and without that key
            // the title is "".
            kycNeededHome.setTitle(data.optString("kyc_title"));
            responseObject.setKycNeededHome(kycNeededHome);
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + KycNeededResponseNewObject.class.getCanonicalName());
        }
        return responseObject;
    }
}
