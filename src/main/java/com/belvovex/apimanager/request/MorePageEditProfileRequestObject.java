/*
 * Holds the profile values to change, each stored unchanged by its setter. id_customer is a boxed
 * Integer, so it stays null until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "EditCustomer" request with the profile fields of the More page.
 */
public class MorePageEditProfileRequestObject extends BaseRequestLegacyObject {

    public Integer id_customer;
    public String firstname;
    public String lastname;
    public String gender;
    /**
     * Date of birth and gender are free text, and no date parsing or format check happens here, so
     * the text is kept exactly as the caller formats it.
     */
    public String date_of_birth;

    public void setId_customer(Integer id_customer) {
        this.id_customer = id_customer;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }
}
