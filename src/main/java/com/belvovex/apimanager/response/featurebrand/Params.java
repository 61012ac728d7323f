/*
 * Holds four search parameters of a price range as strings: type, country, language and extra
 * params, each with a setter only.
 */
package com.belvovex.apimanager.response.featurebrand;

import java.io.Serializable;

/**
 * Search parameters of a price range.
 */
public class Params implements Serializable {
    public String type;
    public String country;
    public String language;
    /**
     * Held as a single string rather than a map.
     */
    public String extra_params;

    public void setType(String type) {
        this.type = type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setExtra_params(String extra_params) {
        this.extra_params = extra_params;
    }
}
