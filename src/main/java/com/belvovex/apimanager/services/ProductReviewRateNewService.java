/*
 * Describes a high-priority POST that submits a product rating and review. The path is fixed once
 * in API_PATH. bodyDataForRequest reads the ProductReviewRateRequestObject held by the service
 * description, builds the form fields and asks isReasonApplicable whether to add reasons. That
 * helper and its getters cast the same request object again, so the description must hold this
 * request type before the body is built.
 */
package com.belvovex.apimanager.services;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.ProductReviewRateRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductReviewRateNewService extends ServiceBaseClassV1 {

    /**
     * Static and final, so the path is formatted once, when the class loads, with whatever
     * appVersion holds then; later changes to appVersion do not reach it.
     */
    public static final String API_PATH = String.format("%1$s/product_reviews/rate?", appVersion);
    public String baseURL;
    public String queryString;
    public int method = Request.Method.POST;

    public ProductReviewRateNewService() {
        apiName = "RateService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        ProductReviewRateRequestObject _requestObject = ((ProductReviewRateRequestObject) (getServiceDescription().getRequestObject()));
        Map<String, String> request = new HashMap<String, String>();
        request.put("customer_id", _requestObject.getCustomer_id());
        request.put("id_order_crypted", _requestObject.getId_order_crypted());
        request.put("product_id", _requestObject.getProduct_id());
        // The int rating is sent as its decimal text, for example 3 becomes "3".
        request.put("rating", String.valueOf((_requestObject.getRating())));
        request.put("review", _requestObject.getReview());
        // Example: rating 2 with reasons "late" adds the key; rating 5, or rating 2 with empty
        // reasons, leaves it out of the body.
        if (isReasonApplicable()) {
            request.put("reasons", _requestObject.getReasons());
        }

        return request;
    }

    @Override
    public String getPathForRequest() {
        pathForRequest = API_PATH;
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        // Returns an empty list, so this call declares no extra parameter keys.
        return new ArrayList<>();
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        // Every body field, plus signature and platform, is appended after the inherited keys.
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("signature");
        keysList.add("platform");
        keysList.add("customer_id");
        keysList.add("id_order_crypted");
        keysList.add("product_id");
        keysList.add("rating");
        keysList.add("review");
        keysList.add("reasons");

        return keysList;
    }

    private int getRating() {
        ProductReviewRateRequestObject request = ((ProductReviewRateRequestObject) (getServiceDescription().getRequestObject()));
        return request.getRating();
    }

    private String getReasons() {
        ProductReviewRateRequestObject request = ((ProductReviewRateRequestObject) (getServiceDescription().getRequestObject()));
        return request.getReasons();
    }

    // Reasons are only sent for ratings below 4
    private boolean isReasonApplicable() {
        int rating = getRating();
        boolean isGreaterThan4 = 4 == rating || 5 == rating;
        if (isGreaterThan4) {
            return false;
        } else {
            String reason = getReasons();
            return !TextUtils.isEmpty(reason);
        }
    }

}
