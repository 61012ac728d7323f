/*
 * Reads an address-check response from a map that already holds parsed JSON under "meta" and
 * "data". getResponseModel fills the receiver itself: meta gives status, response and message, and
 * data gives the show flag, message, names and an optional cx_interception node. The
 * cx_interception node becomes a CXInterception, with its addressIds turned into a list of
 * strings. Any exception is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.CXInterception;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents the data model for the check address response.
 */


public class CheckAddressResponseObject extends BaseResponseObject {

    /**
     * Filled from the data object; each field keeps its previous value when "data" is absent or
     * not a JSONObject.
     */
    public boolean shouldShow;
    public String messageInResponse;
    public String firstname;
    public String lastname;
    public CXInterception cxInterception;

    /**
     * @return CXInterception object
     */
    public CXInterception getCxInterception() {
        return cxInterception;
    }

    /**
     * Sets the CXInterception object
     * @param cxInterception
     */
    public void setCxInterception(CXInterception cxInterception) {
        this.cxInterception = cxInterception;
    }

    /**
     *
     * @return first name
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Sets the first name
     * @param firstname
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     *
     * @return last name
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * Sets the last name
     * @param lastname
     */
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * @return messageInResponse
     */
    public String getMessageInResponse() {
        return messageInResponse;
    }

    /**
     * To set the message in response
     * @param messageInResponse
     */
    public void setMessageInResponse(String messageInResponse) {
        this.messageInResponse = messageInResponse;
    }

    /**
     * @return shouldShow
     */
    public boolean isShouldShow() {
        return shouldShow;
    }

    /**
     * To set if should show
     * @param shouldShow
     */
    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject responseObject) throws SQException {
        BaseResponseObject baseResponseObject;
        try {
            // Unlike the text-based responses, these entries are expected as JSONObject instances,
            // not a JSON string to parse.
            Object metaObject = responseMap.get("meta");
            Object dataObject = responseMap.get("data");

                // A missing entry, or one of another type, is skipped without error, so an empty
                // map still returns normally.
                if (metaObject instanceof JSONObject) {
                    JSONObject responseMetaJson = (JSONObject) metaObject;
                    setMetaValues(responseMetaJson);
                }
                if(dataObject instanceof JSONObject){
                   JSONObject responseDataJson=(JSONObject) dataObject;
                    setDataValues(responseDataJson);
                }
            // The receiver is returned, so a second call overwrites the fields it finds and keeps
            // the rest from the first call.
            baseResponseObject = this;
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + CheckAddressResponseObject.class.getCanonicalName());
        }

        return baseResponseObject;
    }

    /**
     * To set the meta values
     * @param responseMetaJson
     */
    private void setMetaValues(JSONObject responseMetaJson){
        // optString gives "" for any missing meta key, so these values are never null.
        setStatus(responseMetaJson.optString("status"));
        setResponse(responseMetaJson.optString("response"));
        setMessage(responseMetaJson.optString("message"));
    }

    /**
     * To set the data values
     * @param responseDataJson
     */
    private void setDataValues(JSONObject responseDataJson){
        // optBoolean gives false when showMessage is missing or not a boolean, so the message is
        // not shown by default.
        setShouldShow(responseDataJson.optBoolean("showMessage"));
        setMessageInResponse(responseDataJson.optString("message"));
        setFirstname(responseDataJson.optString("firstname"));
        setLastname(responseDataJson.optString("lastname"));
        setCXInterceptionNode(responseDataJson);
    }

    /**
     * To set the CXInterception Node
     * @param responseJsonObject
     */
    private void setCXInterceptionNode(JSONObject responseJsonObject){
        // An entry that is present but not an object gives null here and is skipped, leaving
        // cxInterception unchanged.
        if (responseJsonObject.has("cx_interception")){
            JSONObject cxInterceptionJSONObject = responseJsonObject.optJSONObject("cx_interception");
            if(cxInterceptionJSONObject != null){
                CXInterception cxInterception = new CXInterception();
                cxInterception.setCustomerId(cxInterceptionJSONObject.optString("customerId"));
                cxInterception.setPersistent(cxInterceptionJSONObject.optBoolean("isPersistent"));
                cxInterception.setShowPopup(cxInterceptionJSONObject.optBoolean("showPopup"));
                cxInterception.setImageLink(cxInterceptionJSONObject.optString("imageURL"));
                cxInterception.setPopupMessage(cxInterceptionJSONObject.optString("popupMessage"));
                cxInterception.setPopupWelcome(cxInterceptionJSONObject.optString("popupWelcome"));
                cxInterception.setUpdateButtonCaption(cxInterceptionJSONObject.optString("updateBtnCaption"));
                cxInterception.setRemindMeLaterBtnCaption(cxInterceptionJSONObject.optString("remindMeLaterBtnCaption"));
                JSONArray array = cxInterceptionJSONObject.optJSONArray("addressIds");
                // Without an addressIds array, the list is left unset on the CXInterception rather
                // than set to an empty list.
                if(array != null){
                    cxInterception.setIdAddressList(getStringListofAddressIds(array));
                }
                setCxInterception(cxInterception);
            }
        }
    }

    /**
     * To set the string list of Address IDS
     * @param jsonArray
     * @return ArrayList<String>
     */
    private ArrayList<String> getStringListofAddressIds(JSONArray jsonArray) {
        // Each element is converted with optString, so [12, "A7"] becomes ["12", "A7"].
        int len = jsonArray.length();
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < len; i++)
            list.add(jsonArray.optString(i));
        return list;
    }
}
