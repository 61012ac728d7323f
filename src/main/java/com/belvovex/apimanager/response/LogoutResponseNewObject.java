/*
 * Handles the newer logout reply, which arrives already split into "data" and "meta" entries of
 * the input map, and returns a new LogoutResponseNewObject with no fields filled.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LogoutResponseNewObject
 */
public class LogoutResponseNewObject extends LogoutResponseObject {

    /**
     * LogoutResponseNewObject
     */
    public LogoutResponseNewObject() {

    }

    /**
     * Parsing Response
     *
     * @param data
     * @throws SQException
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject handyResponseObject) throws SQException {
        LogoutResponseNewObject LogoutResponseObjectNew = new LogoutResponseNewObject();
        try {
            // The cast throws ClassCastException when "data" holds something other than a
            // JSONArray, as does the "meta" cast for a non-JSONObject value, and both become
            // ApiParsingException; a missing key gives null and passes.
            JSONArray dataArray = (JSONArray) data.get("data");
            JSONObject metaObj = (JSONObject) data.get("meta");
            return LogoutResponseObjectNew;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + LoginResponseNewObject.class.getCanonicalName());
        }
    }
}
