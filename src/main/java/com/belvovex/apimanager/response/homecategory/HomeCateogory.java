/*
 * Stores one home-page category entry as public fields with setters; category_id is an int, so an
 * entry never given one reads 0.
 */
package com.belvovex.apimanager.response.homecategory;

import java.io.Serializable;

/**
 * A category of the home category list.
 */
public class HomeCateogory implements Serializable {
    public String img;
    public String category_name;
    public int category_id;
    /**
     * cms_ident and cms_name sit beside the category fields, unrelated to them by any code here,
     * and either may be null.
     */
    public String cms_ident;
    public String cms_name;

    public void setImg(String img) {
        this.img = img;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCms_ident(String cms_ident) {
        this.cms_ident = cms_ident;
    }

    public void setCms_name(String cms_name) {
        this.cms_name = cms_name;
    }
}
