/*
 * Parses the raw JSON response of a coupon request. The error count from request[0] decides the
 * path. On error, the type and details are copied into the base error fields and also into errors
 * and error_details. On success, the result node gives the coupon id, the coupon value passed
 * through ApiManagerUtils.getUnFormattedPriceAccToCountry, and the totals before and after the
 * coupon. Failures are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ApplyCouponResponseObject extends BaseResponseObject{
    /**
     * errors and error_details are set only on an error response. The numeric fields are set only
     * on success and are otherwise null.
     */
    public String error_details, errors;
    public Double coupon_value, total_price_before_coupon, total_price_after_coupon;
    public Integer id_coupon;

    public Double getCoupon_value() {
        return coupon_value;
    }

    public String getError_details() {
        return error_details;
    }

    public String getErrors() {
        return errors;
    }

    public Integer getId_coupon() {
        return id_coupon;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {

        ApplyCouponResponseObject applyCouponResponseObject = new ApplyCouponResponseObject();
        try{
            String response = (String) responseData.get("response");
            JSONObject responseObject = new JSONObject(response);
            Error error = new Error();
            JSONObject request, errorObject, result;
            // The request is resolved before the error check; the result node is read only when
            // no error is reported.
            request = responseObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            errorObject = request.optJSONArray("errors").optJSONObject(0);

            applyCouponResponseObject.setError(errorObject.optJSONObject("@attributes").optInt("count"));


            // Any positive count fills the error fields; a count of 0 is parsed as a
            // successful coupon.
            if(applyCouponResponseObject.getError() > 0){
                // These reads are not guarded, so a missing error or error_details node throws
                // here and ends the parse as ApiParsingException. The cast also throws if @value
                // is not a string.
                applyCouponResponseObject.setErrorType((String)((errorObject.optJSONObject("@nodes").optJSONArray("error")).optJSONObject(0)).opt("@value"));
                applyCouponResponseObject.setErrorDetails((String)((errorObject.optJSONObject("@nodes").optJSONArray("error_details")).optJSONObject(0)).opt("@value"));

                if(errorObject.optJSONObject("@nodes").has("error")){
                    // errors repeats the error type, read with optString instead of a cast.
                    applyCouponResponseObject.setErrors((((errorObject.optJSONObject("@nodes").optJSONArray("error")).optJSONObject(0)).optString("@value")));
                    error.setError((((errorObject.optJSONObject("@nodes").optJSONArray("error")).optJSONObject(0)).optString("@value")));
                }

                if(errorObject.optJSONObject("@nodes").has("error_details")){
                    applyCouponResponseObject.setError_details((((errorObject.optJSONObject("@nodes").optJSONArray("error_details")).optJSONObject(0)).optString("@value")));
                    error.setError_details((((errorObject.optJSONObject("@nodes").optJSONArray("error_details")).optJSONObject(0)).optString("@value")));
                }
            }
            else{
                result = responseObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
                // id_coupon is 0 when @value is missing or not numeric.
                applyCouponResponseObject.setId_coupon(result.optJSONArray("id_coupon").optJSONObject(0).optInt("@value"));
                // getJSONObject and getDouble throw when the node or value is missing or
                // non-numeric. So unlike the totals, the coupon value has no default and a bad
                // value fails the parse.
                applyCouponResponseObject.setCoupon_value(ApiManagerUtils.getUnFormattedPriceAccToCountry(result.optJSONArray("coupon_value").getJSONObject(0).getDouble("@value")));
                // The totals keep their fractions, so 149.75 stays 149.75. A missing value gives 0.
                applyCouponResponseObject.setTotal_price_before_coupon(result.optJSONArray("total_price_before_coupon").optJSONObject(0).optDouble("@value", 0));
                applyCouponResponseObject.setTotal_price_after_coupon(result.optJSONArray("total_price_after_coupon").optJSONObject(0).optDouble("@value", 0));
            }
            applyCouponResponseObject.toString();
        }catch(Exception e){
            e.printStackTrace();

            throw new ApiParsingException(e,"Parsing Error in"+ ApplyCouponResponseObject.class.getCanonicalName());
        }

        return applyCouponResponseObject;
    }

    public Double getTotal_price_after_coupon() {
        return total_price_after_coupon;
    }

    public Double getTotal_price_before_coupon() {
        return total_price_before_coupon;
    }

    public void setCoupon_value(Double coupon_value) {
        this.coupon_value = coupon_value;
    }

    public void setError_details(String error_details) {
        this.error_details = error_details;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setId_coupon(Integer id_coupon) {
        this.id_coupon = id_coupon;
    }

    public void setTotal_price_after_coupon(Double total_price_after_coupon) {
        this.total_price_after_coupon = total_price_after_coupon;
    }

    public void setTotal_price_before_coupon(Double total_price_before_coupon) {
        this.total_price_before_coupon = total_price_before_coupon;
    }
}
