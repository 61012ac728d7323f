/*
 * Holds one header text per language, English and Arabic, as public strings with plain getters and
 * setters; either may be null.
 */
package com.belvovex.apimanager.response.languageandcountry;

import java.io.Serializable;

/**
 * A header text in English and Arabic.
 */
public class Header implements Serializable {
    public String en;
    public String ar;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }
}
