/*
 * Builds a new response object from a response map. getResponseModel copies the "meta" object's
 * paging and status values into inherited BaseResponseObject fields. Then, when "data" is a JSON
 * array, setCustomerSettingData turns each element into a CustomerSetting in array order. Any
 * exception during parsing, such as a missing "meta" or an element that is not an object, is
 * rethrown as an ApiParsingException naming this class.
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

public class CustomerSettingResponseObject extends BaseResponseObject{
    public ArrayList<CustomerSetting> customerSettingArrayList;

    public ArrayList<CustomerSetting> getCustomerSettingArrayList() {
        return customerSettingArrayList;
    }

    public void setCustomerSettingArrayList(ArrayList<CustomerSetting> customerSettingArrayList) {
        this.customerSettingArrayList = customerSettingArrayList;
    }

    /**
     * Creates one CustomerSetting per element, in order, and an empty array gives an empty list.
     * Each element must be a JSON object, since optJSONObject returns null otherwise and the has
     * checks then throw.
     */
    private  ArrayList<CustomerSetting> setCustomerSettingData(JSONArray jsonArray){
        ArrayList<CustomerSetting> customerSettingArrayList=new ArrayList<CustomerSetting>();

        for (int i=0;i< jsonArray.length();i++){
            CustomerSetting customerSetting=new CustomerSetting();
            JSONObject j=  jsonArray.optJSONObject(i);
            if(j.has("id")){
                // A present but non-numeric id gives NaN through optDouble, whereas an absent key
                // leaves 0.
                customerSetting.setId(j.optDouble("id"));
            }
            if(j.has("customer_id")){
                customerSetting.setCustomerId(j.optDouble("customer_id"));
            }if(j.has("channel_settings_id")){
                // The channel_settings_id key is stored in customerSettingsId, and a non-numeric
                // value becomes 0 through optInt.
                customerSetting.setCustomerSettingsId(j.optInt("channel_settings_id"));
            }if(j.has("is_enabled")){
                customerSetting.setIsEnabled(j.optInt("is_enabled"));
            }if(j.has("created_at")){
                customerSetting.setCreatedAt(j.optString("created_at"));
            }if(j.has("updated_at")){
                customerSetting.setUpdatedAt(j.optString("updated_at"));
            }
            customerSettingArrayList.add(customerSetting);
        }
        return customerSettingArrayList;

    }
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData,
                                               BaseResponseObject node) throws SQException {

        CustomerSettingResponseObject customerSettingResponseObject = new CustomerSettingResponseObject();
        try {
            // A missing "meta" leaves json null, and any other type fails the cast; both end in
            // the catch below.
            JSONObject json = (JSONObject) responseData.get("meta");

            if (json.has("page"))
                customerSettingResponseObject.setPage(json.optString("page"));
            if (json.has("pages"))
                customerSettingResponseObject.setPages(json.optString("pages"));
            if (json.has("response"))
                customerSettingResponseObject.setResponse(json.optString("response"));
            if (json.has("showing"))
                customerSettingResponseObject.setShowing(json.optString("showing"));
            if (json.has("total"))
                customerSettingResponseObject.setTotal(json.optString("total"));          
            if (json.has("status"))
                customerSettingResponseObject.setStatus(json.optString("status"));
            String message = json.optString("message");
            // optString gives an empty string for an absent "message", so error details are set
            // only for a non-empty one.
            if (!TextUtils.isEmpty(message))
                customerSettingResponseObject.setErrorDetails(message);

            Object obj = responseData.get("data");
            // If "data" is absent or is not a JSON array, the list field stays null, not empty.
            if (obj instanceof JSONArray) {

                JSONArray jsonArray = (JSONArray) obj;
                if (jsonArray != null) {
                    customerSettingResponseObject.setCustomerSettingArrayList(setCustomerSettingData(jsonArray));
                }
            }
            return customerSettingResponseObject;

        } catch (Exception e) {
            throw new ApiParsingException(
                    e, "Parsing Error in" + CustomerSettingResponseObject.class.getCanonicalName());
        }


    }
}
