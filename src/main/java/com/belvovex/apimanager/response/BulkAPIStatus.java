/*
 * Serializable holder for the flags and settings read from the bulk status response by
 * BulkResponseNewObject; the int flags stay 0 and the other fields stay null until set.
 */
package com.belvovex.apimanager.response;

import java.io.Serializable;

public class BulkAPIStatus implements Serializable {
    public int AMAZON_AUTH_PORTAL_ACTIVE;
    public int FACEBOOK_PASS_REPETITIVE;
    public int IS_HODOR_ENABLED;
    /**
     * Set from optString, so a missing key leaves an empty string rather than null.
     */
    public String MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES;
    public int AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE;
    /**
     * Remains null when the response has no curation config object.
     */
    public CurationConfigResponseObject curationConfigResponseObject;

    public int getAMAZON_AUTH_PORTAL_ACTIVE() {
        return this.AMAZON_AUTH_PORTAL_ACTIVE;
    }

    public int getAUTH_PORTAL_MOBILE_SIGNIN_ACTIVE() {
        return this.AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE;
    }

    public CurationConfigResponseObject getCurationConfigResponseObject() {
        return this.curationConfigResponseObject;
    }

    public int getFACEBOOK_PASS_REPETITIVE() {
        return this.FACEBOOK_PASS_REPETITIVE;
    }

    public int getIS_HODOR_ENABLED() {
        return this.IS_HODOR_ENABLED;
    }

    public String getMOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES() {
        return this.MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES;
    }

    public void setAMAZON_AUTH_PORTAL_ACTIVE(int amazonauthportalactive) {
        this.AMAZON_AUTH_PORTAL_ACTIVE = amazonauthportalactive;
    }

    public void setAUTH_PORTAL_MOBILE_SIGNIN_ACTIVE(int authportalmobilesignactive) {
        this.AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE = authportalmobilesignactive;
    }

    public void setCurationConfigResponseObject(CurationConfigResponseObject curationConfigResponseObject) {
        this.curationConfigResponseObject = curationConfigResponseObject;
    }

    public void setFACEBOOK_PASS_REPETITIVE(int facebookpassrepetitive) {
        this.FACEBOOK_PASS_REPETITIVE = facebookpassrepetitive;
    }

    public void setIS_HODOR_ENABLED(int ishodorenabled) {
        this.IS_HODOR_ENABLED = ishodorenabled;
    }

    public void setMOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES(String rateyourexperience) {
        this.MOBILE_RATE_YOUR_EXPERIENCE_POPUP_PAGES = rateyourexperience;
    }
}
