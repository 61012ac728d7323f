/*
 * Parses the raw string under "response", which nests values as "@nodes", "@attributes" and
 * "@value" entries, into a new CBTUploadDocResponse. It walks @nodes, request[0], @nodes and
 * errors[0] to read the error count, then copies either the first error and error_details values
 * or the top-level result[0] fields success and is_customer_address_edited. Any exception along
 * the walk is rethrown as ApiParsingException naming this class.
 */
package com.belvovex.apimanager.response.cbtuploaddoc;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CBTUploadDocResponse extends BaseResponseObject {

    public String success;
    public String isCustomerAddressEdited;

    public String getIsCustomerAddressEdited() {
        return isCustomerAddressEdited;
    }

    @Override
    public BaseResponseObject getResponseModel(final HashMap<String, Object> networkResponse, final BaseResponseObject iBaseResponse) throws SQException {
        // Results go into a fresh instance; neither this object nor the passed-in one is changed.
        CBTUploadDocResponse response = new CBTUploadDocResponse();
        try {
            // The "response" entry must be a String, otherwise the cast fails and is reported as a
            // parsing error.
            String result = (String) networkResponse.get("response");
            JSONObject mainObj = new JSONObject(result);
            JSONObject nodeObj = mainObj.optJSONObject("@nodes");
            // The opt* calls return null for missing keys, so an absent level causes a
            // NullPointerException on the next step, which the catch below converts.
            JSONArray requestArray = nodeObj.optJSONArray("request");
            JSONObject requestObj = requestArray.optJSONObject(0);
            JSONObject secondLevelObj = requestObj.optJSONObject("@nodes");
            JSONArray errorsArray = secondLevelObj.optJSONArray("errors");
            // Only the first element of each array is read; later entries are ignored.
            JSONObject errorsObj = errorsArray.optJSONObject(0);
            JSONObject errorsAttrObj = errorsObj.optJSONObject("@attributes");
            // optInt gives 0 when "count" is absent. Any positive count takes the error
            // branch, so only 0 falls through to reading "result".
            response.setError(errorsAttrObj.optInt("count"));
            if (response.getError() > 0) {
                JSONObject errorsNodes = errorsObj.optJSONObject("@nodes");
                JSONArray errorArr = errorsNodes.optJSONArray("error");
                JSONObject errorObj = errorArr.optJSONObject(0);
                // The @value is cast, so a non-string value throws ClassCastException and surfaces
                // as ApiParsingException.
                response.setErrorType((String) errorObj.opt("@value"));
                JSONArray errorDetailsArr = errorsNodes.optJSONArray("error_details");
                JSONObject errorDetailsObj = errorDetailsArr.optJSONObject(0);
                response.setErrorDetails((String)errorDetailsObj.opt("@value"));
            } else {
                // "result" is read from the top-level nodes, beside "request", not from inside the
                // request node.
                JSONArray resultArray = nodeObj.optJSONArray("result");
                JSONObject resultObj = resultArray.optJSONObject(0);
                JSONObject resultNodeObj = resultObj.optJSONObject("@nodes");
                if (resultNodeObj.has("success")) {
                    JSONArray buyerArr = resultNodeObj.optJSONArray("success");
                    JSONObject successObj = buyerArr.optJSONObject(0);
                    // optString gives an empty string when @value is absent, while an absent
                    // "success" key leaves the field null.
                    response.setSuccess(successObj.optString("@value"));
                }
                if (resultNodeObj.has("is_customer_address_edited")) {
                    JSONArray buyerArrAddress = resultNodeObj.optJSONArray("is_customer_address_edited");
                    JSONObject successBuyerAddressObj = buyerArrAddress.optJSONObject(0);
                    response.setIsCustomerAddressEdited(successBuyerAddressObj.optString("@value"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + CBTUploadDocResponse.class.getCanonicalName());
        }
        return response;

    }

    public String getSuccess() {
        return success;
    }

    public void setIsCustomerAddressEdited(String isCustomerAddressEdited) {
        this.isCustomerAddressEdited = isCustomerAddressEdited;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
