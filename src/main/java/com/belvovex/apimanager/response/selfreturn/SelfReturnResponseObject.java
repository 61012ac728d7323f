/*
 * Parses the self-return reasons response into the instance it is called on, rather than into a
 * new object. When "meta" is a JSONObject, setMetaValues copies status, response and message and
 * derives the success flag. After that, when "data" is a JSONArray, setDataValues builds the
 * reason list. Any exception, including one from a status that is not numeric, is rethrown as an
 * ApiParsingException.
 */
package com.belvovex.apimanager.response.selfreturn;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfReturnResponseObject extends BaseResponseObject {
    public ArrayList<SelfReturnReasonData> getSelfReturnReasonDataArrayList() {
        return selfReturnReasonDataArrayList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSelfReturnReasonDataArrayList(ArrayList<SelfReturnReasonData> selfReturnReasonDataArrayList) {
        this.selfReturnReasonDataArrayList = selfReturnReasonDataArrayList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * True only after a meta status that parses to 200; otherwise false, and also false when meta
     * carries no status.
     */
    public boolean success;
    public ArrayList<SelfReturnReasonData> selfReturnReasonDataArrayList;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject requestModel) throws SQException {
        try {
            Object meta = response.get("meta");
            Object data = response.get("data");
            if(meta!=null && meta instanceof JSONObject)
            {
                JSONObject jsonObject = (JSONObject) meta;
                setMetaValues(jsonObject);
            }
            if(data!=null && data instanceof JSONArray)
            {
                JSONArray dataArray = (JSONArray) data;
                setDataValues(dataArray);
            }
            // Because this object is returned, values from an earlier call on the same instance
            // remain unless the new response overwrites them. The list, for instance, is replaced
            // only when data is an array.
            return this;
        }catch (Exception e)
        {
            throw new ApiParsingException(e,"Parsing Error in" + SelfReturnResponseObject.class.getCanonicalName());
        }

    }

    private void setDataValues(JSONArray dataArray)
    {

        ArrayList<SelfReturnReasonData>  selfReturnReasonDatas = new ArrayList<>();
        for (int i = 0 ; i < dataArray.length() ;i++)
        {
            // An element that is not an object yields null here, and the has() call below then
            // throws, ending the parse with an ApiParsingException.
            JSONObject reasonObject = dataArray.optJSONObject(i);
            SelfReturnReasonData sd = new SelfReturnReasonData();
            if(reasonObject.has("id"))
            {
                sd.setId(reasonObject.optString("id"));
            }if(reasonObject.has("label") && !TextUtils.isEmpty(reasonObject.optString("label")))
            {
                sd.setLabel(reasonObject.optString("label"));
            }if(reasonObject.has("value") && !TextUtils.isEmpty(reasonObject.optString("value")))
            {
                sd.setValue(reasonObject.optString("value"));
            }

            // Entries whose label is the literal text "null", in any letter case, are left out.
            // For example, labels "Damaged" and "NULL" yield one entry.
            if ( sd.getLabel().equalsIgnoreCase("null")) {
                selfReturnReasonDatas.remove(sd);
            }else {
                selfReturnReasonDatas.add(sd);
            }
        }

        setSelfReturnReasonDataArrayList(selfReturnReasonDatas);
    }

    private void setMetaValues(JSONObject jsonObject)throws Exception
    {
        if(jsonObject.has("status"))
        {
            setStatus(jsonObject.optString("status"));
            // A status such as "ok" makes parseInt throw after setStatus has already run; the
            // exception leaves getResponseModel, so data is never parsed.
            if(Integer.parseInt(getStatus())== 200)
            {
                setSuccess(true);
            }else {
                setSuccess(false);
            }
        }if(jsonObject.has("response"))
        {
            setResponse(jsonObject.optString("response"));
        }if(jsonObject.has("message"))
        {
            setMessage(jsonObject.optString("message"));
        }

    }
}
