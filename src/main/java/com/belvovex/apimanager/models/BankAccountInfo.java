/*
 * Holds one bank account's details as a Serializable value object. The holder, the account number
 * and the country identifier each have a plain field and a hashed field, alongside the bank name,
 * branch, bank id, nationality code and a wallet amount kept as text. Every field is public and
 * also has a plain getter and setter. A field can therefore be read or written either way, with no
 * checks or conversion.
 */
package com.belvovex.apimanager.models;

import java.io.Serializable;

/**
 * Serializable, and no field is transient, so Java serialization writes every field, the hashed
 * copies included.
 */
public class BankAccountInfo implements Serializable{
    public String accountHolder;
    /**
     * Kept next to accountHolder, but nothing here derives one from the other, so each setter
     * updates only its own field.
     */
    public String accountHolderHashed;
    public String accountNumber;
    public String accountNumberHashed;
    public String bankName;
    public String branchName;
    /**
     * A numeric code that is 0 when never set, while the String fields stay null until assigned.
     */
    public int nationality;
    /**
     * Together with the next three fields, this describes one identifier: its label, value,
     * validation limit and a note. The hashed value sits in its own field below.
     */
    public String country_identifier_label;
    public String country_identifier_value;
    /**
     * Held as a String, and nothing in this class parses or enforces it.
     */
    public String country_identifier_validation_limit;
    public String country_identifier_Note;
    public String country_identifier_value_hashed;
    /**
     * Held as text rather than a number, so whatever formatting it carries passes through
     * unchanged.
     */
    public String walletAmount;
    public String bank_id;


    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getAccountHolderHashed() {
        return accountHolderHashed;
    }

    public void setAccountHolderHashed(String accountHolderHashed) {
        this.accountHolderHashed = accountHolderHashed;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Plain accessor, with no hashing applied here, so the hashed field holds exactly what was
     * last set.
     */
    public String getAccountNumberHashed() {
        return accountNumberHashed;
    }

    public void setAccountNumberHashed(String accountNumberHashed) {
        this.accountNumberHashed = accountNumberHashed;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getNationality() {
        return nationality;
    }

    public void setNationality(int nationality) {
        this.nationality = nationality;
    }

    public String getCountry_identifier_label() {
        return country_identifier_label;
    }

    public void setCountry_identifier_label(String country_identifier_label) {
        this.country_identifier_label = country_identifier_label;
    }

    public String getCountry_identifier_value() {
        return country_identifier_value;
    }

    public void setCountry_identifier_value(String country_identifier_value) {
        this.country_identifier_value = country_identifier_value;
    }

    public String getCountry_identifier_validation_limit() {
        return country_identifier_validation_limit;
    }

    public void setCountry_identifier_validation_limit(String country_identifier_validation_limit) {
        this.country_identifier_validation_limit = country_identifier_validation_limit;
    }

    public String getCountry_identifier_Note() {
        return country_identifier_Note;
    }

    public void setCountry_identifier_Note(String country_identifier_Note) {
        this.country_identifier_Note = country_identifier_Note;
    }

    public String getCountry_identifier_value_hashed() {
        return country_identifier_value_hashed;
    }

    /**
     * Stores the value as given, and the plain country_identifier_value is not touched.
     */
    public void setCountry_identifier_value_hashed(String country_identifier_value_hashed) {
        this.country_identifier_value_hashed = country_identifier_value_hashed;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }
}
