/*
 * Turns the add-mobile-device reply into a new response object. The reply text from the map's
 * "response" key is parsed and walked to the first errors entry and the first result entry. An
 * error count of 1 or more copies the error code and details. Otherwise the add and update values
 * are read from the result with optInt, so a missing @value becomes 0.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add Mobile Device Response
 */
public class AddMobileDeviceResponseObject extends BaseResponseObject {
    /**
     * Boxed, so add and update stay null when the error branch is taken instead of becoming 0.
     */
    public Integer add;
    public Integer update;

    public Integer getAdd() {
        return add;
    }

    public Integer getUpdate() {
        return update;
    }

    public void setAdd(Integer add) {
        this.add = add;
    }

    public void setUpdate(Integer update) {
        this.update = update;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
        // The passed baseResponseObject is not used; a new instance is filled and returned.
        AddMobileDeviceResponseObject addMobileDeviceResponseObject = new AddMobileDeviceResponseObject();
        try{
            String responseText = (String) responseMap.get("response");
            JSONObject root = new JSONObject(responseText);
            JSONObject requestOBJ = root.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
            JSONObject errorobj = requestOBJ.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            JSONObject resultOBJ = root.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0);

            // This is read before the error check, so the reply must contain a result node even
            // when it reports an error.
            JSONObject resultOBJnodes = resultOBJ.optJSONObject("@nodes");

            // Only a count of 1 or more reads error and error_details. A count of 0 is treated
            // as success.
            addMobileDeviceResponseObject.setError(errorobj.optJSONObject("@attributes").optInt("count"));
            if(addMobileDeviceResponseObject.getError() >= 1) {
                String error =  (String) errorobj.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                addMobileDeviceResponseObject.setErrorType(error);
                addMobileDeviceResponseObject.setErrorDetails((String) errorobj.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }else {
                int add = resultOBJnodes.optJSONArray("add").optJSONObject(0).optInt("@value");
                addMobileDeviceResponseObject.setAdd(add);

                int update = resultOBJnodes.optJSONArray("update").optJSONObject(0).optInt("@value");
                addMobileDeviceResponseObject.setUpdate(update);
            }
            addMobileDeviceResponseObject.toString();
            return addMobileDeviceResponseObject ;
        }catch (JSONException e) {
            // Only JSONException is wrapped here: the stack trace is printed, then the exception
            // is rethrown as ApiParsingException.
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + AddMobileDeviceResponseObject.class.getCanonicalName());
        }
    }
}
