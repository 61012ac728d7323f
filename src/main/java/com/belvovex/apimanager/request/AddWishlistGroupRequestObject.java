/*
 * Carries the name, description, privacy setting and owning customer for creating a wishlist
 * group. Fields are public, start null and are stored as given.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class AddWishlistGroupRequestObject extends BaseRequestLegacyObject {

    public String list_name;
    public String list_description;
    public String list_privacy;
    /**
     * Unlike the string fields, this is a boxed Integer. It stays null until set rather than
     * defaulting to 0, and unboxing an unset value would throw.
     */
    public Integer id_customer;

    /**
     * Getters
     */
    public String getList_name() {
        return list_name;
    }

    public String getList_description() {
        return list_description;
    }

    public String getList_privacy() {
        return list_privacy;
    }

    public Integer getId_customer() {
        return id_customer;
    }

    /**
     * Setters
     */
    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public void setList_description(String list_description) {
        this.list_description = list_description;
    }

    public void setList_privacy(String list_privacy) {
        this.list_privacy = list_privacy;
    }

    public void setId_customer(Integer id_customer) {
        this.id_customer = id_customer;
    }
}
