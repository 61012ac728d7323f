/*
 * Holds one sub category row with its own name, its parent category's name and id, a type id, a
 * CMS ident and an image. Only sub_category_name and id_type_item have getters; the other fields
 * can be read only through the public fields.
 */
package com.belvovex.apimanager.response.allcategorysubcategory;

import java.io.Serializable;

/**
 * One sub category of a category, as the all-categories screen lists it.
 */
public class AllCategories implements Serializable {
    public String sub_category_name;
    public String category_name;
    /**
     * An int that defaults to 0 when never set.
     */
    public int category_id;
    public int id_type_item;
    public String cms_ident;
    public String img;

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getId_type_item() {
        return id_type_item;
    }

    public void setId_type_item(int id_type_item) {
        this.id_type_item = id_type_item;
    }

    public void setCms_ident(String cms_ident) {
        this.cms_ident = cms_ident;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
