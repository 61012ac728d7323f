/*
 * Parses the string under "response" into a new DeleteWishListResponseObject. In the error case it
 * fills both the inherited error type and details and a separate Error object attached with
 * setErrorobj. In the success case it reads "success" and "id_customer_list" from the top-level
 * "result" block, each only when its key is present. Any exception is wrapped in
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteWishListResponseObject extends BaseResponseObject {

    /**
     * Both fields are ints, so they read 0 whenever the matching result node is absent or an error
     * was reported.
     */
    public int idCustomerList;
    public int success;

    public int getIdCustomerList() {
        return idCustomerList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {
        // The Error object is created on every call but attached only in the error branch.
        Error error = new Error();
        DeleteWishListResponseObject deleteWishListResponse = new DeleteWishListResponseObject();
        try {
            String output = (String) response.get("response");
            JSONObject jsonResponse = new JSONObject(output);

            JSONObject responseModel = jsonResponse.optJSONObject("@nodes")
                    .optJSONArray("request")
                    .optJSONObject(0)
                    .optJSONObject("@nodes");
            JSONObject jsonError = responseModel.optJSONArray("errors").optJSONObject(0);

            // The count is copied only when present. Without it, the error value is whatever a new
            // instance starts with, and that value decides the branch below.
            if(jsonError.optJSONObject("@attributes").has("count"))
                deleteWishListResponse.setError(jsonError.optJSONObject("@attributes").optInt("count"));


            if (deleteWishListResponse.getError() >= 1) {
                // These casts throw ClassCastException for a non-string "@value", and a missing
                // "error" or "error_details" array throws NullPointerException before the guarded
                // copies below are reached.
                deleteWishListResponse.setErrorType((String) jsonError.optJSONObject("@nodes")
                        .optJSONArray("error")
                        .optJSONObject(0)
                        .opt("@value"));

                deleteWishListResponse.setErrorDetails((String) jsonError.optJSONObject("@nodes")
                        .optJSONArray("error_details")
                        .optJSONObject(0)
                        .opt("@value"));
                // The same error strings are copied into the Error object through optString, which
                // yields "" for a missing "@value".
                if (jsonError.optJSONObject("@nodes").has("error")) {
                    error.setError(jsonError.optJSONObject("@nodes")
                            .optJSONArray("error")
                            .optJSONObject(0).optString("@value"));
                }

                if (jsonError.optJSONObject("@nodes").has("error_details")) {
                    error.setError_details(jsonError.optJSONObject("@nodes")
                            .optJSONArray("error_details")
                            .optJSONObject(0).optString("@value"));
                }
                // Attaches the Error object only after both of its fields have been set.
                deleteWishListResponse.setErrorobj(error);
            } else {
                JSONObject jsonResult = jsonResponse.optJSONObject("@nodes")
                        .optJSONArray("result")
                        .optJSONObject(0).optJSONObject("@nodes");

                // Without a "success" key, the field stays 0.
                if (jsonResult.has("success"))
                    deleteWishListResponse.setSuccess(jsonResult.optJSONArray("success").optJSONObject(0).optInt("@value"));

                // The id arrives as a string and is converted, so "42" becomes 42. A non-numeric
                // value or an empty "" raises NumberFormatException, which becomes
                // ApiParsingException.
                if (jsonResult.has("id_customer_list"))
                    deleteWishListResponse.setIdCustomerList(Integer.valueOf(jsonResult.optJSONArray("id_customer_list").optJSONObject(0).optString("@value")));
            }
            deleteWishListResponse.toString();
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + DeleteWishListResponseObject.class.getCanonicalName());
        }
        return deleteWishListResponse;
    }

    public int getSuccess() {
        return success;
    }

    public void setIdCustomerList(int idCustomerList) {
        this.idCustomerList = idCustomerList;
    }

    public void setSuccess(int success) {
        this.success = success;
    }


}
