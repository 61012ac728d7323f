/*
 * Parses the response to posting a product review. It copies paging and status fields from meta,
 * each only when present. When data holds a summary, it reads the total review count, the
 * recommended count and the recommended average. Unlike the get-review parser, any exception
 * inside the parse is printed and then rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.productgetreview.Summary;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Class holding product Post Review api reposnse
 */
public class ProductPostReviewResponseObject extends BaseResponseObject {

    public Summary summary;


    /**
     * Reads only three summary keys, each set only when present; labels, ratings and star
     * breakdowns are not parsed here.
     */
    private Summary getSummmaryMethod(JSONObject summaryJson) throws Exception {
        Summary summaryObj = new Summary();
        if (summaryJson.has("total_reviews")) {
            summaryObj.setTotalReviews(summaryJson.optInt("total_reviews"));
        }
        if (summaryJson.has("recommended")) {
            summaryObj.setRecommended(summaryJson.optInt("recommended"));
        }
        if (summaryJson.has("recommended_avg")) {
            summaryObj.setRecommendedAvg(summaryJson.optDouble("recommended_avg"));
        }
        return summaryObj;
    }


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject instance) throws SQException{

        ProductPostReviewResponseObject productPostReviewResponseObject = new ProductPostReviewResponseObject();

        // data must be present and a JSON object. If it is null, data.has fails inside the try and
        // the failure becomes an ApiParsingException.
        JSONObject data = (JSONObject) hashMap.get("data");
        JSONObject meta = (JSONObject) hashMap.get("meta");

        try {
            if (meta.has("message"))
                productPostReviewResponseObject.setMessage(meta.optString(("message")));

            if (meta.has("page"))
                productPostReviewResponseObject.setPage(meta.optString(("page")));

            if (meta.has("pages"))
                productPostReviewResponseObject.setPages(meta.optString(("pages")));

            if (meta.has("response"))
                productPostReviewResponseObject.setResponse(meta.optString(("response")));

            if (meta.has("showing"))
                productPostReviewResponseObject.setShowing(meta.optString(("showing")));

            if (meta.has("total"))
                productPostReviewResponseObject.setTotal(meta.optString(("total")));

            if (meta.has("status"))
                productPostReviewResponseObject.setStatus(meta.optString(("status")));

            // The summary is attached only when data carries it, so a response without one leaves
            // summary null.
            if (data.has("summary"))
                productPostReviewResponseObject.setSummary(getSummmaryMethod(data.optJSONObject(("summary"))));

            productPostReviewResponseObject.toString();

        }catch (Exception e){
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + ProductPostReviewResponseObject.class.getCanonicalName());
        }
        return productPostReviewResponseObject;
    }

    public Summary getSummary() {
        return summary;
    }




    public void setSummary(Summary summary) {
        this.summary = summary;
    }
}
