/*
 * Builds a static list of verified phone numbers from the shipping and billing responses, which
 * callers later read through the getter. Each call replaces the whole list, and before the first
 * call the getter returns null.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.response.mobileverification.MobileNumber;

import java.util.ArrayList;

public class VerifiedMobileNumbersUtil {


    public static ArrayList<String> verifiedMobileNumbers;
    public static final String MOBILE_VERIFATION_CODE = "MOBILE_UNVERIFIED";
    public static final String FRAUD_MAX_QTY = "FRAUD_PURCHASED_MAX_QTY";

    /**
     * Shipping numbers come first, then billing. A number found in both lists is kept twice, and
     * unverified or null entries are skipped.
     */
    public static void convertMobileVerificationResponseToList(ArrayList<MobileNumber> shippingMobileResponse, ArrayList<MobileNumber> billingMobileResponse) {
        verifiedMobileNumbers = new ArrayList<String>();

        if (shippingMobileResponse != null && !shippingMobileResponse.isEmpty()) {
            for (MobileNumber mobileNumber : shippingMobileResponse) {
                if (mobileNumber != null && mobileNumber.isVerified()) {
                    // A number with no plus sign anywhere gets one prefixed, so 123 becomes +123;
                    // a null number falls to the else branch and is added as null.
                    if (mobileNumber.getNumber() != null && !mobileNumber.getNumber().contains("+")) {
                        verifiedMobileNumbers.add("+" + mobileNumber.getNumber());
                    } else {
                        verifiedMobileNumbers.add(mobileNumber.getNumber());
                    }
                }
            }
        }

        if (billingMobileResponse != null && !billingMobileResponse.isEmpty()) {
            for (MobileNumber mobileNumber : billingMobileResponse) {
                if (mobileNumber != null && mobileNumber.isVerified()) {
                    if (mobileNumber.getNumber() != null && !mobileNumber.getNumber().contains("+")) {
                        verifiedMobileNumbers.add("+" + mobileNumber.getNumber());
                    } else {
                        verifiedMobileNumbers.add(mobileNumber.getNumber());
                    }
                }
            }
        }
    }

    public static ArrayList<String> getVerifiedMobileNumbers() {
        return verifiedMobileNumbers;
    }


}
