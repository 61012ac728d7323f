/*
 * Stores a wish list's ids and texts as public fields filled by setters; the class is named List
 * but is not java.util.List, so code that uses both must qualify one of them.
 */
package com.belvovex.apimanager.response.getwishlistgroup;

import java.io.Serializable;

/**
 * A wish list of the customer.
 */
public class List implements Serializable {
    /**
     * The int ids default to 0 when never set.
     */
    public int id_customer_items_list;
    public int id_customer;
    public String list_name;
    public String list_description;
    public String privacy;

    public void setId_customer_items_list(int id_customer_items_list) {
        this.id_customer_items_list = id_customer_items_list;
    }

    public void setId_customer(int id_customer) {
        this.id_customer = id_customer;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public void setList_description(String list_description) {
        this.list_description = list_description;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
