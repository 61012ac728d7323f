/*
 * Parses the add-address API reply into a new response object. The reply text is read from the
 * map's "response" key and walked through the @nodes wrappers to the first errors entry and the
 * first result entry. An error count of 1 or more copies the error code and details. Otherwise a
 * msg node, if present, becomes an error whose message serves as both type and details. If neither
 * applies, the new address id and the added flag are read from the result. A JSONException raised
 * while parsing or reading is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response for Add Address API
 */

public class AddAddressResponseObject extends BaseResponseObject {
    /**
     * Added flag read from the result's is_added value; stays 0 when the reply is an error.
     */
    public int is_added;
    public int id_customer_address;
    

    public void setIs_added(int is_added) {
        this.is_added = is_added;
    }

    public int getIs_added() {
        return is_added;
    }

    public void setId_customer_address(int id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public int getId_customer_address() {
        return id_customer_address;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
        // Results go into a fresh instance rather than this one, and the passed baseResponseObject
        // is not used.
        AddAddressResponseObject addAddressResponseObject = new AddAddressResponseObject();
        try{
            String responseText = (String) responseMap.get("response");
            JSONObject root = new JSONObject(responseText);
            // Each level of the reply nests its children under @nodes as arrays, and only element
            // 0 of each array is read.
            JSONObject requestOBJ = root.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
            JSONObject errorobj = requestOBJ.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            JSONObject resultOBJ = root.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0);

            JSONObject resultOBJnodes = resultOBJ.optJSONObject("@nodes");

            // Only a count of 1 or more is read as an error with error and error_details. A count
            // of 0 falls through.
            addAddressResponseObject.setError(errorobj.optJSONObject("@attributes").optInt("count"));
            if(addAddressResponseObject.getError() >= 1) {
                String error =  (String)errorobj.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                addAddressResponseObject.setErrorType(error);
                addAddressResponseObject.setErrorDetails((String)errorobj.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }else if(errorobj.optJSONObject("@nodes") != null && errorobj.optJSONObject("@nodes") != null
                    && errorobj.optJSONObject("@nodes").optJSONArray("msg") != null){
                String errorMessage = errorobj.optJSONObject("@nodes").getJSONArray("msg").getJSONObject(0).getString("@value");
                // The error count was 0 here, so it is forced to 1 for callers that check
                // getError.
                addAddressResponseObject.setError(1);
                addAddressResponseObject.setErrorType(errorMessage);
                addAddressResponseObject.setErrorDetails(errorMessage);
            } else {
                // getInt throws JSONException when @value is absent or not numeric, whereas optInt
                // on is_added yields 0.
                int id_customer_address = resultOBJnodes.optJSONArray("id_customer_address").optJSONObject(0).getInt("@value");
                addAddressResponseObject.setId_customer_address(id_customer_address);
                int is_added = resultOBJnodes.optJSONArray("is_added").optJSONObject(0).optInt("@value");
                addAddressResponseObject.setIs_added(is_added);
            }
            return addAddressResponseObject ;
        }catch (JSONException e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + AddAddressResponseObject.class.getCanonicalName());
        }
    }
}
