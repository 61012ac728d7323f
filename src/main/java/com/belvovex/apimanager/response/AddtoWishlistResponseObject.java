/*
 * Parses the add-to-wishlist reply into a new response object and keeps the entry id in
 * extra_info. The error branch is chosen by whether an error node is present, not by the count.
 * The code and optional details are copied into the object and into an attached Error.
 * ACCOUNT_LISTS_DETAILS_EXISTS with extra_info becomes a success carrying the existing entry id.
 * Without an error node, the new entry id is read when success equals "1".
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response for add to wishlist API
 */

public class AddtoWishlistResponseObject extends BestSellerResponseObject {
    /**
     * Id of the list entry, either newly created or parsed from extra_info for one that already
     * exists; null otherwise.
     */
    public Long extra_info;

    public Long getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(Long extra_info) {
        this.extra_info = extra_info;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {

        AddtoWishlistResponseObject addtoWishlistResponseObject = new AddtoWishlistResponseObject();
        try{
            String responseText = (String) responseMap.get("response");
            JSONObject root = new JSONObject(responseText);
            JSONObject requestOBJ = root.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
            JSONArray errorobj =  requestOBJ.optJSONObject("@nodes").optJSONArray("errors");
            JSONObject resultOBJ = root.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0);
            JSONObject resultOBJnodes = resultOBJ.optJSONObject("@nodes");
            Error customError = new Error();
            // The count is stored but does not pick the branch, so a reply with count 0 and an
            // error node still takes the error path.
            addtoWishlistResponseObject.setError(errorobj.optJSONObject(0).optJSONObject("@attributes").optInt("count"));
            if(errorobj.optJSONObject(0).optJSONObject("@nodes").has("error")) {
                String error =  errorobj.optJSONObject(0).optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).optString("@value");
                addtoWishlistResponseObject.setErrors(error);
                customError.setError(error);
                addtoWishlistResponseObject.setErrorType(error);
                if(errorobj.optJSONObject(0).optJSONObject("@nodes").has("error_details")){
                    String error_details = errorobj.optJSONObject(0).optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value");
                    if(error_details !=null) {
                        addtoWishlistResponseObject.setErrorDetails(error_details);
                        customError.setError_details(error_details);
                    }
                }
                addtoWishlistResponseObject.setErrorobj(customError);
                if(error.equals("ACCOUNT_LISTS_DETAILS_EXISTS")) {
                    if(errorobj.optJSONObject(0).optJSONObject("@nodes").has("extra_info")) {
                        // id_list_entry sits inside an object @value; Long.parseLong throws
                        // NumberFormatException on non-numeric text, and the catch turns that into
                        // ApiParsingException.
                        Long extra_info = Long.parseLong(errorobj.optJSONObject(0).optJSONObject("@nodes").optJSONArray("extra_info").optJSONObject(0).getJSONObject("@value").getString("id_list_entry"));
                        addtoWishlistResponseObject.setExtra_info(extra_info);
                        // Dropping the Error and zeroing the count makes an existing entry read as
                        // a success, while the error type and details keep the values read above.
                        addtoWishlistResponseObject.setErrorobj(null);
                        addtoWishlistResponseObject.setError(0);
                    }
                }
            }else{
                if(resultOBJnodes.optJSONArray("success") != null){
                    // getString throws if @value is missing, and the value must equal "1" exactly,
                    // so "01" skips reading the id.
                    String value = resultOBJnodes.optJSONArray("success").optJSONObject(0).getString("@value");
                    if(value.equals("1")){
                        // getLong throws if the id is missing or not numeric, which fails the
                        // whole parse.
                        Long extra_info = resultOBJnodes.optJSONArray("id_customer_items_list_entry").optJSONObject(0).getLong("@value");
                        addtoWishlistResponseObject.setExtra_info(extra_info);
                    }
                }
            }
            return addtoWishlistResponseObject ;
        }catch (Exception e) {
            // Every exception is wrapped in ApiParsingException without printing a stack trace.
            throw new ApiParsingException(e, "Parsing Error in" + AddtoWishlistResponseObject.class.getCanonicalName());
        }
    }

}
