/*
 * Parses the add-wishlist-group reply into a new response object. The reply text is walked to the
 * first errors entry, its @nodes, and the first result entry. With an error count of 1 or more, an
 * Error holding the code and details is attached and the error type and details are set. If the
 * details read "null", the type stands in for them. Otherwise the list id and success flag are
 * copied when present. Any exception during parsing is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Response for add wishlist group API
 */

public class AddWishlistGroupResponseObject extends BaseResponseObject {
    /**
     * Boxed and set only when the result contains the matching key, so null means the key was
     * absent or the reply was an error.
     */
    public Integer success;
    public Integer id_customer_list;

    public Integer getSuccess() {
        return success;
    }

    public Integer getId_customer_list() {
        return id_customer_list;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setId_customer_list(Integer id_customer_list) {
        this.id_customer_list = id_customer_list;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {

        AddWishlistGroupResponseObject addWishlistGroupResponseObject = new AddWishlistGroupResponseObject();
        try{
            String responseText = (String) responseMap.get("response");
            JSONObject root = new JSONObject(responseText);
            JSONObject requestOBJ = root.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
            JSONObject errorobj = requestOBJ.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            JSONObject errorobjNodes = requestOBJ.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0).optJSONObject("@nodes");

            JSONObject resultOBJ = root.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0);

            JSONObject resultOBJnodes = resultOBJ.optJSONObject("@nodes");

            // The count is copied only when the attribute exists; otherwise the base object's
            // initial error value is what gets compared below.
            if(errorobj.optJSONObject("@attributes").has("count")){
                addWishlistGroupResponseObject.setError(errorobj.optJSONObject("@attributes").optInt("count"));
            }
            
            if(addWishlistGroupResponseObject.getError() >= 1) {
                Error err = new Error();
                err.setError(errorobjNodes.optJSONArray("error").optJSONObject(0).optString("@value"));
                err.setError_details(errorobjNodes.optJSONArray("error_details").optJSONObject(0).optString("@value"));
                addWishlistGroupResponseObject.setErrorobj(err);
                
                String error =  (String) errorobj.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                addWishlistGroupResponseObject.setErrorType(error);
                // optString yields an empty string for a missing @value, so the fallback below is
                // triggered by details equal to "null", ignoring case.
                String error_details = errorobj.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value");
                if(error_details != null && !error_details.equalsIgnoreCase("null"))
                {
                    addWishlistGroupResponseObject.setErrorDetails(error_details);
                }else
                {
                    // For an error value E whose details read "NULL", the stored details become E
                    // as well.
                    addWishlistGroupResponseObject.setErrorDetails(addWishlistGroupResponseObject.getErrorType());
                }
            }else {
                if(resultOBJnodes.has("id_customer_list")){
                    int id_customer_list = resultOBJnodes.optJSONArray("id_customer_list").optJSONObject(0).optInt("@value");
                    addWishlistGroupResponseObject.setId_customer_list(id_customer_list);
                }
               if(resultOBJnodes.has("success")){
                   int add = resultOBJnodes.optJSONArray("success").optJSONObject(0).optInt("@value");
                   addWishlistGroupResponseObject.setSuccess(add);
               }
            }
            addWishlistGroupResponseObject.toString();
            return addWishlistGroupResponseObject ;
        }catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + AddWishlistGroupResponseObject.class.getCanonicalName());
        }
    }
}
