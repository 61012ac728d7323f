/*
 * Parses an order placement reply from the "response" string with the same error-count branch as
 * the OTP reply. On success it copies id_order, message, amount and amount_format from the first
 * inner result value into String fields.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class QitafPlaceOrderResponse extends BaseResponseObject{
    public String idOrder;
    public String orderMessage;
    public String amount;
    public String amountFormmat;

    /**
     * Uses the same node-tree layout as the OTP response, and any error count of 1 or more is
     * treated as an error. If the inner "result" array is missing, resultObject stays null and the
     * reads below throw.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonMap, BaseResponseObject responseObject) throws SQException {
        QitafPlaceOrderResponse response = new QitafPlaceOrderResponse();
        String qitafString = null;
        JSONObject resultObject = null;
        try {
            // Declared outside the try so that the catch can pass the raw response text to
            // ApiParsingException.
            qitafString = (String) jsonMap.get("response");
            JSONObject qitafJSON = new JSONObject(qitafString);
            JSONObject request = qitafJSON.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            JSONObject errors = request.optJSONArray("errors").optJSONObject(0);
            response.setError(errors.optJSONObject("@attributes").optInt("count"));
            if(response.getError() >= 1) {
                JSONObject error = errors.optJSONObject("@nodes");
                response.setErrorType((String) error.optJSONArray("error").optJSONObject(0).opt("@value"));
                response.setErrorDetails((String) error.optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }
            else{
                // Success data sits at @nodes/result[0]/@nodes/result[0]/@value. getJSONObject(0)
                // throws if the inner entry is not an object, and a non-object @value becomes null
                // from optJSONObject.
                JSONObject result = qitafJSON.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                if(result.optJSONArray("result") != null){
                    resultObject = result.optJSONArray("result").getJSONObject(0).optJSONObject("@value");
                }
                // Each field is read with optString, so a missing key gives the default instead of
                // failing. amount and amountFormmat stay strings and are not parsed as numbers.
                response.setIdOrder(resultObject.optString("id_order"));
                response.setOrderMessage(resultObject.optString("message"));
                response.setAmount(resultObject.optString("amount"));
                response.setAmountFormmat(resultObject.optString("amount_format"));
            }
            response.toString();
            return response;
        }
        catch(Exception ex){
            ex.printStackTrace();
            // Unlike the OTP response, the exception message here is the raw response string,
            // which is null if the map had no response entry.
            throw new ApiParsingException(ex,qitafString);
        }
    }

    public String getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountFormmat() {
        return amountFormmat;
    }

    public void setAmountFormmat(String amountFormmat) {
        this.amountFormmat = amountFormmat;
    }
}
