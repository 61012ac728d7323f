/*
 * Mutable holder extending BaseRequestLegacyObject for an Integer customer id and two long list
 * ids.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class RemovefromwishlistRequestObject extends BaseRequestLegacyObject {

    /**
     * Boxed, unlike the two longs, so it can be null.
     */
    public Integer id_customer;

    public long    id_customer_list;

    public long    id_list_entry;

    public Integer getId_customer() {
        return id_customer;
    }

    /**
     * Boxes the primitive long, so it never returns null; an unset field gives 0.
     */
    public Long getId_customer_list() {
        return id_customer_list;
    }

    public long getId_list_entry() {
        return id_list_entry;
    }

    public void setId_customer(Integer id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_customer_list(long id_customer_list) {
        this.id_customer_list = id_customer_list;
    }

    public void setId_list_entry(long id_list_entry) {
        this.id_list_entry = id_list_entry;
    }
}
