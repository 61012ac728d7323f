/*
 * Serializable holder for two relative link strings. Both are public fields and are also reached
 * through plain getters and setters.
 */
package com.belvovex.apimanager.response.productrecommendations;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 */
public class Links implements Serializable{

    public String arabic_relative_link;
    public String english_relative_link;

    public String getArabic_relative_link() {
        return arabic_relative_link;
    }

    public String getEnglish_relative_link() {
        return english_relative_link;
    }

    public void setArabic_relative_link(String arabic_relative_link) {
        this.arabic_relative_link = arabic_relative_link;
    }

    public void setEnglish_relative_link(String english_relative_link) {
        this.english_relative_link = english_relative_link;
    }
}
