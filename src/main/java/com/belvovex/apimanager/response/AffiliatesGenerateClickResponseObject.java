/*
 * Parses an affiliate click response by reading the "data" entry of the response map as a JSON
 * object and copying its click_id string into a new instance, which is returned. The baseModel
 * argument is not read. Any parsing failure is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.supercategory.SuperCategoryResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AffiliatesGenerateClickResponseObject extends BaseResponseObject {
    public String click_id;

    public String getClick_id() {
        return click_id;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {
        AffiliatesGenerateClickResponseObject clickResponseObject = new AffiliatesGenerateClickResponseObject();
        try {
            // The cast throws ClassCastException if "data" holds something other than a
            // JSONObject, and the catch rewraps it. A missing entry gives null and leaves click_id
            // null.
            JSONObject responseObject = (JSONObject) responseData.get("data");

            if (null != responseObject) {
                if (responseObject.has("click_id")) {
                    clickResponseObject.setClick_id(responseObject.optString("click_id"));
                }
            }

        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + SuperCategoryResponseObject.class.getCanonicalName());
        }
        return clickResponseObject;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }
}
