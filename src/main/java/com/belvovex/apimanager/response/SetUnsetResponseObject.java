/*
 * Maps a meta/data reply of a set or unset call onto a fresh instance. The data object's
 * capitalised Success key gives the integer success flag. Each meta key that is present is copied,
 * with cached as a boolean and the three timing values as doubles. Absent keys leave fields
 * untouched, so success stays 0 when data or Success is missing. A data or meta value that is not
 * a JSONObject fails the cast and is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class SetUnsetResponseObject extends BaseResponseObject
{
    public int success;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException
    {
        SetUnsetResponseObject responseModel = new SetUnsetResponseObject();
        try
        {
            JSONObject jsonObject = (JSONObject) responseHashmap.get("data");
            JSONObject jsonMeta = (JSONObject) responseHashmap.get("meta");

            // The key is matched case-sensitively, so a lower-case success key is not read.
            if (jsonObject != null && jsonObject.has("Success"))
            {
                responseModel.setSuccess(jsonObject.optInt("Success"));
            }

            if (jsonMeta != null)
            {
                if (jsonMeta.has("message"))
                    responseModel.setMessage(jsonMeta.optString("message"));
                if (jsonMeta.has("response"))
                    responseModel.setResponse(jsonMeta.optString("response"));
                if (jsonMeta.has("status"))
                    responseModel.setStatus(jsonMeta.optString("status"));
                if (jsonMeta.has("cached"))
                    responseModel.setCached(jsonMeta.optBoolean("cached"));
                // optDouble yields NaN for a present value that is not numeric.
                if (jsonMeta.has("call_time"))
                    responseModel.setCallTime(jsonMeta.optDouble("call_time"));
                if (jsonMeta.has("service_processing_time"))
                    responseModel.setServiceProcessingTime(jsonMeta.optDouble("service_processing_time"));
                if (jsonMeta.has("total_processing_time"))
                    responseModel.setTotalProcessingTime(jsonMeta.optDouble("total_processing_time"));
            }
        } catch (Exception e)
        {
            throw new ApiParsingException(e, "Parsing Error in" + SetUnsetResponseObject.class.getCanonicalName());
        }
        return responseModel;
    }

    public int getSuccess()
    {
        return success;
    }

    public void setSuccess(int success)
    {
        this.success = success;
    }
}
