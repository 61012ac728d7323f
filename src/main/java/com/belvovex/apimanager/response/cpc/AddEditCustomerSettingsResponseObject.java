/*
 * Turns a response map into a new instance of this class. getResponseModel copies the paging and
 * status values from the "meta" JSON object into the inherited BaseResponseObject fields. Then,
 * when "data" is a JSON array, setCustomerSettingData maps each element to an
 * AddEditChannelSetting. Any failure along the way, such as a missing "meta" or an array element
 * that is not an object, surfaces as ApiParsingException.
 */
package com.belvovex.apimanager.response.cpc;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddEditCustomerSettingsResponseObject extends BaseResponseObject{

    public ArrayList<AddEditChannelSetting>    addEditChannelSettingArrayList;

    public ArrayList<AddEditChannelSetting> getAddEditChannelSettingArrayList() {
        return addEditChannelSettingArrayList;
    }

    public void setAddEditChannelSettingArrayList(ArrayList<AddEditChannelSetting> addEditChannelSettingArrayList) {
        this.addEditChannelSettingArrayList = addEditChannelSettingArrayList;
    }

    /**
     * Builds a fresh list in array order, one entry per element, and an empty array yields an
     * empty list. Every element must be a JSON object, since optJSONObject returns null otherwise
     * and the has call then throws.
     */
    private  ArrayList<AddEditChannelSetting> setCustomerSettingData(JSONArray jsonArray){
        ArrayList<AddEditChannelSetting> addEditChannelSettingArrayList=new ArrayList<AddEditChannelSetting>();

        for (int i=0;i< jsonArray.length();i++){
            AddEditChannelSetting addEditChannelSetting=new AddEditChannelSetting();
            JSONObject j=  jsonArray.optJSONObject(i);
            // Each key is checked first, so a missing key leaves its field at 0 or null. A present
            // but non-numeric id becomes 0 through optInt.
            if(j.has("channel_settings_id")){
                addEditChannelSetting.setChannelSettingId(j.optInt("channel_settings_id"));
            }if(j.has("status")){
                addEditChannelSetting.setStatus(j.optString("status"));
            }




            addEditChannelSettingArrayList.add(addEditChannelSetting);
        }
        return addEditChannelSettingArrayList;

    }
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData,
                                               BaseResponseObject node) throws SQException {

        // Fills a new object, so the fields of the instance this is called on are left as they
        // were.
        AddEditCustomerSettingsResponseObject addEditCustomerSettingsResponseObject = new AddEditCustomerSettingsResponseObject();
        try {
            JSONObject json = (JSONObject) responseData.get("meta");

            if (json.has("page"))
                addEditCustomerSettingsResponseObject.setPage(json.optString("page"));
            if (json.has("pages"))
                addEditCustomerSettingsResponseObject.setPages(json.optString("pages"));
            if (json.has("response"))
                addEditCustomerSettingsResponseObject.setResponse(json.optString("response"));
            if (json.has("showing"))
                addEditCustomerSettingsResponseObject.setShowing(json.optString("showing"));
            if (json.has("total"))
                addEditCustomerSettingsResponseObject.setTotal(json.optString("total"));          
            if (json.has("status"))
                addEditCustomerSettingsResponseObject.setStatus(json.optString("status"));
            String message = json.optString("message");
            // optString yields an empty string when "message" is absent, so error details are set
            // only for a non-empty message.
            if (!TextUtils.isEmpty(message))
                addEditCustomerSettingsResponseObject.setErrorDetails(message);

            Object obj = responseData.get("data");
            // If "data" is missing or is not a JSON array, the list field stays null rather than
            // empty.
            if (obj instanceof JSONArray) {

                JSONArray jsonArray = (JSONArray) obj;
                if (jsonArray != null) {
                    addEditCustomerSettingsResponseObject.setAddEditChannelSettingArrayList(setCustomerSettingData(jsonArray));
                }
            }
            return addEditCustomerSettingsResponseObject;

        } catch (Exception e) {
            throw new ApiParsingException(
                    e, "Parsing Error in" + AddEditCustomerSettingsResponseObject.class.getCanonicalName());
        }

    }
}
