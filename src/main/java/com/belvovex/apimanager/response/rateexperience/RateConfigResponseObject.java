/*
 * Builds a RateConfigResponseObject from a response map whose "meta" entry is a JSONObject and
 * whose "data" entry may be one. A fresh instance receives the status, response and message from
 * meta. The "value" from data becomes the current pop-up page only when the status text is exactly
 * "200". Any exception raised while parsing is printed and rethrown as an ApiParsingException.
 */
package com.belvovex.apimanager.response.rateexperience;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RateConfigResponseObject extends BaseResponseObject {

    /**
     * Stays null unless the status is "200" and the data object holds a "value" key.
     */
    public String currentPopUpPage;

    public String getCurrentPopUpPage() {
        return currentPopUpPage;
    }

    public void setCurrentPopUpPage(String currentPopUpPage) {
        this.currentPopUpPage = currentPopUpPage;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject requestModel) throws SQException {
        RateConfigResponseObject responseObject = new RateConfigResponseObject();
        try {
            // A missing "meta" entry, or one that is not a JSONObject, makes this step or the next
            // one throw, and the catch below turns that into an ApiParsingException.
            JSONObject metaObject = (JSONObject) responseMap.get("meta");
            responseObject.setStatus(metaObject.optString("status"));
            responseObject.setResponse(metaObject.optString("response"));
            responseObject.setErrorDetails(metaObject.optString("message"));
            Object dataObj = responseMap.get("data");
            if (dataObj instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) dataObj;
                // This is a plain string comparison, so a status such as "201" leaves the page
                // unset while the meta fields are still copied.
                if ("200".equals(responseObject.getStatus())) {
                    if (dataObject != null && dataObject.has("value")) {
                        responseObject.setCurrentPopUpPage(dataObject.optString("value"));
                    }
                }
            }
            return responseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + RateConfigResponseObject.class.getCanonicalName());
        }
    }
}
