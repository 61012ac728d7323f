package com.belvovex.apimanager.response.walletwithdraw.modal;

import java.io.Serializable;

/**
 * A nationality a bank account holder can have.
 */
public class Nationality implements Serializable {
    public int country_code;
    public String name;

    public int getCountry_code() {
        return country_code;
    }

    public void setCountry_code(int country_code) {
        this.country_code = country_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The spinners of the bank-account form show this. */
    @Override
    public String toString() {
        return name;
    }
}
