/*
 * Builds a governorate list and status fields from a response map whose "data" should be a
 * JSONArray and whose "meta" should be a JSONObject. Each part is parsed only when it has that
 * type; otherwise it is skipped, which leaves the list empty or the meta fields unset. Errors
 * inside either part become ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Governorate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GovernorateResponseObject extends BaseResponseObject {

    /**
     * Starts as an empty list, so getListGovernorate returns an empty list, not null, when "data"
     * is absent or not a JSONArray.
     */
    public ArrayList<Governorate> listGovernorate =new ArrayList<>();


    /**
     * Replaces the target's list as a whole. getJSONObject throws JSONException for any element
     * that is not an object, which aborts the entire parse. A missing id or name becomes "" via
     * optString.
     */
    private void setDataValues(GovernorateResponseObject responseObject, JSONArray dataResult) throws JSONException {

        ArrayList<Governorate> listGovernorate = new ArrayList<>();
        for(int i=0;i<dataResult.length();i++) {
            JSONObject actualJsonObject = dataResult.getJSONObject(i);
            String id=actualJsonObject.optString("id_governorate");
            String name=actualJsonObject.optString("governorate_name");

            Governorate govObj=new Governorate();
            govObj.setId(id);
            govObj.setName(name);

            listGovernorate.add(govObj);

        }
        responseObject.setListGovernorate(listGovernorate);
    }
    private void setListGovernorate(ArrayList<Governorate> listGovernorate) {
        this.listGovernorate = listGovernorate;
    }

    /**
     * Each missing meta key is stored as "", since optString returns that default.
     */
    private void setMetaValues(GovernorateResponseObject responseObject, JSONObject metaResult) {
        responseObject.setStatus(metaResult.optString("status"));
        responseObject.setResponse(metaResult.optString("response"));
        responseObject.setMessage(metaResult.optString("message"));
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap,
                                               BaseResponseObject obj)
            throws SQException {
        // A new instance is filled and returned; the obj argument is not read.
        GovernorateResponseObject responseObject = new GovernorateResponseObject();

        try {
            Object meta = responseMap.get("meta");
            Object data = responseMap.get("data");

            //parse data portion
            if(data instanceof JSONArray){
                setDataValues(responseObject,(JSONArray)data);
            }

            //parse meta portion
            if(meta instanceof JSONObject){
                setMetaValues(responseObject,(JSONObject)meta);
            }


        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + GovernorateResponseObject.class.getCanonicalName());
        }
        return responseObject;
    }

    public ArrayList<Governorate> getListGovernorate() {
        return listGovernorate;
    }
}
