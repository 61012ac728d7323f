/*
 * Parses a checkout response, given as JSON text under "response", into an error state or a
 * success status with optional mobile verification data. getResponseModel reads the error count
 * first. A count of 1 or more fills the error type, details and an Error object. With a count of
 * 0, an error node that is still present is treated as an error, and count is forced to 1. Only
 * when no error node exists is the result's status read, together with the mobile verification
 * flag and phone numbers. Any exception outside the phone loop is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOutResponseObject extends BaseResponseObject {

    /**
     * Both stay at their defaults, false and null, unless a mobile_verification value is present.
     */
    public boolean showMobileVerification;
    public ArrayList<String> addressPhoneNumbersList;

    /**
     *
     * @return addressPhoneNumbersList
     */
    public ArrayList<String> getAddressPhoneNumbersList() {
        return addressPhoneNumbersList;
    }

    /**
     * To setAddressPhoneNumberList
     * @param addressPhoneNumbersList
     */
    public void setAddressPhoneNumbersList(ArrayList<String> addressPhoneNumbersList) {
        this.addressPhoneNumbersList = addressPhoneNumbersList;
    }

    /**
     *
     * @return showMobileVerification
     */
    public boolean isShowMobileVerification() {
        return showMobileVerification;
    }

    /**
     * To setShowMobileVerificaion
     * @param showMobileVerification
     */
    public void setShowMobileVerification(boolean showMobileVerification) {
        this.showMobileVerification = showMobileVerification;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject responseObject) throws SQException {
        CheckOutResponseObject checkOutResponseObject = new CheckOutResponseObject();
        try {
            // The value must be a String of JSON text; any other type fails the cast and becomes
            // ApiParsingException.
            String xmlString = (String) responseMap.get("response");

            JSONObject rootObj = new JSONObject(xmlString);
            JSONArray request = rootObj.optJSONObject("@nodes").optJSONArray("request");

            JSONObject errors = request.optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);

            // A missing count reads as 0, which sends control to the else branch.
            int error_count = errors.optJSONObject("@attributes").optInt("count");
            checkOutResponseObject.setError(error_count);
            // An error count of 1 or more takes this branch; error_details is optional here.
            if (checkOutResponseObject.getError() >= 1) {

                // The error node is required in this branch: if it is absent, the chain throws
                // before the has checks below run.
                String error = (String) errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                checkOutResponseObject.setErrorType(error);
                if(errors.optJSONObject("@nodes").has("error_details")) {
                    String errorDetails = (String) errors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value");
                    checkOutResponseObject.setErrorDetails(errorDetails);

                }

                // The same error and details are also stored on a separate Error object, attached
                // through setErrorobj.
                com.belvovex.apimanager.exception.Error eObject = new com.belvovex.apimanager.exception.Error();
                if (errors.optJSONObject("@nodes").has("error")) {

                    eObject.setError(errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).optString("@value"));
                }
                if (errors.optJSONObject("@nodes").has("error_details")) {

                    eObject.setError_details(errors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value"));
                }
                checkOutResponseObject.setErrorobj(eObject);


            } else {
                // With a count of 0, the presence of an error array alone still marks the response
                // as failed.
                if(errors.optJSONObject("@nodes")!=null && errors.optJSONObject("@nodes").optJSONArray("error")!=null)
                {
                    // The get* calls throw JSONException when the first element or its @value is
                    // missing; the outer catch rethrows it.
                    String responseErrorMessage=errors.optJSONObject("@nodes").getJSONArray("error").getJSONObject(0).getString("@value");
                    // The count is forced to 1 so that callers testing getError() >= 1 treat this
                    // case as an error, with one message as both type and details.
                    checkOutResponseObject.setError(1);
                    checkOutResponseObject.setErrorType(responseErrorMessage);
                    checkOutResponseObject.setErrorDetails(responseErrorMessage);
                }
                else {
                    // The result node is required on this path; a missing one throws and fails the
                    // parse.
                    JSONObject resultObj = rootObj.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

                    String status = resultObj.optJSONArray("status").optJSONObject(0).optString("@value");
                    checkOutResponseObject.setStatus(status);

                    // Mobile verification is optional: a missing or empty array leaves the flag
                    // false and the list null.
                    JSONArray mobileVerificationArray = resultObj.optJSONArray("mobile_verification");
                    if (mobileVerificationArray != null && mobileVerificationArray.length() > 0) {

                        JSONObject mobileVerificationJSONObject = mobileVerificationArray.optJSONObject(0).optJSONObject("@value");
                        if (mobileVerificationJSONObject != null) {
                            // optBoolean gives false when show_mobile_confirmation is missing.
                            showMobileVerification = mobileVerificationJSONObject.optBoolean("show_mobile_confirmation");
                            JSONArray addressPhoneNumbers = mobileVerificationJSONObject.optJSONArray("addresses_phone_numbers");
                            checkOutResponseObject.setShowMobileVerification(showMobileVerification);
                            addressPhoneNumbersList = new ArrayList<String>();
                            if(addressPhoneNumbers!=null) {
                                try {
                                    for (int i = 0; i < addressPhoneNumbers.length(); i++) {
                                        // A non-string element throws ClassCastException, which is
                                        // caught below, so the list is never attached and the
                                        // result's list stays null.
                                        String phoneNumber = (String) addressPhoneNumbers.get(i);
                                        addressPhoneNumbersList.add(phoneNumber);
                                    }
                                    checkOutResponseObject.setAddressPhoneNumbersList(addressPhoneNumbersList);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                }
            }

             } catch(Exception e){
                e.printStackTrace();
                // The exception is printed and then wrapped, with the original kept as the cause.
                throw new ApiParsingException(e, "Parsing Error in" + CheckOutResponseObject.class.getCanonicalName());
            }

            checkOutResponseObject.toString();
            return checkOutResponseObject;
        }

}
