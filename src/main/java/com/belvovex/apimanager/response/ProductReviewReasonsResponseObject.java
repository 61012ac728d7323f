/*
 * Parses the reply that lists reasons for a product review into status fields, a success code and
 * a list of Reasons. getResponseModel fills a new instance. The reasons list is built only for a
 * reply whose status is "200" and whose success code is 1.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.productreviewreasons.Reasons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductReviewReasonsResponseObject extends BaseResponseObject {


    public int success;
    /**
     * Left null unless the status is "200", success is 1 and data carries a reasons array.
     */
    public List<Reasons> reasonsList;

    public List<Reasons> getReasonsList() {
        return reasonsList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject baseResponseObject) throws SQException {
        ProductReviewReasonsResponseObject productReviewReasonsResponseObject = new ProductReviewReasonsResponseObject();
        try {
            JSONObject response = (JSONObject) data.get("meta");
            // Both nodes are cast directly, so a meta or data value that is not a JSONObject
            // throws and is reported as ApiParsingException.
            JSONObject dataNode = (JSONObject) data.get("data");

            productReviewReasonsResponseObject.setStatus(response.optString("status"));
            productReviewReasonsResponseObject.setResponse(response.optString("response"));
            String message=response.optString("message");
            productReviewReasonsResponseObject.setMessage(message);

            // A non-empty message is also copied into the error details; an empty one leaves them
            // unset.
            if (!TextUtils.isEmpty(message)) {
               productReviewReasonsResponseObject.setErrorDetails(message);
            }

            if ("200".equals(productReviewReasonsResponseObject.getStatus()) && dataNode != null) {

                if (dataNode.has("success")) {
                    productReviewReasonsResponseObject.setSuccess(dataNode.optInt("success"));
                }

                // A reply without a success key keeps 0 here and gets no list.
                if (productReviewReasonsResponseObject.getSuccess() == 1) {
                    List<Reasons> reasonsArrayList = new ArrayList<>();
                    if (dataNode.has("reasons") && dataNode.optJSONArray("reasons") != null) {

                        JSONArray datasArray = dataNode.optJSONArray("reasons");
                        for (int i = 0; i < datasArray.length(); i++) {
                            Reasons reasonsResponse = new Reasons();
                            // An entry that is not an object gives null here, and the has call
                            // below then throws, failing the whole parse.
                            JSONObject object = datasArray.optJSONObject(i);
                            // reason_id and reason are each set only when present, so a Reasons
                            // entry may carry just one of them.
                            if (object.has("reason_id")) {
                                reasonsResponse.setReasonId(object.optInt("reason_id"));
                            }

                            if (object.has("reason")) {
                                reasonsResponse.setReason(object.optString("reason"));
                            }

                            reasonsArrayList.add(reasonsResponse);
                        }

                        productReviewReasonsResponseObject.setReasonsList(reasonsArrayList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + ProductReviewReasonsResponseObject.class.getCanonicalName());
        }
        return productReviewReasonsResponseObject;
    }

    public int getSuccess() {
        return success;
    }


    public void setReasonsList(List<Reasons> reasonsList) {
        this.reasonsList = reasonsList;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

}
