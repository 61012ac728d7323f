/*
 * Parses an OTP generation reply whose "response" entry is a JSON string, shaped as a node tree of
 * @nodes, @attributes and @value keys. The error count at request/errors[0]/@attributes/count
 * decides the branch: one or more copies the first error type and details, while zero reads the
 * first GenerateOTP responseText value. A missing node along either path throws and is rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class QitafGenerateOTPResponse extends BaseResponseObject {

    public String responseText;
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonMap, BaseResponseObject responseObject) throws SQException {
        QitafGenerateOTPResponse response = new QitafGenerateOTPResponse();
        try {
            String qitafString = (String) jsonMap.get("response");
            JSONObject qitafJSON = new JSONObject(qitafString);
            // Each step takes the first element of its array, so only request[0] and errors[0] are
            // ever read.
            JSONObject request = qitafJSON.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            JSONObject errors = request.optJSONArray("errors").optJSONObject(0);
            response.setError(errors.optJSONObject("@attributes").optInt("count"));
            if(response.getError() >= 1) {
                JSONObject error = errors.optJSONObject("@nodes");
                response.setErrorType((String) error.optJSONArray("error").optJSONObject(0).opt("@value"));
                response.setErrorDetails((String) error.optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }
            else{
                JSONObject GenerateOTP = qitafJSON.optJSONObject("@nodes").optJSONArray("GenerateOTP").optJSONObject(0).optJSONObject("@nodes");
                // responseText is optional; without it the response carries only the zero error
                // count.
                if(GenerateOTP.optJSONArray("responseText") != null){
                    response.setResponseText(GenerateOTP.optJSONArray("responseText").optJSONObject(0).optString(("@value")));
                }
            }
            response.toString();
            return response;
        }
        catch(Exception ex){
            ex.printStackTrace();
            throw new ApiParsingException(ex,"Parsing Error in" + QitafGenerateOTPResponse.class.getCanonicalName());
        }
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }
}
