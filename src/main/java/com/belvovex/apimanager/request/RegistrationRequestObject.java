/*
 * Collects the legacy registration values, including the email and password with their
 * confirmation copies, on the legacy base request; no code here compares a value with its
 * confirmation.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "RegisterCustomer" request.
 */
public class RegistrationRequestObject extends BaseRequestLegacyObject {

    public String firstname;
    public String lastname;
    public String email;
    public String email_confirmation;
    public String password;
    public String password_confirmation;
    /**
     * The flags are boxed Boolean fields, so they read null until set.
     */
    public Boolean accept_terms_of_service;
    /**
     * The ISO code is kept as given, with no case or length check.
     */
    public String country_iso_code;
    public Boolean subscribe_newsletters;
    public Boolean subscribe_dod;
    public String gender;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_confirmation(String email_confirmation) {
        this.email_confirmation = email_confirmation;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    /**
     * The setter takes a primitive boolean, so autoboxing stores true or false and this path never
     * writes null; only direct field access can put null back.
     */
    public void setAccept_terms_of_service(boolean accept_terms_of_service) {
        this.accept_terms_of_service = accept_terms_of_service;
    }

    public void setCountry_iso_code(String country_iso_code) {
        this.country_iso_code = country_iso_code;
    }

    public void setSubscribe_newsletters(boolean subscribe_newsletters) {
        this.subscribe_newsletters = subscribe_newsletters;
    }

    public void setSubscribe_dod(boolean subscribe_dod) {
        this.subscribe_dod = subscribe_dod;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
