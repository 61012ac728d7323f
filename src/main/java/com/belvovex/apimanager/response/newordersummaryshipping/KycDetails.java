/*
 * Stores values tied to an addressId: a holder name, a national id string, a numeric document id,
 * two int fields, two message strings and a required flag. It has plain accessors and no checks
 * between the values.
 */
package com.belvovex.apimanager.response.newordersummaryshipping;

import java.io.Serializable;

public class KycDetails implements Serializable {

    public String addressId;
    /**
     * The accessors follow the boolean bean pattern, isKycRequired() and setKycRequired(), so
     * bean-based tools see a property named kycRequired, not isKycRequired.
     */
    public boolean isKycRequired;
    public String holderName;
    public String nationalId;
    /**
     * Held as a long, so an unset value reads 0 and leading zeros in a document number cannot
     * survive; nationalId keeps its text form as a String.
     */
    public long idDocument;
    /**
     * Defaults to 0, like kyc_level.
     */
    public int need_document;
    public int kyc_level;
    public String kycMessage;
    public String kycThankyouMsg;


    public String getAddressId() {
        return addressId;
    }

    public String getHolderName() {
        return holderName;
    }

    public long getIdDocument() {
        return idDocument;
    }

    public String getKycMessage() {
        return kycMessage;
    }

    public String getKycThankyouMsg() {
        return kycThankyouMsg;
    }

    public int getKyc_level() {
        return kyc_level;
    }

    public String getNationalId() {
        return nationalId;
    }

    public int getNeed_document() {
        return need_document;
    }

    public boolean isKycRequired() {
        return isKycRequired;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setIdDocument(long idDocument) {
        this.idDocument = idDocument;
    }

    public void setKycMessage(String kycMessage) {
        this.kycMessage = kycMessage;
    }

    public void setKycRequired(boolean kycRequired) {
        isKycRequired = kycRequired;
    }

    public void setKycThankyouMsg(String kycThankyouMsg) {
        this.kycThankyouMsg = kycThankyouMsg;
    }

    public void setKyc_level(int kyc_level) {
        this.kyc_level = kyc_level;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public void setNeed_document(int need_document) {
        this.need_document = need_document;
    }
}
