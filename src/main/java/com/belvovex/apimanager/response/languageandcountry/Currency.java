/*
 * Keeps a currency name as two per-language strings, set by setters and read through the public
 * fields.
 */
package com.belvovex.apimanager.response.languageandcountry;

import java.io.Serializable;

/**
 * Currency name in English and Arabic.
 */
public class Currency implements Serializable {
    public String en;
    public String ar;

    public void setEn(String en) {
        this.en = en;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }
}
