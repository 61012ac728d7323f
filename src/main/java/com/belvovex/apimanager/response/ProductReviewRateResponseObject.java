/*
 * Parses the reply to a product review rating call into a new instance holding status, response,
 * error details and an integer success code.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductReviewRateResponseObject extends BaseResponseObject {

    public int success;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject baseResponseObject) throws SQException {
        ProductReviewRateResponseObject productReviewRateResponseObject = new ProductReviewRateResponseObject();
        try {
            JSONObject response = (JSONObject) data.get("meta");
            productReviewRateResponseObject.setStatus(response.optString("status"));
            productReviewRateResponseObject.setResponse(response.optString("response"));
            // The meta message is stored as error details, not as the message field.
            productReviewRateResponseObject.setErrorDetails(response.optString("message"));
            Object dataObject = data.get("data");
            // success is read only when data is a JSONObject, the status is exactly "200" and the
            // key exists; otherwise it keeps the default 0.
            if(dataObject instanceof  JSONObject) {
                JSONObject dataNode = (JSONObject) dataObject;
                if ("200".equals(productReviewRateResponseObject.getStatus()) && dataNode != null) {

                    if (dataNode.has("success")) {
                        productReviewRateResponseObject.setSuccess(dataNode.optInt("success"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing or non-object meta, is logged and then rethrown as
            // ApiParsingException.
            throw new ApiParsingException(e, "Parsing Error in" + ProductReviewRateResponseObject.class.getCanonicalName());
        }
        return productReviewRateResponseObject;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
