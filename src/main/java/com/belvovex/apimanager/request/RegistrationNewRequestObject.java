/*
 * Collects a new customer's name, email, password, country, consent flags, gender and ident on the
 * V1 base request; the camel-case setters write the snake-case public fields one to one, without
 * checks.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * V1 customer registration; the fields go in the body.
 */
public class RegistrationNewRequestObject extends BaseRequestV1Object {

    public String first_name;
    public String last_name;
    public String email;
    public String password;
    public String residence_country;
    /**
     * The three consent flags are boxed Integers rather than booleans, so each can be null when
     * unset or any whole number, such as 1 or 0, that the caller sets.
     */
    public Integer accept_terms_of_service;
    public Integer subscribe;
    public Integer subscribe_dod;
    public String gender;
    public String ident;

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The password is stored as given, with no hashing or checks here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setResidenceCountry(String residence_country) {
        this.residence_country = residence_country;
    }

    public void setAcceptTermsOfService(Integer accept_terms_of_service) {
        this.accept_terms_of_service = accept_terms_of_service;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribeDod(Integer subscribe_dod) {
        this.subscribe_dod = subscribe_dod;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }
}
