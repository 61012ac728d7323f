/*
 * Turns a raw tracking reply into a CIdentResponseObject that holds either the error count, type
 * and details or a single c_ident value. getResponseModel reads the JSON string under the
 * "response" key and walks the nested @nodes arrays. It swallows any failure, printing the stack
 * trace and returning whatever object it had built so far.
 */
package com.belvovex.apimanager.response.trackorder;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CIdentResponseObject extends BaseResponseObject
{
	public String cident;

	public String getCident() {
		return cident;
	}

	public void setCident(String cident) {
		this.cident = cident;
	}
	
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> serverResponse, BaseResponseObject responseObject) throws SQException
    {
    	CIdentResponseObject cidentResponse = null;
        JSONObject json_data =null;
    	try {
    		String res = (String) serverResponse.get("response");
    		json_data = new JSONObject(res);
    		
    		cidentResponse = new CIdentResponseObject();
    		// Both paths are read before the error check, so the result path must exist even in an
    		// error reply; a missing link makes the next call throw NullPointerException, which
    		// the catch below prints.
    		JSONObject errorNode = json_data.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
    		JSONObject resultNode = json_data.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
    		
    		cidentResponse.setError(errorNode.optJSONObject("@attributes").optInt("count"));
    		
    		// Only an error count of 1 or more is treated as an error. A missing count gives 0
    		// through optInt, so parsing falls through to the result branch.
    		if(cidentResponse.getError()>=1)
    		{
    			cidentResponse.setErrorType((String) errorNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                cidentResponse.setErrorDetails((String) errorNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
    		}
    		else
    		{
    			cidentResponse.setCident(resultNode.optJSONArray("tracking").optJSONObject(0).optJSONObject("@nodes").optJSONArray("c_ident").optJSONObject(0).optString("@value"));
    		}
    		
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
    	
		// Null when the reply can't be read or parsed as a JSON string; a failure after that point
		// returns the new object only partly filled.
		return cidentResponse;
    }

}
