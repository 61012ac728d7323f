/*
 * Parses the reply to a remove-from-wishlist call, whose JSON nests every element as an object
 * with @attributes, @nodes and one-element arrays holding @value. getResponseModel reads the raw
 * text under the map's "response" key and checks the request's errors node. It then either fills
 * the error fields plus an Error object, or reads the entry id and success flag from the result
 * node. Values go onto a fresh instance, leaving the receiver unchanged, and any exception is
 * printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RemovefromwishlistResponseObject extends BaseResponseObject
{
    public String id_customer_items_list_entry;
    public Integer success;

    public String getId_customer_items_list_entry()
    {
        return id_customer_items_list_entry;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException
    {
        RemovefromwishlistResponseObject responseModel = new RemovefromwishlistResponseObject();
        try
        {
            String response = (String) responseHashmap.get("response");
            JSONObject jsonObject = new JSONObject(response);
            com.belvovex.apimanager.exception.Error errorModel = new com.belvovex.apimanager.exception.Error();
            // Each level is reached through index 0 of a one-element array: @nodes > request[0] >
            // @nodes > errors[0]. A missing level yields null from the opt call, so the next step
            // throws and ends in the catch below.
            JSONObject errors = jsonObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            // getJSONObject throws when @attributes is absent, unlike the opt calls around it. The
            // count is copied only when the attribute exists; otherwise getError keeps whatever
            // value the model already held.
            if (errors.getJSONObject("@attributes").has("count"))
            {
                responseModel.setError(errors.getJSONObject("@attributes").optInt("count"));
            }
            // Only an error count of 1 or more takes the error path. A count of 0 reads the
            // result node instead.
            if (responseModel.getError() >= 1)
            {
                if (errors != null && errors.has("@nodes"))
                {
                    // The model and errorModel receive the same two strings: the error type from
                    // error[0] and the details from error_details[0].
                    JSONObject errorDetailsObject = errors.optJSONObject("@nodes");
                    responseModel.setErrorType((String) errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                    responseModel.setErrorDetails(errorDetailsObject.optJSONArray("error_details").optJSONObject(0).optString("@value") != null ? errorDetailsObject.optJSONArray("error_details").optJSONObject(0).optString("@value") : "");
                    errorModel.setError(errorDetailsObject.optJSONArray("error").optJSONObject(0).optString("@value"));
                    errorModel.setError_details(errorDetailsObject.optJSONArray("error_details").optJSONObject(0).optString("@value") != null ? errorDetailsObject.optJSONArray("error_details").optJSONObject(0).optString("@value") : "");
                }
                // The Error object is attached even when errors has no @nodes, and in that case it
                // carries no strings.
                responseModel.setErrorobj(errorModel);
            }
            else
            {
                JSONObject resultObject = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

                // Both result fields are optional and stay null when their key is missing; for
                // example, a result with only success leaves the entry id null.
                if (resultObject.has("id_customer_items_list_entry"))
                {
                    responseModel.setId_customer_items_list_entry(resultObject.optJSONArray("id_customer_items_list_entry").optJSONObject(0).optString("@value"));
                }

                if (resultObject.has("success"))
                {
                    // optInt yields 0 when @value is not numeric, so such a flag reads as 0.
                    responseModel.setSuccess(resultObject.optJSONArray("success").optJSONObject(0).optInt("@value"));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + RemovefromwishlistResponseObject.class.getCanonicalName());
        }
        return responseModel;
    }

    public Integer getSuccess()
    {
        return success;
    }

    public void setId_customer_items_list_entry(String id_customer_items_list_entry)
    {
        this.id_customer_items_list_entry = id_customer_items_list_entry;
    }

    public void setSuccess(Integer success)
    {
        this.success = success;
    }
}
