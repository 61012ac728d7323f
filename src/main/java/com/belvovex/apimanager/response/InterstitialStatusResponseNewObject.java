/*
 * Parses an interstitial status reply into an InterstitialStatus model held on a new
 * InterstitialStatusResponseNewObject. getResponseModel copies status, response and message from
 * "meta" when it is present and reads the login-related values from "data". Any failure is
 * rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class InterstitialStatusResponseNewObject extends BaseResponseObject {

    public InterstitialStatus interstitialStatus;

    public InterstitialStatus getInterstitialStatus() {
        return interstitialStatus;
    }

    public void setInterstitialStatus(final InterstitialStatus interstitialStatus) {
        this.interstitialStatus = interstitialStatus;
    }

    @Override public BaseResponseObject getResponseModel(final HashMap<String, Object> responseBundleHashMap,
        final BaseResponseObject baseResponseObject) throws SQException {

        InterstitialStatusResponseNewObject interstitialStatusResponseObject = new InterstitialStatusResponseNewObject();
        try {
            final Object dataObject = responseBundleHashMap.get("data");
            // Rebuilding from toString accepts "data" either as a JSONObject or as its JSON text.
            // A missing "data" throws on toString and ends in ApiParsingException.
            JSONObject dataJsonObject = new JSONObject(dataObject.toString());
            JSONObject metaObject = (JSONObject) responseBundleHashMap.get("meta");

            // Unlike "data", "meta" is optional here; without it the base status fields stay
            // unset.
            if (metaObject != null) {
                interstitialStatusResponseObject.setStatus(metaObject.optString("status"));
                interstitialStatusResponseObject.setResponse(metaObject.optString("response"));
                interstitialStatusResponseObject.setMessage(metaObject.optString("message"));
            }

            InterstitialStatus interstitialStatus = new InterstitialStatus();
            // Absent keys take the opt defaults: 0 for status, id_customer and exp, false for the
            // flags, and an empty string for the token and the email.
            interstitialStatus.setStatus(dataJsonObject.optInt("status"));
            interstitialStatus.setFirstLogin(dataJsonObject.optBoolean("first_login"));
            interstitialStatus.setVerificationNeeded(dataJsonObject.optBoolean("verification_needed"));
            interstitialStatus.setIdCustomer(dataJsonObject.optLong("id_customer"));
            interstitialStatus.setWhiteListed(dataJsonObject.optBoolean("whitelisted"));
            interstitialStatus.setAuthportalToken(dataJsonObject.optString("authportal_token"));
            interstitialStatus.setExp(dataJsonObject.optLong("exp"));
            interstitialStatus.setEmail(dataJsonObject.optString("email"));

            interstitialStatusResponseObject.setInterstitialStatus(interstitialStatus);
        } catch (final Exception exception) {
            throw new ApiParsingException(exception,
                "Parsing Error in" + InterstitialStatusResponseNewObject.class.getCanonicalName());
        }
        return interstitialStatusResponseObject;
    }
}
