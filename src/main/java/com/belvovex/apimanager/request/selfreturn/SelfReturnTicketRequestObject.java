/*
 * Holds the values for a self-return ticket request on the V1 base request: order unit id, return
 * comment, bundle id, customer id and return reason id. Every value is a public string whose
 * getter and setter pass it through unchanged, with no checks on format or emptiness.
 */
package com.belvovex.apimanager.request.selfreturn;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * request object to get self return tickets
 */
public class SelfReturnTicketRequestObject extends BaseRequestV1Object {
    /**
     * Ids are kept as strings, so any numeric id must be converted to text by the caller before it
     * is set.
     */
    public String order_unit_id;
    public String return_comment;
    public String id_bundle;
    public String customer_id;
    public String return_reason_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getId_bundle() {
        return id_bundle;
    }

    public String getOrder_unit_id() {
        return order_unit_id;
    }

    public String getReturn_comment() {
        return return_comment;
    }

    public String getReturn_reason_id() {
        return return_reason_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setId_bundle(String id_bundle) {
        this.id_bundle = id_bundle;
    }

    public void setOrder_unit_id(String order_unit_id) {
        this.order_unit_id = order_unit_id;
    }

    public void setReturn_comment(String return_comment) {
        this.return_comment = return_comment;
    }

    public void setReturn_reason_id(String return_reason_id) {
        this.return_reason_id = return_reason_id;
    }
}
