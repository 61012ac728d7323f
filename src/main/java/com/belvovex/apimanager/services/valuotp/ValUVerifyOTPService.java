/*
 * Describes the POST request that verifies a ValU OTP for one customer. The path embeds the
 * request's customer id and the verify_otp segment. The body starts from the request object's
 * dictionary, drops every trimmed key plus serialVersionUID, and then puts otp, country and
 * language back from their getters.
 */
package com.belvovex.apimanager.services.valuotp;

import com.android.volley.Request;
import com.belvovex.apimanager.request.valuotp.ValUVerifyOTPRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

/**
* Service class which will let you hit the ValU Verify OTP api with POST method
*/
public class ValUVerifyOTPService extends ServiceBaseClassV1 {

   public final int method = Request.Method.POST;
   public static final String API_SERVICE_NAME = "verify_otp";

   /**
    * Instantiates a new ValU Verify OTP Service
    */
   public ValUVerifyOTPService() {
       this.apiName = "valUVerifyOTP";
   }

   @Override
   public Map<String, String> bodyDataForRequest() {

       ValUVerifyOTPRequestObject valUVerifyOTPRequestObject = (ValUVerifyOTPRequestObject) getServiceDescription()
               .getRequestObject();

       // There is no null check here, so a missing request object fails on this call.
       Map<String, String> bodyData = valUVerifyOTPRequestObject.getDictFromRequest(valUVerifyOTPRequestObject);
       ArrayList<String> keysToBeTrimmed = keysToBeTrimmed();
       keysToBeTrimmed.add("serialVersionUID");
       // removeAll on keySet() edits the map itself, so the dictionary has to be mutable. otp,
       // country and language are in the trim list, so they are removed here and re-added by the
       // next three lines.
       bodyData.keySet().removeAll(keysToBeTrimmed);
       bodyData.put("otp", valUVerifyOTPRequestObject.getOTP());
       bodyData.put("country",valUVerifyOTPRequestObject.getCountry());
       bodyData.put("language",valUVerifyOTPRequestObject.getLanguage());
       return bodyData;
   }

   @Override
   public int getMethod() {
       return method;
   }

   @Override
   public String getPathForRequest() {
       ValUVerifyOTPRequestObject valUVerifyOTPRequestObject = (ValUVerifyOTPRequestObject) getServiceDescription()
               .getRequestObject();
       String customerId = String.valueOf(valUVerifyOTPRequestObject.getCustomerId());
       // With customer id 42 and appVersion "v1", the path is "/v1/payment/valu/42/verify_otp?".
       return String.format("/%1$s/payment/valu/%2$s/%3$s?", appVersion, customerId, API_SERVICE_NAME);
   }

   @Override
   public ArrayList<String> keysToBeTrimmed() {
       ArrayList<String> arrayList = super.keysToBeTrimmed();
       arrayList.add("customer_id");
       arrayList.add("otp");
       arrayList.add("country");
       arrayList.add("language");
       return arrayList;
   }
}
