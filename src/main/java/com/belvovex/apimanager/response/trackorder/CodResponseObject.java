/*
 * Parses an options reply that describes how the client should send a follow-up request: a submit
 * URI, request method and type, plus predefined action and ident parameters. getResponseModel
 * decodes the JSON under "response" and fills either the error fields or those options. Any
 * failure is wrapped in ApiParsingException with a fixed message rather than the raw text.
 */
package com.belvovex.apimanager.response.trackorder;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CodResponseObject extends BaseResponseObject {

    public String action;
    /**
     * The overridden getErrorDetails and setErrorDetails below use this field, so calls made
     * through a BaseResponseObject reference reach it rather than the base implementation.
     */
    public String errorDetails;
    public String ident;
    public String submitUrl;

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String requestMethod;
    public String requestType;
    /**
     * Not filled by getResponseModel; it holds a value only if a caller sets it.
     */
    public String userInputParam;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getUserInputParam() {
        return userInputParam;
    }

    public void setUserInputParam(String userInputParam) {
        this.userInputParam = userInputParam;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> serverResponse, BaseResponseObject responseObject) throws SQException {
        CodResponseObject codResponseObject = new CodResponseObject();
        try {
            String response = (String) serverResponse.get("response");
            JSONObject jsonResponse = new JSONObject(response);

            // Both nodes are resolved before the error count is read, so a reply missing the
            // result array throws here even when it reports errors.
            JSONObject errorNode = jsonResponse.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            JSONObject resultNode = jsonResponse.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

            codResponseObject.setError(errorNode.optJSONObject("@attributes").optInt("count"));

            // Only a count of 1 or more is an error. A missing count reads as 0, so the options
            // are parsed instead.
            if(codResponseObject.getError()>=1)
            {
                // Each @value is cast to String, so a non-string value throws ClassCastException
                // and ends in the catch below.
                codResponseObject.setErrorType((String) errorNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                codResponseObject.setErrorDetails((String) errorNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }
            else
            {
                // Only the first options entry is read; any further entries are ignored.
                JSONObject newObject = resultNode.optJSONArray("options").optJSONObject(0).optJSONObject("@nodes");

                codResponseObject.setSubmitUrl((String) newObject.optJSONArray("submit_uri").optJSONObject(0).opt("@value"));
                // action and ident come from the nested pre_defined_params node, while submit_uri,
                // request_method and request_type sit directly under the options node.
                JSONObject preparams = newObject.optJSONArray("pre_defined_params").optJSONObject(0).optJSONObject("@nodes");
                codResponseObject.setAction((String) preparams.optJSONArray("action").optJSONObject(0).opt("@value"));
                codResponseObject.setIdent((String) preparams.optJSONArray("ident").optJSONObject(0).opt("@value"));
                codResponseObject.setRequestMethod((String) newObject.optJSONArray("request_method").optJSONObject(0).opt("@value"));
                codResponseObject.setRequestType((String) newObject.optJSONArray("request_type").optJSONObject(0).opt("@value"));

            }

            return codResponseObject;

        } catch (Exception e) {
            // The message is fixed, so the raw server text is not kept in this exception, unlike
            // the payment parser.
            throw new ApiParsingException(e, "Parsing Error in CodResponseObject");
        }
    }
}
