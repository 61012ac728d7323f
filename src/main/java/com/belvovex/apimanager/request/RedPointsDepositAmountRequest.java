/*
 * Carries the phone number, OTP and deposit amount on the legacy base request through public
 * fields and plain getter and setter pairs.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "DepositVodafone" request; its values are appended to the query by the service.
 */
public class RedPointsDepositAmountRequest extends BaseRequestLegacyObject {

    public String msisdn;
    public String otp;
    /**
     * The amount is a String, so no numeric parsing or range check happens here; a value such as
     * "50" is kept as text.
     */
    public String deposit_amount;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }
}
