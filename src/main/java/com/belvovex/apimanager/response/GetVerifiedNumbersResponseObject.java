/*
 * Builds two lists of MobileNumber, the customer's numbers and the numbers saved on addresses,
 * from the "data" JSON object of a response. Only when success is true are the two arrays read,
 * each entry giving a number with its primary and verified flags. When success is false or absent,
 * both lists stay null.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.mobileverification.MobileNumber;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVerifiedNumbersResponseObject extends BaseResponseObject {

    /**
     * null unless success is true and addresses_numbers is a non-empty array; an empty array also
     * leaves it null rather than an empty list.
     */
    public ArrayList<MobileNumber> addressNumbers;
    /**
     * Same rule as above, filled from customer_numbers.
     */
    public ArrayList<MobileNumber> customerMobileNumbers;

    public GetVerifiedNumbersResponseObject() {
    }

    public ArrayList<MobileNumber> getAddressNumbers() {
        return addressNumbers;
    }

    public ArrayList<MobileNumber> getCustomerMobileNumber() {
        return customerMobileNumbers;
    }

    /**
     * Expects a JSONObject under "data". If it is missing, a NullPointerException is thrown; if it
     * is another type, a ClassCastException is thrown; both end up wrapped in ApiParsingException.
     * responseObject is not read.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> bundle, BaseResponseObject
            responseObject) throws SQException {
        GetVerifiedNumbersResponseObject getVerifiedNumbersResponseObject = new GetVerifiedNumbersResponseObject();
        try {
            JSONObject dataObj = (JSONObject) bundle.get("data");

            boolean success = dataObj.optBoolean("success", false);
            MobileNumber mobileNumber;
            if (success) {
                JSONArray customerMobileNumbersarray = dataObj.optJSONArray("customer_numbers");
                if (customerMobileNumbersarray != null && customerMobileNumbersarray.length() > 0) {

                    ArrayList<MobileNumber> customerMobileNumbers = new ArrayList<MobileNumber>();
                    for (int index = 0; index < customerMobileNumbersarray.length(); index++) {

                        // getJSONObject throws when an element is not an object, which fails the
                        // whole parse instead of skipping that entry.
                        JSONObject custObj =
                                customerMobileNumbersarray.getJSONObject(index);
                        mobileNumber = new MobileNumber();
                        String number = custObj.optString("number");
                        // Missing or non-numeric flags read as 0 and therefore as false.
                        int isVerifiedNumber = custObj.optInt("is_verified");
                        int isPrimaryNumber = custObj.optInt("is_primary");
                        mobileNumber.setNumber(number);
                        mobileNumber.setPrimary(convertIntegerToBoolean(isPrimaryNumber));
                        mobileNumber.setVerified(convertIntegerToBoolean(isVerifiedNumber));
                        customerMobileNumbers.add(mobileNumber);

                    }
                    getVerifiedNumbersResponseObject.setCustomerMobileNumber(customerMobileNumbers);
                }
                JSONArray addressNumbersArray = dataObj.optJSONArray("addresses_numbers");
                if (addressNumbersArray != null && addressNumbersArray.length() > 0) {

                    ArrayList<MobileNumber> addressNumbers = new ArrayList<MobileNumber>();
                    for (int index = 0; index < addressNumbersArray.length(); index++) {

                        JSONObject addressObj =
                                addressNumbersArray.getJSONObject(index);
                        mobileNumber = new MobileNumber();
                        String addressNumber = addressObj.optString("number");
                        int isVerifiedNumber = addressObj.optInt("is_verified");
                        int isPrimaryNumber = addressObj.optInt("is_primary");
                        mobileNumber.setNumber(addressNumber);
                        mobileNumber.setPrimary(convertIntegerToBoolean(isPrimaryNumber));
                        mobileNumber.setVerified(convertIntegerToBoolean(isVerifiedNumber));
                        addressNumbers.add(mobileNumber);

                    }
                    getVerifiedNumbersResponseObject.setAddressNumbers(addressNumbers);
                }
            }
        } catch (Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + GetVerifiedNumbersResponseObject.class.getCanonicalName());
        }
        return getVerifiedNumbersResponseObject;
    }

    public void setAddressNumbers(ArrayList<MobileNumber> addressNumbers) {
        this.addressNumbers = addressNumbers;
    }

    public void setCustomerMobileNumber(ArrayList<MobileNumber> customerMobileNumbers) {
        this.customerMobileNumbers = customerMobileNumbers;
    }

    /**
     * Any non-zero value is true, so 1 and 2 both give true and only 0 gives false.
     */
    private boolean convertIntegerToBoolean(int number) {
        if (0 == number) {
            return false;
        } else {
            return true;
        }
    }
}
