package com.belvovex.apimanager.response.valuotp;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValuPlaceOrderResponseObject extends BaseResponseObject {


    public String orderId;
    public String thankMessage;
    public String amount;
    public String amountFormatted;





    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject baseObject) throws SQException {
        ValuPlaceOrderResponseObject placeOrderResponse = new ValuPlaceOrderResponseObject();
        try {

            // The response must be a JSON string. A non-string value fails the cast, and the catch
            // block below wraps the failure.
            String responseString = (String) map.get("response");
            JSONObject jsonObject = new JSONObject(responseString);
            // Each `opt*` call returns null when its node is absent. The next call on that null
            // then throws, so any gap in the path ends in the catch block.
            JSONObject jsonObjectnode=jsonObject.optJSONObject("@nodes");
            JSONArray jsonArray=jsonObjectnode.optJSONArray("request");
            JSONObject requestEntry=jsonArray.optJSONObject(0);
            JSONObject requestNode=requestEntry.optJSONObject("@nodes");
            JSONArray errorsArray=requestNode.optJSONArray("errors");
            JSONObject errorsEntry=errorsArray.optJSONObject(0);
            JSONObject jsonObjectAtnodes=errorsEntry.optJSONObject("@nodes");
            JSONObject jsonObjectattributes=errorsEntry.optJSONObject("@attributes");
            JSONArray jsonArray3;

            // A missing "count" gives 0 and takes the success path.
            int errorCount=jsonObjectattributes.optInt("count");
            placeOrderResponse.setError(errorCount );
            // A count of 2 or more is treated the same as 1: only the first error and the first
            // error detail are read.
            if(placeOrderResponse.getError() >=1)
            {
                jsonArray3=jsonObjectAtnodes.optJSONArray("error");//errorarray
                JSONObject firstEntry=jsonArray3.optJSONObject(0);
                String errorText=firstEntry.optString("@value");

                jsonArray3=jsonObjectAtnodes.optJSONArray("error_details");
                firstEntry=jsonArray3.optJSONObject(0);
                String errorDetail=firstEntry.optString("@value");

                placeOrderResponse.setErrorType(errorText);
                // Details that are null or read "null" in any case fall back to the error text.
                // For example, error "INVALID" with details "null" sets both the error type and
                // the error details to "INVALID".
                if(errorDetail==null || errorDetail.equalsIgnoreCase("null"))
                    placeOrderResponse.setErrorDetails(errorText);
                else
                    placeOrderResponse.setErrorDetails(errorDetail);
            }
            else
            {
                // The success data sits under the root "@nodes", not under the request node used
                // for errors.
                JSONObject rootNode=jsonObject.optJSONObject("@nodes");
                jsonArray=rootNode.optJSONArray("result");
                JSONObject jsonObjectresults=jsonArray.optJSONObject(0);

                jsonObjectAtnodes=jsonObjectresults.optJSONObject("@nodes");
                jsonArray3=jsonObjectAtnodes.optJSONArray("result");
                jsonObjectAtnodes=jsonArray3.optJSONObject(0);
                jsonObjectAtnodes=jsonObjectAtnodes.optJSONObject("@value");

                placeOrderResponse.setOrderId(jsonObjectAtnodes.optString("id_order"));
                placeOrderResponse.setThankMessage(jsonObjectAtnodes.optString("message"));
                placeOrderResponse.setAmount(jsonObjectAtnodes.optString("amount"));
                placeOrderResponse.setAmountFormatted(jsonObjectAtnodes.optString("amount_format"));

            }
        }
        catch (Exception e) {
            // Unlike the OTP parsers in the same package, this method does not swallow failures.
            // Every exception is wrapped with the class name and rethrown to the caller.
            throw new ApiParsingException(e, "Parsing Error in" + ValuPlaceOrderResponseObject.class.getCanonicalName());
        }

        return placeOrderResponse;

    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private void setThankMessage(String thankMessage) {
        this.thankMessage = thankMessage;
    }

    public String getThankMessage() {
        return thankMessage;
    }
    private void setAmount(String amount) {
        this.amount = amount;
    }

    private void setAmountFormatted(String amountFormatted) {
        this.amountFormatted = amountFormatted;
    }



    public String getAmount() {
        return amount;
    }

    public String getAmountFormatted() {
        return amountFormatted;
    }

    public String getOrderId() {
        return orderId;
    }

}
