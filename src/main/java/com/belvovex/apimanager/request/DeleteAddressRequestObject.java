/*
 * Two ids, both held as text and set by plain setters with no checks, so a caller passes them
 * already converted to strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "DeleteCustomerAddress" request.
 */
public class DeleteAddressRequestObject extends BaseRequestLegacyObject {

    public String id_customer;
    public String id_customer_address;

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_customer_address(String id_customer_address) {
        this.id_customer_address = id_customer_address;
    }
}
