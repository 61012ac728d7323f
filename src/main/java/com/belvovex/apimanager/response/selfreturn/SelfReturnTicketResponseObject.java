/*
 * Parses the self-return ticket response into the instance it is called on. setMetaValues runs
 * first when "meta" is a JSONObject: it copies status, response and message and sets success for
 * status 200. setDataValues then reads the return id, the self-approval flag and the returned
 * units, and methodReturnedUnits turns each array element into a ReturnedUnits. Any exception,
 * including a non-numeric status, is rethrown as an ApiParsingException, and in that case no data
 * is read after the failing step.
 */
package com.belvovex.apimanager.response.selfreturn;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfReturnTicketResponseObject extends BaseResponseObject {
    public boolean isAllowSelfApproval() {
        return allowSelfApproval;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getReturnId() {
        return returnId;
    }

    public ArrayList<ReturnedUnits> getReturnedUnitsArrayList() {
        return returnedUnitsArrayList;
    }

    public void setAllowSelfApproval(boolean allowSelfApproval) {
        this.allowSelfApproval = allowSelfApproval;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setReturnedUnitsArrayList(ArrayList<ReturnedUnits> returnedUnitsArrayList) {
        this.returnedUnitsArrayList = returnedUnitsArrayList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Stays false unless meta's status parses to 200.
     */
    public boolean success ;
    public boolean allowSelfApproval;
    public String returnId;
    /**
     * Stays null when data lacks a "returned_units" array.
     */
    public ArrayList<ReturnedUnits> returnedUnitsArrayList;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject requestModel) throws SQException {
        try {
            Object meta = response.get("meta");
            Object data = response.get("data");
            if(meta!=null && meta instanceof JSONObject)
            {
                setMetaValues((JSONObject) meta);
            }
            if(data!=null && data instanceof JSONObject)
            {
                setDataValues((JSONObject) data);
            }

            // Returns this instead of a new object, so fields the new response lacks keep values
            // from any earlier call.
            return this;

        }catch (Exception e)
        {
            throw new ApiParsingException(e,"Parsing Error in" + SelfReturnTicketResponseObject.class.getCanonicalName());
        }

    }

    private void setDataValues(JSONObject jsonObject)
    {
        if(jsonObject.has("return_id"))
        {
            setReturnId(jsonObject.optString("return_id"));
        }
        if(jsonObject.has("allow_self_approval"))
        {
            // Any non-zero int means allowed: 1 or 2 give true, 0 gives false, and a value that is
            // not numeric reads as 0.
            setAllowSelfApproval(jsonObject.optInt("allow_self_approval")!= 0);
        }
        // The extra null check covers a key that exists but does not hold an array, such as a
        // string; the previous list is then kept.
        if(jsonObject.has("returned_units") && jsonObject.optJSONArray("returned_units")!=null)
        {
            setReturnedUnitsArrayList(methodReturnedUnits(jsonObject.optJSONArray("returned_units")));
        }
    }

    private ArrayList<ReturnedUnits> methodReturnedUnits(JSONArray jsonArray)
    {
        ArrayList<ReturnedUnits> returnedUnits = new ArrayList<>();
        // Every element becomes a ReturnedUnits even when it has none of the keys, so missing keys
        // leave that unit's defaults.
        for (int i = 0 ; i < jsonArray.length() ; i++)
        {
            // A non-object element gives null here, and the following has() call throws, which
            // getResponseModel wraps.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ReturnedUnits returnedUnit = new ReturnedUnits();
            if(jsonObject.has("order_unit_id"))
            {
                returnedUnit.setOrderUnitId(jsonObject.optString("order_unit_id"));
            }if (jsonObject.has("return_status"))
            {
                returnedUnit.setReturnStatus(jsonObject.optString("return_status"));
            }if (jsonObject.has("return_flag"))
            {
                // A return_flag of 0 gives false and any other int gives true; a value that is not
                // numeric reads as 0.
                returnedUnit.setReturnSuccess(jsonObject.optInt("return_flag")!=0);
            }if(jsonObject.has("serial_number"))
            {
                returnedUnit.setSerialNumber(jsonObject.optString("serial_number"));
            }if (jsonObject.has("seller"))
            {
                returnedUnit.setSeller(jsonObject.optString("seller"));
            }if(jsonObject.has("seller_url"))
            {
                returnedUnit.setSellerUrl(jsonObject.optString("seller_url"));
            }if(jsonObject.has("reEval_return"))
        {
            // Stored as the raw int, without turning it into a flag.
            returnedUnit.setReEvalReturn(jsonObject.optInt("reEval_return"));
        }
            returnedUnits.add(returnedUnit);
        }
        return returnedUnits;
    }

    private void setMetaValues(JSONObject jsonObject)throws Exception
    {
        if(jsonObject.has("status"))
        {
            setStatus(jsonObject.optString("status"));
            // Example: "200" sets success true and "404" sets it false, while "ok" throws
            // NumberFormatException and skips the response and message keys.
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
