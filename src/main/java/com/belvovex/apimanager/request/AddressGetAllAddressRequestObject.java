/*
 * Carries one customer id for fetching that customer's addresses; as a primitive int it reads 0
 * until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class AddressGetAllAddressRequestObject extends BaseRequestLegacyObject{

    public int id_customer;

    public int getId_customer() {
        return id_customer;
    }

    public void setId_customer(int id_customer) {
        this.id_customer = id_customer;
    }
}
