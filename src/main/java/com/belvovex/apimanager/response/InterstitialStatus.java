/*
 * Holds a status code, sign-in flags, customer id, token, expiry and email as public fields,
 * mostly with getter and setter pairs; implementing Serializable lets it go through Java
 * serialization.
 */
package com.belvovex.apimanager.response;

import java.io.Serializable;

/**
 * Sign-in state that the interstitial status call returns.
 */
public class InterstitialStatus implements Serializable {
    public int status;
    public boolean firstLogin;
    public boolean verificationNeeded;
    /**
     * A primitive long, so the customer id reads 0 when never set.
     */
    public long idCustomer;
    public boolean whiteListed;
    public String authportalToken;
    /**
     * exp is a long with no unit fixed here; it is stored and returned unchanged.
     */
    public long exp;
    public String email;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public boolean isVerificationNeeded() {
        return verificationNeeded;
    }

    public void setVerificationNeeded(boolean verificationNeeded) {
        this.verificationNeeded = verificationNeeded;
    }

    public long getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(long idCustomer) {
        this.idCustomer = idCustomer;
    }

    public boolean isWhiteListed() {
        return whiteListed;
    }

    public void setWhiteListed(boolean whiteListed) {
        this.whiteListed = whiteListed;
    }

    public String getAuthportalToken() {
        return authportalToken;
    }

    public void setAuthportalToken(String authportalToken) {
        this.authportalToken = authportalToken;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    /**
     * email is the one field with a setter but no getter; it is read through the public field.
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
