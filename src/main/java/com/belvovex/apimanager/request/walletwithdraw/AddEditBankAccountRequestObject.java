/*
 * Holds a customer's bank details as public fields, with several getters and setters named
 * differently from the fields they touch, so callers and the fields use two naming schemes for the
 * same values.
 */
package com.belvovex.apimanager.request.walletwithdraw;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Bank account of a customer for wallet withdrawals; the services send it as account_* / bank_*
 * values.
 */
public class AddEditBankAccountRequestObject extends BaseRequestV1Object {

    public String customerId;
    public String bank_name;
    public String bank_branch;
    public String account_owner;
    /**
     * The account number is a String, so leading zeros are kept.
     */
    public String account_number;
    public String account_iban;
    /**
     * A primitive int, so it is 0 when never set.
     */
    public int nationality;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    /**
     * The branch-name pair reads and writes bank_branch, and the holder-name pair below reads and
     * writes account_owner.
     */
    public String getBranch_name() {
        return bank_branch;
    }

    public void setBranch_name(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getAccount_holder_name() {
        return account_owner;
    }

    public void setAccount_holder_name(String account_owner) {
        this.account_owner = account_owner;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    /**
     * The country identifier value pair reads and writes account_iban.
     */
    public String getCountry_identifier_value() {
        return account_iban;
    }

    public void setCountry_identifier_value(String account_iban) {
        this.account_iban = account_iban;
    }

    public int getNationality() {
        return nationality;
    }

    public void setNationality(int nationality) {
        this.nationality = nationality;
    }
}
