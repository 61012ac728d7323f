/*
 * Turns a map of parsed JSON response parts into a new FacebookPasswordConfigResponseObject
 * holding a key and an integer value from "data" plus status, response and message from "meta".
 * getResponseModel fills the new object through its setters and turns any exception raised while
 * parsing into an ApiParsingException.
 */
package com.belvovex.apimanager.response.facebookpasswordconfig;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class FacebookPasswordConfigResponseObject extends BaseResponseObject {


    public String key;
    public int value;

    public String getKey() {
        return key;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> mData, BaseResponseObject res) throws SQException {
        FacebookPasswordConfigResponseObject passwordConfigResponseObject = new FacebookPasswordConfigResponseObject();
        try {

            Object object = mData.get("data");
            // A missing "data" entry, or one whose text is "null" in any letter case, leaves key
            // null and value 0.
            if (object != null && !"null".equalsIgnoreCase(object.toString())) {
                JSONObject data = null;
                // Data in any form other than a JSONObject is skipped without error.
                if (object instanceof JSONObject) {
                    data = (JSONObject) object;

                    if (data.has("key")) {
                        passwordConfigResponseObject.setKey(data.optString("key"));
                    }

                    if (data.has("value")) {
                        // optInt yields 0 when the value cannot be read as a number.
                        passwordConfigResponseObject.setValue(data.optInt("value"));
                    }
                }
            }

            // If "meta" is absent, the null dereference below is caught and rethrown as
            // ApiParsingException.
            JSONObject meta = (JSONObject) mData.get("meta");
            passwordConfigResponseObject.setStatus(meta.optString("status"));
            passwordConfigResponseObject.setResponse(meta.optString("response"));
            passwordConfigResponseObject.setMessage(meta.optString("message"));


            return passwordConfigResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in " + FacebookPasswordConfigResponseObject.class.getCanonicalName());
        }
    }

    public int getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
