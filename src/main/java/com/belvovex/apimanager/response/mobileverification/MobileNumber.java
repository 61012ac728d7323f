/*
 * Holds one phone number string with primary and verified flags that read false until set; the
 * number is stored as given, with no format check.
 */
package com.belvovex.apimanager.response.mobileverification;

import java.io.Serializable;

/**
 * A phone number of the customer and whether it is verified.
 */
public class MobileNumber implements Serializable {
    public String number;
    public boolean primary;
    public boolean verified;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
